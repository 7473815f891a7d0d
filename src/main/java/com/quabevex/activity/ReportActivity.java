/*
 * Shows a balance report for a chosen date range, with a main-account panel and an optional
 * DMR-account panel. On creation both date fields are set to today and the main report is
 * requested; the view button repeats that request with whatever dates the pickers have written
 * into the two text views. Requests go out through MainReportClient or DmrReportClient with this
 * activity as listener, and replies return to onResult as a type string. An "RPM" reply fills the
 * main panel and, when the session's separate-DMR setting is "true", chains a DMR request whose
 * "RPD" reply fills the DMR panel. Panel values are read from the static report objects in
 * AppData, not from the callback arguments, and a non-cancelable progress dialog covers each
 * request until its reply arrives.
 */
package com.quabevex.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quabevex.R;

import listener.ResponseListener;
import androidx.appcompat.app.AppCompatDelegate;
import app.common.AppConfig;
import app.common.AppHolder;
import data.AppData;
import dialog.MessageDialog;
import logging.ErrorLogger;
import app.request.DmrReportClient;
import app.request.MainReportClient;
import session.SessionStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    static {
        // Lets AppCompat load vector drawables from resources on older platform versions; it runs
        // once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = ReportActivity.class.getSimpleName();
    public Toolbar toolbar;
    public Context context;
    public SessionStore preferences;

    public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public TextView fromDateView;
    public TextView toDateView;
    /**
     * These defaults are overwritten with today's date in onCreate; the pickers keep them in sync
     * afterwards. Months are zero-based, as in Calendar and DatePickerDialog.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2017, toDay = 1, toMonth = 1, toYear = 2017;

    public Calendar calendar;
    /**
     * Holds this activity, so both report clients call back into onResult.
     */
    public ResponseListener responseListener;
    /**
     * One dialog is shared by both fetch methods; showProgress and dismissProgress check
     * isShowing, so repeated calls neither stack nor fail.
     */
    public ProgressDialog progressDialog;

    public LinearLayout mainAccountLayout;
    public TextView userView;
    public TextView mainClosingBalView;
    public TextView mainAddBalView;
    public TextView mainBalTransferView;
    public TextView mainTotalRechargeView;
    public TextView mainAddOldRefundView;
    public TextView mainCommissionView;
    public TextView mainSurchargeView;
    public TextView  mainOpeningBalView;

    public LinearLayout dmrAccountLayout;
    public TextView dmrOpeningBalView;
    public TextView dmrClosingBalView;
    public TextView dmrAddBalView;
    public TextView dmrBalTransferView;
    public TextView dmrTotalRechargeView;
    public TextView dmrAddOldRefundView;
    public TextView dmrCommissionView;
    public TextView dmrSurchargeView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, since no field here takes typed input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_report);

        context = this;
        responseListener = this;
        preferences = new SessionStore(getApplicationContext());

        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only
        // onResult removes it.
        progressDialog.setCancelable(false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.reportsLabel);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(this.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Seeds both pickers with today's date, so each dialog first opens on the current day.
        calendar = Calendar.getInstance();
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);

        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);

        fromDateView = findViewById(R.id.dt1);
        toDateView = findViewById(R.id.dt2);
        userView = findViewById(R.id.user);
        mainAccountLayout = findViewById(R.id.account_main);

        mainOpeningBalView = findViewById(R.id.main_openingbal);
        mainClosingBalView = findViewById(R.id.main_closingbalance);
        mainAddBalView = findViewById(R.id.main_addbalance);
        mainBalTransferView = findViewById(R.id.main_baltransfer);
        mainTotalRechargeView = findViewById(R.id.main_totalrecharge);
        mainAddOldRefundView = findViewById(R.id.main_addoldrefund);
        mainCommissionView = findViewById(R.id.main_commission);
        mainSurchargeView = findViewById(R.id.main_surcharge);

        dmrAccountLayout = findViewById(R.id.account_dmr);
        dmrOpeningBalView = findViewById(R.id.dmr_openingbal);
        dmrClosingBalView = findViewById(R.id.dmr_closingbalance);
        dmrAddBalView = findViewById(R.id.dmr_addbalance);
        dmrBalTransferView = findViewById(R.id.dmr_baltransfer);
        dmrTotalRechargeView = findViewById(R.id.dmr_totalrecharge);
        dmrAddOldRefundView = findViewById(R.id.dmr_addoldrefund);
        dmrCommissionView = findViewById(R.id.dmr_commission);
        dmrSurchargeView = findViewById(R.id.dmr_surcharge);

        // Both fields start as today's date, giving a same-day range. These strings, not the int
        // fields, are what gets sent as dt1 and dt2.
        fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));

        findViewById(R.id.date1).setOnClickListener(this);
        findViewById(R.id.date2).setOnClickListener(this);
        findViewById(R.id.btn_view).setOnClickListener(this);

        // Loads today's report as soon as the screen opens, without waiting for the view button.
        fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
    }

    /**
     * Opens a picker preset to the last chosen from-date. The chosen date goes both into the text
     * view, in the dmy format, and into the int fields for the next opening.
     */
    public final void showFromDatePicker() {
        try {

            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    // The picker's month is zero-based, so 1 is added to build a month/day/year
                    // string. For example, year 2017, monthOfYear 0 and dayOfMonth 5 give
                    // "1/5/2017", which parses to 5 January 2017 before it is reformatted.
                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" +  year);
                    fromDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));

                    // Stores the zero-based month unchanged, since the DatePickerDialog
                    // constructor expects it in that form.
                    fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);

            fromDatePicker.show();
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showFromDatePicker for the end of the range, writing to toDateView and the to*
     * fields.
     */
    public final void showToDatePicker() {
        try {

            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    Date date = new Date((monthOfYear + 1) + "/" + dayOfMonth + "/" +  year);
                    toDateView.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));

                    toYear = year;
                    toMonth = monthOfYear;
                    toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);

            toDatePicker.show();
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends date1 and date2 taps to their pickers and btn_view to a new report request. Any other
     * id falls through with no action.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.date1:
                    showFromDatePicker();
                    break;

                case R.id.date2:
                    showToDatePicker();
                    break;

                case R.id.btn_view:
                   // Reads the dates from the text views, so the range sent is whatever the
                   // pickers last displayed.
                   fetchReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    break;
            }
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Receives every reply from both report clients. The type selects the panel to fill or the
     * message to show; message is only used when the type is "ERROR".
     */
    @Override
    public void onResult(String type, String message) {
        try {
            // Closes the dialog first, so it is gone even when the reply is an error or a panel
            // update throws.
            dismissProgress();

            // "RPM" answers the main account report, "RPD" the DMR account report
            if(type.equals("RPM")) {
                showMainReport();

                // The setting is compared as a string, so any value other than exactly "true",
                // including a different case, hides the DMR panel.
                if(preferences.getSeparateDmrEnabled().equals("true")) {
                    // Chains the DMR request after the main reply, with the same date range. It
                    // opens the progress dialog again until the "RPD" reply arrives.
                    fetchMainReport(fromDateView.getText().toString().trim(), toDateView.getText().toString().trim());
                    dmrAccountLayout.setVisibility(View.VISIBLE);
                }
                else
                    dmrAccountLayout.setVisibility(View.GONE);

            } else if(type.equals("RPD")) {
                showDmrReport();
            }
            else {

                // An "ERROR" reply shows the server's own message. Any other unknown type shows
                // the generic server-failure text instead.
                if(type.equals("ERROR"))
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(message).show();
                else
                    new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
            }
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    public final void dismissProgress() {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void showProgress() {
        if(!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Sends the DMR report request to todaysReportDmrUrl through DmrReportClient. Its parameters
     * match fetchReport's: the session API token, both dates and the JSON format flag.
     */
    public final void fetchMainReport(String dt1, String dt2) {
        try {
            if(AppHolder.apiClient.isConnected(getApplicationContext())) {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map< String, String> params= new HashMap<>();
                params.put(AppConfig.apiTokenKey, preferences.getApiToken());
                params.put(AppConfig.dt1Key, dt1);
                params.put(AppConfig.dt2Key, dt2);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                DmrReportClient.getInstance(context).sendRequest(responseListener, AppConfig.todaysReportDmrUrl, params);

            } else {

                // With no connection nothing is sent, no progress dialog opens, and the screen
                // keeps its previous values.
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the main report request to todaysReportUrl through MainReportClient. The reply arrives
     * as "RPM", which can go on to trigger the DMR request.
     */
    public final void fetchReport(String dt1, String dt2) {
        try {
            if(AppHolder.apiClient.isConnected(getApplicationContext())) {

                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map< String, String> params= new HashMap<>();
                params.put(AppConfig.apiTokenKey, preferences.getApiToken());
                params.put(AppConfig.dt1Key, dt1);
                params.put(AppConfig.dt2Key, dt2);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                MainReportClient.getInstance(context).sendRequest(responseListener, AppConfig.todaysReportUrl, params);

            } else {

                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Copies each DMR field from AppData.dmrReport into its view and makes the panel visible. If
     * that object is not populated, the exception is logged and the panel may be only partly
     * filled.
     */
    public final void showDmrReport() {
        try {

            dmrAccountLayout.setVisibility(View.VISIBLE);
            dmrOpeningBalView.setText(AppData.dmrReport.getOpeningbal());
            dmrClosingBalView.setText(AppData.dmrReport.getClosingbalance());
            dmrAddBalView.setText(AppData.dmrReport.getAddbalance());
            dmrBalTransferView.setText(AppData.dmrReport.getBaltransfer());
            dmrTotalRechargeView.setText(AppData.dmrReport.getTotalrecharge());
            dmrAddOldRefundView.setText(AppData.dmrReport.getAddoldrefund());
            dmrCommissionView.setText(AppData.dmrReport.getCommission());
            dmrSurchargeView.setText(AppData.dmrReport.getSurcharge());

        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Fills the main panel and the user line from AppData.mainReport, with the same logging on
     * failure as showDmrReport.
     */
    public final void showMainReport() {
        try {

            mainAccountLayout.setVisibility(View.VISIBLE);

            userView.setText(AppData.mainReport.getUser());
            mainOpeningBalView.setText(AppData.mainReport.getOpeningbal());
            mainClosingBalView.setText(AppData.mainReport.getClosingbalance());
            mainAddBalView.setText(AppData.mainReport.getAddbalance());
            mainBalTransferView.setText(AppData.mainReport.getBaltransfer());
            mainTotalRechargeView.setText(AppData.mainReport.getTotalrecharge());
            mainAddOldRefundView.setText(AppData.mainReport.getAddoldrefund());
            mainCommissionView.setText(AppData.mainReport.getCommission());
            mainSurchargeView.setText(AppData.mainReport.getSurcharge());

        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
