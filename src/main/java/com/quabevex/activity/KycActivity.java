/*
 * Shows and submits the user's KYC form: names, outlet, date of birth, address, email, Aadhaar and
 * PAN numbers, GSTIN and six document photos. onCreate binds the views, fills them from
 * SessionStore and calls showKycStatus, which locks or unlocks fields based on the stored status
 * string; it then calls fetchKycDetails and may call resendOtp. Photo tiles start the image picker
 * with request codes 101 to 106, and onActivityResult keeps each chosen picture in a Bitmap field.
 * The upload button runs the validators in a fixed order, and submitKyc sends the text plus Base64
 * JPEG images. Every request reports back through onResult, which hides the progress dialog and
 * then dispatches on the response id.
 */
package com.quabevex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;

import logging.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.request.LoginRequestHandler;
import app.request.UpdateRequest;

import listener.ActionListener;
import listener.ResponseListener;

import androidx.appcompat.app.AppCompatDelegate;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import session.SessionStore;
import dialog.MessageDialog;
import kycapi.TransactionApi;
import kycapi.EkoKycApi;
import image.ImageViewKt;
import image.ImageLoader;
import validation.InputValidator;

/**
 * The activity is its own click listener for the photo tiles, calendar and upload button. It is
 * also the ResponseListener passed as callback to every request helper, so all server replies
 * arrive in onResult on this instance.
 */
