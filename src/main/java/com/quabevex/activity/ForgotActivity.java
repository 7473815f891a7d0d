/*
 * Lets a user ask for a password reset by entering a username on one screen. Tapping the button
 * runs validateUsername, and only when it passes does sendResetRequest post the trimmed username
 * through ResultRequester, with this activity as the listener. The reply arrives in onResult,
 * which closes the progress dialog that sendResetRequest opened and shows a MessageDialog styled
 * by the reply type. Which length rule applies to the username depends on a string flag read from
 * SessionStore.
 */
package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common.AppConfig;
import app.common.AppHolder;
import app.request.ResultRequester;

import com.quabevex.R;

import logging.ErrorLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import listener.ResponseListener;

import dialog.MessageDialog;

import session.SessionStore;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener 
{
    public static final String TAG = ForgotActivity.class.getSimpleName();
	public Context context;
	public CoordinatorLayout coordinatorLayout;
	public EditText usernameField;
	public TextView errorView;
    public ResponseListener responseListener;
    public SessionStore session;
	public ProgressDialog progressDialog;
    public Timer timer = new Timer();
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden; focusView switches it to always visible only when validation
        // fails and focus moves to the field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_forgot);
        context = this;
        // The listener is the activity itself, so replies to sendResetRequest come back to
        // onResult below.
        responseListener = (ResponseListener) this;
        session = new SessionStore(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the wait dialog stays up until onResult calls hideProgress.
        progressDialog.setCancelable(false);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
		usernameField = (EditText) findViewById(R.id.input_username);
		errorView = (TextView) findViewById(R.id.error_username);
		findViewById(R.id.btn_forgot).setOnClickListener(this);
	}
	
	@Override
    public void onBackPressed()
	{
        finish();
    }
	
	@Override
	public void onClick(View view)
	{
        try 
		{
            switch (view.getId())
			{
                case R.id.btn_forgot:
					// Validation runs first; on failure it has already shown the error text, and
					// no request is sent.
					if(validateUsername())
					{
						sendResetRequest();
					}
                    break;
                default:
                    break;
            }
        }
		catch (Exception e)
		{
            // Any exception from validation or the request is logged under this class tag instead
            // of crashing the screen.
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
	
	public final void sendResetRequest()
	{
        try 
		{
            // When offline, no progress dialog is opened; only a warning dialog appears.
            if(AppHolder.apiClient.isNetworkAvailable(getApplicationContext()))
			{
				progressDialog.setMessage(AppConfig.waitingText);
				showProgress();
				Map < String, String > parameters = new HashMap < String, String > ();
				// The username is trimmed here, matching the trimmed length that validateUsername
				// checked.
				parameters.put(AppConfig.uidKey, usernameField.getText().toString().trim());
				parameters.put(AppConfig.formatKey, AppConfig.jsonKey);
				ResultRequester.getInstance(getApplicationContext()).sendRequest(responseListener, AppConfig.forgotUrl, parameters);
            }
			else
			{
				MessageDialog dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        }
		catch (Exception e)
		{
            ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }

    public final boolean validateUsername()
	{
        try 
		{
			// Empty or whitespace-only input fails whatever the session flag says.
			if(usernameField.getText().toString().trim().length() < 1)
			{
                errorView.setText(context.getString(R.string.err_msg_usernamep));
                errorView.setVisibility(View.VISIBLE);
                focusView(usernameField);
                return false;
            } 
			else if ((session.getIsUserName() != null) && (session.getIsUserName().equals("true")))
			{
                if (usernameField.getText().toString().trim().length() <= 9) 
				{
                    errorView.setText(context.getString(R.string.err_v_msg_name));
                    errorView.setVisibility(View.VISIBLE);
                    focusView(usernameField);
                    return false;
                }
				else
				{
                    errorView.setVisibility(View.GONE);
                }
            }
			else if ((session.getIsUserName() != null) && (session.getIsUserName().equals("false")))
			{
                if (usernameField.getText().toString().trim().length() < 1) 
				{
                    errorView.setText(context.getString(R.string.err_v_msg_name));
                    errorView.setVisibility(View.VISIBLE);
                    focusView(usernameField);
                    return false;
                }
				else
				{
					errorView.setVisibility(View.GONE);
				}
            }
			else
			{
				// A null or any other flag value adds no rule, so the error text is hidden and the
				// input passes.
				errorView.setVisibility(View.GONE);
			}
            return true;
        }
		catch (Exception e)
		{
			// An exception counts as a failed validation, so onClick sends no request.
			e.printStackTrace();
			ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
			return false;
        }
    }
	
	public final void focusView(View view)
	{
        // The keyboard is forced visible only if the view actually took focus.
        if(view.requestFocus()) 
		{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
	
	public final void showProgress()
	{
		if(!progressDialog.isShowing()) 
		{
            progressDialog.show();
        }
	}
	
	public final void hideProgress()
	{
		if(progressDialog.isShowing())
		{
            progressDialog.dismiss();
        }
	}
	
	@Override
	public void onResult(String type, String data) 
	{
        try 
		{
			// The progress dialog is closed before the result dialog so it does not stay on top.
			hideProgress();
			MessageDialog dialog = null;
			// A null type throws here; the catch logs it and no dialog is shown.
			if(type.equals("SUCCESS"))
			{
				dialog = new MessageDialog(context, MessageDialog.SUCCESS_TYPE);
				// On success the title is the type string itself; every other type uses the oops
				// string.
				dialog.setTitleText(type);
				dialog.setContentText(data);
			}
			else
			{
				if(type.equals("FAILED"))
				{
					dialog = new MessageDialog(context, MessageDialog.ERROR_TYPE);
					dialog.setTitleText(getString(R.string.oops));
					dialog.setContentText(data);
				}
				else if(type.equals("ERROR"))
				{
					dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
					dialog.setTitleText(getString(R.string.oops));
					dialog.setContentText(data);
				}
				else
				{
					// Any unrecognised type is shown the same way as "ERROR", as a warning with
					// the reply text.
					dialog = new MessageDialog(context, MessageDialog.WARNING_TYPE);
					dialog.setTitleText(getString(R.string.oops));
					dialog.setContentText(data);
				}
			}
			dialog.show();
        }
		catch(Exception e) 
		{
			ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        } 
    }
}
