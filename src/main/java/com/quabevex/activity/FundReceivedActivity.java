/*
 * Shows a statement of funds received between two dates, with a date range, a swipe-to-refresh
 * list and a text filter. onCreate fills both date fields with today's date and requests the first
 * page at once; later requests come from the search icon or a swipe, each only after
 * validateFromDate and validateToDate pass. FundReceivedRequester reports back through onResult,
 * which clears the progress and refresh indicators and, on a "FUND" reply, rebuilds the list from
 * AppData.fundReceivedList. The day, month and year fields remember the last picked dates so each
 * picker reopens on them.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FundReceivedAdapter2;
import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;
import app.request.FundReceivedRequester;

import com.quabevex.R;
import com.quabevex.model.HistoryBean;

import androidx.appcompat.app.AppCompatDelegate;

import logging.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import listener.ActionCallback;
import listener.RecyclerTouchListener;
import listener.ResponseListener;

import dialog.MessageDialog;

import session.SessionStore;

import data.AppData;

public class FundReceivedActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener, ActionCallback
{
    public static final String TAG = FundReceivedActivity.class.getSimpleName();
    public Context context;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public ResponseListener responseListener;
    public ActionCallback itemListener;
    public LinearLayout searchBar;
    public EditText searchField;
    public EditText fromDateField;
    public EditText toDateField;
    public SessionStore session;
    public SwipeRefreshLayout refreshLayout;
    public FundReceivedAdapter2 fundAdapter;
	public DatePickerDialog fromDatePicker;
    public DatePickerDialog toDatePicker;
    public Calendar calendar;
    /**
     * Months are zero-based, as returned by Calendar.MONTH and expected by DatePickerDialog;
     * onCreate replaces these starting values before any picker can open.
     */
    public int fromDay = 1, fromMonth = 1, fromYear = 2018, toDay = 1, toMonth = 1, toYear = 2018; 
	public AppHelper dbHelper;
	public ProgressDialog progressDialog;

	static
	{
		// Runs once when the class loads, before any instance exists, so AppCompat views can
		// inflate vector drawables from resources.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_fundtransfer);
        context = this;
        // The activity serves as both the response listener for requests and the item callback
        // handed to the adapter.
        responseListener = (ResponseListener) this;
        itemListener = (ActionCallback) this;
        session = new SessionStore(getApplicationContext());
        dbHelper = new AppHelper(getApplicationContext());
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swirefersh);
        refreshLayout.setColorSchemeResources(R.color.swipe_orange, R.color.swipe_green, R.color.swipe_blue);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(AppConfig.fundReceivedStatementLabel);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		(findViewById(R.id.search_btn)).setOnClickListener(this);
        (findViewById(R.id.search_x)).setOnClickListener(this);
        searchBar = (LinearLayout) findViewById(R.id.search_bar);
        searchField = (EditText) findViewById(R.id.search_field);
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
        fromDateField = (EditText) findViewById(R.id.inputDate1);
        toDateField = (EditText) findViewById(R.id.inputDate2);
		// Initialize Date
        calendar = Calendar.getInstance();
        // From and to both start on the current day, so the first request covers only today.
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);
        fromMonth = calendar.get(Calendar.MONTH);
        fromYear = calendar.get(Calendar.YEAR);
        toDay = calendar.get(Calendar.DAY_OF_MONTH);
        toMonth = calendar.get(Calendar.MONTH);
        toYear = calendar.get(Calendar.YEAR);
		// The text is set before the watchers are attached below, so filling in today's date
		// triggers no validation, recolouring or focus change.
		fromDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        toDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(new Date(System.currentTimeMillis())));
        // Places the cursor at the end of the prefilled text.
        fromDateField.setSelection(fromDateField.getText().length());
        toDateField.setSelection(toDateField.getText().length());
        fromDateField.addTextChangedListener(new DateFieldWatcher(fromDateField));
        toDateField.addTextChangedListener(new DateFieldWatcher(toDateField));
        findViewById(R.id.date_icon1).setOnClickListener(this);
        findViewById(R.id.date_icon2).setOnClickListener(this);
		findViewById(R.id.icon_search).setOnClickListener(this);
		// Fetch all Fund List
		fetchFundList(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), AppConfig.alwaysTrue);
        try 
		{
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() 
				{
					// When a date is invalid the spinner is stopped right away, since no request
					// is sent and no reply would arrive to clear it.
					if(validateFromDate() && validateToDate()) 
					{
                        fetchFundList(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), AppConfig.alwaysTrue);
                    }
					else
					{
						refreshLayout.setRefreshing(false);
					}
				}
			});
        } catch (Exception e) 
		{
			ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
	}
	
	@Override
    public void onClick(View view) 
	{
        try 
		{
            switch(view.getId()) 
			{
                case R.id.search_btn:
                    searchBar.setVisibility(View.VISIBLE);
                    break;
                case R.id.date_icon1:
                    showFromDatePicker();
                    break;
                case R.id.date_icon2:
                    showToDatePicker();
                    break;
                case R.id.search_x:
                    // Closing the search hides the bar and the keyboard and clears the field; once
                    // showFundList has attached its watcher, clearing the field reruns the filter
                    // with an empty string.
                    searchBar.setVisibility(View.GONE);
                    try 
					{
                        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
                    }
					catch (Exception e)
					{
						// hiding the keyboard is best effort
					}
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    searchField.setText("");
                    break;
				case R.id.icon_search:
					try 
					{
						try 
						{
							// The search icon refetches from offset zero with the current dates;
							// the keyboard is hidden whether or not the dates pass.
							if (validateFromDate() && validateToDate()) 
							{
								fetchFundList(AppConfig.zeroValue, AppConfig.pageSizeDefault, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim(), AppConfig.alwaysTrue);
							}
							InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							in.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
						}
						catch(Exception e) 
						{
							e.printStackTrace();
						}
						// Resets the soft input mode that focusView may have switched to always
						// visible after a failed validation.
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					} catch (Exception e) 
					{
						ErrorLogger.getInstance().setTag(TAG);
						ErrorLogger.getInstance().logException(e);
						e.printStackTrace();
					}
					break;
                default:
                    break;
            }
        } catch(Exception e)
		{
			ErrorLogger.getInstance().setTag(TAG);
			ErrorLogger.getInstance().logException(e);
			e.printStackTrace();
        }
    }

	public final void hideProgress()
	{
		if(progressDialog.isShowing())
		{
            progressDialog.dismiss();
        }
	}
	
	/**
	 * Builds the request from the session API token, offset, row count, both dates and the format
	 * key, and sends it with this activity as the listener. The progress dialog is shown only when
	 * loader is true; a swipe refresh shows its own spinner instead.
	 */
	public final void fetchFundList(String offset, String rows, String dateField1, String dateField2, boolean loader)
	{
        try 
		{
            if(AppHolder.apiClient.isNetworkAvailable(getApplicationContext()))
			{
				if(loader) 
                {
					progressDialog.setMessage(AppConfig.waitingText);
					showProgress();
                }
                Map < String, String > parameters = new HashMap < String, String > ();
				parameters.put(AppConfig.apiTokenKey, session.getApiToken());
				parameters.put(AppConfig.offsetKey, offset);
                parameters.put(AppConfig.rowsKey, rows);
				parameters.put(AppConfig.dt1Key, dateField1);
				parameters.put(AppConfig.dt2Key, dateField2);
                parameters.put(AppConfig.formatKey, AppConfig.jsonKey);
                FundReceivedRequester.getInstance(this).sendRequest(responseListener, AppConfig.fundReceivedStatementUrl, parameters);
            } 
			else 
			{
				// When offline, the refresh spinner is stopped here because no reply will come to
				// onResult.
				refreshLayout.setRefreshing(false);
                MessageDialog dialog = new MessageDialog(this, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.network_conn));
                dialog.show();
            }
        } catch (Exception e)
		{
			ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
	
	public final void focusView(View view)
	{
        if (view.requestFocus())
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
	
	public final boolean validateFromDate() 
	{
		// A date fails when empty or when AppHolder.session.isValidDate rejects it; the text turns
		// red and the field takes focus, which can raise the keyboard. A valid date is set back to
		// black.
		if(fromDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(fromDateField.getText().toString().trim())) 
		{
			fromDateField.setTextColor(Color.RED);
			focusView(fromDateField);
            return false;
        } else 
		{
            fromDateField.setTextColor(Color.BLACK);
        }
        return true;
    }
	
	public final boolean validateToDate() 
	{
		if(toDateField.getText().toString().trim().length() < 1 || !AppHolder.session.isValidDate(toDateField.getText().toString().trim())) 
		{
            toDateField.setTextColor(Color.RED);
			focusView(toDateField);
            return false;
        } else 
		{
            toDateField.setTextColor(Color.BLACK);
        }
        return true;
    }

	@Override
	public void onResult(String type, String data) 
	{
        try 
		{
        	// Both indicators are cleared for every reply type, because the request may have
        	// started from the button or from a swipe.
        	hideProgress();
			refreshLayout.setRefreshing(false);
            // Only "FUND" refreshes the list; "ELSE" and "ERROR" show the reply text, and any
            // other type shows the generic R.string.server message without using data.
            if(type.equals("FUND"))
			{
                showFundList();
            } 
			else if(type.equals("ELSE"))
			{
				MessageDialog dialog = new MessageDialog(this, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(data);
                dialog.show();
            }
			else if(type.equals("ERROR"))
			{
				MessageDialog dialog = new MessageDialog(this, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(data);
                dialog.show();
            }
			else
			{
				MessageDialog dialog = new MessageDialog(this, MessageDialog.WARNING_TYPE);
                dialog.setTitleText(getString(R.string.oops));
                dialog.setContentText(getString(R.string.server));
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

	/**
	 * Item actions from the adapter are received here and ignored.
	 */
	@Override
	public void onAction(HistoryBean bean)
	{
	}
	
    public void showFundList() 
	{
		try 
		{
			// Sets the static AppConfig.alwaysTrue to true, which later fetchFundList calls in
			// this class pass as the loader flag.
			AppConfig.alwaysTrue = true;
			RecyclerView listView = (RecyclerView) findViewById(R.id.activity_listview);
            // A new adapter is built on each call from AppData.fundReceivedList and the current
            // trimmed date texts.
            fundAdapter = new FundReceivedAdapter2(this,AppData.fundReceivedList,itemListener, fromDateField.getText().toString().trim(), toDateField.getText().toString().trim());
            listView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            listView.setLayoutManager(layoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setAdapter(fundAdapter);
			// Clicks and long clicks on rows do nothing.
			listView.addOnItemTouchListener(new RecyclerTouchListener(context, listView, new RecyclerTouchListener.ItemClickListener()
			{
            	@Override
            	public void onClick(View view, int position)
				{
				}
                @Override
                public void onLongClick(View view, int position)
				{
                }
            }));
            searchField = (EditText) findViewById(R.id.search_field);
			searchField.addTextChangedListener(new TextWatcher() 
			{
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
				}
	    		@Override
				public void afterTextChanged(Editable s) 
				{
					// On every edit the adapter is filtered with the search text lowercased in the
					// default locale.
					fundAdapter.filter(searchField.getText().toString().toLowerCase(Locale.getDefault()));
	    		}
			});
        } catch (Exception e)
		{
			ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
	
	// date-picker
	public final void showFromDatePicker() 
	{
		try 
		{
            fromDatePicker = new DatePickerDialog(FundReceivedActivity.this, new DatePickerDialog.OnDateSetListener() 
			{ 
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
				{ 
		    		// Builds a month-first string; monthOfYear is zero-based, hence the +1.
		    		// Example: monthOfYear 2, dayOfMonth 7 and year Y give "3/7/Y", which is then
		    		// reformatted with AppConfig.dateFormatDmy.
		    		Date date = new Date((monthOfYear + 1) +"/"+ dayOfMonth +"/"+ year);
		    		fromDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
		    		fromDateField.setSelection(fromDateField.getText().length());
					// Stored so the next showFromDatePicker opens on this date; the setText above
					// has already triggered DateFieldWatcher validation.
					fromYear = year;
                    fromMonth = monthOfYear;
                    fromDay = dayOfMonth;
                }
            }, fromYear, fromMonth, fromDay);
            fromDatePicker.show();
        } catch (Exception e) 
		{
			ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
	
	public final void showToDatePicker() 
	{
		try 
		{
            toDatePicker = new DatePickerDialog(FundReceivedActivity.this, new DatePickerDialog.OnDateSetListener() { 
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
		    	// Same month-first conversion as the from-date picker, with the zero-based month
		    	// shifted by one.
		    	Date date = new Date((monthOfYear + 1) +"/"+ dayOfMonth +"/"+ year);
		    	toDateField.setText(new SimpleDateFormat(AppConfig.dateFormatDmy).format(date));
		    	toDateField.setSelection(toDateField.getText().length());
		    	// Stored so the next showToDatePicker opens on the date just picked.
		    	toYear = year;
				toMonth = monthOfYear;
                toDay = dayOfMonth;
                }
            }, toYear, toMonth, toDay);
            toDatePicker.show();
        } catch (Exception e) 
		{
			ErrorLogger.getInstance().setTag(TAG);
            ErrorLogger.getInstance().logException(e);
            e.printStackTrace();
        }
    }
	
	/**
	 * One instance watches each date field and revalidates it after every text change, whether
	 * typed or set by a picker.
	 */
	public class DateFieldWatcher implements TextWatcher 
	{
        public View watchedView;
		
        public DateFieldWatcher(View view) 
		{
            watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
        }

        @Override
        public void afterTextChanged(Editable s) 
		{
        	try
			{
                // Dispatches on the watched field's id; a view with any other id is not validated.
                switch (watchedView.getId()) 
				{
                    case R.id.inputDate1:
                        validateFromDate();
                        break;
                    case R.id.inputDate2:
                        validateToDate();
                        break;
                    default:
						break;
                }
            } catch (Exception e)
			{
				ErrorLogger.getInstance().setTag(TAG);
                ErrorLogger.getInstance().logException(e);
                e.printStackTrace();
            }
        }
    }
}