public class KycActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Passed to ErrorLogger.log in each catch block so that logged failures can be traced to this
     * screen.
     */
    public static final String TAG = KycActivity.class.getSimpleName();
    /**
     * Set to this in onCreate and used for dialogs, toasts and request helpers that need an
     * activity context.
     */
    public Context context;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Form inputs bound in onCreate. Their text is trimmed both by the validators and by onClick
     * before it reaches submitKyc.
     */
    public EditText firstName, middleName, lastName, outletName, dob, pincode, address, district, city, state,
            email, aadhaarNumber, pan, gst;
    /**
     * Wrappers around the inputs above; the validators write error messages into them and clear
     * errors with setErrorEnabled(false).
     */
    public TextInputLayout firstNameLayout, middleNameLayout, lastNameLayout, outletNameLayout, dobLayout, pincodeLayout,
            addressLayout, districtLayout, cityLayout, stateLayout, emailLayout, aadhaarLayout, panLayout, gstLayout;
    /**
     * Preview views for the six documents. Taps are handled by separate *_click views, and a
     * *_hide overlay is removed once an image is shown.
     */
    public ImageView aadhaarFrontView, aadhaarBackView, profileView, panView, shopView, gstView, thumbView;
    /**
     * Written only by showKycStatus with the status word and the remark stored in the session.
     */
    public TextView kycStatusView, kycReasonView;
    /**
     * Source of every prefill value and of the KYC status that showKycStatus and onCreate branch
     * on.
     */
    public SessionStore session;
    public AppHelper appHelper;
    public Calendar calendar;
    public ProgressDialog progressDialog;
    /**
     * Assigned this in onCreate before any request is sent, so every helper delivers its reply to
     * onResult.
     */
    public ResponseListener callback;
    /**
     * Taken from AppConfig.httpClientThird in onCreate. onResult notifies it only when it is
     * non-null.
     */
    public ActionListener kycListener;

    /**
     * Each picture field stays null until a pick succeeds in onActivityResult, and null means
     * nothing was chosen. The has*Image checks require four of them, while shop and GST may stay
     * null; encodeBitmap sends a null one as an empty string.
     */
    public Bitmap aadhaarFrontBitmap = null;
    public Bitmap aadhaarBackBitmap = null;
    public Bitmap panBitmap = null;
    public Bitmap profileBitmap = null;
    public Bitmap shopBitmap = null;
    public Bitmap gstBitmap = null;

    /**
     * Initial date for the date picker, using the zero-based month of Calendar and DatePicker.
     * onCreate replaces these placeholders with today's date, and each pick overwrites them so the
     * picker reopens on the last chosen day.
     */
    public int dayOfMonth = 1;
    public int month = 1;
    public int year = 2022;
    /**
     * Compared with "true" at the end of onCreate to decide whether to call resendOtp. Defaults to
     * "true" and is replaced by the intent extra stored under AppConfig.typeParamKey when the
     * intent has extras.
     */
    public String autoUploadFlag = "true";
    /**
     * Holds the URI of the most recent successful pick, whichever tile it was for.
     */
    public Uri selectedImageUri;

    /**
     * Recreated on each showDatePicker call.
     */
    public DatePickerDialog datePickerDialog;

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    static {
        // Runs once when the class loads, before any layout is inflated. It lets AppCompat load
        // vector drawable resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Paints the status area and sets how editable the form is, based on the exact strings
     * REQUIRED, SCREENING, REJECTED and APPROVED. Any other value, including a different letter
     * case, leaves the screen as it is. SCREENING and APPROVED make every field read-only and hide
     * the upload button; REJECTED prefills the fields but leaves them editable. No branch undoes a
     * lock, so fields locked by an earlier call stay locked after a later REJECTED repaint.
     */
    @SuppressLint("SetTextI18n")
    public final void showKycStatus() {
        try {
            // A null status makes this equals call throw, and the catch at the end logs it; the
            // rest of the method is then skipped.
            if (session.getKycStatus().equals("REQUIRED")) {
                // REQUIRED only updates the icon, status text and remark and shows the upload
                // button. The fields keep the values onCreate loaded and stay editable.
                thumbView.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_black));
                kycStatusView.setText(context.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                kycReasonView.setText(session.getKycRemark());
                findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);

            } else {
                // SCREENING fills the fields from the session and locks them so the submitted data
                // can be viewed but not changed.
                if (session.getKycStatus().equals("SCREENING")) {
                    thumbView.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_orange));
                    kycStatusView.setText(context.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                    kycStatusView.setTextColor(Color.parseColor("#FF9900"));

                    kycReasonView.setText(session.getKycRemark());
                    firstName.setText(session.getFirstName());
                    // Places the caret after the loaded text; each field below repeats this after
                    // setText.
                    firstName.setSelection(firstName.length());
                    // These five calls together make the field read-only. It is not focusable,
                    // disabled and shows no caret, a null key listener ignores typing, and the
                    // transparent background makes it look like plain text.
                    firstName.setFocusable(false);
                    firstName.setEnabled(false);
                    firstName.setCursorVisible(false);
                    firstName.setKeyListener(null);
                    firstName.setBackgroundColor(Color.TRANSPARENT);

                    // The middle name gets no setText here, so it keeps the empty text onCreate
                    // gave it and is then locked.
                    middleName.setFocusable(false);
                    middleName.setEnabled(false);
                    middleName.setCursorVisible(false);
                    middleName.setKeyListener(null);
                    middleName.setBackgroundColor(Color.TRANSPARENT);

                    lastName.setText(session.getLastName());
                    lastName.setSelection(lastName.length());
                    lastName.setFocusable(false);
                    lastName.setEnabled(false);
                    lastName.setCursorVisible(false);
                    lastName.setKeyListener(null);
                    lastName.setBackgroundColor(Color.TRANSPARENT);

                    outletName.setText(session.getOutlet());
                    outletName.setSelection(outletName.length());
                    outletName.setFocusable(false);
                    outletName.setEnabled(false);
                    outletName.setCursorVisible(false);
                    outletName.setKeyListener(null);
                    outletName.setBackgroundColor(Color.TRANSPARENT);

                    dob.setText(session.getDob());
                    dob.setSelection(dob.length());
                    dob.setFocusable(false);
                    dob.setEnabled(false);
                    dob.setCursorVisible(false);
                    dob.setKeyListener(null);
                    dob.setBackgroundColor(Color.TRANSPARENT);

                    pincode.setText(session.getPincode());
                    pincode.setSelection(pincode.length());
                    pincode.setFocusable(false);
                    pincode.setEnabled(false);
                    pincode.setCursorVisible(false);
                    pincode.setKeyListener(null);
                    pincode.setBackgroundColor(Color.TRANSPARENT);

                    address.setText(session.getAddress());
                    address.setSelection(address.length());
                    address.setFocusable(false);
                    address.setEnabled(false);
                    address.setCursorVisible(false);
                    address.setKeyListener(null);
                    address.setBackgroundColor(Color.TRANSPARENT);

                    district.setText(session.getDistrict());
                    district.setSelection(district.length());
                    district.setFocusable(false);
                    district.setEnabled(false);
                    district.setCursorVisible(false);
                    district.setKeyListener(null);
                    district.setBackgroundColor(Color.TRANSPARENT);

                    // The city is locked without a setText, so it keeps the empty value set in
                    // onCreate.
                    city.setFocusable(false);
                    city.setEnabled(false);
                    city.setCursorVisible(false);
                    city.setKeyListener(null);
                    city.setBackgroundColor(Color.TRANSPARENT);

                    state.setText(session.getStateLogin());
                    state.setSelection(state.length());
                    state.setFocusable(false);
                    state.setEnabled(false);
                    state.setCursorVisible(false);
                    state.setKeyListener(null);
                    state.setBackgroundColor(Color.TRANSPARENT);

                    email.setText(session.getUserEmail());
                    email.setSelection(email.length());
                    email.setFocusable(false);
                    email.setEnabled(false);
                    email.setCursorVisible(false);
                    email.setKeyListener(null);
                    email.setBackgroundColor(Color.TRANSPARENT);

                    aadhaarNumber.setText(session.getKycAadhaarNumber());
                    aadhaarNumber.setSelection(aadhaarNumber.length());
                    aadhaarNumber.setFocusable(false);
                    aadhaarNumber.setEnabled(false);
                    aadhaarNumber.setCursorVisible(false);
                    aadhaarNumber.setKeyListener(null);
                    aadhaarNumber.setBackgroundColor(Color.TRANSPARENT);

                    pan.setText(session.getKycPanCard());
                    pan.setFocusable(false);
                    pan.setEnabled(false);
                    pan.setCursorVisible(false);
                    pan.setKeyListener(null);
                    pan.setBackgroundColor(Color.TRANSPARENT);

                    gst.setText(session.getKycGstin());
                    gst.setFocusable(false);
                    gst.setEnabled(false);
                    gst.setCursorVisible(false);
                    gst.setKeyListener(null);
                    gst.setBackgroundColor(Color.TRANSPARENT);

                    // Each document tile changes only when the session has a non-empty server path
                    // for it. The tap target is disabled, the placeholder is removed and the image
                    // is loaded from AppConfig.baseUrl plus that path. The matching Bitmap field
                    // is not set, so the has*Image checks still treat the document as missing.
                    if (session.getKycAadhaarFront().length() > 0) {
                        findViewById(R.id.aadhaar_front_click).setClickable(false);
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        ImageLoader.load(aadhaarFrontView, AppConfig.baseUrl + session.getKycAadhaarFront(), null);
                    }

                    if (session.getKycAadhaarBack().length() > 0) {
                        findViewById(R.id.aadhaar_back_click).setClickable(false);
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        ImageLoader.load(aadhaarBackView, AppConfig.baseUrl + session.getKycAadhaarBack(), null);
                    }

                    if (session.getKycProfilePicture().length() > 0) {
                        findViewById(R.id.profile_click).setClickable(false);
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        ImageLoader.load(profileView, AppConfig.baseUrl + session.getKycProfilePicture(), null);
                    }

                    if (session.getKycPanFilePath().length() > 0) {
                        findViewById(R.id.pan_click).setClickable(false);
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        ImageLoader.load(panView, AppConfig.baseUrl + session.getKycPanFilePath(), null);
                    }

                    if (session.getKycShopPicture().length() > 0) {
                        findViewById(R.id.shop_click).setClickable(false);
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        ImageLoader.load(shopView, AppConfig.baseUrl + session.getKycShopPicture(), null);
                    }

                    if (session.getKycGstFilePath().length() > 0) {
                        findViewById(R.id.gst_click).setClickable(false);
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        ImageLoader.load(gstView, AppConfig.baseUrl + session.getKycGstFilePath(), null);
                    }

                    // INVISIBLE hides the button but keeps its space in the layout, so the views
                    // below do not move.
                    findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);

                } else if (session.getKycStatus().equals("REJECTED")) {
                    thumbView.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_red));
                    kycStatusView.setText(context.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                    kycStatusView.setTextColor(Color.parseColor(AppConfig.colorRed));

                    kycReasonView.setText(session.getKycRemark());
                    firstName.setText(session.getFirstName());
                    firstName.setSelection(firstName.length());
                    firstName.setCursorVisible(false);
                    middleName.setCursorVisible(false);

                    lastName.setText(session.getLastName());
                    lastName.setSelection(lastName.length());
                    lastName.setCursorVisible(false);

                    outletName.setText(session.getOutlet());
                    outletName.setSelection(outletName.length());
                    outletName.setCursorVisible(false);

                    dob.setText(session.getDob());
                    dob.setSelection(dob.length());
                    dob.setCursorVisible(false);

                    pincode.setText(session.getPincode());
                    pincode.setSelection(pincode.length());
                    pincode.setCursorVisible(false);

                    address.setText(session.getAddress());
                    address.setSelection(address.length());
                    address.setCursorVisible(false);
                    city.setCursorVisible(false);

                    state.setText(session.getStateLogin());
                    state.setSelection(state.length());
                    state.setCursorVisible(false);

                    email.setText(session.getUserEmail());
                    email.setSelection(email.length());
                    email.setCursorVisible(false);

                    aadhaarNumber.setText(session.getKycAadhaarNumber());
                    aadhaarNumber.setSelection(aadhaarNumber.length());
                    aadhaarNumber.setCursorVisible(false);

                    district.setText(session.getDistrict());
                    district.setSelection(district.length());
                    district.setCursorVisible(false);

                    pan.setText(session.getKycPanCard());
                    pan.setSelection(pan.length());
                    pan.setCursorVisible(false);
                    gst.setText(session.getKycGstin());
                    gst.setSelection(gst.length());
                    gst.setCursorVisible(false);

                    // Aadhaar front and back, profile and PAN tiles stay clickable after the
                    // stored image is shown, so each can be picked again. Shop and GST tiles below
                    // are made unclickable instead.
                    if (session.getKycAadhaarFront().length() > 0) {
                        findViewById(R.id.aadhaar_front_click).setClickable(true);
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        ImageLoader.load(aadhaarFrontView, AppConfig.baseUrl + session.getKycAadhaarFront(), null);
                    }

                    if (session.getKycAadhaarBack().length() > 0) {
                        findViewById(R.id.aadhaar_back_click).setClickable(true);
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        ImageLoader.load(aadhaarBackView, AppConfig.baseUrl + session.getKycAadhaarBack(), null);
                    }

                    if (session.getKycProfilePicture().length() > 0) {
                        findViewById(R.id.profile_click).setClickable(true);
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        ImageLoader.load(profileView, AppConfig.baseUrl + session.getKycProfilePicture(), null);
                    }

                    if (session.getKycPanFilePath().length() > 0) {
                        findViewById(R.id.pan_click).setClickable(true);
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        ImageLoader.load(panView, AppConfig.baseUrl + session.getKycPanFilePath(), null);
                    }

                    if (session.getKycShopPicture().length() > 0) {
                        findViewById(R.id.shop_click).setClickable(false);
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        ImageLoader.load(shopView, AppConfig.baseUrl + session.getKycShopPicture(), null);
                    }

                    if (session.getKycGstFilePath().length() > 0) {
                        findViewById(R.id.gst_click).setClickable(false);
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        ImageLoader.load(gstView, AppConfig.baseUrl + session.getKycGstFilePath(), null);
                    }

                    // Shown again so the corrected form can be resubmitted.
                    findViewById(R.id.btn_upload).setVisibility(View.VISIBLE);
                } else if (session.getKycStatus().equals("APPROVED")) {
                    thumbView.setImageDrawable(getResources().getDrawable(R.drawable.ic_fingerprint_green));
                    kycStatusView.setText(context.getResources().getString(R.string.your_kyc) + " " + session.getKycStatus());
                    kycStatusView.setTextColor(Color.parseColor(AppConfig.colorGreenDark));
                    kycReasonView.setText(session.getKycRemark());
                    firstName.setText(session.getFirstName());
                    firstName.setFocusable(false);
                    firstName.setEnabled(false);
                    firstName.setCursorVisible(false);
                    firstName.setKeyListener(null);
                    firstName.setBackgroundColor(Color.TRANSPARENT);

                    middleName.setFocusable(false);
                    middleName.setEnabled(false);
                    middleName.setCursorVisible(false);
                    middleName.setKeyListener(null);
                    middleName.setBackgroundColor(Color.TRANSPARENT);

                    lastName.setText(session.getLastName());
                    lastName.setSelection(lastName.length());
                    lastName.setFocusable(false);
                    lastName.setEnabled(false);
                    lastName.setCursorVisible(false);
                    lastName.setKeyListener(null);
                    lastName.setBackgroundColor(Color.TRANSPARENT);

                    outletName.setText(session.getOutlet());
                    outletName.setFocusable(false);
                    outletName.setEnabled(false);
                    outletName.setCursorVisible(false);
                    outletName.setKeyListener(null);
                    outletName.setBackgroundColor(Color.TRANSPARENT);

                    dob.setText(session.getDob());
                    dob.setFocusable(false);
                    dob.setEnabled(false);
                    dob.setCursorVisible(false);
                    dob.setKeyListener(null);
                    dob.setBackgroundColor(Color.TRANSPARENT);

                    pincode.setText(session.getPincode());
                    pincode.setFocusable(false);
                    pincode.setEnabled(false);
                    pincode.setCursorVisible(false);
                    pincode.setKeyListener(null);
                    pincode.setBackgroundColor(Color.TRANSPARENT);

                    address.setText(session.getAddress());
                    address.setFocusable(false);
                    address.setEnabled(false);
                    address.setCursorVisible(false);
                    address.setKeyListener(null);
                    address.setBackgroundColor(Color.TRANSPARENT);

                    district.setText(session.getDistrict());
                    district.setSelection(district.length());
                    district.setFocusable(false);
                    district.setEnabled(false);
                    district.setCursorVisible(false);
                    district.setKeyListener(null);
                    district.setBackgroundColor(Color.TRANSPARENT);

                    city.setFocusable(false);
                    city.setEnabled(false);
                    city.setCursorVisible(false);
                    city.setKeyListener(null);
                    city.setBackgroundColor(Color.TRANSPARENT);

                    state.setText(session.getStateLogin());
                    state.setFocusable(false);
                    state.setEnabled(false);
                    state.setCursorVisible(false);
                    state.setKeyListener(null);
                    state.setBackgroundColor(Color.TRANSPARENT);

                    email.setText(session.getUserEmail());
                    email.setFocusable(false);
                    email.setEnabled(false);
                    email.setCursorVisible(false);
                    email.setKeyListener(null);
                    email.setBackgroundColor(Color.TRANSPARENT);

                    aadhaarNumber.setText(session.getKycAadhaarNumber());
                    aadhaarNumber.setFocusable(false);
                    aadhaarNumber.setEnabled(false);
                    aadhaarNumber.setCursorVisible(false);
                    aadhaarNumber.setKeyListener(null);
                    aadhaarNumber.setBackgroundColor(Color.TRANSPARENT);

                    pan.setText(session.getKycPanCard());
                    pan.setFocusable(false);
                    pan.setEnabled(false);
                    pan.setCursorVisible(false);
                    pan.setKeyListener(null);
                    pan.setBackgroundColor(Color.TRANSPARENT);

                    gst.setText(session.getKycGstin());
                    gst.setFocusable(false);
                    gst.setEnabled(false);
                    gst.setCursorVisible(false);
                    gst.setKeyListener(null);
                    gst.setBackgroundColor(Color.TRANSPARENT);

                    if (session.getKycAadhaarFront().length() > 0) {
                        findViewById(R.id.aadhaar_front_click).setClickable(false);
                        findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                        ImageLoader.load(aadhaarFrontView, AppConfig.baseUrl + session.getKycAadhaarFront(), null);
                    }

                    if (session.getKycAadhaarBack().length() > 0) {
                        findViewById(R.id.aadhaar_back_click).setClickable(false);
                        findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                        ImageLoader.load(aadhaarBackView, AppConfig.baseUrl + session.getKycAadhaarBack(), null);
                    }

                    if (session.getKycProfilePicture().length() > 0) {
                        findViewById(R.id.profile_click).setClickable(false);
                        findViewById(R.id.profile_hide).setVisibility(View.GONE);
                        ImageLoader.load(profileView, AppConfig.baseUrl + session.getKycProfilePicture(), null);
                    }

                    if (session.getKycPanFilePath().length() > 0) {
                        findViewById(R.id.pan_click).setClickable(false);
                        findViewById(R.id.pan_hide).setVisibility(View.GONE);
                        ImageLoader.load(panView, AppConfig.baseUrl + session.getKycPanFilePath(), null);
                    }

                    if (session.getKycShopPicture().length() > 0) {
                        findViewById(R.id.shop_click).setClickable(false);
                        findViewById(R.id.shop_hide).setVisibility(View.GONE);
                        ImageLoader.load(shopView, AppConfig.baseUrl + session.getKycShopPicture(), null);
                    }

                    if (session.getKycGstFilePath().length() > 0) {
                        findViewById(R.id.gst_click).setClickable(false);
                        findViewById(R.id.gst_hide).setVisibility(View.GONE);
                        ImageLoader.load(gstView, AppConfig.baseUrl + session.getKycGstFilePath(), null);
                    }

                    findViewById(R.id.btn_upload).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null status or a missing view, ends the repaint at that
            // point; the steps already done stay on screen.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }


    /**
     * Only when the view accepts focus is the window switched to keep the soft keyboard visible,
     * overriding the hidden mode set in onCreate. A view that is not focusable refuses focus, so
     * nothing changes. For example, the date of birth field made non-focusable in onCreate never
     * raises the keyboard when validateDob fails.
     */
    public final void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Text watcher that checks one ID field as it is typed, using the id of the view it was
     * created with to choose which check runs.
     */
    public class IdInputWatcher implements TextWatcher {

        /**
         * The input this watcher was attached to; only its id is read.
         */
        public View view;

        public IdInputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Called on every edit. For an id equal to input_aadhaar or input_pancard, clearing the
         * field removes the error instead of showing the "required" message, and any other text
         * runs the full validator. Each failing validator also requests focus and the keyboard.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (view.getId()) {
                case R.id.input_aadhaar:
                    try {
                        if (aadhaarNumber.getText().toString().trim().length() == 0) {
                            aadhaarLayout.setErrorEnabled(false);
                        } else {
                            validateAadhaar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
                case R.id.input_pancard:
                    try {
                        if (pan.getText().toString().trim().length() == 0) {
                            panLayout.setErrorEnabled(false);
                        } else {
                            validatePan();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ErrorLogger.getInstance().recordException(e);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Opens a date picker starting at the stored year, month and day. The latest selectable date
     * is the current time, so future birth dates cannot be chosen.
     */
    public final void showDatePicker() {
        try {
            datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker arg0, int year, int month,
                                              int dayOfMonth) {
                            // The picker's month is zero-based, so one is added before building a
                            // month/day/year string for the Date(String) constructor. For example,
                            // picking 5 March 1990 gives month 2 and the string "3/5/1990", which
                            // parses to 5 March 1990 in local time.
                            Date d = new Date(month + 1 + "/" + dayOfMonth + "/" + year);
                            // The result is then formatted with the pattern in
                            // AppConfig.dateFormatDmy, using English month names and digits.
                            SimpleDateFormat sd = new SimpleDateFormat(AppConfig.dateFormatDmy, Locale.ENGLISH);
                            dob.setText(sd.format(d));

                            // Stores the picked values, month still zero-based, so the next
                            // showDatePicker opens on this date.
                            KycActivity.this.year = year;
                            KycActivity.this.month = month;
                            KycActivity.this.dayOfMonth = dayOfMonth;
                        }
                    }, year, month, dayOfMonth);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * The isShowing guard keeps a second request from calling show on a dialog that is already
     * visible.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Asks the server for the current KYC details through LoginRequestHandler, using the session
     * user name and AppConfig.verifyTokenUrl with an empty parameter map. The reply reaches
     * onResult through callback. This method does not show the progress dialog. Called from
     * onCreate and again after a successful UPDATE reply.
     */
    public final void fetchKycDetails() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                HashMap<String, String> map = new HashMap<>();
                LoginRequestHandler.getInstance(context)
                        .sendRequest(callback, session.getUserName(), "1", true, AppConfig.verifyTokenUrl, map);
            } else {
                // Offline path: only a warning dialog is shown and no request is queued, so
                // nothing later arrives in onResult.
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Sends the KYC form through UpdateRequest to AppConfig.updateKycUrl. It takes values as
     * arguments rather than reading the views, so the caller decides what is sent; onClick passes
     * trimmed text and the current Bitmap fields. Offline, only a warning dialog appears and the
     * progress dialog is not shown. The reply comes back to onResult, where an UPDATE id triggers
     * a fresh fetch.
     */
    public final void submitKyc(String firstName, String middleName, String lastName, String outletName,
                           String aadhaarNumber, String pan, String dob, String pincode,
                           String address, String city, String district, String state, String gst,Bitmap aadhaarFrontBitmap,
                           Bitmap aadhaarBackBitmap, Bitmap panBitmap, Bitmap profileBitmap, Bitmap shopBitmap, Bitmap gstBitmap) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                // Shown before the work starts and hidden at the top of onResult. The dialog is
                // not cancelable, so it stays up until a reply arrives.
                showProgress();

                String catType = AppConfig.updateKycUrl;
                // Each picture is compressed and Base64-encoded on the calling thread before the
                // request is built. Optional shop and GST pictures that were never picked go out
                // as empty strings.
                String frontImg = encodeBitmap(aadhaarFrontBitmap);
                String backImg = encodeBitmap(aadhaarBackBitmap);
                String panCard = encodeBitmap(panBitmap);
                String profileImage = encodeBitmap(profileBitmap);
                String shopPicture = encodeBitmap(shopBitmap);
                String gstFile = encodeBitmap(gstBitmap);

                Map<String, String> params = new HashMap<>();
                // The session API token is sent with the form fields. The format key is set to the
                // JSON value so the reply is requested in that format.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.fnameKey, firstName);
                params.put(AppConfig.mnameKey, middleName);
                params.put(AppConfig.lnameKey, lastName);
                params.put(AppConfig.outletNameKey, outletName);
                params.put(AppConfig.aadhaarNumberParamKey, aadhaarNumber);
                params.put(AppConfig.panCardParamKey, pan);
                params.put(AppConfig.dobKey, dob);
                params.put(AppConfig.pincodeKey, pincode);
                params.put(AppConfig.addressKey, address);
                params.put(AppConfig.cityKey, city);
                params.put(AppConfig.districtKey, district);
                params.put(AppConfig.stateKey, state);
                params.put(AppConfig.gstinParamKey, gst);
                params.put(AppConfig.aadhaarCopyFrontKey, frontImg);
                params.put(AppConfig.aadhaarCopyBackKey, backImg);
                params.put(AppConfig.panCopyParamKey, panCard);
                params.put(AppConfig.profileImageParamKey, profileImage);
                params.put(AppConfig.shopImageKey, shopPicture);
                params.put(AppConfig.gstFileKey, gstFile);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                UpdateRequest.getInstance(getApplicationContext())
                        .sendRequest(callback, catType, params);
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
     * Checks length only, after trimming. Zero characters gives the "required" message, 1 to 11
     * gives the "valid number" message, and 12 or more passes. For example, "12345" has length 5,
     * so it gets the second message and the field takes focus.
     */
    public final boolean validateAadhaar() {
        if (aadhaarNumber.getText().toString().trim().length() < 1) {
            aadhaarLayout.setError(getString(R.string.err_msg_kyc_aadhaar));
            requestFocusWithKeyboard(aadhaarNumber);
            return false;
        } else if (aadhaarNumber.getText().toString().trim().length() < 12) {
            aadhaarLayout.setError(getString(R.string.err_msg_kyc_valid_aadhaar));
            requestFocusWithKeyboard(aadhaarNumber);
            return false;
        } else {
            aadhaarLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Passes only when a back-side picture was picked in this session of the screen; an image
     * loaded from the server URL does not count.
     */
    public final boolean hasAadhaarBackImage() {
        if (aadhaarBackBitmap == null) {
            Toast.makeText(context, getString(R.string.err_msg_kyc_aadhaar_back_img), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Same rule as the back side: only a Bitmap from onActivityResult request code 101 makes this
     * pass.
     */
    public final boolean hasAadhaarFrontImage() {
        if (aadhaarFrontBitmap == null) {
            Toast.makeText(context, getString(R.string.err_msg_kyc_aadhaar_front_img), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    /**
     * Fails only on an empty trimmed address, then shows the error and focuses the field; any
     * non-empty text passes.
     */
    public final boolean validateAddress() {

        try {
            if (address.getText().toString().trim().length() < 1) {
                addressLayout.setError(getString(R.string.err_msg_pincode));
                requestFocusWithKeyboard(address);
                return false;
            } else {
                addressLayout.setErrorEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

        return true;

    }

    /**
     * Fails only on an empty trimmed city. Because onCreate starts the city empty, the user must
     * type one before upload can pass this step.
     */
    public final boolean validateCity() {

        try {
            if (city.getText().toString().trim().length() < 1) {
                cityLayout.setError(getString(R.string.err_msg_taluk));
                requestFocusWithKeyboard(city);
                return false;
            } else {
                cityLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }


        return true;
    }

    /**
     * Length-based check on the trimmed date text. Empty gives the "required" message, 1 to 9
     * characters gives the second message, and 10 or more passes. For example, "1/1/1990" has 8
     * characters and fails, while "01-01-1990" has 10 and passes.
     */
    public final boolean validateDob() {
        if (dob.getText().toString().trim().length() < 1) {
            dobLayout.setError(getString(R.string.err_msg_date));
            requestFocusWithKeyboard(dob);
            return false;
        } else if (dob.getText().toString().trim().length() <= 9) {
            dobLayout.setError(getString(R.string.err_msg_datedob));
            requestFocusWithKeyboard(dob);
            return false;
        } else {
            dobLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Fails only on an empty trimmed district, showing the error and moving focus there.
     */
    public final boolean validateDistrict() {

        try {
            if (district.getText().toString().trim().length() < 1) {
                districtLayout.setError(getString(R.string.err_msg_district));
                requestFocusWithKeyboard(district);
                return false;
            } else {
                districtLayout.setErrorEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
        }
        return true;
    }

    /**
     * Empty or pattern-failing input shows the error but, unlike the other validators, does not
     * move focus or raise the keyboard. An exception counts as a failure.
     */
    public final boolean validateEmail() {

        try {
            String e = email.getText().toString().trim();

            if (e.isEmpty() || !isValidEmail(e)) {
                emailLayout.setError(getString(R.string.err_v_msg_email));
                return false;

            } else {
                emailLayout.setErrorEnabled(false);
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            return false;
        }

    }

    /**
     * Fails on an empty trimmed first name, and an exception also counts as a failure here.
     */
    public final boolean validateFirstName() {
        try {
            if (firstName.getText().toString().trim().length() < 1) {
                firstNameLayout.setError(getString(R.string.err_msg_first_name));
                requestFocusWithKeyboard(firstName);
                return false;
            } else {
                firstNameLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Same rule as validateFirstName, applied to the last name.
     */
    public final boolean validateLastName() {
        try {
            if (lastName.getText().toString().trim().length() < 1) {
                lastNameLayout.setError(getString(R.string.err_msg_last_name));
                requestFocusWithKeyboard(lastName);
                return false;
            } else {
                lastNameLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Fails on an empty trimmed outlet name, and an exception also counts as a failure.
     */
    public final boolean validateOutlet() {
        try {
            if (outletName.getText().toString().trim().length() < 1) {
                outletNameLayout.setError(getString(R.string.error_outlet));
                requestFocusWithKeyboard(outletName);
                return false;
            } else {
                outletNameLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            return false;
        }
        return true;
    }

    /**
     * Empty text gives the "required" message. Otherwise the format rule is left to
     * InputValidator.isValidPan on the trimmed text, and a rejection shows the "valid PAN"
     * message.
     */
    public final boolean validatePan() {
        if (pan.getText().toString().trim().length() < 1) {
            panLayout.setError(getString(R.string.err_msg_kyc_pan));
            requestFocusWithKeyboard(pan);
            return false;
        } else if (!InputValidator.isValidPan(pan.getText().toString().trim())) {
            panLayout.setError(getString(R.string.err_msg_kyc_valid_pan));
            requestFocusWithKeyboard(pan);
            return false;
        } else {
            panLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Passes only when a PAN picture was picked through request code 104.
     */
    public final boolean hasPanImage() {
        if (panBitmap == null) {
            Toast.makeText(context, getString(R.string.err_msg_kyc_pancard_img), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Passes only when a profile picture was picked through request code 103.
     */
    public final boolean hasProfileImage() {
        if (profileBitmap == null) {
            Toast.makeText(context, getString(R.string.err_msg_kyc_profile_img), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    /**
     * Fails only on an empty trimmed pincode; length and digits are not checked here.
     */
    public final boolean validatePincode() {
        try {
            if (pincode.getText().toString().trim().length() < 1) {
                pincodeLayout.setError(getString(R.string.err_msg_pincode));
                requestFocusWithKeyboard(pincode);
                return false;
            } else {
                pincodeLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

        }
        return true;
    }

    /**
     * Fails only on an empty trimmed state.
     */
    public final boolean validateState() {
        try {
            if (state.getText().toString().trim().length() < 1) {
                stateLayout.setError(getString(R.string.err_msg_state));
                requestFocusWithKeyboard(state);
                return false;
            } else {
                stateLayout.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);

        }
        return true;
    }

    /**
     * Turns a picture into a form-safe string. Null gives "", and otherwise the bitmap is
     * compressed to JPEG at quality 80 in memory and Base64-encoded with NO_WRAP so no line breaks
     * enter the value. Base64 output is 4 characters per 3 bytes, rounded up, so a 30,000-byte
     * JPEG becomes 40,000 characters. Any exception also yields "".
     */
    public String encodeBitmap(Bitmap bm) {
        try {
            String encodedImage = "";

            if (bm != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                encodedImage = (Base64.encodeToString(byteArray, Base64.NO_WRAP)).toString();
            }

            return encodedImage;
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
        }

        return "";
    }

    /**
     * Single entry point for every server reply. The progress dialog is hidden first because each
     * request that showed it ends here; the guard in hideProgress covers fetchKycDetails, which
     * never showed it. The switch then compares the id with fixed strings, and any id without a
     * case falls to a warning dialog. A null id makes the string switch throw, and the catch logs
     * it.
     */
    @Override
    public void onResult(String id, String result) {
        try {
            hideProgress();

            // Dialog types: 1 = error, 2 = success, 3 = warning
            switch (id) {
                // A successful form upload refreshes the KYC details before showing the server's
                // message, so a later SUCCESS reply repaints the status.
                case "UPDATE":
                    fetchKycDetails();
                    new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.success))
                            .setContentText(result)
                            .show();
                    break;
                case "SUCCESS":

                    // Passes the session and the fixed strings "1" and "2" to the listener, then
                    // repaints the form from the session values.
                    if (kycListener != null)
                        kycListener.onAction(session, null, "1", "2");

                    showKycStatus();
                    break;

                // Id 1317 shows the server text in a success dialog without refreshing anything.
                case "1317":
                    new MessageDialog(context, MessageDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.success))
                            .setContentText(result)
                            .show();
                    break;

                case "876":
                    // Id 876 shows the server text as a short toast centred on screen instead of a
                    // dialog.
                    Toast toast = Toast.makeText(context, result, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;

                // Both ids open the OTP dialog with the server text as its message.
                case "1282":
                case "302":
                    showOtpDialog(result);
                    break;

                case "FAILED":
                    new MessageDialog(context, MessageDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(result)
                            .show();
                    break;

                default:

                    new MessageDialog(context, MessageDialog.WARNING_TYPE)
                            .setTitleText(getString(R.string.oops))
                            .setContentText(result)
                            .show();

                    break;

            }
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    /**
     * The isShowing check lets onResult call this for replies whose request never showed the
     * dialog.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Shows a non-cancelable dialog from layout kycotp with the server message and an OTP box.
     * Cancel only closes it. Submit acts only when the trimmed OTP is longer than one character,
     * so "7" is ignored and the dialog stays open, while "72" closes it and calls verifyOtp. The
     * transparent window background leaves the layout's own shape as the visible frame.
     */
    public final void showOtpDialog(String message) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.kycotp);

            TextView userMessage = (TextView) dialog.findViewById(R.id.summary);
            userMessage.setText(message);

            EditText otp = (EditText) dialog.findViewById(R.id.input_otp);

            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            Button submit = (Button) dialog.findViewById(R.id.btn_submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (otp.getText().toString().trim().length() > 1) {
                        dialog.dismiss();
                        verifyOtp(otp.getText().toString().trim());
                    }
                }
            });


            dialog.show();
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the session token and the entered OTP through TransactionApi to
     * AppConfig.ekoKycVerifyUserUrl, with progress shown using AppConfig.waitingText. The reply
     * returns to onResult like any other.
     */
    public final void verifyOtp(String otp) {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.otpKey, otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                TransactionApi.getInstance(context).sendRequest(callback, AppConfig.ekoKycVerifyUserUrl, params);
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
     * Asks EkoKycApi to send an OTP to AppConfig.ekoKycRequestOtpUrl with only the session token
     * and format. onCreate calls it when its session and flag conditions hold; a reply with id
     * 1282 or 302 then opens the OTP dialog.
     */
    public final void resendOtp() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                progressDialog.setMessage(AppConfig.kycCheckingText);
                showProgress();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                EkoKycApi.getInstance(context).request(callback, AppConfig.ekoKycRequestOtpUrl, params);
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
     * Receives every activity result for this screen, including the picker's. The request code
     * picks which tile and Bitmap field to fill, and codes other than 101 to 106 are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // The picker returns the saved image as the intent's data URI.
            Uri uri = data.getData();
            switch (requestCode) {

                case 101:
                    selectedImageUri = uri;
                    // setImageURI must run before the next cast because the Bitmap kept for upload
                    // is read back from the drawable that this call placed in the view. The same
                    // order holds in every case below.
                    aadhaarFrontView.setImageURI(uri);
                    findViewById(R.id.aadhaar_front_hide).setVisibility(View.GONE);
                    aadhaarFrontBitmap = ((BitmapDrawable) aadhaarFrontView.getDrawable()).getBitmap();
                    ImageViewKt.loadUri(aadhaarFrontView, uri, false);
                    break;

                case 102:
                    selectedImageUri = uri;
                    aadhaarBackView.setImageURI(uri);
                    findViewById(R.id.aadhaar_back_hide).setVisibility(View.GONE);
                    aadhaarBackBitmap = ((BitmapDrawable) aadhaarBackView.getDrawable()).getBitmap();
                    ImageViewKt.loadUri(aadhaarBackView, uri, false);
                    break;

                case 103:
                    selectedImageUri = uri;
                    profileView.setImageURI(uri);
                    findViewById(R.id.profile_hide).setVisibility(View.GONE);
                    profileBitmap = ((BitmapDrawable) profileView.getDrawable()).getBitmap();
                    ImageViewKt.loadUri(profileView, uri, false);
                    break;

                case 104:
                    selectedImageUri = uri;
                    panView.setImageURI(uri);
                    findViewById(R.id.pan_hide).setVisibility(View.GONE);
                    panBitmap = ((BitmapDrawable) panView.getDrawable()).getBitmap();
                    ImageViewKt.loadUri(panView, uri, false);
                    break;

                case 105:
                    selectedImageUri = uri;
                    shopView.setImageURI(uri);
                    findViewById(R.id.shop_hide).setVisibility(View.GONE);
                    shopBitmap = ((BitmapDrawable) shopView.getDrawable()).getBitmap();
                    ImageViewKt.loadUri(shopView, uri, false);
                    break;

                case 106:
                    selectedImageUri = uri;
                    gstView.setImageURI(uri);
                    findViewById(R.id.gst_hide).setVisibility(View.GONE);
                    gstBitmap = ((BitmapDrawable) gstView.getDrawable()).getBitmap();
                    ImageViewKt.loadUri(gstView, uri, false);
                    break;

            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            // 64 is the picker's error result code
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show();
        } else {
            // Any other result code, such as the user backing out of the picker, only shows this
            // toast and leaves the stored picture unchanged.
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the picker with cropping, a compression limit of 1024 and a maximum size of 1080 by
     * 1080 pixels. The choice argument becomes the request code that onActivityResult switches on,
     * so it must match one of the cases 101 to 106 there.
     */
    public void openImagePicker(int choice) {
        try {
            ImagePicker.with(this)
                    .crop()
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
                    .start(choice);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Closes the screen with finish; the toolbar's back arrow routes here too.
     */
    @Override
    public void onBackPressed() {
         finish();
    }

    /**
     * Routes taps by view id. Each tile maps to the picker request code that onActivityResult uses
     * for the same image, and the calendar icon opens the date picker.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.aadhaar_front_click:
                    openImagePicker(101);
                    break;

                case R.id.aadhaar_back_click:
                    openImagePicker(102);
                    break;

                case R.id.profile_click:
                    openImagePicker(103);
                    break;

                case R.id.pan_click:
                    openImagePicker(104);
                    break;

                case R.id.shop_click:
                    openImagePicker(105);
                    break;

                case R.id.gst_click:
                    openImagePicker(106);
                    break;

                case R.id.calender:
                    showDatePicker();
                    break;

                case R.id.btn_upload:
                    // The && chain stops at the first failing check, so only that field shows an
                    // error and takes focus. For example, with an empty outlet name the two name
                    // checks pass, validateOutlet fails and the email and later checks never run.
                    // Middle name, GSTIN and the shop and GST pictures are not required.
                    if (validateFirstName() && validateLastName() && validateOutlet() && validateDob() && validatePincode() && validateAddress() && validateDistrict()
                            && validateCity() && validateState() && validateEmail() && validateAadhaar() && validatePan() && hasAadhaarFrontImage()
                                && hasAadhaarBackImage() && hasProfileImage() && hasPanImage())
                    {
                        submitKyc(firstName.getText().toString().trim(), middleName.getText().toString().trim(), lastName.getText().toString().trim(),
                                outletName.getText().toString().trim(), aadhaarNumber.getText().toString().trim(), pan.getText().toString().trim(),
                                dob.getText().toString().trim(), pincode.getText().toString().trim(), address.getText().toString().trim(),
                                city.getText().toString().trim(), district.getText().toString().trim(), state.getText().toString().trim(),
                                gst.getText().toString().trim(),aadhaarFrontBitmap,aadhaarBackBitmap, panBitmap, profileBitmap, shopBitmap, gstBitmap);
                    }

                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
        }
    }

    /**
     * Setup order matters here. callback and progressDialog must exist before fetchKycDetails or
     * resendOtp run, and all views must be bound and prefilled before showKycStatus writes into
     * and locks them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; requestFocusWithKeyboard switches it to visible when a
        // validator moves focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kyc);
        context = this;
        callback = this;
        // May be null; onResult checks it before use.
        kycListener = AppConfig.httpClientThird;

        session = new SessionStore(getApplicationContext());
        appHelper = new AppHelper(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so back presses cannot dismiss it and only hideProgress closes it.
        progressDialog.setCancelable(false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorprofile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_kyc));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });

        thumbView = (ImageView) findViewById(R.id.thumb);
        kycStatusView = (TextView) findViewById(R.id.kyc_status);
        kycReasonView = (TextView) findViewById(R.id.kyc_reason);

        firstNameLayout = (TextInputLayout) findViewById(R.id.input_layout_firstname);
        firstName = (EditText) findViewById(R.id.input_firstname);
        firstName.setText(session.getFirstName());

        middleNameLayout = (TextInputLayout) findViewById(R.id.input_layout_middlename);
        middleName = (EditText) findViewById(R.id.input_middlename);
        // Middle name and city start empty rather than from the session, so the user types them on
        // each visit.
        middleName.setText("");

        lastNameLayout = (TextInputLayout) findViewById(R.id.input_layout_lastname);
        lastName = (EditText) findViewById(R.id.input_lastname);
        lastName.setText(session.getLastName());

        outletNameLayout = (TextInputLayout) findViewById(R.id.input_layout_outletname);
        outletName = (EditText) findViewById(R.id.input_outletname);
        outletName.setText(session.getOutlet());

        dobLayout = (TextInputLayout) findViewById(R.id.input_layout_dob);
        dob = (EditText) findViewById(R.id.input_dob);
        dob.setText(session.getDob());
        // The date field is made non-focusable and disabled so that only the date picker can
        // change its text.
        dob.setFocusable(false);
        dob.setEnabled(false);
        // Seeds the picker with today's date, replacing the field defaults.
        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        pincodeLayout = (TextInputLayout) findViewById(R.id.input_layout_pincode);
        pincode = (EditText) findViewById(R.id.input_pincode);
        pincode.setText(session.getPincode());

        addressLayout = (TextInputLayout) findViewById(R.id.input_layout_address);
        address = (EditText) findViewById(R.id.input_address);
        address.setText(session.getAddress());

        districtLayout = (TextInputLayout) findViewById(R.id.input_layout_district);
        district = (EditText) findViewById(R.id.input_district);
        district.setText(session.getDistrict());

        cityLayout = (TextInputLayout) findViewById(R.id.input_layout_city);
        city = (EditText) findViewById(R.id.input_city);
        city.setText("");


        stateLayout = (TextInputLayout) findViewById(R.id.input_layout_state);
        state = (EditText) findViewById(R.id.input_state);
        state.setText(session.getStateLogin());

        emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
        email = (EditText) findViewById(R.id.input_email);
        email.setText(session.getUserEmail());

        aadhaarLayout = (TextInputLayout) findViewById(R.id.input_layout_aadhaar);
        aadhaarNumber = (EditText) findViewById(R.id.input_aadhaarnumber);
        aadhaarNumber.setText(session.getKycAadhaarNumber());

        panLayout = (TextInputLayout) findViewById(R.id.input_layout_pan);
        pan = (EditText) findViewById(R.id.input_pan);
        pan.setText(session.getKycPanCard());

        gstLayout = (TextInputLayout) findViewById(R.id.input_layout_gst);
        gst = (EditText) findViewById(R.id.input_gst);
        gst.setText(session.getKycGstin());

        aadhaarFrontView = (ImageView) findViewById(R.id.aadhaar_front_img);
        aadhaarBackView = (ImageView) findViewById(R.id.aadhaar_back_img);
        profileView = (ImageView) findViewById(R.id.profile_img);
        panView = (ImageView) findViewById(R.id.pan_img);
        shopView = (ImageView) findViewById(R.id.shop_img);
        gstView = (ImageView) findViewById(R.id.gst_img);

        findViewById(R.id.aadhaar_front_click).setOnClickListener(this);
        findViewById(R.id.aadhaar_back_click).setOnClickListener(this);
        findViewById(R.id.profile_click).setOnClickListener(this);
        findViewById(R.id.pan_click).setOnClickListener(this);
        findViewById(R.id.shop_click).setOnClickListener(this);
        findViewById(R.id.gst_click).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.calender).setOnClickListener(this);

        // The watchers are attached after the Aadhaar and PAN fields were filled, so the prefill
        // itself does not trigger validation or focus changes.
        aadhaarNumber.addTextChangedListener(new IdInputWatcher(aadhaarNumber));
        pan.addTextChangedListener(new IdInputWatcher(pan));
        // First paints the status from values already in the session. fetchKycDetails then asks
        // the server, and a SUCCESS reply repaints with whatever the session holds at that point.
        showKycStatus();

        fetchKycDetails();
        try {
            // Reads the caller's extra under AppConfig.typeParamKey into autoUploadFlag; without
            // extras the default "true" stays.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                autoUploadFlag = (String) b.get(AppConfig.typeParamKey);
            }
        } catch (Exception exx) {
            exx.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(exx);
        }

        // Request the KYC OTP when KYC is enabled, not yet approved and the flag allows it
        if (session.getKycEnabled().equals("true") || session.getImpsEkoEnabled().equals("true")) {
            if (session.getIsEkoKycApproved().equals("false")) {
                if (autoUploadFlag.equals("true")) {
                    resendOtp();
                }
            }
        }
    }

}
