/*
 * Tests how the app's request classes parse the server's answers, by sending real requests and
 * checking what lands in the session store and BeneficiaryCache. One test opens the tabs for an
 * unregistered sender, another calls AccountInquiry directly for a missing and then a found
 * sender.
 */
package com.quabevex.rbl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.quabevex.R;
import com.quabevex.qualetia.activity.RBLTabsActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.banking.net.AccountInquiry;
import app.common.AppConfig;
import cache.BeneficiaryCache;
import session.SessionStore;

/** The parsing in app.banking.net: BeneficiaryList and AccountInquiry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class ParsingTest extends RblTestBase {

    /** BeneficiaryList: a refused list (sender without beneficiaries) still publishes an empty list, so the tabs open on "Add"; its SessionID is kept. */
    @Test
    public void beneficiaryListRefused() {
        // This mobile is not a registered sender, so the list request is refused.
        logInAs("9123400099");
        RBLTabsActivity tabs = Robolectric.buildActivity(RBLTabsActivity.class).setup().get();
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Index 2 of the pager is the Add tab, which the screen opens when the published list is
        // empty.
        waitUntil(() -> backend.lastParams(AppConfig.rblQueryBeneficiaryListUrl) != null && pager.getCurrentItem() == 2);
        assertTrue(BeneficiaryCache.beneficiaryList.isEmpty());
        // The session id saved from the refused answer is still one the backend knows.
        assertTrue(rbl().sessions.containsKey(new SessionStore(context()).getRblSession()));
    }

    /** AccountInquiry: a sender not found leaves the saved sender alone and calls nobody; a found one is saved (name, limit, gender, details). */
    @Test
    public void accountInquiry() {
        logInAs("9123400099");
        rbl().senders.get(SENDER).addProperty("Gender", "FEMALE");
        // The callback stores its code in a one-slot array because a lambda can only capture
        // effectively final variables.
        String[] code = new String[1];
        Map<String, String> params = new HashMap<>();
        params.put(AppConfig.apiTokenKey, new SessionStore(context()).getApiToken());
        // "0" stands as the session before any lookup, and the next asserts show it is kept when
        // nothing is found.
        params.put("SessionID", "0");
        params.put("Mobile", "9123400099");
        AccountInquiry.getInstance(context()).sendRequest((c, m) -> code[0] = c, AppConfig.rblQueryRegistrationUrl, params);
        waitUntil(() -> backend.lastParams(AppConfig.rblQueryRegistrationUrl) != null);
        // For the unknown mobile the callback never runs, the sender name stays empty and the
        // session stays "0".
        assertNull(code[0]);
        assertEquals("", new SessionStore(context()).getSenderName());
        assertEquals("0", new SessionStore(context()).getRblSession());

        // The same params are reused with only the mobile changed to the registered sender.
        params.put("Mobile", SENDER);
        AccountInquiry.getInstance(context()).sendRequest((c, m) -> code[0] = c, AppConfig.rblQueryRegistrationUrl, params);
        waitUntil(() -> code[0] != null);
        assertEquals("QR0", code[0]);
        SessionStore session = new SessionStore(context());
        assertEquals("Anil Kumar", session.getSenderName());
        assertEquals("23500", session.getSenderLimit());
        assertEquals("FEMALE", session.getGender());
        // A found sender replaces the "0" session with the one the server returned.
        assertNotEquals("0", session.getRblSession());
        assertEquals("560001", BeneficiaryCache.accountInfo.pinCode);
        assertEquals("1985-04-12", BeneficiaryCache.accountInfo.dateOfBirth);
    }
}
