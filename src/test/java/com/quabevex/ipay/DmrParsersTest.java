/*
 * Feeds raw JSON answers straight into each DMR parser's onResponse, with no network call, and
 * records what each passes to its listener. Every parser reports a status code and a message, so
 * the one shared listener stores "code:message" strings in call order and each test compares the
 * whole sequence. Alongside that, the tests check what the parsers keep: SessionStore values for
 * the remitter and its limits, and the static DmrHolder lists of form fields, banks, beneficiaries
 * and transactions. Because DmrHolder is static, counts are measured relative to their value
 * before the calls.
 */
package com.quabevex.ipay;

import static org.junit.Assert.assertEquals;

import com.quabevex.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.AddBeneficiaryLoader;
import api.BankListLoader;
import api.LimitRequest;
import api.RemitterLookup;
import api.RemitterLookup2;
import api.TransactionHistory;
import dmr.DmrHolder;
import listener.ResponseListener;
import session.SessionStore;

/** The DMR response parsers: which code each answer gives the screens and what they keep. */
@RunWith(RobolectricTestRunner.class)
public class DmrParsersTest extends AppTestBase {

    /**
     * Shared by all parsers within a test, so its indices run on across parsers: the first
     * RemitterLookup answer lands at index 4 after four RemitterLookup2 answers.
     */
    final List<String> results = new ArrayList<>();
    final ResponseListener listener = (code, message) -> results.add(code + ":" + message);

    static final String LIMIT = "{\"code\":\"DMT\",\"status\":\"1\",\"mode\":{\"imps\":\"1\",\"neft\":\"1\"},"
            + "\"limit\":{\"total\":\"25000\",\"consumed\":\"700\",\"remaining\":\"24300\"}}";

    @Test
    public void remitterLookupsRouteByStatusAndActcode() {
        RemitterLookup2 lookup2 = RemitterLookup2.getInstance(context());
        lookup2.callback = listener;
        // A TXN answer with an actcode key reports TXN with the status text, and stores the
        // remitter's id and is_verified, which are checked below.
        lookup2.onResponse("{\"statuscode\":\"TXN\",\"status\":\"x\",\"actcode\":\"\",\"data\":{\"remitter\":{\"id\":\"R9\",\"is_verified\":\"0\"}}}");
        // RNF reports the code unchanged and keeps the registration field list in
        // DmrHolder.formFields, so the create-sender screen can build its inputs from it.
        lookup2.onResponse("{\"statuscode\":\"RNF\",\"status\":\"not found\",\"actcode\":\"\",\"registrationfields\":[{\"name\":\"field1\","
                + "\"title\":\"First Name\",\"type\":\"text\",\"ismandatory\":true,\"minlength\":2,\"maxlength\":30,\"valueformat\":\"\","
                + "\"defaultvalue\":\"\",\"enabled\":true,\"parametername\":\"first_name\",\"validationregex\":\"\"}]}");
        // A status code outside the handled ones is reported as ELSE, still carrying the server's
        // status text.
        lookup2.onResponse("{\"statuscode\":\"IAN\",\"status\":\"Invalid\",\"actcode\":\"\"}");
        // With no actcode key the same TXN code is reported as ERROR with a fixed message, so the
        // TXN route depends on that key being present.
        lookup2.onResponse("{\"statuscode\":\"TXN\",\"status\":\"no actcode\"}");
        assertEquals(List.of("TXN:x", "RNF:not found", "ELSE:Invalid", "ERROR:Something wrong happening!!"), results);
        assertEquals("0", new SessionStore(context()).getIpayIsVerified());
        assertEquals("R9", new SessionStore(context()).getIpayId());
        assertEquals("first_name", DmrHolder.formFields.get(0).getParameterName());

        RemitterLookup lookup = RemitterLookup.getInstance(context());
        lookup.view = listener;
        // The older lookup parser routes an OTP status to ELSE as well, carrying its status text.
        lookup.onResponse("{\"statuscode\":\"OTP\",\"status\":\"Invalid OTP\",\"actcode\":\"\"}");
        assertEquals("ELSE:Invalid OTP", results.get(4));
    }

