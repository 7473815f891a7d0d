/*
 * Runs the agent's AEPS two-factor authentication screen. It reads the SP key, the 2FA type and
 * the bank IIN from the launching intent, then shows the terms, the screen notes and a device
 * list. When a device is tapped and passes the checks, a device-info intent goes out through
 * deviceCheckLauncher. If that result is valid, a capture intent carrying the device's PID options
 * goes out through captureLauncher. The captured PID XML is then split, checked and posted with
 * the retailer's API token to the aeps2fa endpoint through Volley. requestInProgress blocks new
 * taps while a request is pending, and finishWithResult hands a status and a message back to the
 * caller.
 */
package com.lordafen.aepssdk.ui.authenticate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lordafen.aepssdk.data.AepsDeviceList;
import com.lordafen.aepssdk.data.CaptureResponse;
import com.lordafen.aepssdk.data.DeviceInfo;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.data.SettingResponse;
import com.lordafen.aepssdk.ui.action.MessageDialogFragment;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;
import com.google.android.material.snackbar.Snackbar;

import app.aeps.AepsApplication;
import app.prefs.ArgumentKeys;
import app.prefs.SharedPref;

import com.quabevex.R;

import dialog.LoadingDialog;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import pid.PidOptions;
import pid.SplitXML;

public final class AuthenticateActivity extends AppCompatActivity implements DeviceSelectionAdapter.DeviceSelectionListener {
   /**
    * Holds the start helpers that build the launch intent with the extras onCreate reads back.
    */
   public static final AuthenticateActivity.Companion companion = new AuthenticateActivity.Companion();
   public ActivityResultLauncher<Intent> deviceCheckLauncher;
   public ActivityResultLauncher<Intent> captureLauncher;
   /**
    * Starts as the launch extra and is overwritten by onRadioButtonClicked. It is sent as sp_key
    * in the aeps2fa URL.
    */
   public String spKey;
   public boolean hasProviderChoice;
   /**
    * Either TXN, EKYC or DAILY drives the terms shown, the PID options chosen and the dialog built
    * on success. Any other value matches no case.
    */
   public String type2fa;
   public String bankIin;
   /**
    * Set on every tap before validation, so onDeviceCheckResult and ensureRdServiceInstalled
    * always read the device tapped last.
    */
   public AepsDeviceList selectedDevice;
   public DeviceInfo deviceInfo;
   public CheckBox checkbox;
   public boolean termsRequired;
   public AepsConfiguration configuration;
   public ConstraintLayout rootLayout;
   /**
    * Set true just before the aeps2fa request is queued and cleared in onAeps2faError or through
    * setRequestInProgress. While it is true, onDeviceSelected rejects taps.
    */
   public boolean requestInProgress;

