/*
 * Runs a two-step one-time-password check: on opening it asks the view model to send an OTP, then
 * shows an entry field and a verify button once sending succeeds. The isSendingOtp flag drives the
 * screen: while it is true the proceed button sends again, and while it is false it submits the
 * typed code together with the hash from the last send response. Three LiveData streams feed back
 * into the activity. Send results update the flag, hash and layout, verify results either show the
 * status or open SplashActivity, and loading states show or dismiss a progress dialog.
 */
package com.lordafen.aepssdk.ui.zensabex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.lordafen.aepssdk.data.EkycSendOtpResponse;
import com.lordafen.aepssdk.data.EkycVerifyOtpResponse;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.google.android.material.textfield.TextInputLayout;

import dialog.LoadingDialog;

import zensabex.ZensaBexViewModel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import loading.LoadingState;

import com.quabevex.R;

import kotlin.Unit;

/**
 * The view fields are assigned in bindViews; every reader throws an uninitialized-property
 * exception if they are still null.
 */
public final class ZensaBexActivity extends AppCompatActivity {
    public ZensaBexViewModel zensaBexViewModel;
    public static final Companion Companion = new Companion(null);
    public TextInputLayout otpTextField;
    public Button proceedButton;
    public LoadingDialog loadingDialog;
    public Button resendButton;
    /**
     * Starts true, so the first layout shows only the send button; each send response sets it, and
     * it becomes false only when the status code is "SUCCESS".
     */
    public boolean isSendingOtp = true;
    /**
     * Hash from the latest send response, passed back with the code on verify; cleared whenever
     * the screen returns to sending mode.
     */
    public String otpHash = "";
    public String otpValue = "";

