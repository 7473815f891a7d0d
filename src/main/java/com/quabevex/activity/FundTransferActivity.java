/*
 * Requests a statement for a chosen date range from AppConfig.fundTransferStatementUrl and shows
 * the rows in a searchable list. onCreate fills both date fields with today's date and requests
 * the first page at once; swipe-to-refresh and the search icon request again only when both date
 * fields pass validation. The request is sent through FundTransferRequester with this activity as
 * listener; onResult closes the progress dialog and stops the refresh spinner, then either builds
 * the list from AppData.fundTransferList or shows a warning. The from and to day, month and year
 * fields keep the last picked dates so each picker reopens on them.
 */
package com.quabevex.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FundTransferAdapter2;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import app.request.FundTransferRequester;
import com.quabevex.R;
import com.quabevex.model.HistoryBean;

import logging.ErrorLogger;

import listener.ActionCallback;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import dialog.MessageDialog;

import session.SessionStore;

import data.AppData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FundTransferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionCallback {
	
	public static final String TAG = FundTransferActivity.class.getSimpleName();
	static {
		// Runs once when the class loads, before any instance exists, so vector drawables
		// referenced from resources work on this screen.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	public CoordinatorLayout coordinatorLayout;
	public Toolbar toolbar;
	public SwipeRefreshLayout swipeRefreshLayout;
	public Context context;
	public ResponseListener responseListener;
	public ActionCallback itemClickListener;
	public ProgressDialog progressDialog;
	public SessionStore sessionManager;
	public AppHelper prefsManager;	
	public LinearLayout searchBar;
	public FundTransferAdapter2 searchAdapter;
	public EditText searchField, fromDateInput, toDateInput;
	public Calendar calendar;
	public DatePickerDialog fromDatePicker, toDatePicker;
	/**
	 * These defaults are replaced in onCreate with today's date; months are zero-based as in
	 * Calendar.MONTH, which is what DatePickerDialog expects.
	 */
	public int fromDay = 1, fromMonth = 1, fromYear = 2018; 
	public int toDay = 1, toMonth = 1, toYear = 2018; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed when the screen opens, even though the date fields are
		// editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_fundtransfer);
		// context, responseListener and itemClickListener all refer to this activity;
		// requestHistory hands responseListener to the requester so the reply can reach onResult.
		context = this;
		responseListener = this;
		itemClickListener = this;
		sessionManager = new SessionStore(getApplicationContext());
		prefsManager = new AppHelper(getApplicationContext());
		coordinatorLayout = findViewById(R.id.coordinator);
		swipeRefreshLayout = findViewById(R.id.swirefersh);
		swipeRefreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(AppConfig.fundTransferStatementLabel);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_x).setOnClickListener(this);
		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		searchField = (EditText) findViewById(R.id.search_field);
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		fromDateInput = (EditText) findViewById(R.id.inputDate1);
		toDateInput = (EditText) findViewById(R.id.inputDate2);
		// Both ranges start on today, so the first request covers a single day.
		calendar = Calendar.getInstance();
		fromDay = calendar.get(Calendar.DAY_OF_MONTH);
		fromMonth = calendar.get(Calendar.MONTH);
		fromYear = calendar.get(Calendar.YEAR) ;
		toDay = calendar.get(Calendar.DAY_OF_MONTH);
		toMonth = calendar.get(Calendar.MONTH);
		toYear = calendar.get(Calendar.YEAR) ;
		// Today is formatted with AppConfig.dateFormatDmy, the same pattern the pickers write, so
		// validation treats picked and initial text alike.
		fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
		toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
		fromDateInput.setSelection(fromDateInput.getText().length());
		toDateInput.setSelection(toDateInput.getText().length());
		// The watchers are added after the initial setText, so the text written just above is not
		// validated by them.
		fromDateInput.addTextChangedListener(new DateTextWatcher(fromDateInput));
		toDateInput.addTextChangedListener(new DateTextWatcher(toDateInput));
		findViewById(R.id.date_icon1).setOnClickListener(this);
		findViewById(R.id.date_icon2).setOnClickListener(this);
		findViewById(R.id.icon_search).setOnClickListener(this);
		// The first load skips validation because the text was just generated; offset starts at
		// AppConfig.zeroValue and the progress dialog appears when AppConfig.alwaysTrue is true.
		requestHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), AppConfig.alwaysTrue);
		try {
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					if(validateFromDate() && validateToDate()) {
						requestHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), AppConfig.alwaysTrue);
					}
					else {
						// When a date is invalid no request is sent, so onResult never runs to
						// stop the spinner; it is stopped here instead.
						swipeRefreshLayout.setRefreshing(false);
					}
				}
			});
		} catch(Exception ex) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void onResult(String key, String data) {
		try {
			// Both indicators are cleared for every key, so a failed reply never leaves the
			// spinner or dialog on screen.
			dismissProgress();
			swipeRefreshLayout.setRefreshing(false);
			// A null key throws NullPointerException here, which the catch below logs, and no
			// dialog is shown.
			if(key.equals("FUND")) {
				// "FUND" means AppData.fundTransferList holds the rows; the list is rebuilt from
				// it on each such reply.
				setupSearchList();
			}
			else if(key.equals("ELSE")) {
				// "ELSE" and "ERROR" both show the text sent back as data; any other key shows the
				// generic R.string.server message.
				new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(data).show();
			}
			else if(key.equals("ERROR")) {
				new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(data).show();
			}
			else {
				new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server)).show();
			}
		}catch(Exception e){
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(e);
			e.printStackTrace();
		}
	}

	@Override
	public void onAction(HistoryBean bean) {
		
	}
	
	/**
	 * Offset and rows are passed as strings into the request map, and dt1 and dt2 are the date
	 * texts as typed; when offline, only the refresh spinner is stopped and a network warning
	 * shown, since the progress dialog was never opened on that path.
	 */
	public final void requestHistory(String offset, String rows, String dt1, String dt2, boolean dialog) {
		try {
			if (AppHolder.apiClient.isConnected(getApplicationContext())) {	
				if(dialog) {
					progressDialog.setMessage(AppConfig.waitingText);
				    showProgress();
				}
			    Map<String, String> mapData = new HashMap<>();
			    // The API token is read from SessionStore on each call, so a token changed in the
			    // session is used by the next request.
			    mapData.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
			    mapData.put(AppConfig.offsetKey, offset);
			    mapData.put(AppConfig.rowsKey, rows);
			    mapData.put(AppConfig.dt1Key, dt1);
			    mapData.put(AppConfig.dt2Key, dt2);
			    mapData.put(AppConfig.formatKey, AppConfig.jsonKey);
				FundTransferRequester.getInstance(this).sendRequest(responseListener, AppConfig.fundTransferStatementUrl, mapData);
			}
			else {
				swipeRefreshLayout.setRefreshing(false);
				new MessageDialog(this, MessageDialog.WARNING_TYPE).setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
			}
	    } catch(Exception ex) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(ex);
			ex.printStackTrace();
		}
	}
	
	public void setupSearchList() {
		try {
			// Sets a shared static flag in AppConfig, so every later request passes true and shows
			// the progress dialog.
			AppConfig.alwaysTrue = true;
			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_listview);
			// A fresh adapter is built on each successful reply and given the current date texts;
			// searchAdapter always points to the newest one.
			searchAdapter = new FundTransferAdapter2(this, AppData.fundTransferList, itemClickListener, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim());
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
			recyclerView.setAdapter(searchAdapter);
			// Both touch callbacks are empty, so tapping a row does nothing here.
			recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, new RecyclerTouchListener.ItemClickListener() {
				@Override
				public void onClick(View view, int position) {}
				@Override
				public void onLongClick(View view, int position) {}
			}));
			searchField = (EditText) findViewById(R.id.search_field);
			// Each call of setupSearchList adds one more watcher to searchField; every watcher
			// filters whatever adapter searchAdapter holds at that moment.
			searchField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) { }
				@Override
				public void afterTextChanged(Editable s) {
					// Text is lowercased with the default locale before filtering; clearing the
					// field passes an empty string.
					searchAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
				}
			});
		} catch(Exception ex) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(ex);
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View view) {
		try {
			switch(view.getId()) {
				case R.id.date_icon1:
		            showFromDatePicker();
				break;
				case R.id.date_icon2:
		            showToDatePicker();
				break;
				case R.id.icon_search:
					try {
				        // A search always restarts at offset zero, and the keyboard is hidden
				        // whether or not the dates were valid.
				        if(validateFromDate() && validateToDate()) {
				            requestHistory(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateInput.getText().toString().trim(), toDateInput.getText().toString().trim(), AppConfig.alwaysTrue);
				        }
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								searchBar.getWindowToken(), 0);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
					// Kept in its own try so the input mode is reset even when hiding the keyboard
					// above threw.
					try {
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					}catch(Exception ex){
						ErrorLogger.getInstance().log(TAG);
						ErrorLogger.getInstance().recordException(ex);
						ex.printStackTrace();
					}
				break;
				case R.id.search_btn:
					searchBar.setVisibility(View.VISIBLE);
				break;
				case R.id.search_x:
					searchBar.setVisibility(View.GONE);
					try {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								searchBar.getWindowToken(), 0);
					}catch(Exception xe) { }
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// Clearing the text fires the search watcher with an empty string, which
					// filters the list again once setupSearchList has run.
					searchField.setText("");
				break;
			}
		} catch(Exception ex) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().recordException(ex);
			ex.printStackTrace();
		}
	}
	
	public final void showFromDatePicker() {
        try {
            // The picker opens on the stored from date, which is today until the user picks one.
            fromDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based
                    Date date = new Date(month + 1 + "/" + day + "/" + year);
                    // month + 1 turns the zero-based picker month into a calendar number: picking
                    // day 5 of the third month gives month 2 and a string starting "3/5/", parsed
                    // as month/day/year.
                    fromDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    fromDateInput.setSelection(fromDateInput.getText().length());
                    // The zero-based month is stored unchanged so the next showFromDatePicker
                    // reopens on this date; setText above already triggered DateTextWatcher
                    // validation.
                    fromYear = year;
                    fromMonth = month;
                    fromDay = day;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }

    public final void showToDatePicker() {
        try {
            // Works like showFromDatePicker but reads and writes the to fields and toDateInput.
            toDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are zero-based
                    Date date = new Date(month + 1 + "/" + day + "/" + year);
                    toDateInput.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
                    toDateInput.setSelection(toDateInput.getText().length());
                    toYear = year;
                    toMonth = month;
                    toDay = day;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(ex);
            ex.printStackTrace();
        }
    }
    
	/**
	 * Revalidates the field it was attached to after every edit, choosing the check by the view's
	 * id; views with other ids are ignored.
	 */
	public class DateTextWatcher implements TextWatcher {
		public View view;
		public DateTextWatcher(View view) {
			this.view = view;
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		public void afterTextChanged(Editable s) {
			try{
				switch(view.getId()) {
                    case R.id.inputDate1:
                    	validateFromDate();
                    break;
                    case R.id.inputDate2:
                    	validateToDate();
                    break;
				}
			} catch(Exception ex) {
				ErrorLogger.getInstance().log(TAG);
				ErrorLogger.getInstance().recordException(ex);
				ex.printStackTrace();
			}
		}
	}
	
	public final boolean validateFromDate() {
		// A field fails when its trimmed text is empty or AppHolder.session.isValidDate rejects
		// it; it then turns red, asks for focus and returns false, otherwise it turns black and
		// returns true.
		if (fromDateInput.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(fromDateInput.getText().toString().trim())) {
			fromDateInput.setTextColor(Color.RED);
            requestFieldFocus(fromDateInput);
			return false;
		}
		fromDateInput.setTextColor(Color.BLACK);
		return true;
	}
	
	public final boolean validateToDate() {
		if (toDateInput.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(toDateInput.getText().toString().trim())) {
			toDateInput.setTextColor(Color.RED);
            requestFieldFocus(toDateInput);
			return false;
		}
		toDateInput.setTextColor(Color.BLACK);
		return true;
	}
	
	public final void requestFieldFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus, so the user can
        // correct the date at once.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    
    /**
     * Checking isShowing keeps a second request from showing the dialog twice and lets
     * dismissProgress run safely when nothing was shown.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing())
        	progressDialog.show();
    }
    
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
    }
    
}
