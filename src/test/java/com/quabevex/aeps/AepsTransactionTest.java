/*
 * Drives AEPS flows end to end under Robolectric. openAction logs in, clicks the first home tile,
 * follows the SDK splash to its menu and opens the action screen for a menu row. transact then
 * fills the Aadhaar and amount fields, picks the first bank and the first device from their bottom
 * sheets and proceeds. It builds the fingerprint screen from the intent that was recorded, answers
 * its location-settings, RD info and RD capture requests, and hands its result back to the action
 * screen. The tests check the app's dialogs and screens and the backend's user records.
 */
package com.quabevex.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.lordafen.aepssdk.ui.action.ActionActivity;
import com.lordafen.aepssdk.ui.main.MainActivity;
import com.lordafen.aepssdk.ui.scan.ScanFingerPrintActivity;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.ui.statement.DisplayMiniStatementActivity;
import com.quabevex.AppTestBase;
import com.quabevex.R;
import com.quabevex.activity.CustomActivity;

import backend.StandInBackend;

import in.gov.uidai.rdservice.RdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/** AEPS transactions from the home tile through the AEPS SDK screens and the RD service. */
@RunWith(RobolectricTestRunner.class)
public class AepsTransactionTest extends AppTestBase {

    /**
     * Twelve digits, so it passes the length check that the 11-digit input in the cash withdrawal
     * test fails.
     */
    static final String CUSTOMER = "345678901234";

    /** Home tile 52 -> aepssdk splash -> menu -> the action screen of menu row `row`. */
    ActionActivity openAction(int row) {
        // Position 0 of the home grid is clicked below, so this account's tile order decides which
        // feature opens.
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        GridView tiles = home.findViewById(R.id.gridviewtab);
        // The grid's adapter is filled only after login, and clicking before it has items would
        // leave no view to pass to performItemClick.
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
        SplashActivity splash = waitForNext(home, SplashActivity.class);
        MainActivity menu = waitForNext(splash, MainActivity.class);
        // pick later takes row 0 of the bank sheet, so the menu row is clicked only once
        // AepsApplication holds a non-empty bank list.
        waitUntil(() -> !app.aeps.AepsApplication.Companion.getInstance().getBanks().isEmpty());
        row(menu.findViewById(R.id.menuRecyclerView), row).performClick();
        return waitForNext(menu, ActionActivity.class);
    }

    /**
     * Measures and lays out the list at exactly 1080x1920 pixels so RecyclerView binds view
     * holders, because without a layout pass findViewHolderForAdapterPosition returns null. A
     * position whose row falls below 1920 pixels also has no holder, and the itemView access then
     * throws NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** picks the first row of the bottom sheet the view opens */
    static void pick(ActionActivity action, int viewId, String tag, int listId) {
        action.findViewById(viewId).performClick();
        // The sheet is added asynchronously, so it is looked up by tag only once it exists. The
        // cast assumes the tagged fragment is a DialogFragment.
        waitUntil(() -> action.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment sheet = (DialogFragment) action.getSupportFragmentManager().findFragmentByTag(tag);
        // For the device sheet the list is also found by bankRecyclerView, because transact passes
        // that id for both sheets.
        row(sheet.requireView().findViewById(listId), 0).performClick();
        waitUntil(() -> true);
    }

    /** the latest intent the screen started for a result (by action or class name) */
    static Intent started(Activity from, String action) {
        // Drains every queued started-for-result intent and keeps the last match. Non-matching
        // intents are dropped too, so a later call sees only intents started after this one, and
        // null comes back when nothing matches.
        Intent last = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            // && binds tighter than ||, so the component check runs only for intents that name a
            // component.
            if (action.equals(i.intent.getAction())
                    || i.intent.getComponent() != null && action.equals(i.intent.getComponent().getClassName())) {
                last = i.intent;
            }
        }
        return last;
    }