    @Test
    public void limitsAndBanksAreKept() {
        LimitRequest limits = LimitRequest.getInstance(context());
        limits.callback = listener;
        // The limits come from the first object in data.remitter_limit: consumed 700 and remaining
        // 24300 of a 25000 total.
        limits.onResponse("{\"statuscode\":\"TXN\",\"status\":\"Limits\",\"data\":{\"remitter_limit\":[" + LIMIT + "]}}");
        // The assertions after this RNF answer still read 700 and 24300, so an ELSE answer leaves
        // the stored limits from the TXN answer in place.
        limits.onResponse("{\"statuscode\":\"RNF\",\"status\":\"Remitter not found\"}");
        assertEquals("700", new SessionStore(context()).getIpayConsumedLimit());
        assertEquals("24300", new SessionStore(context()).getIpayRemainingLimit());

        BankListLoader banks = BankListLoader.getInstance(context());
        banks.listener = listener;
        String bank = "{\"id\":\"2\",\"bank_name\":\"HDFC Bank\",\"imps_enabled\":\"1\",\"aeps_enabled\":\"1\",\"neft_enabled\":\"1\","
                + "\"bank_sort_name\":\"HDFC\",\"branch_ifsc\":\"HDFC0000001\",\"ifsc_alias\":\"HDFC\",\"bank_iin\":\"1\",\"is_down\":\"0\","
                + "\"ifscrequired\":\"1\",\"isverificationavailable\":\"1\"}";
        // The answer's type picks the callback code: type "1" reports LOAD and type "2" reports
        // LOAD2, and both keep the bank list.
        banks.onResponse("{\"statuscode\":\"TXN\",\"status\":\"Banks\",\"type\":\"1\",\"data\":[" + bank + "]}");
        banks.onResponse("{\"statuscode\":\"TXN\",\"status\":\"Banks\",\"type\":\"2\",\"data\":[" + bank + "]}");
        assertEquals(List.of("TXN:Limits", "ELSE:Remitter not found", "LOAD:Banks", "LOAD2:Banks"), results);
        // branch_ifsc is what getIfscCode returns for the kept bank.
        assertEquals("HDFC0000001", DmrHolder.banks.get(0).getIfscCode());
        assertEquals("1", DmrHolder.banks.get(0).getValidateRequired());
    }

    @Test
    public void addedBeneficiaryAndHistory() {
        AddBeneficiaryLoader add = AddBeneficiaryLoader.getInstance(context());
        add.listener = listener;
        String bene = "\"id\":\"B1\",\"name\":\"A\",\"mobile\":\"9\",\"account\":\"1\",\"bank\":\"b\",\"ifsc\":\"i\",\"imps\":\"1\","
                + "\"last_success_date\":\"\",\"last_success_name\":\"\",\"last_success_imps\":\"\"";
        // DmrHolder.beneficiaries is static and may already hold entries from earlier tests, so
        // growth is measured from this count.
        int before = DmrHolder.beneficiaries.size();
        // The two TXN answers differ only in the beneficiary's status: "0" reports ADD with the
        // beneficiary id B1, and "1" reports ADD with "1".
        add.onResponse("{\"statuscode\":\"TXN\",\"status\":\"s\",\"data\":{\"remitter\":{\"id\":\"R1\"},\"beneficiary\":{" + bene + ",\"status\":\"0\"}}}");
        add.onResponse("{\"statuscode\":\"TXN\",\"status\":\"s\",\"data\":{\"remitter\":{\"id\":\"R1\"},\"beneficiary\":{" + bene + ",\"status\":\"1\"}}}");
        add.onResponse("{\"statuscode\":\"ERR\",\"status\":\"Invalid IFSC code\"}");
        // Of the two TXN answers and one ERR answer, the list grows by exactly one entry.
        assertEquals(before + 1, DmrHolder.beneficiaries.size());

        TransactionHistory history = TransactionHistory.getInstance(context());
        history.view = listener;
        // An empty JSON array reports IPAYH1 with a not-found message instead of an empty list.
        history.onResponse("[]");
        // A non-empty array reports IPAYH0 with an empty message and keeps the records in
        // DmrHolder.transactions.
        history.onResponse("[{\"acno\":\"1\",\"ifsc\":\"i\",\"bank\":\"b\",\"optxn\":\"RRN\",\"status\":\"FAILED\",\"amount\":\"10.00\","
                + "\"timestamp\":\"t\",\"tranid\":\"DMT1\",\"ipay_id\":\"IP1\",\"cust_id\":\"9\",\"type\":\"IMPS\",\"bene_name\":\"A\","
                + "\"opcode\":\"503\",\"source\":\"APP\",\"dmttxnid\":\"d\",\"groupid\":\"g\",\"uniquetxnid\":\"U1\",\"allowrefund\":\"true\"}]");
        assertEquals(List.of("ADD:B1", "ADD:1", "ERR:Invalid IFSC code", "IPAYH1:transaction record not found!", "IPAYH0:"), results);
        // The field mapping is not by name: ipay_id is read through getBeneficiaryId, uniquetxnid
        // through getIpayAccountNo, and allowrefund comes back as the string "true" from
        // isRefundable.
        assertEquals("IP1", DmrHolder.transactions.get(0).getBeneficiaryId());
        assertEquals("U1", DmrHolder.transactions.get(0).getIpayAccountNo());
        assertEquals("true", DmrHolder.transactions.get(0).isRefundable());
    }
}
