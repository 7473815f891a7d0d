/*
 * Runs a profile-editing screen. onCreate fills the editable fields and the avatar from the stored
 * session, and the user may pick a new oval-cropped photo. The save button runs the field
 * validators in a fixed order and then posts the form. Both request handlers get this activity as
 * their ResponseListener, so their replies are handled in onResult. There an UPDATE reply starts a
 * profile fetch, and a SUCCESS reply rewrites the fields from the session and notifies the shared
 * profile listener. The chosen photo waits in photoBitmap between onActivityResult and
 * submitProfile, and onResult closes the progress dialog that submitProfile opened.
 */
package com.quabevex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import kotlin.jvm.functions.Function1;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.DismissListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.request.LoginRequestHandler;
import app.request.UpdateRequest2;

import listener.ActionListener;
import listener.ResponseListener;

import session.SessionStore;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;

/**
 * MainProfileActivity - shows the user's profile data, lets the user edit it
 * and pick a new profile image, and sends the update to the server.
 * <p> Server callbacks arrive through {@link ResponseListener}.
 */
public class MainProfileActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Used as the Crashlytics log message in the catch blocks and as the Logcat tag in
     * submitProfile.
     */
    public static final String TAG = MainProfileActivity.class.getSimpleName();
    public EditText input_username, input_number, input_outletname, input_email, input_first, input_last, input_dbo;
    /**
     * Holds the URI of the last picked image; only onActivityResult writes it, and the upload path
     * reads photoBitmap instead.
     */
    public Uri imageUri;
    /**
     * Stays null until the picker returns a result, and then holds the bitmap taken from the image
     * view. A null value makes submitProfile send an empty string for the profile image.
     */
    public Bitmap photoBitmap = null;
    /**
     * Points to this activity; the dialog builders, the connectivity check and the profile fetch
     * use it as their Context.
     */
    public Context context;
    /**
     * Assigned to this activity in onCreate, so passing it to a request handler routes that
     * request's reply to onResult.
     */
    public ResponseListener responseListener;
    public Toolbar toolbar;
    //    Progress:Dialog
    public ProgressDialog progressDialog;
    //    Saved:SessionData
    public SessionStore session;
    //    Notified:After:Profile:Data:Is:Loaded
    public ActionListener profileListener;
    //    Date:Format:Helper
    public AppHelper dateValidator;
    //    Layout:Holder
    public CoordinatorLayout coordinatorLayout;
    /**
     * Each of these error labels belongs to the input field of the same suffix. It is shown with a
     * message when its validator fails and set to GONE when the check passes.
     */
    public TextView errorUsername, errorNumber, errorOutlet, errorEmail, errorFirst, errorLast, errorDbo;
    /**
     * Shows either the stored server image, a placeholder icon, or the newly picked photo.
     */
    public ImageView profileImage;

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables referenced from resources on every screen created afterwards.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds the screen and copies the stored session values into the inputs. It must attach the
     * TextWatchers only after the initial setText calls; attached earlier, loading the form would
     * run validation and could show errors on untouched fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; focusView later switches it to always visible when a
        // failed field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(com.quabevex.R.layout.activity_mainprofile);
        context = MainProfileActivity.this;
        responseListener = this;
        // Copied once from a static in AppConfig, so a listener registered there after this point
        // is not seen by this instance.
        profileListener = AppConfig.profileListener;
// Initiate:Session:Manager:For:User:Profile:Data
        session = new SessionStore(getApplicationContext());
//        Date:Format:Helper
        dateValidator = new AppHelper(getApplicationContext());
        // The dialog cannot be dismissed by the user; only dismissProgress closes it, and onResult
        // calls that on every reply.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
//        Initiate:View:Holder
        coordinatorLayout = (CoordinatorLayout) findViewById(com.quabevex.R.id.coordinatorprofile);
        toolbar = (Toolbar) findViewById(com.quabevex.R.id.toolbar);
        toolbar.setTitle(getString(com.quabevex.R.string.profile));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                Activity:Back:Press
                MainProfileActivity.this.onBackPressed();
            }
        });
//        Navigation:Back:Icon
        toolbar.setNavigationIcon(getResources().getDrawable(com.quabevex.R.drawable.abc_ic_ab_back_mtrl_am_alpha));