    /**
     * Views must be bound before updateViewsForMode touches them, and listeners attached before
     * sendOtp so the response is observed; the OTP request goes out on every creation, including
     * recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.zensaBexViewModel = new ViewModelProvider(this).get(ZensaBexViewModel.class);
        setContentView(R.layout.activity_zensa_bex);
        bindViews();
        setupListeners();
        updateViewsForMode();
        ZensaBexViewModel zensaBexViewModel = this.zensaBexViewModel;
        if (zensaBexViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zensaBexViewModel");
            zensaBexViewModel = null;
        }
        zensaBexViewModel.sendOtp();
    }

    /**
     * Looks up the three views once and wires both buttons; the casts assume the layout's views
     * have these types.
     */
    public final void bindViews() {
        View findViewById = findViewById(R.id.otpTextField);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.otpTextField)");
        this.otpTextField = (TextInputLayout) findViewById;
        View findViewById2 = findViewById(R.id.proceedButton);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.proceedButton)");
        this.proceedButton = (Button) findViewById2;
        View findViewById3 = findViewById(R.id.resendButton);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.resendButton)");
        this.resendButton = (Button) findViewById3;
        Button button = this.proceedButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("proceedButton");
            button = null;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ZensaBexActivity.onProceedButtonClick(ZensaBexActivity.this, view);
            }
        });
        Button button2 = this.resendButton;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resendButton");
            button2 = null;
        }
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ZensaBexActivity.onResendButtonClick(ZensaBexActivity.this, view);
            }
        });
    }

    /**
     * In sending mode the button only requests another OTP; otherwise it checks the entered code
     * and submits it.
     */
    public static final void onProceedButtonClick(ZensaBexActivity zensaBexActivity, View view) {
        Intrinsics.checkNotNullParameter(zensaBexActivity, "this$0");
        if (zensaBexActivity.isSendingOtp) {
            ZensaBexViewModel zensaBexViewModel = zensaBexActivity.zensaBexViewModel;
            if (zensaBexViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("zensaBexViewModel");
                zensaBexViewModel = null;
            }
            zensaBexViewModel.sendOtp();
            return;
        }
        TextInputLayout textInputLayout = zensaBexActivity.otpTextField;
        if (textInputLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("otpTextField");
            textInputLayout = null;
        }
        EditText editText = textInputLayout.getEditText();
        // A missing EditText gives null, which String.valueOf turns into "null" (length 4), so
        // only a field that exists and is empty shows the required-code toast.
        Editable text = editText == null ? null : editText.getText();
        if (String.valueOf(text).length() == 0) {
            Toast.makeText(zensaBexActivity, zensaBexActivity.getText(R.string.otp_required), Toast.LENGTH_SHORT).show();
            return;
        }
        ZensaBexViewModel zensaBexViewModel2 = zensaBexActivity.zensaBexViewModel;
        if (zensaBexViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zensaBexViewModel");
            zensaBexViewModel2 = null;
        }
        TextInputLayout textInputLayout2 = zensaBexActivity.otpTextField;
        if (textInputLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("otpTextField");
            textInputLayout2 = null;
        }
        EditText editText2 = textInputLayout2.getEditText();
        Editable text2 = editText2 != null ? editText2.getText() : null;
        // Reads the field again and sends its text unchanged, with no trimming, together with the
        // stored hash.
        zensaBexViewModel2.verifyOtp(String.valueOf(text2), zensaBexActivity.otpHash);
    }

    /**
     * Requests a new OTP without changing mode; the send-response observer then updates the flag
     * and the hash.
     */
    public static final void onResendButtonClick(ZensaBexActivity zensaBexActivity, View view) {
        Intrinsics.checkNotNullParameter(zensaBexActivity, "this$0");
        ZensaBexViewModel zensaBexViewModel = zensaBexActivity.zensaBexViewModel;
        if (zensaBexViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zensaBexViewModel");
            zensaBexViewModel = null;
        }
        zensaBexViewModel.sendOtp();
    }

    /**
     * Each observer is bound to this activity's lifecycle, so no response is handled after it is
     * destroyed.
     */
    public final void setupListeners() {
        ZensaBexViewModel zensaBexViewModel = this.zensaBexViewModel;
        if (zensaBexViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zensaBexViewModel");
            zensaBexViewModel = null;
        }
        LiveData<EkycSendOtpResponse> sendOtpLiveData = zensaBexViewModel.getSendOtpLiveData();
        final class SendOtpResponseHandler extends Lambda implements Function1 {
            public SendOtpResponseHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((EkycSendOtpResponse) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(EkycSendOtpResponse ekycSendOtpResponse) {
                // Any status code other than "SUCCESS", including null, puts or keeps the screen
                // in sending mode; for example, "FAILED" sets isSendingOtp to true.
                ZensaBexActivity.this.isSendingOtp = !Intrinsics.areEqual(ekycSendOtpResponse.getStatuscode(), "SUCCESS");
                // A null hash becomes the text "null"; in sending mode updateViewsForMode clears
                // it to empty right after.
                ZensaBexActivity.this.otpHash = String.valueOf(ekycSendOtpResponse.getHash());
                // The server's status text is shown whether or not sending succeeded.
                Toast.makeText(ZensaBexActivity.this, ekycSendOtpResponse.getStatus(), Toast.LENGTH_LONG).show();
                ZensaBexActivity.this.updateViewsForMode();
            }
        }
        SendOtpResponseHandler sendOtpResponseHandler = new SendOtpResponseHandler();
        sendOtpLiveData.observe(this, new ZensaBexFunctionObserver(sendOtpResponseHandler));
        ZensaBexViewModel zensaBexViewModel2 = this.zensaBexViewModel;
        if (zensaBexViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zensaBexViewModel");
            zensaBexViewModel2 = null;
        }
        LiveData<EkycVerifyOtpResponse> verifyOtpLiveData = zensaBexViewModel2.getVerifyOtpLiveData();
        final class VerifyOtpResponseHandler extends Lambda implements Function1 {
            public VerifyOtpResponseHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((EkycVerifyOtpResponse) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(EkycVerifyOtpResponse ekycVerifyOtpResponse) {
                // On failure the user stays here with the status text shown and can try again; on
                // success SplashActivity starts and this activity is not finished.
                if (!Intrinsics.areEqual(ekycVerifyOtpResponse.getStatuscode(), "SUCCESS")) {
                    Toast.makeText(ZensaBexActivity.this, ekycVerifyOtpResponse.getStatus(), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(ZensaBexActivity.this, SplashActivity.class);
                ZensaBexActivity.this.startActivity(intent);
            }
        }
        VerifyOtpResponseHandler verifyOtpResponseHandler = new VerifyOtpResponseHandler();
        verifyOtpLiveData.observe(this, new ZensaBexFunctionObserver(verifyOtpResponseHandler));
        ZensaBexViewModel zensaBexViewModel3 = this.zensaBexViewModel;
        if (zensaBexViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("zensaBexViewModel");
            zensaBexViewModel3 = null;
        }
        LiveData<LoadingState> tranNetworkLoadingStateLiveData = zensaBexViewModel3.tranNetworkLoadingStateLiveData();
        final class LoadingStateHandler extends Lambda implements Function1 {
            public LoadingStateHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                invoke((LoadingState) obj);
                return Unit.INSTANCE;
            }

            public final void invoke(LoadingState loadingState) {
                ZensaBexActivity zensaBexActivity = ZensaBexActivity.this;
                Intrinsics.checkNotNullExpressionValue(loadingState, "it");
                zensaBexActivity.handleLoadingState(loadingState);
            }
        }
        LoadingStateHandler loadingStateHandler = new LoadingStateHandler();
        tranNetworkLoadingStateLiveData.observe(this, new ZensaBexFunctionObserver(loadingStateHandler));
    }

    /**
     * Sending mode hides the code field and the resend button, labels the proceed button for
     * sending and empties otpHash; verify mode shows both views and labels the button for
     * verification.
     */
    public final void updateViewsForMode() {
        Button button = null;
        if (this.isSendingOtp) {
            View view = this.otpTextField;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("otpTextField");
                view = null;
            }
            view.setVisibility(View.GONE);
            View view2 = this.resendButton;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("resendButton");
                view2 = null;
            }
            view2.setVisibility(View.GONE);
            Button button2 = this.proceedButton;
            if (button2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("proceedButton");
            } else {
                button = button2;
            }
            button.setText(getString(R.string.send_otp));
            this.otpHash = "";
            return;
        }
        View view3 = this.otpTextField;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("otpTextField");
            view3 = null;
        }
        view3.setVisibility(View.VISIBLE);
        View view4 = this.resendButton;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resendButton");
            view4 = null;
        }
        view4.setVisibility(View.VISIBLE);
        Button button3 = this.proceedButton;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("proceedButton");
        } else {
            button = button3;
        }
        button.setText(getString(R.string.verify_otp));
    }

    /**
     * Same rule as the home screen: LOADING shows a new dialog and keeps its reference, DISMISS
     * closes the kept one if any, and other states do nothing.
     */
    public final void handleLoadingState(LoadingState loadingState) {
        LoadingDialog newInstance;
        LoadingDialog loadingDialog = null;
        switch (loadingState) {
            case LOADING:
                LoadingDialog.Companion companion = LoadingDialog.Companion;
                String string = getString(R.string.aeps_bank_req_message);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.aeps_bank_req_message)");
                newInstance = companion.newInstance(string);
                this.loadingDialog = newInstance;
                if (newInstance == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingDialog");
                } else {
                    loadingDialog = newInstance;
                }
                loadingDialog.show(getSupportFragmentManager(), "loadingDialog");
                break;
            case DISMISS:
                LoadingDialog loadingDialog2 = this.loadingDialog;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for other screens: start(context) opens this activity with a plain intent that
     * carries no extras.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, ZensaBexActivity.class));
        }
    }
}
