/*
 * Lets the user pick a payee by typing a number or scanning a QR code, checks that payee with a
 * server lookup, and on success opens QRScannerActivity with the returned code. Typed input goes
 * through NumberTextWatcher, which validates the field and calls verifyUser once the trimmed text
 * is exactly ten characters. The scan path starts QrCodeActivity with request code 101, and
 * onActivityResult pulls a ten-character username from the returned JSON before calling
 * verifyUser. onResult hides the shared progress dialog, then navigates or shows a message.
 * onCreate must run first, because every other method uses the fields it sets.
 */
package com.quabevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;
import com.quabevex.qrcodescanner.QrCodeActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;
import logging.ErrorLogger;
import app.request.UserDetailsRequest;
import dialog.MessageDialog;
import listener.ResponseListener;
import session.SessionStore;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the two QR buttons and as its own ResponseListener, so the
 * same instance handles both taps and lookup replies.
 */
public class ScanPayActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public final String tag = "QRCScanner-MainActivity";
    /**
     * Intent extra keys read from the scanner's returned data. The first carries the scanned text
     * on a RESULT_OK result. The second is only checked for a non-null value when the result is
     * anything else.
     */
    public final String scanResultKey = "got_qr_scan_relult";
    public final String decodeErrorKey = "error_decoding_image";
    public Context context;
    public Toolbar toolbar;
    public ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate and passed to UserDetailsRequest as the listener for the
     * lookup.
     */
    public ResponseListener callback;
    public EditText numberField;
    public TextView errorView;
    public AppHelper helper;
    /**
     * Supplies the API token sent with each lookup. It also supplies the logged-in user's name,
     * which the watcher compares against so the user's own number is not looked up.
     */
    public SessionStore session;

    /**
     * Static forwarders that let the inner NumberTextWatcher and the dialog callbacks reach this
     * activity's members through an explicit instance.
     */
    public static boolean checkCameraPermission(ScanPayActivity scanPayActivity) {
        return scanPayActivity.isCameraGranted();
    }

    public static void requestCameraPermissionFor(ScanPayActivity scanPayActivity) {
        scanPayActivity.requestCameraPermission();
    }

    public static EditText getNumberField(ScanPayActivity scanPayActivity) {
        return scanPayActivity.numberField;
    }

    public static boolean validateNumberFor(ScanPayActivity scanPayActivity) {
        return scanPayActivity.validateNumber();
    }

    public static SessionStore getSession(ScanPayActivity scanPayActivity) {
        return scanPayActivity.session;
    }

    public static void verifyUserFor(ScanPayActivity scanPayActivity, String str) {
        scanPayActivity.verifyUser(str);
    }

    public static void focusNumberField(ScanPayActivity scanPayActivity, View view) {
        scanPayActivity.focusView(view);
    }

    public static TextView getErrorView(ScanPayActivity scanPayActivity) {
        return scanPayActivity.errorView;
    }

    @Override
    public void onResult(String response, String message) {
        try {
            // Dismissed before any branch, so every outcome leaves the progress dialog closed.
            hideProgress();
            // Only "200" navigates, and message is then passed on as the operator code with
            // typeKey "false". "FAILED" gets an error-style dialog. "201", "ERROR" and any other
            // code get a warning dialog, each showing message as its text.
            if (response.equals("200")) {
                Intent intent = new Intent(context, QRScannerActivity.class);
                intent.putExtra(AppConfig.opCodeKey, message);
                intent.putExtra(AppConfig.typeKey, "false");
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (response.equals("201")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (response.equals("FAILED")) {
                new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (response.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            // A failure while handling the reply is printed and reported, and the user stays on
            // this screen.
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED, so this is true only when the camera permission is
     * already held.
     */
    public final boolean isCameraGranted() {
        return ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
    }

    public final void verifyUser(String username) {
        try {
            // Without a connection nothing is sent and no progress is shown; the user gets a
            // network warning instead.
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // The dialog was made non-cancellable in onCreate, so it stays up until onResult
                // hides it.
                showProgress();
                // Request body: the session's API token, the username being looked up, and the
                // response format.
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.uidKey, username);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                UserDetailsRequest.getInstance(context).sendRequest(callback, AppConfig.nameByUsernameUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. For any other result code, from any request, the screen only reacts if
        // the scanner put decodeErrorKey in the data. In that case it shows a warning dialog whose
        // buttons do nothing. Null data is ignored.
        if (resultCode != -1) {
            if (data == null) {
                return;
            }
            if (data.getStringExtra(decodeErrorKey) != null) {
                new DialogBuilder.AlertBuilder(context).setBackgroundColor(Color.parseColor(AppConfig.colorYellow)).setTitle(getString(R.string.oops)).setMessage(getString(R.string.qc_code_error)).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey)).setPositiveBtnText(getResources().getString(R.string.ok)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow)).setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), DialogVisibility.Visible).onPositiveClicked(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }).onNegativeClicked(new DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }).build();
            }
        } else if (requestCode == 101) {
            // Result of the QR scanner started from onClick
            if (data == null) {
                return;
            }
            String result = data.getStringExtra(scanResultKey);
            try {
                if (result != null) {
                    // The scan text must be a JSON object; a parse failure falls into the catch
                    // below and shows the generic message.
                    JSONObject object = new JSONObject(result);
                    // opCode defaults to "0", which is one character. So an object without a
                    // username key fails the ten-character test and the raw scan text is toasted.
                    // Example: {"username":"9876543210"} has ten characters and calls verifyUser,
                    // while {"username":"12345"} only shows the text.
                    String opCode = "0";
                    if (object.has("username")) {
                        opCode = object.getString("username");
                    }
                    if (opCode.length() == 10) {
                        verifyUser(opCode);
                    } else {
                        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when the scanner returned RESULT_OK without the scan-text extra.
                    Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ignored) {
                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.QRCODE_IMG:
                    try {
                        // Without the camera permission a dialog is shown. Its positive button
                        // re-checks the permission and requests it if still missing; its negative
                        // button does nothing.
                        if (!isCameraGranted()) {
                            new DialogBuilder.AlertBuilder(context).setBackgroundColor(Color.parseColor(AppConfig.colorWhite)).setTitle(getString(R.string.camera_permission)).setMessage(getString(R.string.camera_des)).setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey)).setPositiveBtnText(getResources().getString(R.string.grant_permission)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark)).setAnimation(DialogStyle.POP).isCancellable(false).setIcon(ContextCompat.getDrawable(context, R.drawable.camera), DialogVisibility.Visible).onPositiveClicked(new DialogCallback() {
                                @Override
                                public void onClick() {
                                    if (!ScanPayActivity.checkCameraPermission(ScanPayActivity.this)) {
                                        ScanPayActivity.requestCameraPermissionFor(ScanPayActivity.this);
                                    }
                                }
                            }).onNegativeClicked(new DialogCallback() {
                                @Override
                                public void onClick() {
                                }
                            }).build();
                        }
                        // Re-checked right after the dialog is built, and building it does not
                        // wait for the user. Without the permission the scanner is not started on
                        // this tap; once granted, a later tap launches it. Request code 101 is
                        // what onActivityResult matches.
                        if (isCameraGranted()) {
                            startActivityForResult(new Intent(context, QrCodeActivity.class), 101);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().log(tag);
                        ErrorLogger.getInstance().recordException(e);
                        return;
                    }
                case R.id.my_QRCode:
                    try {
                        // Opens QRCodeActivity with a slide-in transition; nothing comes back to
                        // this screen from it.
                        startActivity(new Intent(context, QRCodeActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ErrorLogger.getInstance().recordException(e2);
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            ErrorLogger.getInstance().log(tag);
            ErrorLogger.getInstance().recordException(e3);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // context and callback both point to this activity. session and progressDialog must exist
        // before any click or text change, since verifyUser and the watcher use them.
        context = this;
        callback = this;
        session = new SessionStore(context);
        helper = new AppHelper(context);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.pay));
        setSupportActionBar(toolbar);
        // Called after setSupportActionBar, so the toolbar is the action bar being configured.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        numberField = (EditText) findViewById(R.id.input_number);
        // focusView can switch the keyboard to always-visible, but the setSoftInputMode call at
        // the end of onCreate overrides that, so the screen opens with the keyboard hidden.
        focusView(numberField);
        errorView = (TextView) findViewById(R.id.errorNumber);
        findViewById(R.id.QRCODE_IMG).setOnClickListener(this);
        findViewById(R.id.my_QRCode).setOnClickListener(this);
        EditText editText = numberField;
        // The watcher keeps this field as its view and checks its id, so only edits here trigger
        // validation and lookups.
        editText.addTextChangedListener(new NumberTextWatcher(editText));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The isShowing check makes a dismiss harmless when the dialog is already closed.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            // Request code 1 identifies the camera permission prompt.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
        }
    }

    /**
     * The isShowing check stops a second show while a request is already in progress.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Validates by trimmed length. 0 characters shows err_msg_number and 1 to 9 shows
     * err_v_msg_number; both refocus the field and return false. 10 or more hides the error and
     * returns true. Example: "  12345 " trims to 5 characters and fails with the second message.
     */
    public final boolean validateNumber() {
        try {
            if (numberField.getText().toString().trim().length() < 1) {
                errorView.setText(getString(R.string.err_msg_number));
                errorView.setVisibility(View.VISIBLE);
                focusView(numberField);
                return false;
            } else if (numberField.getText().toString().trim().length() <= 9) {
                errorView.setText(getString(R.string.err_v_msg_number));
                errorView.setVisibility(View.VISIBLE);
                focusView(numberField);
                return false;
            } else {
                errorView.setVisibility(View.GONE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(tag);
            ErrorLogger.getInstance().recordException(e);
            return true;
        }
    }

    /**
     * Runs on every edit of the field it is bound to. beforeTextChanged and afterTextChanged are
     * empty, so all logic sits in onTextChanged.
     */
    public class NumberTextWatcher implements TextWatcher {
        public View view;

        public NumberTextWatcher(View view2) {
            this.view = view2;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (this.view.getId() == R.id.input_number) {
                try {
                    // Empty trimmed text only hides the error. Otherwise validation runs first to
                    // update the error line. Exactly ten trimmed characters then start a lookup,
                    // or a generic toast if they equal the session's own username. Any other
                    // length, including more than ten, only refocuses the field. Each edit that
                    // leaves ten characters sends a new request.
                    if (!ScanPayActivity.getNumberField(ScanPayActivity.this).getText().toString().trim().isEmpty()) {
                        ScanPayActivity.validateNumberFor(ScanPayActivity.this);
                        if (ScanPayActivity.getNumberField(ScanPayActivity.this).getText().toString().trim().length() == 10) {
                            if (!ScanPayActivity.getNumberField(ScanPayActivity.this).getText().toString().trim().equals(ScanPayActivity.getSession(ScanPayActivity.this).getUserName())) {
                                ScanPayActivity scanPayActivity = ScanPayActivity.this;
                                ScanPayActivity.verifyUserFor(scanPayActivity, ScanPayActivity.getNumberField(scanPayActivity).getText().toString().trim());
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            ScanPayActivity scanPayActivity2 = ScanPayActivity.this;
                            ScanPayActivity.focusNumberField(scanPayActivity2, ScanPayActivity.getNumberField(scanPayActivity2));
                        }
                    } else {
                        ScanPayActivity.getErrorView(ScanPayActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorLogger.getInstance().log(tag);
                    ErrorLogger.getInstance().recordException(e);
                }
            }
        }

        public void afterTextChanged(Editable editable) {
        }
    }
}