   public AuthenticateActivity() {
      // Both launchers are registered in the constructor because registerForActivityResult must be
      // called before the activity reaches STARTED. Each callback forwards to a static handler
      // with this activity.
      this.deviceCheckLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onDeviceCheckResult(this, result));
      this.captureLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCaptureResult(this, result));
   }

   public static final AepsConfiguration getConfiguration(AuthenticateActivity activity) {
      return activity.configuration;
   }

   public static final String getType2fa(AuthenticateActivity activity) {
      return activity.type2fa;
   }

   public static final void finishWithResult(AuthenticateActivity activity, String status, String message) {
      activity.finishWithResult(status, message);
   }

   /**
    * Clearing the flag here lets onDeviceSelected accept a new device tap.
    */
   public static final void setRequestInProgress(AuthenticateActivity activity, boolean requestInProgress) {
      activity.requestInProgress = requestInProgress;
   }

   public static final void onCaptureResult(AuthenticateActivity activity, ActivityResult result) {
      // -1 is Activity.RESULT_OK. A cancelled or failed capture is ignored without any message.
      if (result.getResultCode() == -1) {
         Intent data = result.getData();
         String pidData = data != null ? data.getStringExtra("PID_DATA") : null;
         CaptureResponse response = (new SplitXML()).splitPidData(pidData);
         String errInfo;
         if (response != null) {
            String sessionKey = response.getSessionKey();
            String hmac = response.getHmac();
            String piddata = response.getPiddata();
            // All three parts of the split PID data must be non-blank before sending. Otherwise
            // the parser's errInfo is shown instead.
            if (activity.isNotBlank(sessionKey) && activity.isNotBlank(hmac) && activity.isNotBlank(piddata)) {
               // raw is taken from the full PID XML string, not from the split parts, and
               // requestAeps2fa sends it as request.raw.
               response.raw = SplitXML.getRawData(pidData);
               activity.requestAeps2fa(response);
               return;
            }

            errInfo = response.errInfo;
         } else {
            errInfo = "Retry! Capture Failed";
         }

         Snackbar snackbar = Snackbar.make(activity.rootLayout, errInfo, 0);
         snackbar.show();
      }
   }

   public static final void onAeps2faResponse(AuthenticateActivity activity, LoadingDialog loadingDialog, JSONObject response) {
      try {
         // A statuscode of SUCCESS selects "Proceed with customer's fingerprint" and any other
         // value selects "OK". Only the TXN dialog below uses this text.
         String resultCode = !"SUCCESS".equals(response.getString("statuscode")) ? "OK" : "Proceed with customer's fingerprint";
         String txnId = response.getString("txnid2fa");
         MessageDialogFragment messageDialogFragment;
         if ("TXN".equals(activity.type2fa)) {
            messageDialogFragment = MessageDialogFragment.Companion.newInstance(response.getString("status"), false, "", "", resultCode);
         } else {
            messageDialogFragment = MessageDialogFragment.Companion.newInstanceWithDefaults(MessageDialogFragment.Companion, response.getString("status"), false, null, null, null, 30, null);
         }
         // On success the loading dialog is not dismissed here. It is passed, along with the
         // response and txnid2fa, to TwoFactorOkListener for the OK button.
         messageDialogFragment.setOnDialogOkButtonListener(new TwoFactorOkListener(activity, loadingDialog, response, txnId));
         messageDialogFragment.show(activity.getSupportFragmentManager(), "displayMessageDialog");
      } catch (Throwable thrown) {
         // rethrow never returns. The throw only satisfies flow analysis, and a JSONException from
         // a missing key escapes unchanged.
         throw rethrow(thrown);
      }
   }

   public static final void onAeps2faError(AuthenticateActivity activity, LoadingDialog loadingDialog, VolleyError error) {
      // The flag is cleared and the loader dismissed before the dialog, so a later tap is
      // possible. Pressing OK on the dialog finishes the activity through FinishOnOkListener.
      activity.requestInProgress = false;
      loadingDialog.dismiss();
      MessageDialogFragment messageDialogFragment = MessageDialogFragment.Companion.newInstanceWithDefaults(MessageDialogFragment.Companion, String.valueOf(error.getMessage()), false, null, null, null, 30, null);
      messageDialogFragment.setOnDialogOkButtonListener(new FinishOnOkListener(activity));
      messageDialogFragment.show(activity.getSupportFragmentManager(), "displayMessageDialog");
   }

   public static final void onCancelClicked(AuthenticateActivity activity, View view) {
      // TXN callers get a CANCELLED status through finishWithResult. Other types just finish
      // without setting a result, so the caller receives the default RESULT_CANCELED.
      if ("TXN".equals(activity.type2fa)) {
         activity.finishWithResult("CANCELLED", "");
      } else {
         activity.finish();
      }
   }

   public static final void onDeviceCheckResult(AuthenticateActivity activity, ActivityResult result) {
      // Only an OK result is inspected. The checks run in order: DNC present, then DNR present,
      // then RD info empty or unparsable, then device info blank. The first failing check picks
      // the snackbar text.
      if (result.getResultCode() == -1) {
         Intent data = result.getData();
         String dnc = data != null ? data.getStringExtra("DNC") : null;
         String dnr = data != null ? data.getStringExtra("DNR") : null;
         String deviceInfo = data != null ? data.getStringExtra("DEVICE_INFO") : null;
         String rdDeviceInfo = data != null ? data.getStringExtra("RD_SERVICE_INFO") : null;
         Snackbar snackbar;
         if (dnc != null) {
            snackbar = Snackbar.make(activity.rootLayout, "Device not connected", 0);
         } else if (dnr == null) {
            if (rdDeviceInfo != null && rdDeviceInfo.length() != 0) {
               if ((new SplitXML()).splitRdServiceInfo(rdDeviceInfo) != null) {
                  if (activity.isNotBlank(deviceInfo)) {
                     DeviceInfo deviceInfoModel = (new SplitXML()).splitDeviceInfo(deviceInfo);
                     activity.deviceInfo = deviceInfoModel;
                     // Built but not passed on; the PID options sent come from the selected device.
                     PidOptions options = new PidOptions();
                     options.fCount = "1";
                     options.fType = "0";
                     options.iCount = "0";
                     options.pCount = "1";
                     options.timeout = "15000";
                     String reason = "";
                     options.wadh = "";
                     options.env = "P";
                     // The PID options come from the tapped device: TXN and DAILY use
                     // getRequest2fa and EKYC uses getRequestekyc. Any other type leaves reason
                     // empty.
                     switch (activity.type2fa) {
                        case "TXN":
                           reason = String.valueOf(activity.selectedDevice.getRequest2fa());
                           break;
                        case "EKYC":
                           reason = String.valueOf(activity.selectedDevice.getRequestekyc());
                           break;
                        case "DAILY":
                           reason = String.valueOf(activity.selectedDevice.getRequest2fa());
                           break;
                     }

                     // With an empty reason no capture is launched, and the method returns without
                     // a message.
                     if (reason.length() > 0) {
                        Intent intent = new Intent();
                        intent.setAction(ArgumentKeys.INSTANCE.captureAction());
                        intent.putExtra("PID_OPTIONS", reason);
                        activity.captureLauncher.launch(intent);
                     }

                     return;
                  }

                  snackbar = Snackbar.make(activity.rootLayout, "Device info not found", 0);
               } else {
                  snackbar = Snackbar.make(activity.rootLayout, "Device not connected! Please confirm", 0);
               }
            } else {
               snackbar = Snackbar.make(activity.rootLayout, "RD Info empty", 0);
            }
         } else {
            snackbar = Snackbar.make(activity.rootLayout, "Device not registered", 0);
         }
         snackbar.show();
      }
   }

   @Override
   @SuppressLint({"SetTextI18n"})
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // String.valueOf turns a missing extra into text, so these fields are never null. The switch
      // statements on type2fa therefore cannot throw.
      this.spKey = String.valueOf(this.getIntent().getStringExtra(ArgumentKeys.ExtrasKeys.INSTANCE.spKeyExtra()));
      this.type2fa = String.valueOf(this.getIntent().getStringExtra(ArgumentKeys.ExtrasKeys.INSTANCE.type2faExtra()));
      this.bankIin = String.valueOf(this.getIntent().getStringExtra(ArgumentKeys.ExtrasKeys.INSTANCE.bankIinExtra()));
      SettingResponse settingResponse = AepsApplication.Companion.getInstance().getSettingResponse();
      this.hasProviderChoice = this.getIntent().getBooleanExtra(ArgumentKeys.ExtrasKeys.INSTANCE.hasProviderExtra(), false);
      this.setContentView(R.layout.activity_authenticate);
      this.configuration = AepsApplication.Companion.getInstance().getAepsConfiguration();
      TextView txtAadharNo = (TextView)this.findViewById(R.id.txtAadharNo);
      StringBuilder aadharText = (new StringBuilder()).append("xxxx xxxx ");
      RetailerDetail retailerDetail = this.configuration.getRetailerDetail();
      String aadharNumber;
      // Keeps only the last four characters. For example, a 12-digit number ending 3456 is shown
      // as "xxxx xxxx 3456".
      String aadharLastFour = retailerDetail != null && (aadharNumber = retailerDetail.getAadharNumber()) != null ? StringsKt.takeLast(aadharNumber, 4) : null;
      txtAadharNo.setText(aadharText.append(aadharLastFour).toString());
      View parent = this.findViewById(R.id.parent);
      this.rootLayout = (ConstraintLayout)parent;
      AepsConfiguration config = AepsApplication.Companion.getInstance().getAepsConfiguration();
      String provider = String.valueOf(config.getProvider());
      String lastSaved = SharedPref.Companion.requireInstance().getValue(SharedPref.Key.LAST_2FA_AT);
      String keyName = "LAST_2FA_AT" + config.getProvider();
      TextView txtLastSaved = (TextView)this.findViewById(R.id.txtLastSaved);
      // This diagnostic line combines the provider, the stored LAST_2FA_AT value and the key name,
      // but the next line hides it.
      txtLastSaved.setText("Provider =  " + provider + " | last saved date = " + lastSaved + " | keyName = " + keyName);
      txtLastSaved.setVisibility(View.GONE);
      View checkboxView = this.findViewById(R.id.checkbox);
      this.checkbox = (CheckBox)checkboxView;
      TextView txtLength = (TextView)this.findViewById(R.id.txtLength);
      // TXN and DAILY use the AEPS terms and the same heading, while EKYC uses the eKYC terms.
      // Terms are required only when the text is non-empty, and a type outside these three leaves
      // termsRequired false.
      switch (this.type2fa) {
         case "TXN": {
            this.checkbox.setText(settingResponse.getAepsefaterms());
            CharSequence aepsefaterms = settingResponse.getAepsefaterms();
            this.termsRequired = aepsefaterms != null && aepsefaterms.length() > 0;
            txtLength.setText("Agent's 2 Factor Authentication");
            break;
         }
         case "EKYC": {
            this.checkbox.setText(settingResponse.getEkycterms());
            CharSequence ekycterms = settingResponse.getEkycterms();
            this.termsRequired = ekycterms != null && ekycterms.length() > 0;
            break;
         }
         case "DAILY": {
            this.checkbox.setText(settingResponse.getAepsefaterms());
            CharSequence aepsefaterms = settingResponse.getAepsefaterms();
            this.termsRequired = aepsefaterms != null && aepsefaterms.length() > 0;
            txtLength.setText("Agent's 2 Factor Authentication");
            break;
         }
      }

      // The checkbox is hidden when no terms text exists, which matches the termsRequired check in
      // onDeviceSelected.
      if (!this.termsRequired) {
         this.checkbox.setVisibility(View.GONE);
      }

      RadioGroup radioGroup = (RadioGroup)this.findViewById(R.id.radioGroupType);
      // Without provider choice the SP key stays as passed in the intent.
      if (!this.hasProviderChoice) {
         radioGroup.setVisibility(View.GONE);
      }

      ((TextView)this.findViewById(R.id.txtScreenNotes)).setText(String.valueOf(settingResponse.getAepsscreennotes()));
      ((ImageView)this.findViewById(R.id.img_cancel)).setOnClickListener(view -> onCancelClicked(this, view));
      // Passing this as the listener routes each device tap to onDeviceSelected.
      DeviceSelectionAdapter adapter = new DeviceSelectionAdapter(this, settingResponse.getAepsdevicelist(), this);
      RecyclerView recyclerviewDevice = (RecyclerView)this.findViewById(R.id.recyclerviewDevice);
      recyclerviewDevice.setLayoutManager(new LinearLayoutManager(recyclerviewDevice.getContext()));
      recyclerviewDevice.setAdapter(adapter);
   }

   /**
    * Only a checked radio button changes spKey: the first button sets WAP and the second sets
    * WAPY. Uncheck events and other views leave it as it is.
    */
   public final void onRadioButtonClicked(View view) {
      if (view instanceof RadioButton) {
         boolean checked = ((RadioButton)view).isChecked();
         int id = view.getId();
         if (id == R.id.rad_aps) {
            if (!checked) {
               return;
            }

            this.spKey = "WAP";
         } else if (id == R.id.rad_cw) {
            if (!checked) {
               return;
            }

            this.spKey = "WAPY";
         }
      }
   }

   @Override
   public void onDeviceSelected(AepsDeviceList device) {
      this.selectedDevice = device;

      try {
         // The checks run in order: pending request, then missing SP key when a choice is offered,
         // then unchecked required terms. Each one shows a snackbar and stops.
         if (this.requestInProgress) {
            Snackbar snackbar = Snackbar.make(this.rootLayout, "Please wait till first 2fa request finish", 0);
            snackbar.show();
            return;
         }

         if (this.hasProviderChoice && this.spKey.length() == 0) {
            Snackbar snackbar = Snackbar.make(this.rootLayout, "Please select type AEPS | Aadhar Pay", 0);
            snackbar.show();
            return;
         }

         if (!this.checkbox.isChecked() && this.termsRequired) {
            Snackbar snackbar = Snackbar.make(this.rootLayout, "Please check terms", 0);
            snackbar.show();
            return;
         }

         // The device-info intent is launched only when the RD service package is present.
         // Otherwise ensureRdServiceInstalled has already opened its store page.
         if (this.ensureRdServiceInstalled()) {
            this.launchCapture();
         }
      } catch (ActivityNotFoundException ex) {
         Snackbar snackbar = Snackbar.make(this.rootLayout, String.valueOf(ex.getMessage()), 0);
         snackbar.show();
         this.ensureRdServiceInstalled();
      }
   }

   public final boolean isNotBlank(String value) {
      // Whitespace-only text counts as blank. For example, "  " gives false and " a " gives true.
      return value != null && value.trim().length() != 0;
   }

   public final void requestAeps2fa(CaptureResponse captureResponse) {
      try {
         Provider configuredProvider = this.configuration.getProvider();
         String provider;
         if (configuredProvider == null) {
            provider = "";
         } else {
            // Maps the configured provider to the lower-case type query value. A null or unmatched
            // provider gives an empty type.
            switch (configuredProvider) {
               case PAYSPRINT:
                  provider = "paysprint";
                  break;
               case LORDAFEN:
                  provider = "lordafen";
                  break;
               case FINGPAY:
                  provider = "fingpay";
                  break;
               case EKO:
                  provider = "eko";
                  break;
               case PAYTM:
                  provider = "paytm";
                  break;
               case INSTANTPAY:
                  provider = "instantpay";
                  break;
               case YESBANK:
                  provider = "yesbank";
                  break;
               default:
                  provider = "";
            }
         }

         SslPinningConfiguration sslPinningConfiguration = this.configuration.getSslPinningConfiguration();
         // The scheme is taken from AppConfig.baseUrl, the part before "://" (for example https),
         // and the host is the SSL pinning domain. The SP key, 2FA type and bank IIN are appended
         // unencoded as query parameters.
         String aeps2faUrl = app.common.AppConfig.baseUrl.split("://")[0] + "://" + (sslPinningConfiguration != null ? sslPinningConfiguration.getDomain() : null) + "/ws/mobile/v5/aeps2fa?format=json&type=" + provider + "&sp_key=" + this.spKey + "&2fatype=" + this.type2fa + "&bankiin=" + this.bankIin;
         // A new Volley queue is created for each call.
         RequestQueue queue = Volley.newRequestQueue(this);
         JSONObject jsonBody = new JSONObject();
         RetailerDetail retailerDetail = this.configuration.getRetailerDetail();
         // The body has the shape {"apiToken": …, "request": {"latitude", "longitude", "raw"}}.
         jsonBody.put("apiToken", retailerDetail != null ? retailerDetail.getApiToken() : null);
         JSONObject jsonRequest = new JSONObject();
         jsonRequest.put("latitude", "18.5204");
         jsonRequest.put("longitude", "73.8567");
         jsonRequest.put("raw", captureResponse.raw);
         jsonBody.put("request", jsonRequest);
         // The flag and the loading dialog are set before queueing, so a tap during the request is
         // rejected. The dialog is handed to both callbacks.
         this.requestInProgress = true;
         LoadingDialog loadingDialog = LoadingDialog.Companion.newInstance(this.getString(R.string.aeps_2fa_loading));
         loadingDialog.show(this.getSupportFragmentManager(), "loadingDialog");
         SettingResponse setting = AepsApplication.Companion.getInstance().getSettingResponse();
         // Method 1 is Request.Method.POST, and both callbacks are delivered through the static
         // handlers above.
         Request<JSONObject> request = new JsonObjectRequest(1, aeps2faUrl, jsonBody, response -> onAeps2faResponse(this, loadingDialog, response), error -> onAeps2faError(this, loadingDialog, error));
         // The setting is in seconds. For example, 60 gives a 60000 ms timeout, with at most one
         // retry and a backoff multiplier of 1.0.
         request.setRetryPolicy(new DefaultRetryPolicy(setting.getAeps2faapitimeout() * 1000, 1, 1.0F));
         queue.add(request);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public final boolean isPackageInstalled(Context context, String packageName) {
      boolean installed = true;
      try {
         // Flag 1 is PackageManager.GET_ACTIVITIES. Only whether the lookup succeeds matters:
         // NameNotFoundException means the package is not installed.
         context.getPackageManager().getPackageInfo(packageName, 1);
      } catch (PackageManager.NameNotFoundException ex) {
         installed = false;
      }

      return installed;
   }

   public final boolean ensureRdServiceInstalled() {
      if (!this.isPackageInstalled(this, String.valueOf(this.selectedDevice.getRdservicepackage()))) {
         Intent intent = new Intent("android.intent.action.VIEW");
         // Opens the store's details page for the device's RD service package so the agent can
         // install it.
         intent.setData(Uri.parse("market://details?id=" + this.selectedDevice.getRdservicepackage()));
         this.startActivity(intent);
         return false;
      }

      return true;
   }

   public final void launchCapture() {
      Intent intent = new Intent();
      intent.setAction(ArgumentKeys.INSTANCE.deviceInfoAction());
      // The device-info result arrives in onDeviceCheckResult through deviceCheckLauncher.
      this.deviceCheckLauncher.launch(intent);
   }

   public final void finishWithResult(String status, String message) {
      Intent data = new Intent();
      data.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.authStatusExtra(), status);
      data.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.authTokenExtra(), message);
      // RESULT_OK is used for every status, including CANCELLED, so callers must read the status
      // extra. The message travels under the auth token key.
      this.setResult(RESULT_OK, data);
      this.finish();
   }

   // Rethrows checked exceptions (e.g. JSONException) without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class Companion {
      public Companion() {
      }

      public static void startWithDefaults(AuthenticateActivity.Companion companion, Context context, String spKey, String type2fa, boolean hasProviderForm, String bankIin, int mask, Object marker) {
         // Bit 16 marks bankIin as not supplied and replaces it with an empty string. For example,
         // a mask of 16 or 31 resets it, while 15 keeps the value passed in.
         if ((mask & 16) != 0) {
            bankIin = "";
         }

         companion.start(context, spKey, type2fa, hasProviderForm, bankIin);
      }

      public final void start(Context context, String spKey, String type2fa, boolean hasProviderForm, String bankIin) {
         // The extras set here are the keys onCreate reads: SP key, 2FA type, bank IIN and the
         // provider-choice flag.
         Intent intent = (new Intent(context, AuthenticateActivity.class)).setAction("com.clareinfo.android.sdk.aeps.authenticate");
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.spKeyExtra(), spKey);
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.type2faExtra(), type2fa);
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.bankIinExtra(), bankIin);
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.hasProviderExtra(), hasProviderForm);
         context.startActivity(intent);
      }

      public final void startForResult(Activity context, String spKey, String type2fa, boolean hasProviderForm, String bankIin) {
         Intent intent = (new Intent(context, AuthenticateActivity.class)).setAction("com.clareinfo.android.sdk.aeps.authenticate");
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.spKeyExtra(), spKey);
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.type2faExtra(), type2fa);
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.bankIinExtra(), bankIin);
         intent.putExtra(ArgumentKeys.ExtrasKeys.INSTANCE.hasProviderExtra(), hasProviderForm);
         // The caller receives the status and message from finishWithResult under ArgumentKeys'
         // auth request code.
         context.startActivityForResult(intent, ArgumentKeys.INSTANCE.authRequestCode());
      }
   }
}
