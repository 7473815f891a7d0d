/*
 * Shows the signed-in user's profile from the session store and lets the user edit name, email,
 * birth date and the aadhaar, pan and gstin numbers, with aadhaar and pan images picked by camera
 * or gallery. onCreate fills and locks fields from session flags, picked images land in
 * onActivityResult, and onClick validates according to which fields are still editable before
 * submitRegistration posts everything with the images as Base64 JPEG. Replies from both the
 * profile fetch and the update come back through onResult, which refreshes the fields or shows a
 * dialog. The aadhaarImage, panImage and finishAfterSave fields are state shared by these steps.
 */
package com.quabevex.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import app.request.LoginRequestHandler;
import app.request.UpdateRequest2;

import androidx.appcompat.app.AppCompatDelegate;

import logging.ErrorLogger;

import listener.ActionListener;
import listener.ResponseListener;

import dialog.MessageDialog;

import com.github.dhaval2404.imagepicker.ImagePicker;

import session.SessionStore;

import validation.InputValidator;

import image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Label passed to ErrorLogger.log before each logged exception in this class.
     */
    public static final String TAG = ProfileActivity.class.getSimpleName();
    /**
     * For the aadhaar, pan and gstin inputs, being clickable, enabled and focusable in touch mode
     * at once marks the number as still unverified; onClick and the text watcher read that state
     * back instead of asking the session again.
     */
    public EditText aadhaarInput, panInput, gstinInput, usernameInput, numberInput, emailInput, firstNameInput, lastNameInput, dobInput;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public ProgressDialog progressDialog;
    public TextInputLayout aadhaarLayout, panLayout, gstinLayout, numberLayout, usernameLayout, emailLayout, firstNameLayout, lastNameLayout, dobLayout;
    /**
     * Only isValidDate is used from this helper, to pick the starting birth date and inside
     * validateDob.
     */
    public AppHelper dateValidator;
    public SessionStore session;
    public Context context;
    public ResponseListener responseListener;
    /**
     * Read from the intent extra under AppConfig.panCardKey. When true, the profile is not fetched
     * at start, the skip button keeps its session-driven visibility, the UPDATE reply shows no
     * dialog, and a SUCCESS reply opens CustomActivity and finishes.
     */
    public boolean finishAfterSave = false;
    public TextView aadhaarAttachmentView, panAttachmentView, skipButton;
    /**
     * Null until an image is picked; onActivityResult stores them already scaled to 700 by 500.
     * They are not put into the saved state, which holds only imageUri.
     */
    public Bitmap aadhaarImage = null, panImage = null;
    /**
     * Taken from AppConfig.httpClientAlt; onResult calls it after a SUCCESS reply only when it is
     * non-null.
     */
    public ActionListener uploadHandler;
    /**
     * Read by onActivityResult when a successful result carries no data Uri; written into and read
     * back from the saved state under the key "file_uri".
     */
    public Uri imageUri;
    /**
     * Replaced by each image dialog, so it refers to the most recently opened one.
     */
    public ImageView dialogImageView;

    public ProfileActivity() {
    }

    // bitmap to base64_binaryString
    public String encodeBitmap(Bitmap bitmap) {
        // Compresses to JPEG bytes and Base64-encodes them; a null bitmap or any exception yields
        // an empty string, so submitRegistration sends "" for a document that has no picked image.
        try {
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 80 out of 100; the result size depends on the image, not on the 700 by
                // 500 pixel count alone.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArray = baos.toByteArray();
                // Flag 0 is Base64.DEFAULT, which inserts line breaks in the output rather than
                // producing one unbroken line.
                return android.util.Base64.encodeToString(byteArray, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry; focusView later switches to always visible once a
        // validation fails.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_profile);
        // Both references are this activity; they are handed to the request handlers so replies
        // arrive in onResult.
        context = this;
        responseListener = this;
        uploadHandler = AppConfig.httpClientAlt;
        // Every starting field value and flag comes from this store; flags are strings and count
        // as set only when equal to "true".
        session = new SessionStore(getApplicationContext());
        dateValidator = new AppHelper(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so it stays until onResult dismisses it.
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile));
        setSupportActionBar(toolbar);
        // The back arrow only finishes, through onBackPressed.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        aadhaarLayout = (TextInputLayout) findViewById(R.id.input_layout_aadhaar);
        panLayout = (TextInputLayout) findViewById(R.id.input_layout_pancard);
        gstinLayout = (TextInputLayout) findViewById(R.id.input_layout_gstin);
        usernameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);
        numberLayout = (TextInputLayout) findViewById(R.id.input_layout_number);
        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
        firstNameLayout = (TextInputLayout) findViewById(R.id.input_layout_first);
        lastNameLayout = (TextInputLayout) findViewById(R.id.input_layout_last);
        dobLayout = (TextInputLayout) findViewById(R.id.input_layout_dbo);

        aadhaarInput = (EditText) findViewById(R.id.input_aadhaar);
        panInput = (EditText) findViewById(R.id.input_pancard);
        gstinInput = (EditText) findViewById(R.id.input_gstin);

        aadhaarAttachmentView = (TextView) findViewById(R.id.view_attachment_aadhaar);
        panAttachmentView = (TextView) findViewById(R.id.view_attachment_pan);

        skipButton = (TextView) findViewById(R.id.btn_skip);
        // The skip button appears only for the exact string "true"; it is hidden again further
        // down whenever finishAfterSave is false.
        if (session.getAllowGstSkip().equals("true")) {
            skipButton.setVisibility(View.VISIBLE);
        }else {
            skipButton.setVisibility(View.GONE);
        }

        aadhaarInput.setText(session.getAadhaarNumber());
        // A verified aadhaar is locked and shows a check icon; its attachment link is shown only
        // when the stored server path is longer than one character, because tapping the link then
        // loads that path from the server.
        if (session.getAadhaarVerified().equals("true")) {
            aadhaarInput.setFocusableInTouchMode(false);
            aadhaarInput.setClickable(false);
            aadhaarInput.setEnabled(false);
            aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            if (session.getAadhaarFilePath().length() > 1) {
                aadhaarAttachmentView.setVisibility(View.VISIBLE);
            }else {
                aadhaarAttachmentView.setVisibility(View.INVISIBLE);
            }
        }else {
            aadhaarInput.setFocusableInTouchMode(true);
            aadhaarInput.setClickable(true);
            aadhaarInput.setEnabled(true);
            // On a fresh instance aadhaarImage is still null here, so the link starts invisible
            // for an unverified number.
            if (aadhaarImage != null) {
                aadhaarAttachmentView.setVisibility(View.VISIBLE);
            }else {
                aadhaarAttachmentView.setVisibility(View.INVISIBLE);
            }

            // A stored number of exactly 12 characters gets the attachment icon; otherwise a
            // transparent one. Every branch sets some right drawable, which the touch listener
            // reads by index.
            if (session.getAadhaarNumber().length() == 12) {
                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
            }else {
                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
            }
        }

        panInput.setText(session.getPancard());
        // Same rules as the aadhaar block, with 10 characters as the length that shows the
        // attachment icon.
        if (session.getPanVerified().equals("true")) {
            panInput.setFocusableInTouchMode(false);
            panInput.setClickable(false);
            panInput.setEnabled(false);
            panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
            if (session.getPanCardFilePath().length() > 1) {
                panAttachmentView.setVisibility(View.VISIBLE);
            }else {
                panAttachmentView.setVisibility(View.INVISIBLE);
            }
        }else {
            panInput.setFocusableInTouchMode(true);
            panInput.setClickable(true);
            panInput.setEnabled(true);
            if (panImage != null) {
                panAttachmentView.setVisibility(View.VISIBLE);
            }else {
                panAttachmentView.setVisibility(View.INVISIBLE);
            }
            if (session.getPancard().length() == 10) {
                panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
            }else {
                panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
            }
        }

        gstinInput.setText(session.getGstin());
        // Gstin is only locked or unlocked; it never gets an attachment icon, a touch listener or
        // a validator.
        if (session.getGstinVerified().equals("true")) {
            gstinInput.setFocusableInTouchMode(false);
            gstinInput.setClickable(false);
            gstinInput.setEnabled(false);
            gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
        }else {
            gstinInput.setFocusableInTouchMode(true);
            gstinInput.setClickable(true);
            gstinInput.setEnabled(true);
            gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
        }

        usernameInput = (EditText) findViewById(R.id.input_username);
        // Display-only: disabled and without a cursor, filled from the session user name.
        usernameInput.setEnabled(false);
        usernameInput.setCursorVisible(false);
        usernameInput.setText(session.getUserName());

        numberInput = (EditText) findViewById(R.id.input_number);
        // Also display-only and filled from the session user name.
        numberInput.setCursorVisible(false);
        numberInput.setEnabled(false);
        numberInput.setText(session.getUserName());

        emailInput = (EditText) findViewById(R.id.input_email);
        emailInput.setText(session.getUserEmail());

        firstNameInput = (EditText) findViewById(R.id.input_first);
        firstNameInput.setText(session.getFirstName());

        lastNameInput = (EditText) findViewById(R.id.input_last);
        lastNameInput.setText(session.getLastName());

        dobInput = (EditText) findViewById(R.id.input_dbo);
        // A stored birth date that fails isValidDate is replaced by the fixed "2020-01-01", so
        // validateDob passes unless the user edits it.
        dobInput.setText(dateValidator.isValidDate(session.getDob()) ? session.getDob() : "2020-01-01");

        // The watchers are attached after the initial setText calls, so filling the fields here
        // does not trigger validation; later setText calls in onResult do.
        aadhaarInput.addTextChangedListener(new FieldTextWatcher(aadhaarInput));
        panInput.addTextChangedListener(new FieldTextWatcher(panInput));

        try {
            // Without extras finishAfterSave keeps its false default; the extra must hold a
            // Boolean under AppConfig.panCardKey.
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                finishAfterSave = (Boolean) bundle.get(AppConfig.panCardKey);
            }

            // In the normal flow the profile is fetched immediately and the skip button is hidden
            // whatever the session flag said.
            if (!finishAfterSave) {
                loadProfile();
                skipButton.setVisibility(View.GONE);
            }

            // A tap on the right-hand drawable picks the document image once the number is valid
            aadhaarInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                    // right-hand icon.
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A release counts as a tap on the icon when its x lies within the icon's
                        // width of the field's right edge; with a right edge of 1000 and a 48-wide
                        // icon, x of 952 or more qualifies.
                        if (event.getRawX() >= (aadhaarInput.getRight() - aadhaarInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            // An invalid number sets an error and the method falls through to
                            // return false, so the touch is not consumed and the field behaves
                            // normally.
                            if (validateAadhaar()) {
                                // Request code 101 tells onActivityResult the image belongs to
                                // aadhaar; the camera is used when the device reports any camera,
                                // otherwise the gallery.
                                if (hasCamera()) {
                                    startCameraPick(101);
                                }else {
                                    startGalleryPick(101);
                                }
                                // Consuming the event keeps the tap on the icon from also moving
                                // the cursor.
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            panInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Same icon hit test as the aadhaar field, with request code 102 marking a
                        // pan image.
                        if (event.getRawX() >= (panInput.getRight() - panInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            if (validatePan()) {
                                if (hasCamera()) {
                                    startCameraPick(102);
                                }else {
                                    startGalleryPick(102);
                                }
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

        }catch (Exception e) {
            // A failure while reading extras or attaching touch listeners is logged, and onCreate
            // still goes on to wire the click listeners below.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }

        // All four clickable views share onClick, which switches on the view id.
        findViewById(R.id.view_attachment_aadhaar).setOnClickListener(this);
        findViewById(R.id.view_attachment_pan).setOnClickListener(this);
        findViewById(R.id.btn_reg).setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri stored by onSaveInstanceState under the same key.
        imageUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the Uri is kept across recreation; picked bitmaps are not.
        outState.putParcelable("file_uri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two success paths exist per code: a result with a data Uri is read through MediaStore at
        // full size, and a result without one decodes the file at imageUri. Both end scaled to
        // exactly 700 by 500, so a 1080 by 1080 crop is stretched to that shape.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Uri uri = null;
            if (requestCode == 101) {
                if (resultCode == RESULT_OK && null != data && null != data.getData()) {
                    uri = data.getData();
                    try {
                        aadhaarImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        aadhaarImage = Bitmap.createScaledBitmap(aadhaarImage, 700, 500, false);
                        // The attachment link becomes visible once a bitmap is held, which lets
                        // onClick show it from memory.
                        if (aadhaarImage != null) {
                            aadhaarAttachmentView.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                }else if (resultCode == RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 8 decodes at one eighth of each side, so a 4000 by 3000
                        // file is read as 500 by 375 before being scaled to 700 by 500.
                        options.inSampleSize = 8;
                        aadhaarImage = BitmapFactory.decodeFile(imageUri.getPath(), options);
                        aadhaarImage = Bitmap.createScaledBitmap(aadhaarImage, 700, 500, false);
                        if (aadhaarImage != null) {
                            aadhaarAttachmentView.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                }else {
                    // Any other result code, including a cancelled pick, only shows the
                    // something_try toast and keeps any earlier bitmap.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();
                }
            }else if (requestCode == 102) {
                // Same two paths as the aadhaar branch, storing into panImage and showing the pan
                // link.
                if (resultCode == RESULT_OK && null != data && null != data.getData()) {
                    uri = data.getData();
                    try {
                        panImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        panImage = Bitmap.createScaledBitmap(panImage, 700, 500, false);
                        if (panImage != null) {
                            panAttachmentView.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                }else if (resultCode == RESULT_OK) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 8;
                        panImage = BitmapFactory.decodeFile(imageUri.getPath(), options);
                        panImage = Bitmap.createScaledBitmap(panImage, 700, 500, false);
                        if (panImage != null) {
                            panAttachmentView.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                }else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves the screen directly, without opening CustomActivity as the skip button does.
        finish();
    }

    @Override
    public void onClick(View view) {
        try {
            Bitmap bitmap = null;
            String url = null;
            switch (view.getId()) {
                case R.id.btn_skip:
                    // Skipping leaves without validating or sending anything.
                    startActivity(new Intent(ProfileActivity.this, CustomActivity.class));
                    finish();
                    break;
                case R.id.btn_reg:
                    // The checks depend on which document fields are still editable
                    Bitmap aadhaarFile = null, panFile = null;
                    // Editable means unverified. With both editable, flag "true" or any value
                    // other than "false" requires both numbers and images; flag "false" requires
                    // whichever of the two has text, and both when both are blank. With one
                    // editable, only that document is checked and only when the flag is "true".
                    // With neither editable, only the personal fields are checked.
                    if (aadhaarInput.isClickable() && aadhaarInput.isEnabled() && aadhaarInput.isFocusableInTouchMode()) {
                        if (panInput.isClickable() && panInput.isEnabled() && panInput.isFocusableInTouchMode()) {
                            if (session.getAadhaarPanValidation().equals("true")) {
                                // Short-circuit order means the image is checked only after the
                                // number passes, so at most one error shows per field; the first
                                // failing check returns and leaves its field focused.
                                if (!validateAadhaar() || !validateAadhaarImage()) { return; }
                                if (!validatePan() || !validatePanImage()) { return; }
                                if (!validateFirstName()) { return; }
                                if (!validateLastName()) { return; }
                                if (!validateEmail()) { return; }
                                if (!validateDob()) { return; }
                                aadhaarFile = aadhaarImage;
                                panFile = panImage;
                            }else if (session.getAadhaarPanValidation().equals("false")) {
                                if (aadhaarInput.getText().toString().trim().length() > 0) {
                                    if (panInput.getText().toString().trim().length() > 0) {
                                        if (!validateAadhaar() || !validateAadhaarImage()) { return; }
                                        if (!validatePan() || !validatePanImage()) { return; }
                                        if (!validateFirstName()) { return; }
                                        if (!validateLastName()) { return; }
                                        if (!validateEmail()) { return; }
                                        if (!validateDob()) { return; }
                                        aadhaarFile = aadhaarImage;
                                        panFile = panImage;
                                    }else {
                                        if (!validateAadhaar() || !validateAadhaarImage()) { return; }
                                        if (!validateFirstName()) { return; }
                                        if (!validateLastName()) { return; }
                                        if (!validateEmail()) { return; }
                                        if (!validateDob()) { return; }
                                        aadhaarFile = aadhaarImage;
                                        panFile = panImage;
                                    }
                                }else if (panInput.getText().toString().trim().length() > 0) {
                                    if (!validatePan() || !validatePanImage()) { return; }
                                    if (!validateFirstName()) { return; }
                                    if (!validateLastName()) { return; }
                                    if (!validateEmail()) { return; }
                                    if (!validateDob()) { return; }
                                    aadhaarFile = aadhaarImage;
                                    panFile = panImage;
                                }else {
                                    if (!validateAadhaar() || !validateAadhaarImage()) { return; }
                                    if (!validatePan() || !validatePanImage()) { return; }
                                    if (!validateFirstName()) { return; }
                                    if (!validateLastName()) { return; }
                                    if (!validateEmail()) { return; }
                                    if (!validateDob()) { return; }
                                    // Every path passes both held bitmaps on, so an image picked
                                    // for a document that was not checked is still sent.
                                    aadhaarFile = aadhaarImage;
                                    panFile = panImage;
                                }
                            }else {
                                if (!validateAadhaar() || !validateAadhaarImage()) { return; }
                                if (!validatePan() || !validatePanImage()) { return; }
                                if (!validateFirstName()) { return; }
                                if (!validateLastName()) { return; }
                                if (!validateEmail()) { return; }
                                if (!validateDob()) { return; }
                                aadhaarFile = aadhaarImage;
                                panFile = panImage;
                            }
                        }else {
                            if (session.getAadhaarPanValidation().equals("true")) {
                                if (!validateAadhaar() || !validateAadhaarImage()) { return; }
                                if (!validateFirstName()) { return; }
                                if (!validateLastName()) { return; }
                                if (!validateEmail()) { return; }
                                if (!validateDob()) { return; }
                                aadhaarFile = aadhaarImage;
                                panFile = panImage;
                            }else {
                                if (!validateFirstName()) { return; }
                                if (!validateLastName()) { return; }
                                if (!validateEmail()) { return; }
                                if (!validateDob()) { return; }
                                aadhaarFile = aadhaarImage;
                                panFile = panImage;
                            }
                        }
                    }else {
                        if (panInput.isClickable() && panInput.isEnabled() && panInput.isFocusableInTouchMode()) {
                            if (session.getAadhaarPanValidation().equals("true")) {
                                if (!validatePan() || !validatePanImage()) { return; }
                                if (!validateFirstName()) { return; }
                                if (!validateLastName()) { return; }
                                if (!validateEmail()) { return; }
                                if (!validateDob()) { return; }
                                aadhaarFile = aadhaarImage;
                                panFile = panImage;
                            }else {
                                if (!validateFirstName()) { return; }
                                if (!validateLastName()) { return; }
                                if (!validateEmail()) { return; }
                                if (!validateDob()) { return; }
                                aadhaarFile = aadhaarImage;
                                panFile = panImage;
                            }
                        }else {
                            if (!validateFirstName()) { return; }
                            if (!validateLastName()) { return; }
                            if (!validateEmail()) { return; }
                            if (!validateDob()) { return; }
                            aadhaarFile = aadhaarImage;
                            panFile = panImage;
                        }
                    }
                    // Reached only when every check on the chosen path passed.
                    submitRegistration(aadhaarFile, panFile);
                    break;
                case R.id.view_attachment_aadhaar:
                    // A picked image is shown from memory first; otherwise the stored server copy
                    // is loaded from AppConfig.fileBaseUrl plus the session path.
                    bitmap = aadhaarImage;
                    if (bitmap != null) {
                        showImageDialog(bitmap);
                    }else {
                        url = AppConfig.fileBaseUrl + session.getAadhaarFilePath();
                        showImageUrlDialog(url);
                    }
                    break;
                case R.id.view_attachment_pan:
                    bitmap = panImage;
                    if (bitmap != null) {
                        showImageDialog(bitmap);
                    }else {
                        url = AppConfig.fileBaseUrl + session.getPanCardFilePath();
                        showImageUrlDialog(url);
                    }
                    break;
            }
        }catch (Exception e) {
            // Any exception from navigation, validation or dialogs is logged and the click is
            // otherwise ignored.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    public final void showProgress() {
        // The guard keeps a second show call from stacking while a request is in flight.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {
        // Safe to call when nothing is showing, as onResult does after a profile fetch that never
        // showed it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    public final boolean hasCamera() {
        // FEATURE_CAMERA_ANY counts front, back or external cameras, so a device with only a front
        // camera still takes the camera path.
        if (getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)){
            return true;
        }else {
            return false;
        }
    }

    public void startCameraPick(int requestCode) {
        try {
            // Camera-only pick with cropping, compression set to 1024 and results capped at 1080
            // by 1080; the result returns through onActivityResult with the given request code.
            ImagePicker.with(ProfileActivity.this)
                    .crop()
                    .cameraOnly()
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .saveDir(getExternalFilesDir(null))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DCIM))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS))
                    .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                    .saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ImagePicker"))
                    .saveDir(getExternalFilesDir("ImagePicker"))
                    .saveDir(new File(getExternalCacheDir(), "ImagePicker"))
                    .saveDir(new File(getCacheDir(), "ImagePicker"))
                    .saveDir(new File(getFilesDir(), "ImagePicker"))
                    .start(requestCode);
        }catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    public void startGalleryPick(int requestCode) {
        try {
            // Gallery-only pick limited to png and jpeg MIME types and capped at 1080 by 1920,
            // with no compression setting.
            ImagePicker.with(ProfileActivity.this)
                    .crop()
                    .galleryOnly()
                    .galleryMimeTypes(new String[]{"image/png","image/jpg","image/jpeg"})
                    .maxResultSize(1080, 1920)
                    .start(requestCode);
        }catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    public final void focusView(View v) {
        // The keyboard mode switches only when focus was actually taken, so a failed validation
        // brings up the keyboard on the field in error; the mode stays set for the rest of the
        // screen's life.
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void loadProfile() {
        try {
            // Sends the user name, "1", true and an empty map to AppConfig.verifyTokenUrl; the
            // reply comes to onResult through responseListener. When offline a warning dialog is
            // shown and nothing is sent.
            if (AppHolder.apiClient.isConnected(context)) {
                HashMap<String, String> reqHashMap = new HashMap<>();
                LoginRequestHandler.getInstance(context).sendRequest(responseListener, session.getUserName(),  "1", true, AppConfig.verifyTokenUrl, reqHashMap);
            }else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
        }
    }

    public final void submitRegistration(Bitmap fileAadhaar, Bitmap filePancard) {
        try {
            // The progress dialog is shown only when a request is actually sent, so the offline
            // branch has nothing to dismiss.
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                // A null bitmap becomes an empty string here, so the map always holds both image
                // keys.
                String imageAadhaar = encodeBitmap(fileAadhaar);
                String imagePancard = encodeBitmap(filePancard);

                Map<String, String> reqParamHashMap = new HashMap<>();
                // All text values are trimmed; gstin is sent as typed because no validator checks
                // it.
                reqParamHashMap.put(AppConfig.apiTokenKey, session.getApiToken());
                reqParamHashMap.put(AppConfig.fnameKey, firstNameInput.getText().toString().trim());
                reqParamHashMap.put(AppConfig.lnameKey, lastNameInput.getText().toString().trim());
                reqParamHashMap.put(AppConfig.emailKey, emailInput.getText().toString().trim());
                reqParamHashMap.put(AppConfig.dobKey, dobInput.getText().toString().trim());
                reqParamHashMap.put(AppConfig.aadhaarNumberKey, aadhaarInput.getText().toString().trim());
                reqParamHashMap.put(AppConfig.panCardKey, panInput.getText().toString().trim());
                reqParamHashMap.put(AppConfig.gstinKey, gstinInput.getText().toString().trim());
                reqParamHashMap.put(AppConfig.aadhaarCopyKey, imageAadhaar);
                reqParamHashMap.put(AppConfig.panCopyKey, imagePancard);
                reqParamHashMap.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The reply arrives in onResult through responseListener.
                UpdateRequest2.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.updateProfileUrl, reqParamHashMap);
            }else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        }catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String status, String message) {
        try {
            // Dismissing first clears the spinner on every status, whether the reply came from the
            // update or from a profile fetch.
            dismissProgress();
            Dialog dialog = null;
            // Statuses are matched by exact string. UPDATE starts a fresh profile fetch, whose
            // SUCCESS reply then refreshes the fields; with finishAfterSave set the dialog is
            // skipped, so the flow runs submit, UPDATE, fetch, SUCCESS, then CustomActivity.
            if (status.equals("UPDATE")) {
                loadProfile();
                if (finishAfterSave) {
                    return;
                }
                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message);
            }else if (status.equals("SUCCESS")) {
                // Fields are reread from the session; unlike onCreate, no fallback birth date is
                // applied here.
                emailInput.setText(session.getUserEmail());
                firstNameInput.setText(session.getFirstName());
                lastNameInput.setText(session.getLastName());
                dobInput.setText(session.getDob());
                // The text watchers are attached by now, so these setText calls run validation and
                // may set errors before the icon code below overwrites the drawables.
                aadhaarInput.setText(session.getAadhaarNumber());
                if (session.getAadhaarVerified().equals("true")) {
                    aadhaarInput.setFocusableInTouchMode(false);
                    aadhaarInput.setClickable(false);
                    aadhaarInput.setEnabled(false);
                    aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    if (session.getAadhaarFilePath().length() > 1) {
                        aadhaarAttachmentView.setVisibility(View.VISIBLE);
                    }else {
                        aadhaarAttachmentView.setVisibility(View.INVISIBLE);
                    }
                }else {
                    aadhaarInput.setFocusableInTouchMode(true);
                    aadhaarInput.setClickable(true);
                    aadhaarInput.setEnabled(true);
                    // Picked bitmaps are not cleared on refresh, so an unverified field keeps
                    // showing its link if an image was picked earlier.
                    if (aadhaarImage != null) {
                        aadhaarAttachmentView.setVisibility(View.VISIBLE);
                    }else {
                        aadhaarAttachmentView.setVisibility(View.INVISIBLE);
                    }

                    if (session.getAadhaarNumber().length() == 12) {
                        aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                    }else {
                        aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                    }
                }

                // Same lock and icon rules as onCreate, using 10 characters for pan.
                panInput.setText(session.getPancard());
                if (session.getPanVerified().equals("true")) {
                    panInput.setFocusableInTouchMode(false);
                    panInput.setClickable(false);
                    panInput.setEnabled(false);
                    panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    if (session.getPanCardFilePath().length() > 1) {
                        panAttachmentView.setVisibility(View.VISIBLE);
                    }else {
                        panAttachmentView.setVisibility(View.INVISIBLE);
                    }
                }else {
                    panInput.setFocusableInTouchMode(true);
                    panInput.setClickable(true);
                    panInput.setEnabled(true);
                    if (panImage != null) {
                        panAttachmentView.setVisibility(View.VISIBLE);
                    }else {
                        panAttachmentView.setVisibility(View.INVISIBLE);
                    }
                    if (session.getPancard().length() == 10) {
                        panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment, 0);
                    }else {
                        panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                    }
                }

                // Gstin again gets only the lock state and a check or transparent icon.
                gstinInput.setText(session.getGstin());
                if (session.getGstinVerified().equals("true")) {
                    gstinInput.setFocusableInTouchMode(false);
                    gstinInput.setClickable(false);
                    gstinInput.setEnabled(false);
                    gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                }else {
                    gstinInput.setFocusableInTouchMode(true);
                    gstinInput.setClickable(true);
                    gstinInput.setEnabled(true);
                    gstinInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                }

                if (uploadHandler != null) {
                    // Passes the session, null, "1" and "2" to the handler after every SUCCESS
                    // reply.
                    uploadHandler.onAction(session, null, "1", "2");
                }

                // Only the SUCCESS path navigates, and it returns before the shared dialog code.
                if (finishAfterSave) {
                    startActivity(new Intent(ProfileActivity.this, CustomActivity.class));
                    finish();
                }
                return;
            }else if (status.equals("FAILED")) {
                // FAILED gets an error-style dialog; ERROR and any unknown status get a warning
                // dialog, all with the server message.
                dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
            }else if (status.equals("ERROR")) {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
            }else {

                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message);
            }
            // Every branch that gets here has assigned a dialog; a null status would throw on
            // equals and be logged below.
            dialog.show();

        }catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void showImageDialog(Bitmap fileBitmap) {
        // Builds a fresh dialog on each call from the alert_dialog_img layout, inflated without a
        // parent because the dialog supplies its own.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewLayout = inflater.inflate(R.layout.alert_dialog_img, null);

        dialogImageView = (ImageView) viewLayout.findViewById(R.id.dialog_imageview);
        dialogImageView.setImageBitmap(fileBitmap);
        alertDialog.setView(viewLayout);
        alertDialog.show();
    }

    public final void showImageUrlDialog(String fileUrl) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewLayout = inflater.inflate(R.layout.alert_dialog_img, null);

        dialogImageView = (ImageView) viewLayout.findViewById(R.id.dialog_imageview);
        // Same layout as showImageDialog, but the image is fetched from the URL by ImageLoader
        // with a null third argument.
        ImageLoader.load(dialogImageView, fileUrl, null);
        alertDialog.setView(viewLayout);
        alertDialog.show();
    }

    public final boolean validateAadhaar() {
        // Empty after trimming gives err_msg_aadhaar; otherwise InputValidator.isValidAadhaar must
        // pass and the length must be at least 12, else err_msg_v_aadhaar. "1234" gets the second
        // message. Runs on each keystroke through the watcher, as well as from onClick and the
        // icon tap.
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarLayout.setError(getString(R.string.err_msg_aadhaar));
            focusView(aadhaarInput);
            return false;
        }else if (!InputValidator.isValidAadhaar(aadhaarInput.getText().toString().trim()) || aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarLayout.setError(getString(R.string.err_msg_v_aadhaar));
            focusView(aadhaarInput);
            return false;
        }else {
            aadhaarLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final boolean validateAadhaarImage() {
        // Passes only once onActivityResult has stored a bitmap; the error is shown on the aadhaar
        // number's layout.
        if (aadhaarImage == null) {
            aadhaarLayout.setError(getString(R.string.err_msg_aadhaar_img));
            focusView(aadhaarInput);
            return false;
        }else {
            aadhaarLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final boolean validatePan() {
        // Empty gives err_msg_pan; a value InputValidator.isValidPan rejects gives err_msg_v_pan;
        // there is no separate length check here.
        if (panInput.getText().toString().trim().length() < 1) {
            panLayout.setError(getString(R.string.err_msg_pan));
            focusView(panInput);
            return false;
        }else if (!InputValidator.isValidPan(panInput.getText().toString().trim())) {
            panLayout.setError(getString(R.string.err_msg_v_pan));
            focusView(panInput);
            return false;
        }else {
            panLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final boolean validatePanImage() {
        // Same rule as validateAadhaarImage, for panImage and the pan layout.
        if (panImage == null) {
            panLayout.setError(getString(R.string.err_msg_pan_img));
            focusView(panInput);
            return false;
        }else {
            panLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final boolean validateFirstName() {
        // Only requires a non-blank trimmed value; no format is checked.
        if (firstNameInput.getText().toString().trim().length() < 1) {
            firstNameLayout.setError(getString(R.string.err_msg_firsttname));
            focusView(firstNameInput);
            return false;
        }else {
            firstNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final boolean validateLastName() {
        // Only requires a non-blank trimmed value; no format is checked.
        if (lastNameInput.getText().toString().trim().length() < 1) {
            lastNameLayout.setError(getString(R.string.err_msg_lastname));
            focusView(lastNameInput);
            return false;
        }else {
            lastNameLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final boolean validateEmail() {
        String emailStr = emailInput.getText().toString().trim();
        // Blank and malformed addresses share the one message err_v_msg_email.
        if (emailStr.isEmpty() || !isValidEmail(emailStr)) {
            emailLayout.setError(getString(R.string.err_v_msg_email));
            focusView(emailInput);
            return false;
        }else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    public final boolean validateDob() {
        // Blank gives err_msg_date; ten or more characters that also pass isValidDate are
        // required, else err_msg_datedob. "2020-1-1" has 8 characters and is rejected before
        // isValidDate runs.
        if (dobInput.getText().toString().trim().length() < 1) {
            dobLayout.setError(getString(R.string.err_msg_date));
            focusView(dobInput);
            return false;
        }else if (!(dobInput.getText().toString().trim().length() > 9) || !dateValidator.isValidDate(dobInput.getText().toString().trim())) {
            dobLayout.setError(getString(R.string.err_msg_datedob));
            focusView(dobInput);
            return false;
        }else {
            dobLayout.setErrorEnabled(false);
        }
        return true;
    }

    public static boolean isValidEmail(String email) {
        // TextUtils.isEmpty treats null and "" alike, and the platform email pattern must match
        // the whole string.
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static {
        // Runs once when the class loads and enables AppCompat's vector drawable support
        // process-wide, for the vector icons set on fields.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Inner class so it can reach the activity's fields and validators; it picks its branch by the
     * watched view's id, so it only acts for the aadhaar and pan inputs.
     */
    public class FieldTextWatcher implements TextWatcher {
        public View watchedView;
        public FieldTextWatcher(View view) {
            this.watchedView = view;
        }

        public void afterTextChanged(Editable editable) {
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        /**
         * Clearing a field removes its error and stops there, so an empty field is never flagged
         * while typing; an empty partner field has its error cleared too. Otherwise the validator
         * runs, and the attachment icon appears only when the number is valid and the field is
         * still editable.
         */
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            switch (this.watchedView.getId()) {
                case R.id.input_aadhaar:
                    try {
                        if (aadhaarInput.getText().toString().trim().length() == 0) {
                            aadhaarLayout.setErrorEnabled(false);
                            return;
                        }
                        if (panInput.getText().toString().trim().length() == 0) {
                            panLayout.setErrorEnabled(false);
                        }
                        if (validateAadhaar()) {
                            if (aadhaarInput.isClickable() && aadhaarInput.isEnabled() && aadhaarInput.isFocusableInTouchMode()) {
                                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_attachment, 0);
                            }else {
                                aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                            }
                        }else {
                            aadhaarInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;
                case R.id.input_pancard:
                    try {
                        if (panInput.getText().toString().trim().length() == 0) {
                            panLayout.setErrorEnabled(false);
                            return;
                        }
                        // Mirrors the aadhaar branch: a blank aadhaar loses its error whenever pan
                        // changes.
                        if (aadhaarInput.getText().toString().trim().length() == 0) {
                            aadhaarLayout.setErrorEnabled(false);
                        }
                        // A failing validatePan also focuses this field and raises the keyboard on
                        // every keystroke until the value is valid.
                        if (validatePan()) {
                            if (panInput.isClickable() && panInput.isEnabled() && panInput.isFocusableInTouchMode()) {
                                panInput.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_attachment, 0);
                            }else {
                                panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                            }
                        }else {
                            panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachment_transparent, 0);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().logException(e);
                    }
                    break;
            }
        }
    }
}