//        Initiate:Views
        errorUsername = findViewById(com.quabevex.R.id.errorinputUsername);
        errorNumber = findViewById(com.quabevex.R.id.errorinputNumber);
        errorOutlet = findViewById(com.quabevex.R.id.errorinputOutletname);
        errorEmail = findViewById(com.quabevex.R.id.errorinputEmail);
        errorFirst = findViewById(com.quabevex.R.id.errorinputFirst);
        errorLast = findViewById(com.quabevex.R.id.errorinputLast);
        errorDbo = findViewById(com.quabevex.R.id.errorinputDBO);

        input_username = findViewById(com.quabevex.R.id.input_username);
        // Username and number are shown read-only; neither has a watcher or a validator, and
        // neither is part of the submitted form.
        input_username.setEnabled(false);
        input_username.setCursorVisible(false);
//        Set:Name
        input_username.setText(session.getUserName());
        input_number = findViewById(com.quabevex.R.id.input_number);
        input_number.setCursorVisible(false);
        input_number.setEnabled(false);
//        Set:Number
        input_number.setText(session.getUserName());
//        Profile:Image:View
        profileImage = findViewById(com.quabevex.R.id.imgProfile);

//        Set:ProfileData
        input_outletname = findViewById(com.quabevex.R.id.input_outletname);
        input_outletname.setText(session.getOutlet());
        input_email = findViewById(com.quabevex.R.id.input_email);
        input_email.setText(session.getUserEmail());
        input_first = findViewById(com.quabevex.R.id.input_first);
        input_first.setText(session.getFirstName());
        input_last = findViewById(com.quabevex.R.id.input_last);
        input_last.setText(session.getLastName());
        input_dbo = findViewById(com.quabevex.R.id.input_dbo);
        input_dbo.setText(session.getDob());
//        Set:Input:Listeners
        input_outletname.addTextChangedListener(new InputWatcher(input_outletname));
        input_first.addTextChangedListener(new InputWatcher(input_first));
        input_last.addTextChangedListener(new InputWatcher(input_last));
        input_email.addTextChangedListener(new InputWatcher(input_email));
        input_dbo.addTextChangedListener(new InputWatcher(input_dbo));
