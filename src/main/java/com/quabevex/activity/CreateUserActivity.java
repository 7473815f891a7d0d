/*
 * Lets the signed-in user create another user account from a form with a role spinner, a package
 * spinner and text fields. onCreate builds the selectable roles from the session's permission
 * flags and fills the role spinner. Picking a role either takes a package id straight from the
 * session or fetches packages from the server and shows the package spinner. The add button runs
 * the validators in a fixed short-circuit order and then posts the form. Both requests answer
 * through onResult, which switches on the tag string; the spinner listeners, validators and submit
 * share roleCode, selectedRoleName, selectedPackageId and the static lists AppData.roleList and
 * AppData.packageList.
 */
package com.quabevex.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.quabevex.R;
import com.quabevex.model.PackageBean;
import com.quabevex.model.RoleTypeBean;

import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.PackageLoader;
import app.request.RechargeStatusClient;

import listener.ResponseListener;

import app.common.AppConfig;
import app.common.AppHolder;
import androidx.appcompat.app.AppCompatDelegate;
import session.SessionStore;
import data.AppData;
import dialog.MessageDialog;

/**
 * Acts as its own click listener for the add button and as the ResponseListener that receives the
 * replies to both the package request and the create request.
 */
public class CreateUserActivity extends AppCompatActivity implements
		View.OnClickListener, ResponseListener {
	public static final String TAG = CreateUserActivity.class.getSimpleName();

	public SessionStore sessionManager;
	public CoordinatorLayout coordinatorLayout;
	/**
	 * usernameInput is cleared after a successful create but never validated or read; onClick
	 * sends an empty string as the username.
	 */
	public EditText usernameInput,  firstNameInput, numberInput,
			addressInput, emailInput;
	public TextInputLayout usernameLayout, firstNameLayout, numberLayout,
			addressLayout, emailLayout;
	public ResponseListener responseListener;
	public Context context;
	public ProgressDialog progressDialog;
	public Toolbar toolbar;
	public LinearLayout roleContainer;
	public ArrayList<String> roleNames;
	/**
	 * defaultRoleHint is both item 0 of the role spinner and the marker validateUserType checks
	 * for. selectedRoleName starts equal to it, so submitting fails until a real role is picked.
	 * roleCode starts as "Vendor" but the role listener overwrites it on every selection.
	 */
	public String roleCode = "Vendor", defaultRoleHint = "Select User Type",
			selectedRoleName = "Select User Type";
	public Spinner roleSpinner;
	public LinearLayout packageContainer;
	public ArrayList<String> packageNames;
	/**
	 * selectedPackageId stays "" until the role listener copies a session package id or the
	 * package spinner maps a name to an id; validatePackage rejects "" and "null".
	 */
	public String selectedPackageId = "", selectedPackageName = "Select Package";
	public Spinner packageSpinner;
	static {
        // Runs once when the class loads, so AppCompat can inflate vector drawables referenced
        // from resources before any view is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden on entry; focusView switches the window to always-visible only
		// when a field fails validation.
		this.getWindow().setSoftInputMode(
				android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_createuser);
		context = CreateUserActivity.this;
		responseListener=this;
		// One non-cancelable dialog is reused by both requests, so it goes away only through
		// dismissProgress, which onResult calls first.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(
				R.string.add_user));
		setSupportActionBar(toolbar);
		sessionManager = new SessionStore(getApplicationContext());
		Drawable backArrow = getResources().getDrawable(
				R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		toolbar.setNavigationIcon(backArrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

		usernameLayout = (TextInputLayout) findViewById(R.id.input_layout_username);
		usernameInput = (EditText) findViewById(R.id.input_username);
		firstNameLayout = (TextInputLayout) findViewById(R.id.input_layout_first);
		firstNameInput = (EditText) findViewById(R.id.input_first);
		numberLayout = (TextInputLayout) findViewById(R.id.input_layout_number);
		numberInput = (EditText) findViewById(R.id.input_number);
		addressLayout = (TextInputLayout) findViewById(R.id.input_layout_address);
		addressInput = (EditText) findViewById(R.id.input_address);
		emailLayout = (TextInputLayout) findViewById(R.id.input_layout_email);
		emailInput = (EditText) findViewById(R.id.input_email);

		roleContainer = (LinearLayout) findViewById(R.id.hide_view_role);
		roleSpinner = (Spinner) findViewById(R.id.role);
		
		packageContainer = (LinearLayout) findViewById(R.id.hide_view);
		packageSpinner = (Spinner) findViewById(R.id.packages);


		// Roles are added in the fixed order SDealer, MDealer, Dealer, Vendor, and only when the
		// session flag string equals "true". For example, if only the Dealer and Vendor flags are
		// "true", the spinner shows the hint, then "Distributor", then "Retailer".
		List<RoleTypeBean> roles = new ArrayList<RoleTypeBean>();
		if (sessionManager.getAllowSDealer().equals("true")) {
			RoleTypeBean rtb = new RoleTypeBean("SDealer",
					"Super Distributor");
			roles.add(rtb);
		}
		if (sessionManager.getAllowMDealer().equals("true")) {
			RoleTypeBean rtb = new RoleTypeBean("MDealer",
					"Master Distributor");
			roles.add(rtb);
		}
		if (sessionManager.getAllowDealer().equals("true")) {
			RoleTypeBean rtb = new RoleTypeBean("Dealer",
					"Distributor");
			roles.add(rtb);
		}
		if (sessionManager.getAllowVendor().equals("true")) {
			RoleTypeBean rtb = new RoleTypeBean("Vendor",
					"Retailer");
			roles.add(rtb);

		}
		// The role views are hidden only when all four flags are exactly "false". Any other value,
		// such as an empty string, leaves them visible even when the roles list is empty.
		if (sessionManager.getAllowSDealer().equals("false") 
				&& 
				sessionManager.getAllowMDealer().equals("false") 
				&& 
				sessionManager.getAllowDealer().equals("false")
				&&
				sessionManager.getAllowVendor().equals("false")
				) {
			roleContainer.setVisibility(View.GONE);
			roleSpinner.setVisibility(View.GONE);
		}

		// Stored in the shared static so the role listener can map a display name back to its role
		// code.
		AppData.roleList = roles;
		
		populateRoleSpinner();

		
		
		roleSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						try {
							// The chosen text is matched against getRolename, so the display name,
							// not the position, decides the role code; the four fixed names are
							// distinct.
							selectedRoleName = roleSpinner.getSelectedItem().toString();
							if (selectedRoleName != null
									&& !selectedRoleName
											.equals(defaultRoleHint)) {
								if (AppData.roleList != null
										&& AppData.roleList.size() > 0) {
									for (int i = 0; i < AppData.roleList.size(); i++) {
										if (AppData.roleList.get(i).getRolename()
												.equals(selectedRoleName)) {
											roleCode = AppData.roleList
													.get(i).getRole();
											
											// For MDealer, Dealer and Vendor, a session package
											// that is empty or the literal "null" means the user
											// must pick one, so the spinner is shown and packages
											// are fetched. Otherwise that id is used directly and
											// the spinner stays hidden. For example, a retailer
											// package of "12" sets selectedPackageId to "12" with
											// no request.
											if (roleCode.equals("MDealer")) {
												if (sessionManager.getMasterDistPackage().equals(
														"null")
														|| sessionManager.getMasterDistPackage()
																.length() == 0) {
													packageContainer.setVisibility(View.VISIBLE);
													fetchPackages();
												}
												else {
													packageContainer.setVisibility(View.GONE);
													selectedPackageId = sessionManager.getMasterDistPackage();
												}
											}
											else if (roleCode.equals("Dealer") ) {
												if (sessionManager.getDistributorPackage().equals(
														"null")
														|| sessionManager.getDistributorPackage()
																.length() == 0) {
													packageContainer.setVisibility(View.VISIBLE);
													fetchPackages();
												}
												else {
													packageContainer.setVisibility(View.GONE);
													selectedPackageId = sessionManager.getDistributorPackage();
												}
											}
											else if (roleCode.equals("Vendor")) {
												if (sessionManager.getRetailerPackage().equals(
														"null")
														|| sessionManager.getRetailerPackage()
																.length() == 0) {
													packageContainer.setVisibility(View.VISIBLE);
													fetchPackages();
												}
												else {
													packageContainer.setVisibility(View.GONE);
													selectedPackageId = sessionManager.getRetailerPackage();
												}
											}
											else {
												packageContainer.setVisibility(View.VISIBLE);
												fetchPackages();
											}
										
										}

									}
								} else {
									// An empty role list or the hint item clears roleCode. The
									// non-null check in onClick still passes, so validateUserType
									// is what blocks the submit.
									roleCode = "";
								}
							} else {
								roleCode = "";
							}
						} catch (Exception e) {
							e.printStackTrace();
							ErrorLogger.getInstance()
									.log(TAG);
							ErrorLogger.getInstance().logException(e);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		packageSpinner
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					selectedPackageName = packageSpinner.getSelectedItem().toString();
					if (selectedPackageName != null
							&& selectedPackageName.length() > 0) {
						if (AppData.packageList != null
								&& AppData.packageList.size() > 0) {
							// Cleared before the search, so a name with no match, such as the
							// header item, leaves "" and validatePackage blocks the submit. If
							// names repeat, the last match wins.
							selectedPackageId = "";
							for (int i = 0; i < AppData.packageList.size(); i++) {
								if (AppData.packageList.get(i).getName()
										.equals(selectedPackageName)) {
									selectedPackageId = AppData.packageList
											.get(i).getId();
								}
							}
						} else {
							selectedPackageId = "";
						}
					} else {
						selectedPackageId = "";
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLogger.getInstance()
							.log(TAG);
					ErrorLogger.getInstance().logException(e);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		findViewById(R.id.btn_add).setOnClickListener(this);

	}
	/**
	 * Sends the API token and the format key to the packages URL. The reply is expected in
	 * onResult with tag "PK", which rebuilds the spinner from AppData.packageList; this class only
	 * reads that list. When offline, only a warning dialog appears and no progress is shown.
	 */
	public final void fetchPackages() {
		try {
			boolean net = AppHolder.apiClient.isConnected(context);
			if (net) {
				progressDialog.setMessage(AppConfig.waitingText);
				showProgress();
				Map<String, String> map = new HashMap<String, String>();
				map.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
				map.put(AppConfig.formatKey, AppConfig.jsonKey);
				PackageLoader voucherloader = PackageLoader
						.getInstance(context);
				voucherloader.sendRequest(responseListener, AppConfig.packagesUrl,
						map);
			} else {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.WARNING_TYPE);
				builder.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();

			}
		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * Posts the role code, package id, contact fields and API token to the create-user URL.
	 * onResult handles the reply under the tags SUCCESS, FAILED or ERROR, with any other tag
	 * treated as a server error.
	 */
	public final void submitUser(String role, String pkgId, String username,
			String firstname, String number, String address, String email) {
		try {
			boolean net = AppHolder.apiClient.isConnected(context);
			if (net) {
				progressDialog.setMessage(AppConfig.waitingText);
				showProgress();
				Map<String, String> map = new HashMap<String, String>();
				map.put(AppConfig.apiTokenKey, sessionManager.getApiToken());
				map.put(AppConfig.roleKey, role);
				map.put(AppConfig.packageIdKey, pkgId);
				map.put(AppConfig.usernameKey, username);
				map.put(AppConfig.emailKey, email);
				map.put(AppConfig.addressLabel, address);
				map.put(AppConfig.mobileKey, number);
				map.put(AppConfig.nameKey, firstname);
				map.put(AppConfig.formatKey, AppConfig.jsonKey);
				RechargeStatusClient rechargeStatusClient = RechargeStatusClient
						.getInstance(context);
				rechargeStatusClient.sendRequest(responseListener, AppConfig.createUserUrl, map);
			} else {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.WARNING_TYPE);
				builder.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.network_conn)).show();
			}
		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * The isShowing guards mean repeated calls to dismissProgress or showProgress have no further
	 * effect.
	 */
	public final void dismissProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public final void showProgress() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * A null or empty string fails before the platform email pattern is applied.
	 */
	public static boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email)
				&& Patterns.EMAIL_ADDRESS.matcher(email).matches();

	}

	/**
	 * Despite its name, this checks the first-name field and sets its error, since usernameInput
	 * is never validated. Whitespace-only input fails because the text is trimmed.
	 */
	public final boolean validateUsername() {
		try {
			if (firstNameInput.getText().toString().trim().length() < 1) {
				firstNameLayout
						.setError(getString(R.string.err_msg_username));
				focusView(firstNameInput);
				return false;
			} else {
				firstNameLayout.setErrorEnabled(false);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
		}
		return false;

		

	}

	/**
	 * The trimmed length must be at least 10. For example, "98765" (5 characters) gets the
	 * invalid-number error, and "9876543210" passes. Digits are not checked.
	 */
	public final boolean validateNumber() {
		try {
			if (numberInput.getText().toString().trim().length() < 1) {
				numberLayout.setError(getString(R.string.err_msg_numberp));
				focusView(numberInput);
				return false;
			} else if (numberInput.getText().toString().trim().length() <= 9) {
				numberLayout.setError(getString(R.string.err_v_msg_numberp));
				focusView(numberInput);
				return false;
			} else {
				numberLayout.setErrorEnabled(false);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
		}
		return false;

	}

	public final boolean validateAddress() {
		try {
			if (addressInput.getText().toString().trim().length() < 1) {
				addressLayout.setError(getString(R.string.err_msg_address));
				focusView(addressInput);
				return false;
			} else {
				addressLayout.setErrorEnabled(false);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
		}
		return false;

	}

	public final boolean validateEmail() {
		try {
			String email = emailInput.getText().toString().trim();

			if (email.isEmpty() || !isValidEmail(email)) {
				emailLayout.setError(getString(R.string.err_v_msg_email));
				focusView(emailInput);
				return false;
			} else {
				emailLayout.setErrorEnabled(false);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
		}
		return false;

	}
	/**
	 * Shows a dialog instead of a field error because the package comes from a spinner or the
	 * session, not from a text field.
	 */
	public final boolean validatePackage() {
		try {
			if (selectedPackageId.length() == 0
					|| selectedPackageId.equals("")
					|| selectedPackageId.equals("null")) {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.WARNING_TYPE);
				builder.setTitleText(context.getResources().getString(R.string.oops))
						.setContentText(context.getResources()
								.getString(R.string.select_package)).show();
				return false;
			} else {
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
		}
		return false;

	}
	/**
	 * Passes as soon as the shown text differs from the hint; the role code itself was already
	 * resolved by the role listener.
	 */
	public final boolean validateUserType() {
		try {
			if (selectedRoleName
					.equals(defaultRoleHint)) {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.WARNING_TYPE);
				builder.setTitleText(context.getResources().getString(R.string.oops))
						.setContentText(context.getResources()
								.getString(R.string.select_user_type)).show();
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
		}
		return false;

	}
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.btn_add) {

				// INPUT FIELDS VALIDATION
				try {
					// The && chain stops at the first failure, so only one dialog or field error
					// appears per click. The order is user type, package, first name, number,
					// address, then email.
					if (roleCode != null && validateUserType()
							&& selectedPackageId != null && validatePackage()
							&& validateUsername()
							&& validateNumber()
							&& validateAddress()
							&& validateEmail()) {
						submitUser(roleCode, selectedPackageId,
								"",
								firstNameInput.getText().toString().trim(),
								numberInput.getText().toString().trim(),
								addressInput.getText().toString().trim(),
								emailInput.getText().toString().trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
		}
	}
	/**
	 * The keyboard mode changes only if the view actually took focus. This class never sets it
	 * back to hidden.
	 */
	public final void focusView(View view) {
		if (view.requestFocus()) {
			getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
	/**
	 * Item 0 is whatever selectedPackageName holds at call time, which is "Select Package" at
	 * first but the last chosen name afterwards. ix always equals i + 1, so names follow the list
	 * order. If the list is null or empty, the existing adapter is left in place.
	 */
	public final void populatePackageSpinner() {
		try {
			if (context != null) {
				if (AppData.packageList != null
						&& AppData.packageList.size() > 0) {
					packageNames = new ArrayList<String>();
					int ix = 1;
					packageNames.add(0, selectedPackageName);
					for (int i = 0; i < AppData.packageList.size(); i++) {
						packageNames.add(ix, AppData.packageList.get(i)
								.getName());
						ix += 1;
					}
					ArrayAdapter<String> dataAdapter;
					dataAdapter = new ArrayAdapter<String>(context,
							android.R.layout.simple_list_item_single_choice,
							packageNames);
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

					packageSpinner.setAdapter(dataAdapter);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Same layout as the package spinner, with defaultRoleHint fixed at item 0 and role display
	 * names after it in the order onCreate added them.
	 */
	public final void populateRoleSpinner() {
		try {
			if (context != null) {
				if (AppData.roleList != null && AppData.roleList.size() > 0) {
					roleNames = new ArrayList<String>();
					int ix = 1;
					roleNames.add(0, defaultRoleHint);
					for (int i = 0; i < AppData.roleList.size(); i++) {
						roleNames.add(ix, AppData.roleList.get(i).getRolename());
						ix += 1;
					}
					ArrayAdapter<String> dataAdapter;
					dataAdapter = new ArrayAdapter<String>(context,
							android.R.layout.simple_list_item_single_choice,
							roleNames);
					dataAdapter
							.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

					roleSpinner.setAdapter(dataAdapter);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * dismissProgress runs first so the dialog closes for every tag. The tag, not the response
	 * body, selects the outcome, and the body is shown as the message for SUCCESS, FAILED and
	 * ERROR.
	 */
	@Override
	public void onResult(String tag, String response) {
		try {
			dismissProgress();
			if (tag.equals("PK")) {
				populatePackageSpinner();
			}
			else if (tag.equals("SUCCESS")) {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.SUCCESS_TYPE);
				builder.setTitleText(getString(R.string.success))
						.setContentText(response).show();
				// reset
				populatePackageSpinner();
				
				populateRoleSpinner();

				usernameInput.setText("");
				firstNameInput.setText("");
				numberInput.setText("");
				addressInput.setText("");
				emailInput.setText("");

				packageContainer.setVisibility(View.GONE);
			} else if (tag.equals("FAILED")) {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.WARNING_TYPE);
				builder.setTitleText(getString(R.string.oops)).setContentText(response).show();
			} else if (tag.equals("ERROR")) {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.WARNING_TYPE);
				builder.setTitleText(getString(R.string.oops)).setContentText(response).show();
			} else {
				MessageDialog builder = new MessageDialog(
						context, MessageDialog.WARNING_TYPE);
				builder.setTitleText(getString(R.string.oops)).setContentText(getString(R.string.server))
						.show();
			}
		} catch (Exception e) {
			ErrorLogger.getInstance().log(TAG);
			ErrorLogger.getInstance().logException(e);
			
		}

	}

	
}