    /** fills the form, proceeds, answers the RD service's intents and hands the result back */
    Activity transact(ActionActivity action, String aadhaar, String amount) {
        // Location permissions are granted before proceeding because the fingerprint screen is
        // later answered for a location settings request.
        shadowOf(action.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ((TextInputLayout) action.findViewById(R.id.aadhaarTextField)).getEditText().setText(aadhaar);
        ((TextInputLayout) action.findViewById(R.id.amountTextField)).getEditText().setText(amount);
        // Each call takes row 0 of its sheet, so the first bank and the first device are always
        // the ones used.
        pick(action, R.id.bankTextView, "bankSelectionBottomSheet", R.id.bankRecyclerView);
        pick(action, R.id.deviceTextView, "deviceSelectionBottomSheet", R.id.bankRecyclerView);
        action.findViewById(R.id.proceedButton).performClick();
        // Robolectric records started activities instead of launching them, so the fingerprint
        // screen is built here from the exact intent the action screen started, extras included.
        Intent toScan = started(action, ScanFingerPrintActivity.class.getName());
        ScanFingerPrintActivity scan = org.robolectric.Robolectric.buildActivity(ScanFingerPrintActivity.class, toScan).setup().get();
        waitUntil(() -> true);
        // the host's location settings dialog answers "turned on"
        shadowOf(scan).callOnActivityResult(app.prefs.ArgumentKeys.LOCATION_SETTINGS_REQUEST, Activity.RESULT_OK, null);
        // The capture intent is looked up only after the info result has been received, because
        // started drains the queue on every call.
        Intent info = started(scan, RdService.INFO);
        shadowOf(scan).receiveResult(info, Activity.RESULT_OK, RdService.info(true));
        Intent capture = started(scan, RdService.CAPTURE);
        // RdService.capture is given the capture intent itself, so the reply is derived from that
        // request.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, RdService.capture(capture));
        // The scan screen sets its result and finishes by itself, and waiting for isFinishing
        // means getResultCode and getResultIntent below hold the final values.
        waitUntil(scan::isFinishing);
        // The scan result is replayed to the action screen against the same toScan intent, as
        // onActivityResult would deliver it for that request.
        shadowOf(action).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        waitUntil(() -> true);
        // Returns the scan screen, not the action screen, and callers inspect the action screen
        // they passed in.
        return scan;
    }

    @Test
    public void cashWithdrawalMovesTheCustomersBalanceToTheWallet() {
        ActionActivity action = openAction(0);
        // The balance is read before the transaction so that the credit can be checked as a
        // difference.
        BigDecimal before = backend.user("9876500001").balance;
        TextInputLayout aadhaar = action.findViewById(R.id.aadhaarTextField);
        // Eleven digits, so proceeding must stop at the field error before any transaction starts.
        aadhaar.getEditText().setText("12345678901");
        action.findViewById(R.id.proceedButton).performClick();
        assertEquals("Enter the customer's 12 digit Aadhaar number", String.valueOf(aadhaar.getError()));
        transact(action, CUSTOMER, "1000");
        // The result dialog is looked up on the action screen by its tag once transact has
        // replayed the scan result.
        DialogFragment result = (DialogFragment) action.getSupportFragmentManager().findFragmentByTag("displayMessageDialog");
        String shown = String.join("\n", visibleTexts(result.requireView()));
        assertTrue(shown, shown.contains("A/c balance: ₹7000.00"));
        // A 1000 withdrawal must raise the retailer's wallet by 1005.00, which is the amount plus
        // 5.00 more. BigDecimal.equals compares scale as well as value.
        assertEquals(before.add(new BigDecimal("1005.00")), backend.user("9876500001").balance);
    }

    /** the mini statement (menu row 2) lists the account's moves and closing balance; Print shares it as an image */
    @Test
    @Config(qualifiers = "h640dp")
    public void miniStatementShowsTheMovesAndPrintSharesThem() {
        // Menu row 2 opens the mini statement action, and the amount field is left empty for it.
        ActionActivity action = openAction(2);
        transact(action, CUSTOMER, "");
        DisplayMiniStatementActivity statement = next(action, DisplayMiniStatementActivity.class);
        // Waits until both statement rows are laid out before any text is read from the print
        // layout.
        waitUntil(() -> statement.getStatementRecyclerView().getChildCount() == 2);
        List<String> shown = visibleTexts(statement.getPrintLayout());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("SALARY", "ATM WDL", "₹8000.00")));
        tap(statement.getPrintButton());
        Intent chooser = shadowOf(statement).getNextStartedActivity();
        // A missing chooser fails this assertion instead of throwing at the next line.
        assertEquals(Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
        // The share intent travels inside the chooser's EXTRA_INTENT, and its stream extra must
        // carry the rendered image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/*", send.getAction() + " " + send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    /** Settings refused (FAILED) or not answered (HTTP 500): the splash says so and closes on OK. */
    @Test
    public void splashTellsWhenTheAepsSettingsFail() {
        Activity home = logIn("9876500001", "retail@123", CustomActivity.class);
        GridView tiles = home.findViewById(R.id.gridviewtab);
        waitUntil(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        // Two failure answers are tried in turn from the same home screen, a FAILED reply and an
        // HTTP 500 with an empty body, and both must end in the same dialog.
        for (StandInBackend.Handler answer : Arrays.<StandInBackend.Handler>asList(
                call -> StandInBackend.failed("AEPS is off"),
                call -> new StandInBackend.Reply(500, "text/html", new byte[0]))) {
            // The route is set before the tile click so that this splash's settings request meets
            // this answer.
            backend.route("/ws/mobile/v5/aepssetting", answer);
            tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
            SplashActivity splash = waitForNext(home, SplashActivity.class);
            // The dialog fragment is added asynchronously and its view exists only after creation,
            // hence two waits before requireView.
            waitUntil(() -> splash.getSupportFragmentManager().findFragmentByTag("settingDialog") != null);
            DialogFragment shown = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("settingDialog");
            waitUntil(() -> shown.getView() != null);
            assertTrue(visibleTexts(shown.requireView()).contains(splash.getString(R.string.aeps_something_went_wrong)));
            // OK must finish the splash, after which the next pass clicks the tile again from the
            // same home screen.
            shown.requireView().findViewById(R.id.okButton).performClick();
            assertTrue(splash.isFinishing());
        }
    }
}
