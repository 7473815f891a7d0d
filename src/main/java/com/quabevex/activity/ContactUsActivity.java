/*
 * Shows the support contact details (phone, hours, email, address and a welcome text) and lets the
 * user dial the support number. The views are first filled from values already stored in
 * SessionStore, then fetchContactInfo asks SettingLoader for the settings with this activity as
 * listener. When the reply is "SET", onResult reads the same session values again and rewrites the
 * views; other replies only show a dialog.
 */
package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;

import app.common.AppConfig;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import app.request.SettingLoader;
import session.SessionStore;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import listener.ResponseListener;
import dialog.MessageDialog;

/**
 * Handles its own button clicks and the settings loader's reply.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = ContactUsActivity.class.getSimpleName();
    public Toolbar toolbar;
    public TextView supportMore, customerCareDth, customerCareNo, supportHour, supportEmail, supportAddress;
    public SessionStore session;
    public Context context;
    public ResponseListener responseListener;
    public ProgressDialog progressDialog;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables referenced from resources can be loaded by AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_contactus);

        context = this;
        responseListener = this;
        // Built on the application context, unlike the dialogs, which use the activity.
        session = new SessionStore(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.contactUsLabel);

        setSupportActionBar(toolbar);
        // Shows the up arrow; onBackPressed simply finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        customerCareNo = (TextView) findViewById(R.id.customer_care_no);
        customerCareNo.setText(session.getContact());
        supportHour = (TextView) findViewById(R.id.support_hour);
        supportHour.setText(session.getWorkingHrs());
        supportEmail = (TextView) findViewById(R.id.support_email);
        supportEmail.setText(session.getEmail());
        supportAddress = (TextView) findViewById(R.id.support_address);
        supportAddress.setText(session.getAddressSettings());
        customerCareDth = (TextView) findViewById(R.id.customer_care_dth);
        customerCareDth.setText(session.getSupportCall());
        supportMore = (TextView) findViewById(R.id.support_more);
        // Built from the stored web site and email; onResult rebuilds the same text after a
        // refresh.
        supportMore.setText("Welcome To " + session.getWebSite() + "\nMoreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on " + session.getEmail());

        // The request is asynchronous, so the screen shows the stored values until onResult runs.
        fetchContactInfo();

        // Hides the call button when the support number has fewer than 5 characters, for example
        // when it is empty.
        if (session.getSupportCall().length() < 5) {
            findViewById(R.id.btn_customer).setVisibility(View.GONE);
        }

        findViewById(R.id.btn_customer).setOnClickListener(this);
    }

    /**
     * Sends only the response-format parameter; offline it shows a warning dialog and the stored
     * values stay on screen.
     */
    public final void fetchContactInfo() {
        try {
            if (AppHolder.apiClient.isConnected(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                SettingLoader.getInstance(context).sendRequest(responseListener, AppConfig.settingsUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            if (i == R.id.btn_customer) {
                // Dials only when the number is longer than 5 characters, so a 6-digit number is
                // dialled.
                if (session.getSupportCall().length() > 5) {
                    // Uses ACTION_VIEW with a tel: URI, which opens a dialer with the number
                    // rather than placing the call directly.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW);
                    callIntent.setData(Uri.parse("tel:" + session.getSupportCall()));
                    // Needed because the intent is started through the context field.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(callIntent);
                }
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResult(String response, String message) {
        try {
            if (response.equals("SET")) {
                // The views are looked up again and then filled from the session, the same way
                // onCreate does.
                customerCareNo = (TextView) findViewById(R.id.customer_care_no);
                customerCareNo.setText(session.getContact());
                supportHour = (TextView) findViewById(R.id.support_hour);
                supportHour.setText(session.getWorkingHrs());
                supportEmail = (TextView) findViewById(R.id.support_email);
                supportEmail.setText(session.getEmail());
                supportAddress = (TextView) findViewById(R.id.support_address);
                supportAddress.setText(session.getAddressSettings());
                supportMore = (TextView) findViewById(R.id.support_more);
                supportMore.setText("Welcome To " + session.getWebSite() + "\nMoreover, if you still have any questions and/or comments, or if you wish to contact us for any suggestions or ask for some help, simply email us on " + session.getEmail());
            } else if (response.equals("SUCCESS")) {
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(message).show();
            } else if (response.equals("FAILED")) {
                new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else if (response.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
