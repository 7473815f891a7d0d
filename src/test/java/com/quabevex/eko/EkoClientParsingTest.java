/*
 * Feeds raw JSON answers straight into the account-info and recipient-list clients' onResponse and
 * records what each passes to its callback, so the tag a screen routes on can be checked for each
 * kind of answer. Each test swaps in a callback that appends to results, then checks the tags in
 * order and what the clients left in the shared AppData lists.
 */
package com.quabevex.eko;

import static org.junit.Assert.assertEquals;

import com.quabevex.AppTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.AccountInfoClient;
import app.api.RecipientListClient;
import data.AppData;

/** How the Eko clients turn the answers into the tags the screens route on, and what they keep. */
@RunWith(RobolectricTestRunner.class)
public class EkoClientParsingTest extends AppTestBase {

    /**
     * Filled by the callback each test installs; JUnit builds a new test object for each test, so
     * it starts empty.
     */
    final List<String> results = new ArrayList<>();

    @Test
    public void accountInfoClientTagsEachAnswer() {
        AccountInfoClient c = AccountInfoClient.getInstance(context());
        c.callback = (tag, message) -> results.add(tag + ":" + message);
        // Four answers in turn: a 463 failure, a type-37 answer with a name, a type-33 answer with
        // a full limit entry, and a type-33 answer whose only limit entry is empty; their expected
        // tags are 463, 01, 00 and ERROR, in that order.
        c.onResponse("{\"status\":\"463\",\"response_type_id\":\"-1\",\"response_status_id\":\"1\",\"message\":\"Customer not found\"}");
        c.onResponse("{\"status\":\"0\",\"response_type_id\":\"37\",\"response_status_id\":\"0\",\"message\":\"m\",\"data\":{\"name\":\"Kiran\"}}");
        c.onResponse("{\"status\":\"0\",\"response_type_id\":\"33\",\"response_status_id\":\"0\",\"message\":\"m\",\"data\":{\"customer_id\":\"9123500001\","
                + "\"customer_id_type\":\"mobile_number\",\"name\":\"Ravi\",\"mobile\":\"9123500001\",\"state\":\"2\",\"state_desc\":\"Verified\",\"currency\":\"INR\","
                + "\"balance\":\"700\",\"limit\":[{\"pipe\":\"9\",\"priority\":\"1\",\"name\":\"IMPS\",\"status\":\"1\",\"is_registered\":\"1\",\"used\":\"300\",\"remaining\":\"700\"}]}}");
        c.onResponse("{\"status\":\"0\",\"response_type_id\":\"33\",\"response_status_id\":\"0\",\"message\":\"m\",\"data\":{\"limit\":[{}]}}");
        assertEquals(List.of("463:Customer not found", "01:Kiran", "00:true", "ERROR:Something wrong happening!!"), results);
        // After the empty limit entry ended in ERROR, the first stored limit still reads 700, as
        // the full answer before it left it.
        assertEquals("700", AppData.limits.get(0).getLimit());
    }

    @Test
    public void recipientListClientKeepsTheRecipientsOrEmptiesTheList() {
        RecipientListClient c = RecipientListClient.getInstance(context());
        c.callback = (tag, message) -> results.add(tag);
        // A type-23 answer with one recipient; the callback gets the status "0" and the recipient
        // is kept in AppData.recipientList.
        c.onResponse("{\"status\":\"0\",\"response_type_id\":\"23\",\"response_status_id\":\"0\",\"message\":\"1\",\"data\":{\"recipient_list\":[{"
                + "\"recipient_id\":\"7\",\"recipient_id_type\":\"1\",\"recipient_name\":\"Sita\",\"recipient_mobile\":\"9123500101\",\"account\":\"30112345678\","
                + "\"account_type\":\"Savings\",\"bank\":\"SBI\",\"ifsc\":\"SBIN0001234\",\"ifsc_status\":\"1\",\"channel\":\"2\",\"allowed_channel\":\"0\","
                + "\"available_channel\":\"0\",\"is_verified\":\"0\",\"is_imps_scheduled\":\"0\",\"is_otp_required\":\"0\",\"is_self_account\":\"0\",\"is_rblbc_recipient\":\"1\"}]}}");
        assertEquals("Sita 30112345678 SBIN0001234", AppData.recipientList.get(0).getName() + " " + AppData.recipientList.get(0).getAccountNumber()
                + " " + AppData.recipientList.get(0).getIfsc());
        // A 463 failure empties the kept recipients rather than leaving the earlier list in place.
        c.onResponse("{\"status\":\"463\",\"response_type_id\":\"-1\",\"response_status_id\":\"1\",\"message\":\"Customer not found\"}");
        assertEquals(0, AppData.recipientList.size());
        assertEquals(List.of("0", "463"), results);
    }
}
