/*
 * Collects a feedback category and message from the user and sends them to the feedback endpoint.
 * Pressing submit runs `validateText` and then `validateCategory`, and `submitFeedback` runs only
 * when both pass. `submitFeedback` shows a blocking progress dialog and posts the session token,
 * category and message through `StatusRequester`. The reply comes back to `onResult`, which hides
 * the progress dialog and shows a success, error or warning dialog. `selectedCategory` is shared
 * state: the spinner listener writes it, and validation and submission read it.
 */
package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.AppConfig;
import app.common.AppHolder;
import app.request.StatusRequester;
import session.SessionStore;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;
import logging.ErrorLogger;
import dialog.MessageDialog;
import listener.ResponseListener;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public static final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * Holds this activity so `StatusRequester` calls back `onResult` when the request finishes.
     */
    public ResponseListener responseListener;
    public ProgressDialog progressDialog;
    public SessionStore session;
    public TextInputLayout inputLayout;
    public EditText inputText;
    public Context context;
    public Spinner categorySpinner;
    public Toolbar toolbar;
    /**
     * Updated on every spinner selection and sent as the request's title parameter.
     */
    public String selectedCategory;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; clicks from any other view fall through to the empty
        // default.
        switch (view.getId()) {
            case R.id.btn_submit:
                try {
                    // Validation is nested, so the category dialog can appear only after the text
                    // has passed.
                    if (validateText()) {
                        if (validateCategory()) {
                            submitFeedback(selectedCategory, inputText.getText().toString().trim());
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * `r` is a status word and `m` is the message shown to the user. The progress dialog is hidden
     * first, so it closes whatever the outcome.
     */
    @Override
    public void onResult(String r, String m) {
        try {
            hideProgress();
            if (r.equals("SUCCESS")) {
                // Only a successful send clears the message box; on any failure the text stays so
                // the user can retry.
                inputText.setText("");
                new MessageDialog(context, MessageDialog.SUCCESS_TYPE).setTitleText(getString(R.string.success)).setContentText(m).show();
            } else if (r.equals("FAILED")) {
                new MessageDialog(context, MessageDialog.ERROR_TYPE).setTitleText(getString(R.string.oops)).setContentText(m).show();
            } else if (r.equals("ERROR")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(m).show();
            } else {
                // Any status other than the three known words gets the same warning dialog as
                // "ERROR".
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(m).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard starts hidden. `focusWithKeyboard` later switches the mode to always
        // visible when a validation error needs input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_feedback);

        context = this;
        responseListener = this;
        session = new SessionStore(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is in flight; only
        // `hideProgress` closes it.
        progressDialog.setCancelable(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.shareFeedbackLabel);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputLayout = (TextInputLayout) findViewById(R.id.input_layout_text);
        inputText = (EditText) findViewById(R.id.input_text);
        categorySpinner = (Spinner) findViewById(R.id.feedback);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Stores the item's text, so `validateCategory` can compare it against the
                    // placeholder wording.
                    selectedCategory = categorySpinner.getSelectedItem().toString();
                } catch (Exception e) {
                    ErrorLogger.getInstance().setTag(TAG);
                    ErrorLogger.getInstance().logException(e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    /**
     * With no network it only shows a warning and sends nothing, so no progress dialog is left
     * open. With a network the spinner stays up until `onResult` runs.
     */
    public final void submitFeedback(String title, String message) {
        try {
            if (AppHolder.apiClient.isConnected(getApplicationContext())) {
                progressDialog.setMessage(AppConfig.waitingText);
                showProgress();

                Map<String, String> params = new HashMap<String, String>();
                // The API token is read from the session store at send time, not cached in the
                // activity.
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.titleKey, title);
                params.put(AppConfig.messageKey, message);
                // Asks the server for a JSON-formatted response.
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                // The call returns at once; the outcome arrives later through `responseListener`.
                StatusRequester.getInstance(getApplicationContext())
                        .sendRequest(responseListener, AppConfig.feedbackUrl, params);
            } else {
                new MessageDialog(context, MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn))
                        .show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final void hideProgress() {
        // Checked first, so calling it when no dialog is up does nothing.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Switches the keyboard to visible only if the view actually took focus.
     */
    public final void focusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public final void showProgress() {
        // The empty branch skips `show()` when the dialog is already visible, so repeated calls
        // leave a single dialog.
        if (progressDialog.isShowing())
            ;
        else
            progressDialog.show();
    }

    public final boolean validateText() {
        try {
            // Trimming means a message of only spaces, e.g. "   ", counts as empty and is
            // rejected.
            if (inputText.getText().toString().trim().length() < 1) {
                // The error stays under the field until a later valid check disables it.
                inputLayout.setError(getString(R.string.err_msg_text));

                focusWithKeyboard(inputText);

                return false;
            } else {
                // Clears an error left by an earlier failed attempt.
                inputLayout.setErrorEnabled(false);
            }

            return true;
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

        return true;
    }

    public final boolean validateCategory() {
        try {
            // The literal placeholder text is treated as no choice. Any other selected item
            // passes, for example a real category name.
            if (selectedCategory.equals("Select Feedback Category")) {
                new MessageDialog(context, MessageDialog.WARNING_TYPE).setTitleText(context.getResources().getString(R.string.oops))
                        .setContentText(context.getResources().getString(R.string.select_feed)).show();
                // Returning false stops `onClick` from submitting.
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }

        return false;
    }

}
