/*
 * Checks the rules the home and services screens build their tiles from: it sets a user's flags on
 * the test backend before login, then reads the tile ids the screen builds. A third test calls
 * SessionStore.saveOperators directly and reads the operator and field-choice lists it fills in
 * AppData.
 */
package com.quabevex.home;

import static com.quabevex.home.HomeTest.homeOf;
import static com.quabevex.home.HomeTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.ReportServicesActivity;
import com.quabevex.model.FieldOneContent;
import com.quabevex.model.GetOperatorBean;

import data.AppData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.SessionStore;

/** The rules the home jobs rest on: which tiles a login's role and flags give, and the operator list parser. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends AppTestBase {

    /**
     * Takes keys and values in pairs; an odd count fails with an index out of bounds on the last
     * key.
     */
    private void flags(String username, String... keyValues) {
        JsonObject flags = backend.user(username).flags;
        for (int i = 0; i < keyValues.length; i += 2) {
            flags.addProperty(keyValues[i], keyValues[i + 1]);
        }
    }

    @Test
    public void homeTilesFollowTheLoginFlagsBothStoredAndFromTheLoginResponse() {
        // Switches three services off and LPG gas on, all before logging in.
        flags("9876500001", "enablemobile", "false", "enableipayaeps", "false", "enablewalletrecharge", "false", "enablelpggas", "true");
        List<Integer> tiles = ids(homeOf((CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class)).buildTabs());
        assertFalse(tiles.toString(), tiles.contains(1) || tiles.contains(52) || tiles.contains(26));
        assertTrue(tiles.toString(), tiles.containsAll(Arrays.asList(2, 53, 37, 1000)));
    }

    @Test
    public void servicesTilesFollowTheRoleAndItsPermissions() {
        flags("9876500030", "allowcreatemdealer", "false", "separatedmrbalance", "false", "enablekyc", "false");
        CustomActivity home = (CustomActivity) logIn("9876500030", "super@123", CustomActivity.class);
        // Opened with an explicit intent from the home screen once the login has set up the
        // session.
        ReportServicesActivity services = Robolectric.buildActivity(ReportServicesActivity.class,
                new Intent(home, ReportServicesActivity.class)).setup().get();
        List<Integer> tiles = ids(services.buildServiceTabs());
        assertTrue(tiles.toString(), tiles.containsAll(Arrays.asList(101, 102, 104, 105, 106, 107, 0, 2, 9, 11, 7)));
        // Each of these ids must be missing once the three permissions are turned off.
        for (int hidden : new int[]{103, 1, 3, 8, 10, 12}) {
            assertFalse(tiles.toString(), tiles.contains(hidden));
        }
    }

    @Test
    public void saveOperatorsParsesEachOperatorAndItsFieldChoicesAndKeepsTheListOnAnEmptyAnswer() {
        SessionStore store = new SessionStore(context());
        // Feeds the backend's operator array as its JSON text.
        store.saveOperators(backend.operators().toString());
        assertEquals(backend.operators().size(), AppData.operatorList.size());
        // Provider code 51 is an electricity operator with a 12-digit maximum and a field-one
        // label; its choices are checked below.
        GetOperatorBean bescom = AppData.operatorList.stream().filter(o -> o.getProvidercode().equals("51")).findFirst().get();
        assertEquals("Electricity", bescom.getProvidertype());
        assertEquals(12, bescom.getMnlengthmax());
        assertEquals("Sub Division", bescom.getField1label());
        List<String> choices = new ArrayList<>();
        for (FieldOneContent c : AppData.fieldOneContents) {
            choices.add(c.getId() + ":" + c.getName() + "=" + c.getValue());
        }
        // Each choice carries its operator's code as its id, in the order the answer lists them.
        assertEquals(Arrays.asList("51:Bengaluru North=BN", "51:Bengaluru South=BS"), choices);

        List<GetOperatorBean> before = AppData.operatorList;
        store.saveOperators("[]");
        // An empty array leaves AppData.operatorList as the very same list object, not an emptied
        // or new one.
        assertSame(before, AppData.operatorList);
    }
}
