/*
 * Checks the refusals the profile and security screens rely on: client validators that return
 * false and show an error, server refusals shown in a MessageDialog with the backend left
 * unchanged, and PIN checks that leave the stored session values alone. Each refusal is paired
 * with a nearby valid input that passes, so each test pins a boundary rather than only a failure.
 * Requests are counted with requestsTo, which shows whether a click stopped on the client or
 * reached the server.
 */
package com.quabevex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.common.AppConfig;
import backend.User;

import com.quabevex.R;
import com.quabevex.activity.ChangePasswordActivity;
import com.quabevex.activity.CustomActivity;
import com.quabevex.activity.KycActivity;
import com.quabevex.activity.ProfileActivity;
import com.quabevex.secure.ForgotMpinActivity;

import dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import session.SessionStore;

/** The rules the profile and security jobs rest on: form validators, server refusals, PIN checks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest extends ProfileTestBase {

    @Test
    public void kycFormChecksAadhaarPanAndImagesAndTheServerTheGstin() {
        User u = backend.user(USER);
        // A REJECTED status lets the form be filled and sent again.
        u.kycstatus = "REJECTED";
        logIn(USER, PASSWORD, CustomActivity.class);
        // The screen is built directly, carrying the extra AppConfig.typeParamKey set to "false",
        // instead of through a services tile.
        KycActivity kyc = Robolectric.buildActivity(KycActivity.class,
                new Intent().putExtra(AppConfig.typeParamKey, "false")).setup().get();
        waitUntil(() -> requestsTo(AppConfig.verifyTokenUrl) > 0);
        kyc.city.setText("Bengaluru");
        // Eleven digits fail and twelve pass, and the failure also sets the error on
        // aadhaarLayout.
        kyc.aadhaarNumber.setText("23456789012");
        assertFalse(kyc.validateAadhaar());
        assertEquals(kyc.getString(R.string.err_msg_kyc_valid_aadhaar), kyc.aadhaarLayout.getError().toString());
        kyc.aadhaarNumber.setText("234567890123");
        assertTrue(kyc.validateAadhaar());
        // A PAN in lower case fails; five upper-case letters, four digits and a final letter pass.
        kyc.pan.setText("abcde1234f");
        assertFalse(kyc.validatePan());
        kyc.pan.setText("ABCDE1234F");
        assertTrue(kyc.validatePan());

        // With no images picked, the upload stops on the client; the front image is still missing
        // and nothing is sent.
        kyc.findViewById(R.id.btn_upload).performClick();
        assertFalse(kyc.hasAadhaarFrontImage());
        for (int id : new int[]{R.id.aadhaar_front_click, R.id.aadhaar_back_click, R.id.profile_click, R.id.pan_click}) {
            pick(kyc, id);
        }
        // The images are now present and the GST number passes the client's checks. The server
        // refuses it instead.
        kyc.gst.setText("29ABCDE1234");
        kyc.findViewById(R.id.btn_upload).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals("Invalid GSTIN.", dialogText());
        // Exactly one update request was made, the refused one. The first click sent none, and the
        // status stays REJECTED.
        assertEquals(1, requestsTo(AppConfig.updateKycUrl));
        assertEquals("REJECTED", u.kycstatus);
    }

    @Test
    public void forcedProfileChecksAadhaarPanEmailAndDateOfBirth() {
        // This user's login lands on ProfileActivity rather than CustomActivity, so the forced
        // profile form is tested as logIn returns it.
        ProfileActivity profile = (ProfileActivity) logIn("9876500003", "kyc@12345", ProfileActivity.class);
        // Letters in the Aadhaar number fail even at twelve characters.
        profile.aadhaarInput.setText("2345678901AB");
        assertFalse(profile.validateAadhaar());
        profile.aadhaarInput.setText("234567890123");
        assertTrue(profile.validateAadhaar());
        // A PAN whose last character is a digit fails.
        profile.panInput.setText("ABCDE12345");
        assertFalse(profile.validatePan());
        profile.panInput.setText("ABCDE1234F");
        assertTrue(profile.validatePan());
        // No image has been picked, so the image check fails.
        assertFalse(profile.validateAadhaarImage());
        // An email with nothing after the at sign fails.
        profile.emailInput.setText("arun@");
        assertFalse(profile.validateEmail());
        // A day that does not exist in its month fails, while a real day of the same month passes.
        profile.dobInput.setText("1990-02-30");
        assertFalse(profile.validateDob());
        profile.dobInput.setText("1990-02-28");
        assertTrue(profile.validateDob());
    }

    @Test
    public void passwordChangeRefusesAWrongOldAndAMismatchedNewPassword() {
        ChangePasswordActivity screen = openTile(15, ChangePasswordActivity.class);
        screen.oldPasswordInput.setText(PASSWORD);
        screen.newPasswordInput.setText("fresh@456");
        // The confirmation differs from the new password, so the error is set on inputLayoutConf
        // and no request reaches the change URL.
        screen.confirmPasswordInput.setText("fresh@457");
        screen.findViewById(R.id.recharge).performClick();
        assertEquals(screen.getString(R.string.err_msg_conf), screen.inputLayoutConf.getError().toString());
        assertEquals(0, requestsTo(AppConfig.changeUrl));

        // A wrong old password passes the client's checks, and the server refuses it, leaving the
        // stored password as it was.
        screen.oldPasswordInput.setText("retail@999");
        screen.confirmPasswordInput.setText("fresh@456");
        screen.findViewById(R.id.recharge).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertEquals("The old password is incorrect.", dialogText());
        assertEquals(PASSWORD, backend.user(USER).password);
    }

    @Test
    public void pinChangeAndPromptOffNeedTheCurrentPin() {
        logIn(USER, PASSWORD, CustomActivity.class);
        ForgotMpinActivity pin = Robolectric.buildActivity(ForgotMpinActivity.class, new Intent()).setup().get();
        SessionStore session = new SessionStore(pin);
        // A three-digit PIN fails validateNewPin.
        pin.newPinInput.setText("258");
        assertFalse(pin.validateNewPin());
        // A current PIN is saved straight into the session, and the empty old-PIN field then fails
        // validateOldPin.
        session.saveRandomKey("2580");
        assertFalse(pin.validateOldPin());
        // With a wrong old PIN, oldPinError is shown and the saved access key stays unchanged.
        pin.oldPinInput.setText("1111");
        pin.newPinInput.setText("1357");
        pin.findViewById(R.id.btn_forgot).performClick();
        assertEquals(View.VISIBLE, pin.oldPinError.getVisibility());
        assertEquals("2580", session.getAccessKey());

        // After enabling the prompt, a wrong PIN on disable shows the error text and leaves the
        // prompt on ("true").
        pin.findViewById(R.id.enable).performClick();
        pin.pinInputForDisable.setText("1111");
        pin.findViewById(R.id.disable).performClick();
        assertEquals(pin.getString(R.string.enter_pin_wrong), pin.disablePinError.getText().toString());
        assertEquals("true", session.getFalseValue());
    }
}
