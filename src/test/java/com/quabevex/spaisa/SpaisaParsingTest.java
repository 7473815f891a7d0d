/*
 * Feeds raw JSON answers straight into the remittance details handler and the transaction details
 * request, with no screen or network involved. Each test checks the tag and message passed to the
 * callback and what is left in the static AppData fields. Every callback appends "tag:message" to
 * results, so one equality check at the end proves both the order and the content of what was
 * reported. Because AppData is static, each value is read right after the answer that set it.
 */
package com.quabevex.spaisa;

import static org.junit.Assert.assertEquals;

import com.quabevex.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.remittance.RemittanceDetailsHandler;
import app.remittance.TransactionDetailsRequest;
import data.AppData;

/** How the SPaisa validation and history clients turn the answers into the tags the screens route on, and what they keep. */
@RunWith(RobolectricTestRunner.class)
public class SpaisaParsingTest extends AppTestBase {

    /**
     * JUnit builds a new test instance for each test method, so results never carries entries
     * between tests.
     */
    final List<String> results = new ArrayList<>();

    @Test
    public void remittanceDetailsKeepsTheSectionsThatCameAndPassesFailuresOn() {
        RemittanceDetailsHandler h = RemittanceDetailsHandler.getInstance(context());
        // The callback is set on the shared handler instance, so each test sets its own before
        // feeding answers.
        h.callback = (tag, message) -> results.add(tag + ":" + message);
        // A full answer fills AppData.accountDetails from all three sections and reports the tag
        // "101" with the remark.
        h.onResponse("{\"status\":\"SUCCESS\",\"remark\":\"ok\",\"json\":{\"MoneyRemittance\":{\"Message\":\"Holder Meena\"},"
                + "\"Beneficiary\":{\"BeneficiaryName\":\"Meena Kumari\",\"AccountNo\":\"30198765432\",\"IFSC\":\"SBIN0005678\"},"
                + "\"BankDetail\":{\"BankName\":\"SBI\",\"BranchName\":\"Jayanagar\",\"Address\":\"11th Main\",\"City\":\"Bengaluru\",\"State\":\"Karnataka\"}}}");
        assertEquals("Meena Kumari 30198765432 SBIN0005678 SBI Jayanagar Bengaluru Holder Meena", AppData.accountDetails.getAccountName() + " "
                + AppData.accountDetails.getAccountNo() + " " + AppData.accountDetails.getIfsc() + " " + AppData.accountDetails.getBank() + " "
                + AppData.accountDetails.getBranch() + " " + AppData.accountDetails.getCity() + " " + AppData.accountDetails.getMessage());
        // With two sections null, their fields come out empty rather than keeping the previous
        // answer's bank and message.
        h.onResponse("{\"status\":\"SUCCESS\",\"remark\":\"partial\",\"json\":{\"MoneyRemittance\":null,\"Beneficiary\":{\"BeneficiaryName\":\"Ravi\","
                + "\"AccountNo\":\"1\",\"IFSC\":\"HDFC0000001\"},\"BankDetail\":null}}");
        assertEquals("Ravi||", AppData.accountDetails.getAccountName() + "|" + AppData.accountDetails.getBank() + "|" + AppData.accountDetails.getMessage());
        // A FAILED status is passed on with its remark as the message.
        h.onResponse("{\"status\":\"FAILED\",\"remark\":\"Account not found\"}");
        // A SUCCESS answer with no json section is reported as ERROR with fixed text.
        h.onResponse("{\"status\":\"SUCCESS\"}");
        assertEquals(List.of("101:ok", "101:partial", "FAILED:Account not found", "ERROR:Something wrong happening!!"), results);
    }

    @Test
    public void transactionDetailsKeepsTheRowsOrFailsWithoutStatusCode() {
        TransactionDetailsRequest r = TransactionDetailsRequest.getInstance(context());
        r.listener = (tag, message) -> results.add(tag + ":" + message);
        // Status code "0" stores the rows and reports the tag TD with the status text.
        r.onResponse("{\"statuscode\":\"0\",\"status\":\"1 transaction(s)\",\"transdetails\":[{\"AgentTransId\":\"SP1\",\"MrTransId\":\"MR2\","
                + "\"TopupTransId\":\"T3\",\"OriginalTransId\":\"\",\"Amount\":\"500.00\",\"BenefAccNo\":\"4011223344\",\"Status\":\"FAILED\","
                + "\"Remark\":\"bank down\",\"Reinitiate\":\"Yes\",\"TransDateTime\":\"2026-12-01 10:15:00\"}]}");
        assertEquals("SP1 MR2 T3 500.00 4011223344 FAILED Yes", AppData.transactionDetails.get(0).getAgentId() + " " + AppData.transactionDetails.get(0).getMrTransId()
                + " " + AppData.transactionDetails.get(0).getTopupTransId() + " " + AppData.transactionDetails.get(0).getAmount() + " "
                + AppData.transactionDetails.get(0).getBenefAccNo() + " " + AppData.transactionDetails.get(0).getStatus() + " " + AppData.transactionDetails.get(0).getReinitiate());
        // Without a statuscode the answer is reported as ERROR, and the row from the previous
        // answer stays in AppData.
        r.onResponse("{\"status\":\"no code\",\"transdetails\":[]}");
        assertEquals(1, AppData.transactionDetails.size());
        assertEquals(List.of("TD:1 transaction(s)", "ERROR:Something wrong happening!!"), results);
    }
}
