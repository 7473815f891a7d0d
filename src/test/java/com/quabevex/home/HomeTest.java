/*
 * Exercises the home screen and services screen a login opens, plus the login screen's support
 * buttons and the push messaging service. Most tests log in against the test backend, find the
 * HomeFragment inside CustomActivity and check what it shows or starts; HomeRulesTest shares the
 * static helpers homeOf and ids. Backend state is changed before login when the screen must show
 * it, or after login when a refresh must pick it up.
 */
package com.quabevex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.adapter.HomeGridAdapter;
import app.common.AppConfig;
import app.home.HomeFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.LoginActivity;
import com.quabevex.activity.NotificationsActivity;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.activity.ReportServicesActivity;
import com.quabevex.model.HomeTabBean;
import com.quabevex.service.MyFirebaseMessagingService;

import dialog.MessageDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import session.SessionStore;

/** The home screen's jobs and the services screen, through the home screen the login opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    static HomeFragment homeOf(CustomActivity activity) {
        // Finds the home fragment among the activity's fragments; get fails with
        // NoSuchElementException when none is attached.
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    static List<Integer> ids(List<HomeTabBean> tabs) {
        List<Integer> ids = new ArrayList<>();
        tabs.forEach(t -> ids.add(t.getId()));
        return ids;
    }

    /** the tiles a grid shows */
    static List<HomeTabBean> tiles(GridView grid) {
        // Reads the adapter's own tile list, so ids and positions match what the grid lays out.
        return ((HomeGridAdapter) grid.getAdapter()).homeTabs;
    }

    /** Taps the grid's laid-out child for that tile, as a finger would (down and up at its centre). */
    static void clickTile(GridView grid, int tileId) {
        // Adapter position minus the first visible position gives the child index, e.g. position 5
        // with 0 first visible is child 5; an id not in the list gives −1, so a null child, which
        // the assert reports.
        View tile = grid.getChildAt(ids(tiles(grid)).indexOf(tileId) - grid.getFirstVisiblePosition());
        assertTrue("tile " + tileId + " not in the grid", tile != null);
        tap(tile);
    }

    @Test
    public void dashboardShowsUserBalancesTilesNoticesLastRechargeAndSavesOperators() {
        JsonObject recharge = new JsonObject();
        recharge.addProperty("providername", "Jio");
        recharge.addProperty("mn", "9123456789");
        recharge.addProperty("amt", "239");
        recharge.addProperty("timestamp", "2026-12-01T10:15:00");
        recharge.addProperty("status", "SUCCESS");
        // Added before login so the dashboard's last recharge shows these values.
        backend.user("9876500001").transactions.add(recharge);

        CustomActivity home = (CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class);
        List<String> texts = visibleTexts(home.getWindow().getDecorView());
        // Balances appear with one decimal, 5000.0 and 2000.0, and the recharge amount with a
        // rupee prefix.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Ravi Kumar", "9876500001", "Wallet ₹ 5000.0", "DMR ₹ 2000.0",
                "Jio", "9123456789", "₹ 239", "SUCCESS")));
        HomeFragment fragment = homeOf(home);
        assertTrue(fragment.marqueeText.getText().toString().contains("Welcome to Quabevex!"));
        // The retailer's default flags give exactly these tiles in this order, ending with the
        // call-me tile 1000.
        assertEquals(Arrays.asList(52, 53, 1, 2, 3, 8, 9, 10, 7, 4, 5, 6, 11, 42, 25, 26, 27, 28, 29, 13, 14, 1000), ids(tiles(fragment.tabGrid)));

        SessionStore session = new SessionStore(home);
        // The operator list is saved some time after the home screen opens, so the test waits for
        // stored text first.
        waitUntil(() -> session.getDynamicValue().length() > 0);
        assertEquals(backend.operators().toString(), session.getDynamicValue());
        assertEquals(backend.operators().size(), data.AppData.operatorList.size());
    }

    /** Every tile is a laid-out child of the grid; tapping "Mobile" opens the mobile operators. */
    private void tilesAreLaidOutAndMobileOpensTheOperators(String username, String password) {
        HomeFragment fragment = homeOf((CustomActivity) logIn(username, password, CustomActivity.class));
        GridView grid = fragment.tabGrid;
        // A child count equal to the tile count means no tile is scrolled off or left unbuilt;
        // each child must also have a size and be visible.
        assertEquals(tiles(grid).size(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            assertTrue(tiles(grid).get(i).getName(), tile.getWidth() > 0 && tile.getHeight() > 0 && tile.getVisibility() == View.VISIBLE);
        }
        clickTile(grid, 1);
        OperatorsActivity operators = waitForNext(fragment.getActivity(), OperatorsActivity.class);
        // Tile 1 opens the operators screen with the Mobile Recharge title in its intent.
        assertEquals("Mobile Recharge", operators.getIntent().getStringExtra(AppConfig.titleKey));
    }

    @Test
    public void retailerTapsALaidOutTileAndItOpensItsScreen() {
        tilesAreLaidOutAndMobileOpensTheOperators("9876500001", "retail@123");
    }

    @Test
    public void dealerTapsALaidOutTileAndItOpensItsScreen() {
        tilesAreLaidOutAndMobileOpensTheOperators("9876500010", "dealer@123");
    }

    @Test
    public void bannerSliderShowsTheServerBannersInPositionOrder() {
        // Moving the first banner to position 9 sends it last, so the slides read banner2,
        // banner3, banner1, the order spelled by "231".
        backend.state.banners.get(0).getAsJsonObject().addProperty("position", "9");
        HomeFragment fragment = homeOf((CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class));
        // Slides are added once the banners load, so the test waits for three before checking the
        // size and tags.
        waitUntil(() -> fragment.bannerSlider.slides.getChildCount() == 3);
        assertTrue("banner slider not visible", fragment.bannerSlider.getHeight() > 0);
        String base = backend.baseUrl() + "images/banners/banner";
        for (int i = 0; i < 3; i++) {
            // Each slide's tag holds the full image URL it was built from.
            assertEquals(base + "231".charAt(i) + ".png", fragment.bannerSlider.slides.getChildAt(i).getTag());
        }
    }

    @Test
    public void refreshReverifiesTheTokenAndShowsTheNewBalance() {
        CustomActivity home = (CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class);
        // Balances change on the backend after login, so only the refresh can show them.
        backend.user("9876500001").balance = new BigDecimal("7250.50");
        backend.user("9876500001").dmrbalance = new BigDecimal("150");
        homeOf(home).view.findViewById(R.id.refresh_fab).performClick();
        // 7250.50 is shown as 7250.5 and 150 as 150.0, one decimal each.
        waitUntil(() -> home.balanceView.getText().toString().equals("Wallet ₹ 7250.5"));
        assertEquals("DMR ₹ 150.0", home.dmrBalanceView.getText().toString());
        // The token the refresh sent to the verify-token URL must be the one the session stored.
        assertEquals(new SessionStore(home).getApiToken(), backend.lastParams(AppConfig.verifyTokenUrl).get(AppConfig.apiTokenKey).getAsString());
    }

    @Test
    public void offersFetchedAtStartPopUpWhenTheHomeScreenOpensAgain() {
        CustomActivity home = (CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class);
        SessionStore session = new SessionStore(home);
        // The offers flag is saved after login; only then does a second CustomActivity show the
        // offers dialog on creation.
        waitUntil(() -> session.getOffersEnabled().equals("true"));
        Robolectric.buildActivity(CustomActivity.class, new Intent(home, CustomActivity.class)).setup();
        Dialog offers = ShadowDialog.getLatestDialog();
        assertTrue(offers.isShowing());
        assertEquals("Festive Offer", ((TextView) offers.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void callMeTileRecordsTheRequestAndShowsTheAnswer() {
        HomeFragment fragment = homeOf((CustomActivity) logIn("9876500001", "retail@123", CustomActivity.class));
        clickTile(fragment.tabGrid, 1000);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        List<String> texts = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Thank you, Ravi. Our support team will call you on 9876500001 shortly."));
        // Exactly one call request is recorded on the backend, under the retailer's username.
        assertEquals(1, backend.callRequests().size());
        assertEquals("9876500001", backend.callRequests().get(0).get("username").getAsString());
    }

    @Test
    public void supportCallDialsAndWhatsAppShowsTheNumbersFromTheSettings() {
        // Set before the login screen starts, so the settings it fetches carry this number.
        backend.settings().addProperty("supportcallbuttonnumber", "18004445555");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for the fetched settings to be stored before tapping the call button.
        waitUntil(() -> new SessionStore(login).getSupportCall().length() > 0);
        login.findViewById(R.id.btn_call_req).performClick();
        Intent dial;
        // Each call takes the next started intent, skipping earlier ones until the first view
        // intent, which carries the tel: number.
        do {
            dial = shadowOf(login).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(dial.getAction()));
        assertEquals("tel:18004445555", dial.getDataString());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A second login screen shows the WhatsApp number from the stored settings in its details
        // text.
        assertTrue(((TextView) again.findViewById(R.id.btn_details)).getText().toString().endsWith("WhatsApp : 919876500099"));
    }

    @Test
    public void pushDataMessageBecomesANotificationOpeningNotificationsAndNewTokenIsSaved() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A data message with a title, a body, an empty icon and a timestamp.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Recharge successful").addData("body", "Jio 9123456789 recharged for 239")
                .addData("icon", "").addData("timestamp", "2026-12-01 10:15").build());
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Recharge successful", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's pending intent opens NotificationsActivity with the body as an extra.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Jio 9123456789 recharged for 239", open.getStringExtra("body"));
        // a message with a body only is shown too, and opening it shows this message, not the one before
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("body", "Wallet credited with 500").build());
        Notification latest = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Wallet credited with 500", shadowOf(latest.contentIntent).getSavedIntent().getStringExtra("body"));

        // A new push token is stored in the session as the registration id.
        service.onNewToken("fcm-token-42");
        assertEquals("fcm-token-42", new SessionStore(context()).getRegId());
    }

    @Test
    public void reportButtonOpensTheServicesOfTheUsersRole() {
        // The report button on the home screen opens the services screen for this login's role.
        HomeFragment fragment = homeOf((CustomActivity) logIn("9876500010", "dealer@123", CustomActivity.class));
        fragment.view.findViewById(R.id.fab_report).performClick();
        ReportServicesActivity services = waitForNext(fragment.getActivity(), ReportServicesActivity.class);
        List<Integer> shown = ids(tiles(services.gridView));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(101, 102, 105, 106, 107, 0, 2, 13, 20, 200)));
        assertFalse(shown.contains(103) || shown.contains(104));
    }
}