//        Check:Saved:Profile:Image:Path
        if (session.getKycProfilePicture().length() > 0) {
//            Load:Profile:Image:From:Server:Url
            ImageLoader.load(profileImage, AppConfig.imageBaseUrl + session.getKycProfilePicture(), null);
        } else {
            image.ImageViewKt.loadResource(profileImage, com.quabevex.R.drawable.ic_person, true);
        }
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(com.quabevex.R.id.fab_add_photo).setOnClickListener(this);
        findViewById(com.quabevex.R.id.btn_reg).setOnClickListener(this);
    }

    /**
     * Routes the two registered buttons. The save button runs the validators in the order outlet,
     * first name, last name, email and date of birth. The nesting stops at the first failure, so
     * only that field shows its error and takes focus. For example, with an empty first name and a
     * bad email, only the first-name error appears until the name is filled in. Any exception from
     * a validator or from submitProfile is caught here and reported to Crashlytics.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case com.quabevex.R.id.btn_reg:
                    if (validateOutlet()) {
                        if (validateFirstName()) {
                            if (validateLastName()) {
                                if (validateEmail()) {
                                    if (validateDbo()) {
                                        // Passes the current photoBitmap, which is null if no
                                        // image was picked during this screen's life.
                                        submitProfile(photoBitmap);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case com.quabevex.R.id.fab_add_photo:
                    openImagePicker();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Receives the image picker result. Request code 101 matches the code passed to start in
     * openImagePicker, and a result code of 64 is handled as a picker error whose message
     * ImagePicker.getError reads from the intent.
     */
    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        super.onActivityResult(request, result, intent);
        if (result == RESULT_OK) {
            Uri uri = intent.getData();
             // Results for any other request code that arrive with RESULT_OK are ignored and leave
             // the photo unchanged.
             if (request == 101) {
//                Save:Cropped:URI
                 imageUri = uri;
//                 Setting:Selected:Image:From:Uri:To:Image:View
                profileImage.setImageURI(uri);
//                Get:Uri:Bitmap
                 photoBitmap = ((BitmapDrawable) profileImage.getDrawable()).getBitmap();
//                Circle:Image:View
                 image.ImageViewKt.loadUri(profileImage, uri, true);
             }
        } else if (result == 64) {
//            Image:Picker:Error:Result
            Toast.makeText(this, ImagePicker.getError(intent), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result code, including RESULT_CANCELED, ends up here and leaves
            // photoBitmap and imageUri as they were.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker with an oval crop, and its result comes back to onActivityResult with
     * request code 101. maxResultSize caps the returned image at 200 by 200 pixels, which keeps
     * the Base64 string built in encodeBitmap small. The interceptor and dismiss listener only
     * write to Logcat.
     */
    public void openImagePicker() {
        try {
//            Choose:Image:From:Gallery:Or:Camera
            ImagePicker.with(this)
                    .cropOval()
                   .setImageProviderInterceptor(new Function1<ImageProvider, Unit>() {
                       @Override
                       public Unit invoke(ImageProvider provider) {
                           Log.d("ImagePicker", "Selected ImageProvider: " + provider.toString());
                           return null;
                       }
                   })
                    .setDismissListener(new DismissListener() {
                       @Override
                       public void onDismiss() {
                           Log.d("ImagePicker", "Dialog Dismiss");
                       }
                   })
                    .maxResultSize(200, 200)
                    .start(101);
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Turns the bitmap into the string sent as the profile image. It compresses to JPEG at quality
     * 80 and Base64-encodes the bytes with NO_WRAP, so the result holds no line breaks. A null
     * bitmap or any exception during compression returns an empty string, which the form sends
     * just as it would for no photo.
     */
    public String encodeBitmap(Bitmap image) {
        try {
            if (image != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArrayImage = baos.toByteArray();
                return Base64.encodeToString(byteArrayImage, Base64.NO_WRAP).toString();
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return "";
        }
    }

    /**
     * Check:Email
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Passes when the trimmed first name has at least one character, so an input of only spaces
     * fails. On failure it shows the error label and moves focus to the field. Both onClick and
     * InputWatcher call it.
     */
    public final boolean validateFirstName() {
//        Check:Form:Inputs
        try {
            String firstname = input_first.getText().toString().trim();
            if (firstname.length() < 1) {
                errorFirst.setText(getString(com.quabevex.R.string.err_msg_firsttname));
                errorFirst.setVisibility(View.VISIBLE);
                focusView(input_first);
                return false;
            } else {
                errorFirst.setVisibility(View.GONE);
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Uses the same rule as validateFirstName, applied to the last-name field and its own error
     * label and message.
     */
    public final boolean validateLastName() {
//        Check:Form:Inputs
        try {
            String lastname = input_last.getText().toString().trim();
            if (lastname.length() < 1) {
                errorLast.setText(getString(com.quabevex.R.string.err_msg_lastname));
                errorLast.setVisibility(View.VISIBLE);
                focusView(input_last);
                return false;
            } else {
                errorLast.setVisibility(View.GONE);
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Trims the input before checking it, so spaces around an address are accepted. An empty value
     * and a malformed one both show the same error message.
     */
    public final boolean validateEmail() {
//        Check:Form:Inputs
        try {
            String email = input_email.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                errorEmail.setText(getString(com.quabevex.R.string.err_v_msg_email));
                errorEmail.setVisibility(View.VISIBLE);
                focusView(input_email);
                return false;
            } else {
                errorEmail.setVisibility(View.GONE);
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /**
     * Has no try block, so an exception from isValidDate reaches the caller's catch in onClick or
     * InputWatcher. An empty value shows the missing-date message. Any other value needs at least
     * 10 trimmed characters and must pass AppHelper.isValidDate. For example, "1/5/1990" (8
     * characters) gets the date-of-birth message without isValidDate being called.
     */
    public final boolean validateDbo() {
//        Check:Form:Inputs
        if (input_dbo.getText().toString().trim().length() < 1) {
            errorDbo.setText(getString(com.quabevex.R.string.err_msg_date));
            errorDbo.setVisibility(View.VISIBLE);
            focusView(input_dbo);
            return false;
        } else {
            // The trimmed text is read again here instead of being stored, so all three reads see
            // the same field content.
            if ((input_dbo.getText().toString().trim().length() > 9) && (dateValidator.isValidDate(input_dbo.getText().toString().trim()))) {
                errorDbo.setVisibility(View.GONE);
                return true;
            } else {
                errorDbo.setText(getString(com.quabevex.R.string.err_msg_datedob));
                errorDbo.setVisibility(View.VISIBLE);
                focusView(input_dbo);
                return false;
            }
        }

    }

    /**
     * Runs first in the save chain, so an empty outlet name blocks every later check. An input of
     * only spaces counts as empty after trimming.
     */
    public final boolean validateOutlet() {
//        Check:Form:Inputs
        try {
            String outletName = input_outletname.getText().toString().trim();
            if (outletName.length() < 1) {
                errorOutlet.setText(getString(com.quabevex.R.string.error_outlet));
                errorOutlet.setVisibility(View.VISIBLE);
                focusView(input_outletname);
                return false;
            } else {
                errorOutlet.setVisibility(View.GONE);
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    //    Display:Loading:Progress
    public final void showProgress() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //    Textwatcher
    public class InputWatcher implements TextWatcher {
        /**
         * The field this watcher was built for; afterTextChanged picks its validator by this
         * view's id.
         */
        public View view;

        public InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                switch (view.getId()) {
                    case com.quabevex.R.id.input_first:
                        if (!input_first.getText().toString().trim().isEmpty()) {
                            validateFirstName();
                        } else {
                            errorFirst.setVisibility(View.GONE);
                        }
                        break;
                    case com.quabevex.R.id.input_last:
                        if (!input_last.getText().toString().trim().isEmpty()) {
                            validateLastName();
                        } else {
                            errorLast.setVisibility(View.GONE);
                        }
                        break;
                    case com.quabevex.R.id.input_email:
                        if (!input_email.getText().toString().trim().isEmpty()) {
                            validateEmail();
                        } else {
                            errorEmail.setVisibility(View.GONE);
                        }
                        break;
                    case com.quabevex.R.id.input_dbo:
                        if (!input_dbo.getText().toString().trim().isEmpty()) {
                            validateDbo();
                        } else {
                            errorDbo.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Requests the profile from AppConfig.verifyTokenUrl with an empty parameter map, using this
     * activity as the listener, so the reply arrives in onResult. No progress dialog is shown
     * here. When the connectivity check fails it shows a no-network alert whose buttons do
     * nothing. Exceptions are only reported to Crashlytics.
     */
    public final void fetchProfile() {
        try {
//            Check:Network:Connection:Availability
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<String, String>();
//                Send:Profile:Data:Request
                LoginRequestHandler.getInstance(context).sendRequest(responseListener, session.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);
            } else {
//                Network:Unavailable
                DialogBuilder.AlertBuilder builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(com.quabevex.R.string.oops))
                        .setMessage(getString(com.quabevex.R.string.no_network))
                        .setNegativeBtnText(getResources().getString(com.quabevex.R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(com.quabevex.R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, com.quabevex.R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        });
                builder.build();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Handles replies from both requests. It first closes any progress dialog; that is harmless
     * after a fetch, since dismissProgress checks isShowing. UPDATE starts a profile fetch and
     * shows a success alert with the server text. SUCCESS refills the fields from the session,
     * notifies profileListener and returns without an alert. FAILED, ERROR and any other value
     * show an alert with the server text as its message. The matching is case-sensitive, so
     * "success" would take the final branch.
     */
    @Override
    public void onResult(String msg, String format) {
        try {

//            Dismiss:Progress
            dismissProgress();

            DialogBuilder.AlertBuilder builder;
            // msg must not be null; a null value throws here and is only logged by the catch
            // below.
            if (msg.equals("UPDATE")) {
//                Update:Profile:Data
                fetchProfile();
                // The fetch above has only been sent when this alert is built, so its reply
                // reaches onResult later, while the success alert is still on screen.
                builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorGreenDark))
                        .setTitle(getString(com.quabevex.R.string.success))
                        .setMessage(format)
                        .setNegativeBtnText(getResources().getString(com.quabevex.R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(com.quabevex.R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, com.quabevex.R.drawable.ic_success), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
            } else if (msg.equals("SUCCESS")) {
//                Set Profile Data
                input_outletname.setText(session.getOutlet());
                input_email.setText(session.getUserEmail());
                input_first.setText(session.getFirstName());
                input_last.setText(session.getLastName());
                input_dbo.setText(session.getDob());
//                Perform:OnProfile:Update
                if (profileListener != null)
                    profileListener.onAction(session, null, "1", "2");
                // Returning here skips the builder.build() call at the end; this is the only
                // branch that shows no alert.
                return;
            } else if (msg.equals("FAILED")) {
//                FAILED:Message
                builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorRed))
                        .setTitle(msg)
                        .setMessage(format)
                        .setNegativeBtnText(getResources().getString(com.quabevex.R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(com.quabevex.R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorRed))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, com.quabevex.R.drawable.ic_failed), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
            } else if (msg.equals("ERROR")) {
//                ERROR:Message
                builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(com.quabevex.R.string.oops))
                        .setMessage(format)
                        .setNegativeBtnText(getResources().getString(com.quabevex.R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(com.quabevex.R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, com.quabevex.R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
            } else {
                // Unknown reply codes get the same yellow warning alert as ERROR.
                builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(com.quabevex.R.string.oops))
                        .setMessage(format)
                        .setNegativeBtnText(getResources().getString(com.quabevex.R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(com.quabevex.R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, com.quabevex.R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
            }
//            Show:Alert
            builder.build();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }


    /**
     * Safe to call when no dialog is showing, which is why onResult can call it for every reply.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Switches the keyboard to always visible only when the view actually accepts focus. The mode
     * then stays in effect for the rest of the screen's life.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Send:Profile:Update
     */
    public final void submitProfile(Bitmap photo) {
        // Sends the profile update if the device reports a connection, showing the progress dialog
        // first; otherwise it shows the no-network alert. The form carries the stored API token,
        // the trimmed first name, last name, email and date of birth, the encoded photo or an
        // empty string, and a format entry set to AppConfig.jsonKey. The reply comes back to
        // onResult, which closes the dialog.
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(com.quabevex.R.string.please_wait));
                showProgress();
                // This local shadows the profileImage field; it holds the Base64 text, not the
                // ImageView.
                String profileImage = "";
//                Check:Photo:Exists
                if (photo != null) {
//                    Encode:Photo
                    profileImage = encodeBitmap(photo);
                }
                // add form data to post
                Map<String, String> formData = new HashMap<String, String>();
//                Get:Shared:User:Token
                formData.put(AppConfig.apiTokenKey, session.getApiToken());
//                Get:Text:Inputs
                formData.put(AppConfig.fnameKey, input_first.getText().toString().trim());
                formData.put(AppConfig.lnameKey, input_last.getText().toString().trim());
                formData.put(AppConfig.emailKey, input_email.getText().toString().trim());
//                Encoded:Profile:Image
                formData.put(AppConfig.profileImageKey, profileImage);
                formData.put(AppConfig.dobKey, input_dbo.getText().toString().trim());
                // The format entry is always set to AppConfig.jsonKey, whichever other fields
                // change.
                formData.put(AppConfig.formatKey, AppConfig.jsonKey);
//                Send:Profile:Update:Request
                UpdateRequest2.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.updateProfileUrl, formData);
            } else {
                DialogBuilder.AlertBuilder builder = new DialogBuilder.AlertBuilder(context)
                        .setBackgroundColor(Color.parseColor(AppConfig.colorYellow))
                        .setTitle(getString(com.quabevex.R.string.oops))
                        .setMessage(getString(com.quabevex.R.string.no_network))
                        .setNegativeBtnText(getResources().getString(com.quabevex.R.string.cancel))
                        .setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                        .setPositiveBtnText(getResources().getString(com.quabevex.R.string.ok))
                        .setPositiveBtnBackground(Color.parseColor(AppConfig.colorYellow))
                        .setAnimation(DialogStyle.POP)
                        .isCancellable(false)
                        .setIcon(ContextCompat.getDrawable(context, com.quabevex.R.drawable.ic_warning_black_24dp), DialogVisibility.Visible)
                        .onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                            }
                        })
                        .onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        });
                builder.build();
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(ex);
            // Logcat output happens only when AppConfig.enabled is true, while the Crashlytics
            // report above always runs.
            if (AppConfig.enabled) {
                Log.e(TAG, ex.toString());
            }
        }
    }

}
