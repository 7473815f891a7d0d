/*
 * Runs the profile-menu jobs from their home tiles through the screens the app opens. It then
 * checks the backend's user record, stored files or received data, and the values the app saved in
 * SessionStore. openTile opens the home tile at a position and waits for the given screen, and
 * pick supplies an image to a picker view. Backend user fields and settings are changed before a
 * screen opens, so that screen meets the new state. Besides the profile screens it covers the
 * password, PIN, notifications, feedback, support, about, policy and update-prompt jobs.
 */
package com.quabevex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;
import backend.ProfileApi;
import backend.User;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.quabevex.MainActivity;
import com.quabevex.R;
import com.quabevex.activity.AboutUsActivity;
import com.quabevex.activity.BankDetailsActivity;
import com.quabevex.activity.ChangePasswordActivity;
import com.quabevex.activity.ContactUsActivity;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.FeedbackActivity;
import com.quabevex.activity.KycActivity;
import com.quabevex.activity.LoginActivity;
import com.quabevex.activity.MainProfileActivity;
import com.quabevex.activity.NotificationsActivity;
import com.quabevex.activity.PolicyActivity;
import com.quabevex.secure.ForgotMpinActivity;

import dialog.MessageDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import session.SessionStore;

/** The profile jobs, each through the screens the app joins, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends ProfileTestBase {

    @Test
    public void kycUploadIsUnderScreeningAfterTheTokenRefresh() {
        // Setting REQUIRED and the eKYC flag before the tile opens gives the KYC screen a user who
        // still has to upload.
        User u = backend.user(USER);
        u.kycstatus = "REQUIRED";
        u.flags.addProperty("isekokycapproved", "true");
        KycActivity kyc = openTile(1, KycActivity.class);
        // Fields are filled only after the verify-token request has been sent.
        waitUntil(() -> requestsTo(AppConfig.verifyTokenUrl) > 0);
        kyc.city.setText("Bengaluru");
        // Five images are picked and none goes to a GST picker, which is why the GST path stays
        // empty below.
        for (int id : new int[]{R.id.aadhaar_front_click, R.id.aadhaar_back_click, R.id.profile_click, R.id.pan_click, R.id.shop_click}) {
            pick(kyc, id);
        }
        kyc.findViewById(R.id.btn_upload).performClick();
        waitUntil(() -> kyc.kycStatusView.getText().toString().endsWith("SCREENING"));

        // After the upload the backend sets SCREENING and a remark, which the screen shows
        // unchanged, and the city field is saved as taluk.
        assertEquals("SCREENING", u.kycstatus);
        assertEquals(u.kycremark, kyc.kycReasonView.getText().toString());
        assertEquals("Bengaluru", u.taluk);
        assertEquals("4 Market Street", u.address);
        assertTrue(backend.state.files.get(u.aadhaarfilepath).length > 0);
        assertTrue(backend.state.files.get(u.shoppicturepath).length > 0);
        assertEquals("", u.gstfilepath);
        // Once the documents are under screening the upload button is hidden with INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, kyc.findViewById(R.id.btn_upload).getVisibility());
    }

    @Test
    public void editProfileSavesTheNewNameAndPhoto() {
        backend.settings().addProperty("forcegst", "false");
        MainProfileActivity profile = openTile(14, MainProfileActivity.class);
        profile.input_first.setText("Ravindra");
        // the profile's own date of birth, as the login gave it, is accepted as it is
        assertEquals("1990-08-15", profile.input_dbo.getText().toString());
        // Picking on the photo button supplies a new picture, which the save uploads together with
        // the name.
        pick(profile, R.id.fab_add_photo);
        profile.findViewById(R.id.btn_reg).performClick();
        // The session's first name changes only once the save has been answered, so it marks
        // completion.
        waitUntil(() -> new SessionStore(profile).getFirstName().equals("Ravindra"));

        User u = backend.user(USER);
        assertEquals("Ravindra", u.firstname);
        assertEquals("1990-08-15", u.dob);
        assertTrue(backend.state.files.get(u.profilepicturepath).length > 0);
        assertEquals(u.profilepicturepath, new SessionStore(profile).getKycProfilePicture());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        // On this screen the submit button carries the id recharge.
        ChangePasswordActivity screen = openTile(15, ChangePasswordActivity.class);
        screen.oldPasswordInput.setText(PASSWORD);
        screen.newPasswordInput.setText("fresh@456");
        screen.confirmPasswordInput.setText("fresh@456");
        screen.findViewById(R.id.recharge).performClick();
        // A successful change sends the user to the login screen.
        waitForNext(screen, LoginActivity.class);

        assertEquals("fresh@456", backend.user(USER).password);
        // Every token of the user is dropped, so no earlier session stays valid.
        assertTrue(backend.tokensOf(USER).isEmpty());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login button becomes clickable only once the Remote Config URLs are present, as
        // loginWaitsUntilRemoteConfigGaveEveryUrl checks.
        waitUntil(login.findViewById(R.id.btn_login)::isClickable);
        ((TextView) login.findViewById(R.id.input_username)).setText(USER);
        ((TextView) login.findViewById(R.id.input_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        // The old password is refused with the backend's message, and the new one then reaches the
        // home screen.
        assertEquals("Invalid username or password.", dialogText());
        logIn(USER, "fresh@456", CustomActivity.class);
    }

    @Test
    public void transactionPinIsSetChangedAndItsPromptTurnedOnAndOff() {
        // The PIN screen is built directly with an empty intent after a real login, so
        // SessionStore holds that user's data.
        logIn(USER, PASSWORD, CustomActivity.class);
        ForgotMpinActivity pin = Robolectric.buildActivity(ForgotMpinActivity.class, new Intent()).setup().get();
        SessionStore session = new SessionStore(pin);
        // The first PIN is set with no old PIN given, and the change after it needs the current
        // PIN, 2580, in the old field.
        pin.newPinInput.setText("2580");
        pin.findViewById(R.id.btn_forgot).performClick();
        assertEquals("2580", session.getAccessKey());
        pin.oldPinInput.setText("2580");
        pin.newPinInput.setText("1357");
        pin.findViewById(R.id.btn_forgot).performClick();
        assertEquals("1357", session.getAccessKey());

        // getFalseValue holds the prompt switch as the text true or false, and turning it off
        // requires the current PIN, 1357.
        pin.findViewById(R.id.enable).performClick();
        assertEquals("true", session.getFalseValue());
        pin.pinInputForDisable.setText("1357");
        pin.findViewById(R.id.disable).performClick();
        assertEquals("false", session.getFalseValue());
    }

    @Test
    public void companyBankAccountsAreListed() {
        BankDetailsActivity banks = openTile(5, BankDetailsActivity.class);
        // The list is laid out 4000 pixels tall so all three account rows are bound and have views
        // to read.
        RecyclerView list = banks.findViewById(R.id.activity_listview);
        waitUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = visibleTexts(list);
        assertEquals(3, list.getAdapter().getItemCount());
        // The two texts may come from different rows, and the check needs only both of them among
        // the laid-out views.
        assertTrue(texts.toString(), texts.contains("Bank : HDFC Bank") && texts.contains("IFSC Code : SBIN0000813"));
    }

    @Test
    public void notificationsAreListedDeletedOneByOneAndCleared() {
        NotificationsActivity screen = openTile(13, NotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.activity_listview);
        // Exactly two notifications are expected, and child 0, whose time text is checked, is the
        // newest.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View newest = list.getChildAt(0);
        assertEquals("05-12-2026 06:40 PM", ((TextView) newest.findViewById(R.id.text_time)).getText().toString());

        // Deleting asks for confirmation in a MessageDialog before anything is removed.
        newest.findViewById(R.id.ic_delete).performClick();
        ((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Only the older notification, the one with id 1, is left on the backend.
        assertEquals("1", ProfileApi.notificationsOf(backend, USER).get(0).getAsJsonObject().get("id").getAsString());

        screen.findViewById(R.id.btn_clear).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, ProfileApi.notificationsOf(backend, USER).size());
    }

    @Test
    public void contactUsShowsTheServersSupportDetails() {
        // The support hours come from the settings answer, so waiting for their text shows that
        // the server reply has been applied.
        backend.settings().addProperty("supporthrs", "9:00 AM - 9:00 PM (all days)");
        ContactUsActivity contact = openTile(19, ContactUsActivity.class);
        waitUntil(() -> contact.supportHour.getText().toString().startsWith("9:00 AM"));
        List<String> texts = visibleTexts(contact.getWindow().getDecorView());
        // A phone number, an e-mail, an address and a digits-only phone number must all appear
        // among the screen's visible texts.
        assertTrue(texts.toString(), texts.contains("1800-200-3000") && texts.contains("support@quabevex.example")
                && texts.contains("12 MG Road, Bengaluru 560001") && texts.contains("18002003000"));
    }

    @Test
    public void feedbackIsSentWithItsCategory() {
        FeedbackActivity feedback = openTile(17, FeedbackActivity.class);
        // Spinner position 1 is the Recharge category, and the selection reaches selectedCategory
        // through the spinner's listener, hence the wait.
        feedback.categorySpinner.setSelection(1);
        waitUntil(() -> "Recharge".equals(feedback.selectedCategory));
        feedback.inputText.setText("Recharges are fast");
        // offline nothing is sent, and the typed feedback stays to be sent later
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) feedback.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the offline attempt.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, submitting shows the network_conn message.
        shadowOf(network).setActiveNetworkInfo(null);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.network_conn), dialogText());
        assertEquals("Recharges are fast", feedback.inputText.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(network).setActiveNetworkInfo(online);
        feedback.findViewById(R.id.btn_submit).performClick();
        // The thank-you dialog must be a MessageDialog that is showing, because the latest dialog
        // before this was the dismissed offline one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());

        assertEquals("Thank you, Ravi. Your feedback has been sent.", dialogText());
        assertEquals("", feedback.inputText.getText().toString());
        // The backend receives the typed text as message and the chosen category as title.
        assertEquals("Recharges are fast", ProfileApi.feedbackReceived(backend).get(0).get("message").getAsString());
        assertEquals("Recharge", ProfileApi.feedbackReceived(backend).get(0).get("title").getAsString());
    }

    @Test
    public void aboutUsRatesTheAppInTheStoreAndOpensTheLogViewer() {
        AboutUsActivity about = openTile(18, AboutUsActivity.class);
        // The update button starts a market: intent for the app's store page, and only its data
        // string is checked.
        about.findViewById(R.id.btn_update).performClick();
        assertEquals("market://details?id=com.quabevex", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.log).performClick();
        // The log viewer is the MainActivity of the app's root package, not a profile screen.
        waitForNext(about, MainActivity.class);
    }

    @Test
    public void policiesOpenTheirPageOfTheWebsite() {
        PolicyActivity policy = openTile(22, PolicyActivity.class);
        // The page URL is AppConfig.baseUrl plus the policy path, so changing the base moves it
        // too.
        assertEquals(AppConfig.baseUrl + "/privacy-policy", shadowOf(policy.webView).getLastLoadedUrl());
        assertEquals(policy.getString(R.string.title_nav_privacy_policy), policy.toolbar.getTitle().toString());
    }

    @Test
    public void homeScreenPromptsForANewerVersionInTheStore() {
        // publishVersion makes 1.1 the version the update check finds, and the finally block
        // resets it to null so later tests see no update.
        AppUpdaterUtils.publishVersion("1.1");
        try {
            logIn(USER, PASSWORD, CustomActivity.class);
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Version 1.1 is available on Google Play.", shadowOf(dialog).getMessage().toString());
        } finally {
            AppUpdaterUtils.publishVersion(null);
        }
    }
}
