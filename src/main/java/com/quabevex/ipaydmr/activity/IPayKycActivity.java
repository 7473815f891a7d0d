/*
 * Runs a two-step KYC screen. The user enters a mobile number, prefilled from the session, and an
 * Aadhaar number of at least 12 characters. Continue sends an OTP request. When the response comes
 * back tagged SEND, the OTP field, the card-image section and the Submit button appear. The card
 * image comes from a camera or gallery chooser launched with request code 102. It is decoded,
 * scaled to 700x500 and previewed. Submit re-validates every input and posts the OTP and the image
 * as base64 JPEG. Both requests report back through onResult, and a KYC success moves on to
 * IPayTabsActivity.
 */
package com.quabevex.ipaydmr.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.quabevex.R;

import app.common.AppHolder;
import app.common.AppConfig;

import api.KycRequest;
import api.SendRequest;

import session.SessionStore;

import logging.ErrorLogger;

import dialog.DialogBuilder;
import dialog.DialogCallback;
import dialog.DialogStyle;
import dialog.DialogVisibility;

import dialog.MessageDialog;

import listener.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as its own click listener for the camera, gallery, Continue and Submit views, and as the
 * ResponseListener that the request singletons call back when a response arrives.
 */
public class IPayKycActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = IPayKycActivity.class.getSimpleName();

    public Toolbar toolbar;

    /**
     * Made non-cancellable in onCreate. showProgress shows it before each network call and
     * onResult dismisses it before any dialog, so the user cannot act while a request is pending.
     */
    public ProgressDialog progressDialog;

    public EditText usernameInput, aadhaarInput, otpInput;
    public TextView usernameError, aadhaarError, otpError;
    public Context context;
    public CoordinatorLayout coordinatorLayout;
    public ImageView aadhaarFrontPhoto;
    public String gender = "MALE";
    public int day = 1, month = 1, year = 1980;
    /**
     * Stays null until onActivityResult decodes a picture. validateAadhaarImage blocks Submit
     * while it is null, and submitKyc encodes whatever bitmap it holds at that moment.
     */
    public Bitmap aadhaarImage = null;
    /**
     * Set by createCameraIntent or createGalleryIntent before the picker starts. It is read back
     * in onActivityResult when the result carries no data URI, and it is kept in the instance
     * state so a recreated activity still knows where the camera wrote.
     */
    public Uri imageUri;
    /**
     * Always this activity; it is handed to SendRequest and KycRequest so their responses arrive
     * in onResult.
     */
    public ResponseListener listener;
    public SessionStore session;

    static {
        // Runs once when the class loads, letting AppCompat inflate vector drawables from
        // resources for views this activity creates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens; focusView switches it to always-visible
        // only when a failed validation moves focus to a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_ipay_kyc);
        context = this;
        listener = this;

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);


        toolbar = findViewById(R.id.toolbar);
        session = new SessionStore(getApplicationContext());
        // Appends a fixed suffix to the stored name, so a stored name N gives the title "N ( KYC
        // )".
        toolbar.setTitle(session.getIpayName() + " ( " + "KYC" + " )");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        coordinatorLayout = findViewById(R.id.coordinatorabout);
        usernameInput = findViewById(R.id.input_username);
        // Prefills the number shown to the user. Both requests still send the session value under
        // the mobile key, not this field's text.
        usernameInput.setText(session.getIpayCustomer());
        usernameError = findViewById(R.id.errorinputUserName);


        aadhaarInput = findViewById(R.id.input_aadhaar);
        aadhaarError = findViewById(R.id.errorinputaadhaar);

        otpInput = findViewById(R.id.input_otp);
        // The OTP section and, two steps below, the image section start hidden; onResult reveals
        // both once an OTP has been sent.
        findViewById(R.id.layout_otp).setVisibility(View.GONE);
        otpError = findViewById(R.id.errorinputotp);

        findViewById(R.id.layout_aadhar_img).setVisibility(View.GONE);
        aadhaarFrontPhoto = findViewById(R.id.aadhaar_front_photo);


        // Each watcher re-runs its field's validator as the user types, so an error disappears as
        // soon as the text becomes valid.
        usernameInput.addTextChangedListener(new FieldWatcher(usernameInput));
        aadhaarInput.addTextChangedListener(new FieldWatcher(aadhaarInput));
        otpInput.addTextChangedListener(new FieldWatcher(otpInput));

        findViewById(R.id.camera2).setOnClickListener(this);
        findViewById(R.id.gallery2).setOnClickListener(this);

        // Initial state: only Continue is visible. onResult hides it and shows Submit after the
        // OTP step succeeds.
        findViewById(R.id.btn_continue).setOnClickListener(this);
        findViewById(R.id.btn_continue).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_submit).setVisibility(View.GONE);
    }

    /**
     * One instance is created per input and remembers which view it watches; afterTextChanged
     * dispatches on that view's id, so the same class serves all three fields.
     */
    public class FieldWatcher implements TextWatcher {

        public View view;

        public FieldWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * An emptied field just hides its error instead of showing the "required" message.
         * Non-empty text runs the full validator, which may show an error and pull focus to the
         * field.
         */
        public void afterTextChanged(Editable s) {
            try {
                switch (view.getId()) {
                    case R.id.input_username:
                        if (!usernameInput.getText().toString().trim().isEmpty()) {
                            validateNumber();
                        } else {
                            usernameError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_aadhaar:
                        if (!aadhaarInput.getText().toString().trim().isEmpty()) {
                            validateAadhaar();
                        } else {
                            aadhaarError.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.input_otp:
                        if (!otpInput.getText().toString().trim().isEmpty()) {
                            validateOtp();
                        } else {
                            otpError.setVisibility(View.GONE);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the URI the camera was told to write to, so a capture that finishes after the
        // activity was recreated can still be decoded; it is null if no picker was built.
        imageUri = savedInstanceState.getParcelable("file_uri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", imageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {


            // Camera and gallery both launch with 102, so any other request code falls through to
            // the generic toast at the bottom.
            if (requestCode == 102) {
                // A gallery pick returns the chosen image as data. A camera launch with
                // EXTRA_OUTPUT usually returns no data URI, which sends it to the next branch that
                // reads the file at imageUri.
                if ((resultCode == RESULT_OK) && (null != data) && (null != data.getData())) {
                    Uri selectedImage = data.getData();
                    try {

                        aadhaarImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        // Every accepted picture is forced to exactly 700x500 without filtering,
                        // whatever its aspect ratio, before it is previewed and later uploaded.
                        aadhaarImage = Bitmap.createScaledBitmap(aadhaarImage, 700, 500, false);
                        if (aadhaarImage != null) {
                            aadhaarFrontPhoto.setVisibility(View.VISIBLE);
                            aadhaarFrontPhoto.setImageBitmap(aadhaarImage);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }

                } else if (resultCode == RESULT_OK) {
                    try {

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 8 decodes at one eighth of the width and height. For
                        // example, a 4000x3000 capture decodes at 500x375 and is then scaled to
                        // 700x500, which keeps memory use small.
                        options.inSampleSize = 8;
                        // try-with-resources closes the stream even when decoding throws; that
                        // exception is then caught below and logged.
                        try (InputStream photo = getContentResolver().openInputStream(imageUri)) {
                            aadhaarImage = BitmapFactory.decodeStream(photo, null, options);
                        }
                        aadhaarImage = Bitmap.createScaledBitmap(aadhaarImage, 700, 500, false);
                        if (aadhaarImage != null) {
                            aadhaarFrontPhoto.setVisibility(View.VISIBLE);
                            aadhaarFrontPhoto.setImageBitmap(aadhaarImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                } else {
                    // Reached when the picker was cancelled or failed (result not OK), so the user
                    // only sees the generic retry toast and aadhaarImage keeps its previous value.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();

                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.something_try), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.camera2:
                    // When the permission is missing, a dialog is shown whose positive button asks
                    // the system for it. The check below runs straight after, so this tap only
                    // shows the dialog and the picker opens on a later tap once access is granted.
                    if (!hasCameraPermissionGranted()) {
                        new DialogBuilder.AlertBuilder(context).setBackgroundColor(Color.parseColor(AppConfig.colorWhite)).setTitle(getString(R.string.camera_permission))
                                .setMessage(getString(R.string.camera_des))
                                .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                                .setPositiveBtnText(getResources().getString(R.string.grant_permission)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                                .setAnimation(DialogStyle.POP).isCancellable(false)
                                .setIcon(ContextCompat.getDrawable(context, R.drawable.camera), DialogVisibility.Visible).onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                if (!hasCameraPermissionGranted()) {
                                    requestCameraPermission();
                                }
                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).build();
                    }

                    if (hasCameraPermissionGranted()) {
                        // With camera hardware present, the chooser of camera apps from
                        // createCameraIntent is used; without it, a plain gallery pick is launched
                        // instead. Both use request code 102.
                        Intent photoPickerIntent = hasCamera() ? createCameraIntent(context) : new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, 102);
                    }

                    break;
                case R.id.gallery2:
                    // Follows the same pattern as the camera branch but is gated on read-storage
                    // permission, with its own dialog and request code.
                    if (!hasStoragePermissionGranted()) {
                        new DialogBuilder.AlertBuilder(context).setBackgroundColor(Color.parseColor(AppConfig.colorWhite)).setTitle(getString(R.string.storage_permission))
                                .setMessage(getString(R.string.storage_des))
                                .setNegativeBtnText(getResources().getString(R.string.cancel)).setNegativeBtnBackground(Color.parseColor(AppConfig.colorGrey))
                                .setPositiveBtnText(getResources().getString(R.string.grant_permission)).setPositiveBtnBackground(Color.parseColor(AppConfig.colorGreenDark))
                                .setAnimation(DialogStyle.POP).isCancellable(false)
                                .setIcon(ContextCompat.getDrawable(context, R.drawable.files), DialogVisibility.Visible).onPositiveClicked(new DialogCallback() {
                            @Override
                            public void onClick() {
                                if (!hasStoragePermissionGranted()) {
                                    requestStoragePermission();
                                }
                            }
                        }).onNegativeClicked(new DialogCallback() {
                            @Override
                            public void onClick() {

                            }
                        }).build();
                    }

                    if (hasStoragePermissionGranted()) {
                        // Chooses the gallery chooser when hasCamera is true and a plain
                        // ACTION_PICK otherwise; either way the result comes back under code 102.
                        Intent photoPickerIntent = hasCamera() ? createGalleryIntent(context) : new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(photoPickerIntent, 102);
                    }
                    break;
                case R.id.btn_continue:
                    try {
                        // The && short-circuits: if the number fails, the Aadhaar check never
                        // runs, so only the first failing field shows its error and takes focus.
                        if (validateNumber() && validateAadhaar()) {
                            sendOtp(aadhaarInput.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case R.id.btn_submit:
                    try {
                        // Re-checks everything in order: number, Aadhaar, OTP, then image. The
                        // image toast can only appear once all text fields pass.
                        if (validateNumber() && validateAadhaar() && validateOtp() && validateAadhaarImage()) {
                            submitKyc(aadhaarInput.getText().toString().trim(), otpInput.getText().toString().trim(), aadhaarImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Checks length only, on trimmed text. An empty field gets the "required" message; a short one
     * gets the "invalid" message. For example, "1234" has length 4, so it gets the second message,
     * while any 12 or more characters pass.
     */
    public final boolean validateAadhaar() {
        if (aadhaarInput.getText().toString().trim().length() < 1) {
            aadhaarError.setText(getString(R.string.err_msg_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusView(aadhaarInput);
            return false;
        } else if (aadhaarInput.getText().toString().trim().length() < 12) {
            aadhaarError.setText(getString(R.string.err_msg_v_aadhaar));
            aadhaarError.setVisibility(View.VISIBLE);
            focusView(aadhaarInput);
            return false;
        } else {
            aadhaarError.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Shows a toast instead of an inline error because the image has no error view; it returns
     * false while no picture has been decoded.
     */
    public final boolean validateAadhaarImage() {
        if (aadhaarImage == null) {
            Toast.makeText(context, getString(R.string.err_msg_aadhaar_img), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    //Validating Otp
    public final boolean validateOtp() {
        try {
            if (otpInput.getText().toString().trim().length() < 1) {
                otpError.setText(getString(R.string.err_msg_otp));
                otpError.setVisibility(View.VISIBLE);
                focusView(otpInput);
                return false;
            } else {
                otpError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    //Validating mobile number
    public final boolean validateNumber() {
        try {
            if (usernameInput.getText().toString().trim().length() < 1) {
                usernameError.setText(getString(R.string.err_msg_number));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else if (usernameInput.getText().toString().trim().length() <= 9) {
                usernameError.setText(getString(R.string.err_v_msg_number));
                usernameError.setVisibility(View.VISIBLE);
                focusView(usernameInput);
                return false;
            } else {
                usernameError.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
            return false;
        }

        return true;
    }

    /**
     * Switches the soft-input mode only when requestFocus succeeds, so the keyboard appears for
     * the field that failed and the onCreate setting is overridden from then on.
     */
    public final void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /*
       Whether hardware feature for camera is present or not
    */
    public final boolean hasCamera() {
        boolean hasCamera = false;
        try {
            hasCamera = getApplicationContext().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return hasCamera;
    }

    /*
   Check if the calling application has been granted permission to use the camera
    */
    public final boolean hasCameraPermissionGranted() {
        // Uses the compat check so the same call works on every API level; only PERMISSION_GRANTED
        // counts as granted.
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // If the permission has been granted...
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }


    /*
 Check if the calling application has been granted permission to read external storage
     */
    public final boolean hasStoragePermissionGranted() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // If the permission has been granted...
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Turns the file from createImageFile into a content URI through FileProvider, using the
     * authority package name plus ".fileprovider", which must match a provider declared with that
     * authority.
     */
    public Uri createImageUri(int type) {
        File file = createImageFile(type);
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    /**
     * Only builds a File path and does not create the file; the camera app writes to it through
     * the URI. The path lies under the app-specific external files directory, which is created on
     * demand. The method returns null when that directory cannot be made, when type is not 1, or
     * when any step throws.
     */
    public File createImageFile(int type) {
        try {
            File mediaStorageDir = new File(getExternalFilesDir(null), ".recharge/Images");
            /* create the storage directory if it does not exist */
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    ErrorLogger.getInstance().recordException(new Exception(AppConfig.uploadDirErrorText));
                    if (AppConfig.enabled)
                        Log.d(TAG, AppConfig.uploadDirErrorText);
                    return null;
                }
            }

        /* create a media file name */
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            File mediaFile = null;
            if (type == 1)
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + AppConfig.jpgExtension);
            else
                mediaFile = null;
            return mediaFile;
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return null;
        }
    }

    /**
     * Adds one copy of pickIntent per activity that can handle it, each pinned to that app's
     * package with setPackage. It appends to the given list and returns the same list; if
     * something throws partway, the list keeps the entries added so far.
     */
    public final List<Intent> addPackageIntents(Context ctx, List<Intent> intentList, Intent pickIntent) {
        List<ResolveInfo> resInfo = ctx.getPackageManager().queryIntentActivities(pickIntent, 0);
        try {

            Intent intent;
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                intent = new Intent(pickIntent);
                intent.setPackage(packageName);
                intentList.add(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return intentList;
    }

    /**
     * Also points imageUri at a fresh file, although a gallery pick normally returns its own data
     * URI. Returns null when no app resolves the pick intent or when building it throws.
     */
    public Intent createGalleryIntent(Context context) {
        Intent chooserIntent = null;
        try {


            imageUri = createImageUri(1);

            List<Intent> intentList = new ArrayList<>();
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentList = addPackageIntents(context, intentList, pickIntent);
            if (intentList.size() > 0) {
                // The last resolved intent becomes the chooser's main target and is removed so it
                // is not listed twice. For example, with three gallery apps, the third is the main
                // target and the other two go in EXTRA_INITIAL_INTENTS.
                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                        context.getString(R.string.app_name));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }

        return chooserIntent;
    }

    /**
     * Builds the camera chooser the same way as the gallery one, but the capture intent tells each
     * camera app where to write the photo. Returns null when no camera app resolves or when
     * building it throws.
     */
    public Intent createCameraIntent(Context context) {
        Intent chooserIntent = null;
        try {


            imageUri = createImageUri(1);

            List<Intent> intentList = new ArrayList<>();

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra("return-data", true);
            // EXTRA_OUTPUT makes the camera write a full-size photo to imageUri. That is the file
            // onActivityResult decodes when the result has no data.
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intentList = addPackageIntents(context, intentList, takePhotoIntent);

            if (intentList.size() > 0) {
                chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1),
                        context.getString(R.string.app_name));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }

        return chooserIntent;
    }

    /**
     * Compresses to JPEG at quality 80 and base64-encodes with NO_WRAP, giving one line with no
     * newlines for the request map. It returns an empty string when the bitmap is null or encoding
     * throws.
     */
    public String encodeBitmap(Bitmap bitmap) {
        String profilePic = "";
        try {
            if (bitmap != null) {


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] byteArrayImage = baos.toByteArray();

                String encodedImage = Base64.encodeToString(byteArrayImage, Base64.NO_WRAP).toString();
                profilePic = encodedImage;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
        return profilePic;
    }

    /*
   Requests the Camera permission directly, whether or not a rationale should be shown.
    */
    public final void requestCameraPermission() {
        // Code 2 routes the answer to the camera branch of onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    2);
        } else {
            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    2);
        }
    }

    /*
       Requests the storage permission directly, whether or not a rationale should be shown.
        */
    public final void requestStoragePermission() {
        // Code 1 routes the answer to the storage branch of onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            // Storage permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    /*
Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant does nothing further here, so the user taps camera or gallery again to continue.
        // A denial shows an indefinite snackbar whose action opens the app's system settings page;
        // an empty result array is only logged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (AppConfig.enabled) Log.e(TAG, "onRequestPermissionResult");
        if (requestCode == 1) {
            // Request for storage permission.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                if (AppConfig.enabled) Log.e(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(R.id.coordinatorprepaid),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package:" URI with ACTION_APPLICATION_DETAILS_SETTINGS opens
                                // that package's details screen, and NEW_TASK starts it as a
                                // separate task.
                                Uri uri = Uri.fromParts("package", "com.quabevex", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
        // Received permission result for camera permission.
        if (requestCode == 2) {
            // Request for camera permission.
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                if (AppConfig.enabled) Log.e(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(findViewById(R.id.coordinatorprepaid),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", "com.quabevex", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * The isShowing guards let showProgress and dismissProgress be called repeatedly without
     * showing twice or dismissing a dialog that is not showing.
     */
    public final void showProgress() {

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public final void dismissProgress() {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResult(String tag, String message) {
        try {
            MessageDialog dialog = null;
            // Dismissed first so the result dialog is not hidden behind the progress spinner,
            // whatever the tag.
            dismissProgress();
            // SEND moves the screen to the second step by swapping Continue for Submit and
            // revealing the OTP and image sections, then shows the message as a success.
            if (tag.equals("SEND")) {
                findViewById(R.id.btn_continue).setVisibility(View.GONE);
                findViewById(R.id.layout_otp).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_aadhar_img).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);


                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message);
            } else if (tag.equals("KYC")) {
                // KYC applies the same layout and adds a confirm action that leaves the screen;
                // any other tag shows the message as a warning and changes no views.
                findViewById(R.id.btn_continue).setVisibility(View.GONE);
                findViewById(R.id.layout_otp).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_aadhar_img).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);

                dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                        .setTitleText(context.getResources().getString(R.string.success))
                        .setContentText(message)
                        .setConfirmClickListener(new MessageDialog.DialogButtonListener() {
                            @Override
                            public void onClick(MessageDialog dialog) {

                                // finish removes this form from the back stack, so Back from the
                                // next screen does not return to a completed KYC.
                                startActivity(new Intent(context, IPayTabsActivity.class));
                                ((Activity) context).finish();
                            }
                        });
            } else {
                dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(message);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Checks connectivity before doing any work. Online, it shows the progress dialog and sends
     * the token and mobile number from the session, the trimmed Aadhaar and OTP, the encoded
     * image, and a file name built from the stored name and customer. The response arrives in
     * onResult through listener.
     */
    public final void submitKyc(String aadhaar, String otp, Bitmap bitmap) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                String bitmapData = encodeBitmap(bitmap);
                // For example, a stored name N and customer C give N_C followed by the configured
                // png extension.
                String fileName = session.getIpayName() + "_" + session.getIpayCustomer() + AppConfig.pngExtension;
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mobileNumberKey, session.getIpayCustomer());
                params.put(AppConfig.aadhaarNumberFieldKey, aadhaar);
                params.put("otp", otp);
                params.put(AppConfig.aadhaarCardKey, bitmapData);
                params.put(AppConfig.fileNameKey, fileName);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                KycRequest.getInstance(context).submitKyc(listener, AppConfig.ipayKycRemitterValidateUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the first-step request with the same token, mobile and Aadhaar keys as submitKyc but
     * no OTP or image, to a different URL. Its response reaches onResult, whose SEND branch
     * reveals the second step.
     */
    public final void sendOtp(String aadhaar) {
        try {
            if (AppHolder.apiClient.isNetworkAvailable(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.mobileNumberKey, session.getIpayCustomer());
                params.put(AppConfig.aadhaarNumberFieldKey, aadhaar);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                SendRequest.getInstance(context).submitSend(listener, AppConfig.ipayKycRemitterUrl, params);
            } else {
                // Offline, only a warning dialog is shown; no progress dialog is opened, so
                // nothing is left to dismiss.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
