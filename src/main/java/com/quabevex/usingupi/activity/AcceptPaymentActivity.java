/*
 * Shows a payment QR code fetched from the server, switches between a "main" mode and an optional
 * "dmr" mode, and lets the user save the displayed code as an image. requestPaymentInfo sends the
 * API token, mode and format through QrCodeRequest behind a non-cancelable progress dialog.
 * onResult hides that dialog and either loads the returned data into the QR view or shows an error
 * dialog. The mode buttons swap colors and backgrounds to mark the selected mode, and storage
 * permissions are requested at start under request code 29.
 */
package com.quabevex.usingupi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;
import app.common.AppConfig;
import app.common.AppHolder;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDelegate;
import dialog.MessageDialog;
import image.ImageLoader;
import listener.ResponseListener;
import logging.ErrorLogger;
import androidx.core.app.ActivityCompat;
import app.request.QrCodeRequest;
import session.SessionStore;
import share.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcceptPaymentActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public static final String TAG = AcceptPaymentActivity.class.getSimpleName();

    static {
        // Enables vector drawables loaded from resources through the compat library for every
        // instance of this activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public Button mainButton, dmrButton;
    public ImageView qrImage;
    public ProgressDialog progressDialog;
    public Context context;
    public LinearLayout saveViewLayout;
    public ResponseListener callback;
    public Toolbar toolbar;
    /**
     * Holds the last non-empty QR data received; it stays empty until the first "QR" result
     * arrives.
     */
    public String qrCodeData = "";
    /**
     * "main" is the mode first requested in onCreate, and onClick switches it between "main" and
     * "dmr".
     */
    public String currentMode = "main";

    public SessionStore prefs;
    public LinearLayout dmrLayout;


    @Override
    public void onResult(String resultCode, String data) {
        try {
            hideProgress();
            if (resultCode.equals("QR")) {
                if (data.length()>0){
                    qrCodeData = data;
                    ImageLoader.load(qrImage, data, null);
                }

            } else {
                if (resultCode.equals("FAILED")){
                    new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(resultCode).setContentText(data).show();
                }else {
                    new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(resultCode).setContentText(data).show();
                }


            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns straight away after queueing the request. The non-cancelable progress dialog blocks
     * the screen until onResult hides it, and when there is no connection only a warning dialog
     * appears.
     */
    public final void requestPaymentInfo(String mode) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(context.getString(R.string.please_wait));
                showProgress();
                Map<String, String> params = new HashMap<>();
                // Sends the stored API token, the requested mode under typeKey and the JSON format
                // marker.
                params.put(AppConfig.apiTokenKey, prefs.getApiToken());
                params.put(AppConfig.typeKey, mode);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                QrCodeRequest.getInstance(this.getApplicationContext()).send(callback, AppConfig.generateIciciQrUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void saveQrCodeImage() {
        try {
            // buildDrawingCache must run before getDrawingCache so that the bitmap reflects what
            // qrImage currently shows. The file name is the current milliseconds, an underscore
            // and the app name, for example "123456_" followed by that name.
            qrImage.buildDrawingCache();
            ShareUtils.saveImage(AcceptPaymentActivity.this, this.qrImage.getDrawingCache(), String.valueOf(System.currentTimeMillis()+"_"+context.getResources().getString(R.string.app_name)), "QR Code", "Scan this QR Code Any UPI ID");
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both write and read storage are granted. If write is missing, both
     * are requested under code 29 and it returns false without checking read. If only read is
     * missing, both are requested as well. Any exception also returns false.
     */
    public final boolean checkStoragePermissions() {
        try {
            int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            List<String> list = new ArrayList<>();
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                // Both permissions go in one request so a single prompt covers the pair.
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                final String[] permission = new String[list.size()];
                list.toArray(permission);
                ActivityCompat.requestPermissions(this, permission, 29);
                return false;
            }
            int storagePermission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission1 != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                final String[] permission = new String[list.size()];
                list.toArray(permission);
                ActivityCompat.requestPermissions(this, permission, 29);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().recordException(e);
        }
        return false;
    }

    public final void hideProgress() {
        // The isShowing checks make repeated hide or show calls harmless.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // For each mode, the request is sent before the buttons are restyled. requestPaymentInfo
        // catches its own errors, so the styling still changes when the request fails.
        try {
            switch (v.getId()) {
                case R.id.dmr:
                    try {
                        currentMode = "dmr";
                        requestPaymentInfo("dmr");
                        mainButton.setTextColor(Color.BLACK);
                        // The selected button gets white text on the selector background, and the
                        // other gets black text on the edit-text background.
                        findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                        dmrButton.setTextColor(Color.WHITE);
                        findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ErrorLogger.getInstance().recordException(e1);
                    }

                    break;
                case R.id.main:
                    try {
                        currentMode = "main";
                        requestPaymentInfo("main");
                        mainButton.setTextColor(Color.WHITE);
                        findViewById(R.id.main).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
                        dmrButton.setTextColor(Color.BLACK);
                        findViewById(R.id.dmr).setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ErrorLogger.getInstance().recordException(e1);
                    }
                    break;
                case R.id.download:
                    // Saves whatever qrImage currently shows, even if no QR result has arrived
                    // yet.
                    saveQrCodeImage();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden while this screen is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        setContentView(R.layout.activity_acceptpayment);
        context = AcceptPaymentActivity.this;
        callback = this;
        prefs = new SessionStore(getApplicationContext());
        // The dialog is created before the first requestPaymentInfo call, because showProgress and
        // hideProgress dereference it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.title_nav_accept_payment));
        setSupportActionBar(toolbar);
        // The toolbar back arrow goes through onBackPressed, which finishes the activity.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        saveViewLayout = findViewById(R.id.idForSaveView);
        qrImage = findViewById(R.id.QR_CODE);
        dmrLayout = findViewById(R.id.dmr_view);
        mainButton = findViewById(R.id.main);
        dmrButton = findViewById(R.id.dmr);
        // The initial styling marks "main" as selected, matching the starting currentMode.
        mainButton.setTextColor(Color.WHITE);
        mainButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_selector_iconcolor));
        dmrButton.setTextColor(Color.BLACK);
        dmrButton.setBackground(ContextCompat.getDrawable(context, R.drawable.abc_android_edittext_icon));
        // The dmr toggle row is visible only when the stored flag is exactly "true".
        if (prefs.getSeparateDmrEnabled().equals("true")) {
            dmrLayout.setVisibility(View.VISIBLE);
        } else {
            dmrLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.main).setOnClickListener(this);
        findViewById(R.id.dmr).setOnClickListener(this);
        // Fetches the QR for the starting "main" mode as soon as the views are wired.
        requestPaymentInfo(currentMode);
        findViewById(R.id.download).setOnClickListener(this);
        // The answer to this request arrives in onRequestPermissionsResult under code 29.
        checkStoragePermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 29 is the request code used by checkStoragePermissions.
        if (requestCode == 29) {
            try {
                // Both permissions default to granted, so only entries present in the result
                // arrays can mark a denial. For example, permissions [WRITE] with results [DENIED]
                // leaves read granted and write denied, which shows the toast.
                HashMap<String, Integer> storagePermissionsMap = new HashMap<String, Integer>();
                storagePermissionsMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                storagePermissionsMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    storagePermissionsMap.put(permissions[i], grantResults[i]);
                }
                if (storagePermissionsMap.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        storagePermissionsMap.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // A long toast appears if either storage permission ended up denied; nothing
                    // else changes.
                    Toast.makeText(context, getString(R.string.permission), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorLogger.getInstance().recordException(e);
            }
        }
    }
}
