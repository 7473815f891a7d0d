/*
 * Builds the main dashboard screen: a scrolling notice line, a banner slider, sales targets, the
 * last recharge stored in the session, and a grid of service tabs that open other screens.
 * onCreate must run before onCreateView because it creates the session, progress dialog and
 * listeners that onCreateView reads. Every network request made here passes responseListener,
 * which is this fragment, so each reply comes back to onResult. onResult branches on the response
 * code string to update views, show dialogs or start other screens. A refresh shows a loading
 * overlay and sets a window flag that blocks touches, and onResult clears both as its first step.
 * onActivityResult, the refresh button and onAction all start the same refresh; onAction can also
 * be reached through the static AppConfig field set in onCreate.
 */
package app.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import ss.com.bannerslider.views.BannerSlider;

import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;
import com.lordafen.aepssdk.ui.splash.SplashActivity;
import com.lordafen.aepssdk.util.config.AepsConfiguration;
import com.lordafen.aepssdk.util.config.AppFlow;
import com.lordafen.aepssdk.util.config.SslPinningConfiguration;
import com.quabevex.R;
import com.quabevex.activity.JioBookingActivity;
import com.quabevex.activity.KycActivity;
import com.quabevex.activity.LoginActivity;
import com.quabevex.activity.OperatorsActivity;
import com.quabevex.activity.PancardActivity;
import com.quabevex.activity.ReportServicesActivity;
import com.quabevex.activity.ScanPayActivity;
import com.quabevex.ekodmr.eko.MoneyActivity;
import com.quabevex.ipaydmr.activity.MoneyIPayActivity;
import com.quabevex.ipaykyc.KYCIPayActivity;
import com.quabevex.model.HomeTabBean;
import com.quabevex.model.RechargeBean;
import com.quabevex.settlement.act.SettlementActivity;
import com.quabevex.usingupi.activity.PhonePePgActivity;
import com.quabevex.usingupi.activity.UsingMobRobUPIActivity;

import in.co.eko.ekopay.EkoPayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.request.BannerLoader;
import app.request.CallStatusLoader;
import app.request.LoginRequestHandler;
import app.request.LogoutRequest;

import org.json.JSONObject;

import app.adapter.HomeGridAdapter;

import app.common.AppConfig;
import app.common.AppHelper;
import app.common.AppHolder;

import kycapi.TransactionApi;
import service.DeviceInfo2;
import service.ServiceManager;
import logging.ErrorLogger;
import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.DrawableBanner;
import ss.com.bannerslider.banners.RemoteBanner;
import listener.ActionListener;
import listener.ResponseListener;
import dialog.MessageDialog;
import ss.com.bannerslider.events.OnBannerClickListener;
import report.ReportApi;
import session.SessionStore;
import data.AppData;

/**
 * Implements three callbacks: View.OnClickListener for the two floating buttons, ResponseListener
 * for replies to its own requests, and ActionListener for notifications from other code that holds
 * a reference to it.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseListener, ActionListener {

    /**
     * Used as the tag for every ErrorLogger entry and for the debug log in onActivityResult.
     */
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * View references stay null until onCreateView assigns them, and onResult writes to them, so a
     * reply that arrives before the view exists ends in onResult's catch block.
     */
    public TextView amountText, saleTargetText, mobileText, providerText;
    public TextView titleText;
    public TextView remainingTargetText;
    public TextView timeText;
    public TextView statusText;
    public AppHelper prefs;
    /**
     * Created in onCreate. It supplies the notices, targets, last recharge details and tab flags
     * shown here, and the API token and user name sent with each request.
     */
    public SessionStore session;
    public CoordinatorLayout coordinatorLayout;
    public BannerSlider bannerSlider;
    public GridView tabGrid;
    public TextView marqueeText;
    public HomeGridAdapter tabAdapter;
    /**
     * Created in onCreate and not cancelable. showLoading opens it for the call-back, OTP and
     * service requests, and dismissLoading closes it at the start of onResult.
     */
    public ProgressDialog progressDialog;
    /**
     * Always this fragment (set in onCreate). Passing it to a request is what routes the reply to
     * onResult.
     */
    public ResponseListener responseListener;
    /**
     * bannerListener is this fragment. recordListener is copied from AppConfig.httpClientAlt at
     * onCreate time and may be null, which is why onResult checks it before use.
     */
    public ActionListener bannerListener, recordListener;
    public View view;
    /**
     * Passed to startActivityForResult when EkoPayActivity is launched. onActivityResult reacts
     * only when the returned code equals this value.
     */
    public int requestCode = 10923;
    /**
     * Holds the raw message of the last "100" reply before it is parsed. Starts as "0" and is
     * never read outside that branch.
     */
    public String responseBody = "0";
    /**
     * Filled only by the "100" branch of onResult from the reply JSON, then copied into the launch
     * bundle. They keep their last values until the next successful "100" reply.
     */
    public String environment = "", product = "", secretKeyTimestamp = "", secretKey = "", developerKey = "", initiatorId = "", callbackUrl = "", userCode = "", initiatorLogoUrl = "", partnerName = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment host attaches the returned view
        // itself. The field keeps it for later findViewById calls in onResult and the refresh
        // paths.
        view = inflater.inflate(R.layout.fragment_home, container, false);


        coordinatorLayout = view.findViewById(R.id.coordinatorhome);
        // The loading overlay starts hidden. onClick, onActivityResult and onAction make it
        // visible before a refresh, and onResult hides it again.
        view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
        // Given MATCH_PARENT size first so it can measure inside its parent. The posted runnable
        // below then pins it to the measured size.
        marqueeText = (TextView) view.findViewById(R.id.marqueetext);
        marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Notices of length 0 or 1 hide the line entirely; anything longer is rendered as HTML on
        // one line.
        if (session.getFormattedNotices().length() > 1) {
            marqueeText.setText(Html.fromHtml(session.getFormattedNotices()));
            marqueeText.setSingleLine(true);
            // A single-line TextView runs its marquee only while it is selected, so this call is
            // what makes long notices scroll.
            marqueeText.setSelected(true);
        } else {
            marqueeText.setVisibility(View.GONE);
        }


        // Runs after the first layout pass, when getWidth and getHeight return measured pixel
        // sizes rather than 0. The view is then fixed at those sizes.
        marqueeText.post(new Runnable() {
            @Override
            public void run() {

                marqueeText.setLayoutParams(new RelativeLayout.LayoutParams(marqueeText.getWidth(), marqueeText.getHeight()));
            }
        });


        // fetchBanners only sends the request. The slider is filled later, when onResult's "899"
        // branch calls setupBanners.
        bannerSlider = view.findViewById(R.id.banner_slider1);
        fetchBanners();

        // title
        titleText = (TextView) view.findViewById(R.id.textbox);

        // setupTabs needs tabGrid assigned first, and needs the inflated view in case it must hide
        // the tab container.
        tabGrid = (GridView) view.findViewById(R.id.gridviewtab);
        setupTabs();

        // title
        titleText.setText(getString(R.string.recharge_paybills));


        saleTargetText = (TextView) view.findViewById(R.id.saletarget);
        remainingTargetText = (TextView) view.findViewById(R.id.remainingtarget);

        // Targets are shown as stored in the session, without formatting.
        saleTargetText.setText(session.getSaleTarget());
        remainingTargetText.setText(session.getRemainingTarget());

        // Wraps the whole recharge summary so that a failed date parse falls through to the catch,
        // which shows the raw time instead.
        try {
            // recharge provider
            providerText = (TextView) view.findViewById(R.id.recharge_provider);
            providerText.setText(session.getProvider());

            mobileText = (TextView) view.findViewById(R.id.recharge_mn);
            mobileText.setText(session.getMobileNumber());


            amountText = (TextView) view.findViewById(R.id.recharge_amount);
            // The prefix is joined to the stored amount text. For example, a stored value of 150
            // is shown as the rupee prefix followed by 150.
            amountText.setText(AppConfig.rupeePrefix + session.getAmountValue());


            timeText = (TextView) view.findViewById(R.id.recharge_time);

            statusText = (TextView) view.findViewById(R.id.recharge_status);


            // A stored literal "null" or an empty string leaves the time blank. Any other value
            // must match the parse pattern below, or the catch takes over.
            if (!session.getTime().equals("null") && session.getTime().length() > 0) {
                String dateStr = session.getTime();

                // Both formats use the device's default locale, so weekday and month names follow
                // the device language. The output pattern uses the 24-hour HH field together with
                // the aa marker, so 13:05 is printed as 13:05:PM.
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                Date dateObj = curFormater.parse(dateStr);
                SimpleDateFormat postFormater = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:aa");
                String newDateStr = postFormater.format(dateObj);
                timeText.setText(newDateStr);
            } else {
                timeText.setText("");
            }


            // Only the exact text "FAILED" turns red. Any other status, including "PENDING" or an
            // empty string, is shown in green (#259b24).
            if (session.getRechargeStatus().equals("FAILED")) {
                statusText.setTextColor(Color.RED);
                statusText.setText(session.getRechargeStatus());
            } else {
                statusText.setTextColor(Color.parseColor("#259b24"));
                statusText.setText(session.getRechargeStatus());
            }

        } catch (Exception e) {
            // Fallback for a time that does not match the input pattern: the stored text is shown
            // unchanged, and the error is logged before the stack trace is printed.
            timeText.setText(session.getTime());
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

        // Both floating buttons use this fragment's onClick, which tells them apart by view id.
        view.findViewById(R.id.refresh_fab).setOnClickListener(this);
        view.findViewById(R.id.fab_report).setOnClickListener(this);

        // return the view data
        return view;
    }

    /**
     * @param response - from Server
     */
    @Override
    public void onResult(String response, String msg) {

        try {

            // Runs for every response code, so whichever request is answering, the overlay and the
            // touch block set before a refresh are removed first.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Safe to call on every reply because dismissLoading only closes the dialog when it is
            // showing.
            dismissLoading();

            // Response codes are compared as exact strings. A reply matching no branch reaches the
            // final else, which shows a generic server message.
            if (response.equals("SUCCESS")) {

                // Re-reads the same session values that onCreateView displayed, so the views show
                // the session as it stands after the reply.
                marqueeText.setText(Html.fromHtml(session.getFormattedNotices()));
                marqueeText.setSingleLine(true);
                marqueeText.setSelected(true);

                providerText.setText(session.getProvider());
                mobileText.setText(session.getMobileNumber());

                amountText.setText(AppConfig.rupeePrefix + session.getAmountValue());


                try {
                    // Same date handling as in onCreateView: "null" or empty gives blank text, and
                    // a parse failure shows the raw time in the catch below.
                    if (!session.getTime().equals("null") && session.getTime().length() > 0) {
                        String dateStr = session.getTime();

                        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                        Date dateObj = curFormater.parse(dateStr);
                        SimpleDateFormat postFormater = new SimpleDateFormat("EE dd MMMM yyyy HH:mm:aa");
                        String newDateStr = postFormater.format(dateObj);
                        timeText.setText(newDateStr);
                    } else {
                        timeText.setText("");
                    }
                    if (session.getRechargeStatus().equals("FAILED")) {
                        statusText.setTextColor(Color.RED);
                        statusText.setText(session.getRechargeStatus());
                    } else {
                        statusText.setTextColor(Color.parseColor("#259b24"));
                        statusText.setText(session.getRechargeStatus());

                    }

                } catch (Exception e) {
                    timeText.setText(session.getTime());
                    ErrorLogger.getInstance().log(TAG);
                    ErrorLogger.getInstance().recordException(e);
                    e.printStackTrace();
                }

                // Notifies the listener held in recordListener with a null bean, status "1" and
                // message "2". A receiver that follows this class's onAction rule would not
                // refresh again, because that rule needs a non-null bean.
                if (recordListener != null) {
                    recordListener.onAction(session, null, "1", "2");
                }

            } else if (response.equals("LOGINOTP")) {

                // The overlay and touch block are cleared again before the login screen replaces
                // this activity.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                // The hosting activity is finished so the user cannot go back to the dashboard
                // from the login screen.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (response.equals("899")) {

                // Rebuilds the slider from AppData.bannerList. This is the only place setupBanners
                // is called.
                setupBanners();

            } else if (response.equals("CALL")) {

                // Title is the response code itself ("CALL") and the body is the server message.
                new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                        .setTitleText(response).setContentText(msg).show();
            } else if (response.equals("LOGOUT")) {

                // Saves the logout action with two zero-padded values through saveUserLoginOtp,
                // then leaves for the login screen and finishes the current activity. The toast
                // shows the server message.
                session.saveUserLoginOtp(AppConfig.logoutAction, AppConfig.zeroPad, AppConfig.zeroPad);
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_LONG).show();


            } else if (response.equals("100")) {

                try {

                    // The message must hold a JSON object. null, the text "null", an empty string
                    // and "[]" are each skipped silently.
                    responseBody = msg;

                    if (responseBody != null) {
                        if (!responseBody.equals("null")) {
                            if (!responseBody.equals("")) {
                                if (!responseBody.equals("[]")) {
                                    // getString throws if any of the listed keys is missing, and
                                    // the catch below then only prints the stack trace, so nothing
                                    // is launched. status is read before statuscode is checked, so
                                    // it must be present in both the success and failure replies.
                                    JSONObject jsonObj = new JSONObject(responseBody);
                                    String statuscode = jsonObj.getString("statuscode");
                                    String status = jsonObj.getString("status");
                                    // Only a statuscode of exactly "SUCCESS" launches the next
                                    // screen. Any other value shows the status text as a short
                                    // toast.
                                    if (statuscode.equals("SUCCESS")) {
                                        environment = jsonObj.getString("environment");
                                        product = jsonObj.getString("product");
                                        secretKeyTimestamp = jsonObj.getString("secret_key_timestamp");
                                        secretKey = jsonObj.getString("secret_key");
                                        developerKey = jsonObj.getString("developer_key");
                                        initiatorId = jsonObj.getString("initiator_id");
                                        callbackUrl = jsonObj.getString("callback_url");
                                        userCode = jsonObj.getString("user_code");
                                        initiatorLogoUrl = jsonObj.getString("initiator_logo_url");
                                        partnerName = jsonObj.getString("partner_name");

                                        // Each value is put under the same key it was read from,
                                        // so the launched activity receives exactly the fields of
                                        // the reply.
                                        Intent openWebPage = new Intent(getActivity(), EkoPayActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("environment", environment);
                                        bundle.putString("product", product);
                                        bundle.putString("secret_key_timestamp", secretKeyTimestamp);
                                        bundle.putString("secret_key", secretKey);
                                        bundle.putString("developer_key", developerKey);
                                        bundle.putString("initiator_id", initiatorId);
                                        bundle.putString("callback_url", callbackUrl);
                                        bundle.putString("user_code", userCode);
                                        bundle.putString("initiator_logo_url", initiatorLogoUrl);
                                        bundle.putString("partner_name", partnerName);

                                        openWebPage.putExtras(bundle);
                                        // Launched for a result, so that onActivityResult with the
                                        // requestCode field refreshes the dashboard when the
                                        // screen closes.
                                        startActivityForResult(openWebPage, requestCode);
                                    } else {
                                        Toast.makeText(getActivity(), "" + status, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures here are only printed and are not sent to ErrorLogger, unlike the
                    // outer catch.
                    e.printStackTrace();
                }

            } else if (response.equals("101")) {

                // Shows the server message under the generic "oops" title as a warning.
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();


            } else if (response.equals("1317")) {

                // Shows the server message as a success dialog, with no further action.
                new MessageDialog(getActivity(), MessageDialog.SUCCESS_TYPE)
                        .setTitleText(getString(R.string.success))
                        .setContentText(msg).show();


            } else if (response.equals("1282")) {
                // handle otp call
                showOtpDialog(msg);

            } else if (response.equals("876")) {
                // The toast is centered on screen and shown before the KYC screen opens on top of
                // it.
                Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Opens KycActivity with the type parameter "false". The current activity is not
                // finished, so back returns to the dashboard.
                Intent otpInt = new Intent(getActivity(), KycActivity.class);
                otpInt.putExtra(AppConfig.typeParamKey, "false");
                getActivity().startActivity(otpInt);
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (response.equals("302")) {
                // handle otp call
                showOtpDialog(msg);

            } else if (response.equals("FAILED")) {

                // Treated like LOGINOTP: the dashboard is closed and the login screen opens. No
                // session value is changed, unlike the LOGOUT branch.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

            } else if (response.equals("ERROR")) {

                // Unlike the final else, this shows the server's own message.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(msg).show();
            } else {

                // Reached for any unlisted code. The server message is ignored and the fixed
                // server string resource is shown instead.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.server)).show();
            }

        } catch (Exception e) {
            // Any exception inside the branches still removes the overlay and the touch block, so
            // the screen is not left frozen.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a logout request with the API token and JSON format. true selects the all-devices URL
     * and false the single-session URL. It is called from onAction for "logall" and "log", and the
     * reply is handled in onResult.
     */
    public void fetchLogs(boolean type) {

        try {

            // check the internet
            if (AppHolder.apiClient.isConnected(getActivity())) {

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                if (type) {
                    // proceed with logout
                    LogoutRequest.getInstance(getActivity())
                            .send(responseListener, AppConfig.logoutAllDevicesUrl, params);
                } else {
                    // proceed with logout
                    LogoutRequest.getInstance(getActivity())
                            .send(responseListener, AppConfig.logoutUrl, params);
                }

            } else {
                // Offline: no request is sent and only a network warning is shown. No loading
                // state was set, so there is nothing to clear.
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {

            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    /**
     * Shows a modal dialog with the server message and an OTP field. Submit passes the trimmed
     * code to submitOtp, and cancel closes the dialog without sending anything. onResult opens it
     * for codes "1282" and "302".
     */
    public final void showOtpDialog(String message) {

        try {

            // initialize the dialog
            final Dialog reSendDialog = new Dialog(getActivity());
            reSendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back and outside taps do not close it, so only the two buttons can.
            reSendDialog.setCancelable(false);
            // The window background is made transparent so only the layout's own background is
            // drawn.
            reSendDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            reSendDialog.setContentView(R.layout.kycotp);
            TextView messahe = (TextView) reSendDialog.findViewById(R.id.summary);
            messahe.setText(message);
            // get the otp edittext
            final EditText repeatpasswordText = (EditText) reSendDialog.findViewById(R.id.input_otp);

            // get the cancel button
            final Button cancelButton = (Button) reSendDialog.findViewById(R.id.cancel);
            // Cancel only closes the dialog. No request is sent, and the server is not told the
            // OTP was abandoned.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reSendDialog.dismiss();
                }
            });

            // get the submit button
            final Button btnLogin = (Button) reSendDialog.findViewById(R.id.btn_submit);
            btnLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    // proceed with the task
                    if (repeatpasswordText.getText().toString().trim().length() > 1) {
                        // Reached only when the trimmed input has at least two characters. Blank
                        // or one-character input leaves the dialog open with no message. The
                        // dialog is dismissed before submitOtp runs, so it is gone when the
                        // progress dialog appears.
                        reSendDialog.dismiss();
                        submitOtp(repeatpasswordText.getText().toString().trim());
                    }

                }
            });

            // show the dialog
            reSendDialog.show();

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }


    // submit the otp
    public final void submitOtp(String otp) {
        try {

            if (AppHolder.apiClient.isConnected(getActivity())) {
                // The message is set before showLoading, because showLoading does nothing when the
                // dialog is already visible.
                progressDialog.setMessage(AppConfig.waitingText);
                showLoading();

                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.otpKey, otp);
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                TransactionApi.getInstance(getActivity())
                        .sendRequest(responseListener, AppConfig.ekoKycVerifyUserUrl, params);

            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }


        } catch (Exception err) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(err);

            err.printStackTrace();
        }
    }

    /**
     * Fills the grid from buildTabs and maps each tapped tab id to a screen or action. The try
     * covers only building and attaching. The onItemClick code runs later, on each tap, outside
     * this try.
     */
    public final void setupTabs() {
        try {
            // buildTabs always ends by adding the call-back tab, so the list is empty only when it
            // threw before its first add. In that case the tab container is hidden.
            if (buildTabs().size() > 0) {
                // buildTabs runs again here, so the adapter gets a fresh list built from the same
                // session flags as the size check.
                tabAdapter = new HomeGridAdapter(getActivity(), buildTabs(), "");
                tabGrid.setAdapter(tabAdapter);

                tabGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                        // The position is looked up in another freshly built list. It matches the
                        // item shown in the adapter only while the session flags are unchanged
                        // since setupTabs ran.
                        int tabId = buildTabs().get(position).getId();

                        //handle the app tab feature
                        Intent mobileInt;
                        // Most ids follow one pattern: open OperatorsActivity with a title string
                        // and a type label from AppConfig. The id, not the grid position, decides
                        // the branch, so reordering buildTabs does not change which screen a tab
                        // opens.
                        if (tabId == 1) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_MOBILE_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.prepaidLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 2) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_DTH_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.dthLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 3) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_POSTPAID_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.postpaidLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 4) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_BROADBAND_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.broadbandLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 5) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_LANDLINE_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.landlineLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 6) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_DATACARD_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.dataCardLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 7) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_DTH_CONN_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.dthConnectionLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 10) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_WATER_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.waterBillLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 8) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_ELECTRICITY_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.electricityLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 9) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_GAS_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.gasLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 11) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_INSURANCE_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.insurancePaymentLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 12) {
                            // Bus booking (id 12) has a tab in buildTabs but only shows a "coming
                            // soon" toast.
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                        } else if (tabId == 13) {
                            // The DMR type is saved before the branch, so the screen that opens
                            // can read it. If KYC is mandatory and not approved, KYCIPayActivity
                            // opens; in every other case MoneyIPayActivity opens.
                            session.saveDmrType(AppConfig.ipayDmrType);
                            if (session.getLoginResponse().isIpaydmrkycmandatory()) {
                                if (session.getLoginResponse().isIsipaykycapproved()) {
                                    mobileInt = new Intent(getActivity(), MoneyIPayActivity.class);
                                } else {
                                    mobileInt = new Intent(getActivity(), KYCIPayActivity.class);
                                }
                            } else {
                                mobileInt = new Intent(getActivity(), MoneyIPayActivity.class);
                            }
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 14) {
                            // Opens MoneyActivity directly, with no KYC check and no extras.
                            mobileInt = new Intent(getActivity(), MoneyActivity.class);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 15) {
                            // Starts the service request. Its reply reaches onResult, whose "100"
                            // branch parses the launch fields and opens EkoPayActivity.
                            requestService();

                        } else if (tabId == 16) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                        } else if (tabId == 17) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.loanRepaymentLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 18) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_R_OFFER));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.offerLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 19) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_FASTAG));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.fastagLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 20) {

                            mobileInt = new Intent(getActivity(), PancardActivity.class);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 21) {

                            mobileInt = new Intent(getActivity(), JioBookingActivity.class);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 22) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                        } else if (tabId == 23 || tabId == 24) {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();

                        } else if (tabId == 25) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_CHALLAN_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.trafficChallanLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 42) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_UTILITIES_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.utilitiesLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 26) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_WALLET_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.walletsLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 27) {
                            // Uses the same title and type label as id 17, so both ids open the
                            // same operator list.
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_LOAN_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.loanRepaymentLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 28) {
                            // Uses the same type label as id 19 but a different title string.
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_FASTAG_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.fastagLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 29) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_CABLETV_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.cableTvLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 30) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_CLUBSANDASSOCIATIONS_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.clubsLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 31) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_CREDITCARD_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.creditCardBillLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 32) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_EDUCATIONFEES_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.educationFeesLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 33) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_HEALTHINSURANCE_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.healthInsuranceLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 34) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_HOSPITAL_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.hospitalLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 35) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_HOUSINGSOCIETY_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.housingSocietyLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 36) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_LIFEINSURANCE_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.lifeInsuranceLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 37) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_LPGGAS_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.lpgGasLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 38) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_MUNICIPALSERVICES_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.municipalServicesLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 39) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_MUNICIPALTAXES_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.municipalTaxesLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 40) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_MUTUALFUND_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.mutualFundLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 41) {
                            mobileInt = new Intent(getActivity(), OperatorsActivity.class);
                            mobileInt.putExtra(AppConfig.titleKey, getActivity().getResources().getString(R.string.TITLE_SUBSCRIPTIONFEES_HOME));
                            mobileInt.putExtra(AppConfig.typeParamKey, AppConfig.subscriptionFeesLabel);
                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);


                        } else if (tabId == 51) {

                            mobileInt = new Intent(getActivity(), UsingMobRobUPIActivity.class);

                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 52) {

                            // Only a KYC status of exactly "APPROVED" opens the flow. Any other
                            // status opens KYCIPayActivity.
                            if (session.getKycStatus().equals("APPROVED")) {
                                // Menu order is cash withdrawal, optional Aadhaar pay, balance
                                // enquiry, mini statement, optional eKYC. With both optional flags
                                // off the menu has 3 entries, and with both on it has 5.
                                ArrayList<MenuAction> menuActions = new ArrayList<>();
                                menuActions.add(MenuAction.CASH_WITHDRAWAL);
                                if (session.getLoginResponse().isEnableaadhaarpay()) {
                                    menuActions.add(MenuAction.AADHAR_PAY);
                                }
                                menuActions.add(MenuAction.BALANCE_ENQUIRY);
                                menuActions.add(MenuAction.MINI_STATEMENT);
                                if (session.getLoginResponse().isEnableipayaepsekyc()) {
                                    menuActions.add(MenuAction.EKYC);
                                }
                                // The two 2FA switches, the six eKYC OTP switches in AppFlow and
                                // the menu all come from the login response. The location comes
                                // from the stored latitude and longitude, and the retailer is
                                // identified by the API token and Aadhaar number.
                                AepsConfiguration.Builder aepsConfiguration = new AepsConfiguration.Builder()
                                        .doRootCheck(false)
                                        .doTestDeviceCheck(false)
                                        .doVersionCheck(false)
                                        .provider(Provider.INSTANTPAY)
                                        .enableDaily2fa(session.getLoginResponse().isEnableipayaepsdaily2fa())
                                        .enableTxn2fa(session.getLoginResponse().isEnableipayaepstxn2fa())
                                        .sslPinning(new SslPinningConfiguration(
                                                false,
                                                AppConfig.pinningHostName,
                                                Collections.singletonList(AppConfig.emptyString)))
                                        .mainMenu(menuActions)
                                        .lat(session.getLat())
                                        .lng(session.getLong())
                                        .appFlow(
                                                new AppFlow(
                                                        session.getLoginResponse().isEnableipayaepsekycotp(),
                                                        session.getLoginResponse().isEnablepaysprintaepsekycotp(),
                                                        session.getLoginResponse().isEnablefingpayaepsekycotp(),
                                                        session.getLoginResponse().isEnableclareinfotechaepsekycotp(),
                                                        session.getLoginResponse().isEnableyesbankaepsekycotp(),
                                                        session.getLoginResponse().isEnableekoaepsekycotp()
                                                )
                                        )
                                        .retailerDetail(new RetailerDetail(session.getApiToken(), session.getAadhaarNumber()));
                                // requireActivity throws if the fragment is detached, unlike
                                // getActivity, which returns null.
                                SplashActivity.Companion.start(requireActivity(), aepsConfiguration.build());
                            } else {
                                // Uses a different enter animation from the other tabs. Unlike tab
                                // 13, it starts the screen through the fragment.
                                startActivity(new Intent(getActivity(), KYCIPayActivity.class));
                                getActivity().overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            }

                        } else if (tabId == 53) {

                            // Opens SettlementActivity, the target of the settlement tab that
                            // buildTabs adds when AEPS settlement is enabled.
                            mobileInt = new Intent(getActivity(), SettlementActivity.class);

                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 54) {

                            mobileInt = new Intent(getActivity(), PhonePePgActivity.class);

                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 55) {

                            mobileInt = new Intent(getActivity(), ScanPayActivity.class);

                            getActivity().startActivity(mobileInt);
                            getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);

                        } else if (tabId == 1000) {

                            // handle the call api
                            requestCallback();
                        } else if (tabId == 1003) {

                            // Replaces the TEXT placeholder in the configured URL template with
                            // the stored number, then opens the result with ACTION_VIEW. If no
                            // installed app handles the URI, startActivity throws.
                            String tempString = AppConfig.whatsAppShareUrl;
                            tempString = tempString.replace("TEXT", session.getWhatsappNumber());


                            Uri uri = Uri.parse(tempString);
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

                            startActivity(sendIntent);
                        }

                    }
                });
            } else {
                // Hides the whole tab container rather than leaving an empty grid.
                view.findViewById(R.id.tab).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

    /**
     * Returns the tabs in display order, each added only when its session flag is on, and always
     * ends with the call-back tab. The list is rebuilt from the session on every call. If an
     * exception occurs, the tabs added so far are returned without the call-back tab.
     */
    public List<HomeTabBean> buildTabs() {

        // return the list
        List<HomeTabBean> items = new ArrayList<>();
        try {

            // The AEPS tab comes first and settlement second, ahead of all recharge and bill tabs.
            if (session.getLoginResponse().isEnableipayaeps()) {
                items.add(new HomeTabBean(52, R.drawable.ic_ap, getResources().getString(R.string.aeps_line), "52"));
            }
            // String flags must equal "true" exactly. "True", "1" or any other text hides the tab.
            if (session.getEnableAepsSettlement().equals("true")) {
                items.add(new HomeTabBean(53, R.drawable.ic_money_bag, getResources().getString(R.string.settlement), "53"));
            }

            if (session.getPrepaidEnabled().equals("true")) {
                items.add(new HomeTabBean(1, R.drawable.ic_prepaid, getResources().getString(R.string.MOBILE_HOME), "1"));

            }
            if (session.getDthEnabled().equals("true")) {
                items.add(new HomeTabBean(2, R.drawable.ic_dishtv, getResources().getString(R.string.DTH_HOME), "2"));

            }
            if (session.getPostpaidEnabled().equals("true")) {
                items.add(new HomeTabBean(3, R.drawable.ic_postpaid, getResources().getString(R.string.POSTPAID_HOME), "3"));

            }
            if (session.getElectricityEnabled().equals("true")) {
                items.add(new HomeTabBean(8, R.drawable.ic_elect, getResources().getString(R.string.ELECTRICITY_HOME), "8"));

            }
            if (session.getGasEnabled().equals("true")) {
                items.add(new HomeTabBean(9, R.drawable.ic_gas_icon, getResources().getString(R.string.GAS_HOME), "9"));

            }
            if (session.getWaterBillEnabled().equals("true")) {
                items.add(new HomeTabBean(10, R.drawable.ic_water, getResources().getString(R.string.WATER_HOME), "10"));

            }
            if (session.getDthConnectionEnabled().equals("true")) {
                items.add(new HomeTabBean(7, R.drawable.ic_dish_conn, getResources().getString(R.string.DTH_CONN_HOME), "7"));

            }
            if (session.getBroadbandEnabled().equals("true")) {
                items.add(new HomeTabBean(4, R.drawable.ic_router, getResources().getString(R.string.BROADBAND_HOME), "4"));

            }
            if (session.getLandlineEnabled().equals("true")) {
                items.add(new HomeTabBean(5, R.drawable.ic_telephone, getResources().getString(R.string.LANDLINE_HOME), "5"));

            }
            if (session.getDatacardEnabled().equals("true")) {
                items.add(new HomeTabBean(6, R.drawable.ic_datacard_icon, getResources().getString(R.string.DATACARD_HOME), "6"));

            }
            if (session.getInsuranceEnabled().equals("true")) {
                items.add(new HomeTabBean(11, R.drawable.ic_umbrella, getResources().getString(R.string.INSURANCE_HOME), "11"));

            }
            if (session.getBusBookingEnabled().equals("true")) {
                items.add(new HomeTabBean(12, R.drawable.ic_bus, getResources().getString(R.string.BUS_HOME), "12"));

            }

            // These three flags are booleans on the login response rather than strings in the
            // session.
            if (session.getLoginResponse().isEnableutilities()) {
                items.add(new HomeTabBean(42, R.drawable.ic_utilities, getResources().getString(R.string.TITLE_UTILITIES_HOME), "42"));
            }
            if (session.getLoginResponse().isEnabletrafficchallan()) {
                items.add(new HomeTabBean(25, R.drawable.ic_challan, getResources().getString(R.string.CHALLAN_HOME), "25"));
            }
            if (session.getLoginResponse().isEnablewalletrecharge()) {
                items.add(new HomeTabBean(26, R.drawable.ic_wallet, getResources().getString(R.string.TITLE_WALLET_HOME), "26"));
            }


            if (session.getEnableLoan().equals("true")) {
                items.add(new HomeTabBean(27, R.drawable.ic_loan, getResources().getString(R.string.loan_HOME), "27"));
            }

            if (session.getEnableFastag().equals("true")) {
                items.add(new HomeTabBean(28, R.drawable.ic_fastags, getResources().getString(R.string.fastag_HOME), "28"));
            }

            if (session.getEnableCableTv().equals("true")) {
                items.add(new HomeTabBean(29, R.drawable.ic_cabletv, getResources().getString(R.string.cabletv_HOME), "29"));
            }

            if (session.getEnableClubs().equals("true")) {
                items.add(new HomeTabBean(30, R.drawable.ic_club, getResources().getString(R.string.clubsandassociations_HOME), "30"));
            }

            if (session.getEnableCreditCard().equals("true")) {
                items.add(new HomeTabBean(31, R.drawable.ic_crdr, getResources().getString(R.string.creditcard_HOME), "31"));
            }

            if (session.getEnableEducationFees().equals("true")) {
                items.add(new HomeTabBean(32, R.drawable.ic_edufees, getResources().getString(R.string.educationfees_HOME), "32"));
            }

            if (session.getEnableHealthInsurance().equals("true")) {
                items.add(new HomeTabBean(33, R.drawable.ic_healthinsurance, getResources().getString(R.string.healthinsurance_HOME), "33"));
            }

            if (session.getEnableHospital().equals("true")) {
                items.add(new HomeTabBean(34, R.drawable.ic_hospital, getResources().getString(R.string.hospital_HOME), "34"));
            }

            if (session.getEnableHousingSociety().equals("true")) {
                items.add(new HomeTabBean(35, R.drawable.ic_housing, getResources().getString(R.string.housingsociety_HOME), "35"));
            }

            if (session.getEnableLifeInsurance().equals("true")) {
                items.add(new HomeTabBean(36, R.drawable.ic_life_insu, getResources().getString(R.string.lifeinsurance_HOME), "36"));
            }

            if (session.getEnableLpgGas().equals("true")) {
                items.add(new HomeTabBean(37, R.drawable.ic_gas_icon, getResources().getString(R.string.lpggas_HOME), "37"));
            }

            if (session.getEnableMunicipalServices().equals("true")) {
                items.add(new HomeTabBean(38, R.drawable.ic_municipalservices, getResources().getString(R.string.municipalservices_HOME), "38"));
            }

            if (session.getEnableMunicipalTaxes().equals("true")) {
                items.add(new HomeTabBean(39, R.drawable.ic_municipaltaxes, getResources().getString(R.string.municipaltaxes_HOME), "39"));
            }

            if (session.getEnableMutualFund().equals("true")) {
                items.add(new HomeTabBean(40, R.drawable.ic_mutualfund, getResources().getString(R.string.mutualfund_HOME), "40"));
            }

            if (session.getEnableSubscriptionFees().equals("true")) {
                items.add(new HomeTabBean(41, R.drawable.ic_subfees, getResources().getString(R.string.subscriptionfees_HOME), "41"));
            }


            if (session.getIpayEnabled().equals("true")) {
                // The two money transfer tabs take their labels from the session instead of string
                // resources.
                items.add(new HomeTabBean(13, R.drawable.ic_home_money, session.getIpayDmrName(), "13"));
            }
            if (session.getImpsEkoEnabled().equals("true")) {
                items.add(new HomeTabBean(14, R.drawable.ic_money_four, session.getEkoName(), "14"));
            }

            // Added unconditionally, so the list has at least one item whenever no exception
            // occurred.
            items.add(new HomeTabBean(1000, R.drawable.question, getResources().getString(R.string.Call_Me), "1000"));

        } catch (Exception e) {
            // Only logged; the caller still gets the partial list.
            e.printStackTrace();
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }

        return items;
    }

    /**
     * set up the banner for request
     */
    public void fetchBanners() {

        // handle banners
        try {

            // Requests the banner list when online; offline shows a warning and leaves the slider
            // empty.
            if (AppHolder.apiClient.isConnected(getActivity())) {
                // prepare the params
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);
                // The reply is handled in onResult, whose "899" branch builds the slider from
                // AppData.bannerList.
                BannerLoader.getInstance(getActivity()).sendRequest(responseListener, AppConfig.sliderImagesUrl, params);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * dismiss any loading
     */
    public final void dismissLoading() {
        // Guarded so that onResult can call it on every reply, even when no dialog was shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * setup the banners
     */
    public final void setupBanners() {
        try {
            List<Banner> banners = new ArrayList<>();

            // A non-empty AppData.bannerList gives one remote banner per entry; otherwise the app
            // logo is shown alone.
            if (AppData.bannerList.size() > 0 && AppData.bannerList != null) {
                for (int i = 0; i < AppData.bannerList.size(); i++) {
                    // Spaces in each URL are encoded, so "promo one.png" becomes
                    // "promo%20one.png". Other characters are left unchanged.
                    banners.add(new RemoteBanner(AppData.bannerList.get(i).getBannerurl().replaceAll(" ", "%20")));

                }
            } else {
                banners.add(new DrawableBanner(R.drawable.logo));
            }

            // Replaces any banners already set, so a later "899" reply shows the new list.
            bannerSlider.setBanners(banners);
            bannerSlider.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onClick(int position) {
                }
            });

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * shows loading
     */
    public final void showLoading() {

        // The check avoids calling show on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sends a token verification request with the stored user name, the values "1" and true, and
     * an empty parameter map. The reply goes to onResult. Callers show the overlay and block
     * touches before calling this.
     */
    public final void refreshData() {

        // perform the tasks needed
        try {
            // check the internet
            if (AppHolder.apiClient.isConnected(getActivity())) {
                HashMap<String, String> params = new HashMap<>();

                // proceed with update
                LoginRequestHandler.getInstance(getActivity())
                        .sendRequest(responseListener, session.getUserName(), "1", true, AppConfig.verifyTokenUrl, params);

            } else {

                // Offline, no reply will reach onResult to clear the state its caller set, so it
                // is cleared here before the warning.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }
        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * perform response click
     *
     * @param view - response view
     */
    @Override
    public void onClick(View view) {

        // handle the click event
        try {

            // Branches on the clicked view's id; only the report and refresh buttons are wired to
            // this listener.
            int id = view.getId();
            if (id == R.id.fab_report) {
                Intent ReportInt = new Intent(getActivity(), ReportServicesActivity.class);
                getActivity().startActivity(ReportInt);
                getActivity().overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
            } else if (id == R.id.refresh_fab) {
                // this.view is needed because the parameter named view is the clicked button, not
                // the fragment's root view that holds the overlay.
                this.view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                // FLAG_NOT_TOUCHABLE makes the window ignore touches until onResult or the offline
                // path clears it.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refreshData();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    // complete data handling
    @Override
    public void onActivityResult(int requestCode1, int resultCode, Intent data) {
        try {
            // Only the EkoPayActivity launch with the requestCode field is handled; any other
            // request code is ignored.
            if (requestCode1 == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // retrieve the result
                    String result = data.getStringExtra("result");

                    // Logs the returned result only when AppConfig.enabled is set.
                    if (AppConfig.enabled) {
                        Log.e(TAG, result.toString());
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // handle return
                    if (data != null) {
                        String result = data.getStringExtra("result");
                        if (result != null) {
                            if (result.equalsIgnoreCase("")) {
                            }
                        }
                    }
                }

                // The dashboard refreshes whatever the result code, so balances and the last
                // recharge are re-read after the flow closes.
                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                refreshData();


            }
        } catch (Exception e) {
            // Clears the overlay and touch block in case the exception came after they were set.
            view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.GONE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * handle the creation of the fragment
     *
     * @param savedInstanceState - the app bundles
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The fragment is attached to its activity before onCreate, so getActivity returns it
        // here. The soft keyboard stays hidden on this screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // call the super class
        super.onCreate(savedInstanceState);

        // initialize the session
        session = new SessionStore(getActivity());

        // call the appsettings
        prefs = new AppHelper(getActivity());

        // initialize the api
        responseListener = this;

        // handle banner handling
        bannerListener = this;
        // Publishes this fragment in a static AppConfig field so other code can reach onAction.
        // recordListener is read from a different static field at this moment and keeps that value
        // even if the field changes later.
        AppConfig.httpClientThird = this;
        recordListener = AppConfig.httpClientAlt;

        //initialize the progressbar
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so back presses cannot close it; only dismissLoading does.
        progressDialog.setCancelable(false);

        // Initialises the shared ServiceManager with device info only if it is not initialised
        // yet; onAction repeats the same check.
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (!serviceManager.isInitialized()) {
            serviceManager.init(DeviceInfo2.create(this.getActivity()));
        }

    }

    /**
     * Sends the call-back request for tab 1000 with the API token and shows the progress dialog.
     * onResult closes the dialog and shows the reply, for example through its "CALL" branch.
     */
    public final void requestCallback() {
        try {
            // check the internet
            if (AppHolder.apiClient.isConnected(getActivity())) {
                progressDialog.setMessage(getActivity().getString(R.string.please_wait));
                showLoading();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                CallStatusLoader.getInstance(getActivity())
                        .sendRequest(responseListener, AppConfig.callMeUrl, params);
            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends the service request for tab 15 through ReportApi and shows a progress dialog. The
     * reply reaches onResult, where the "100" branch opens EkoPayActivity with the returned
     * fields.
     */
    public void requestService() {
        try {
            // check the internet
            if (AppHolder.apiClient.isConnected(getActivity())) {

                // The message is a literal string here, while requestCallback uses a string
                // resource.
                progressDialog.setMessage("Please wait Loading.....");
                showLoading();
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.apiTokenKey, session.getApiToken());
                params.put(AppConfig.formatKey, AppConfig.jsonKey);

                ReportApi.getInstance(getActivity())
                        .send(responseListener, AppConfig.initiateEkoAepsUrl, params);


            } else {
                new MessageDialog(getActivity(), MessageDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.network_conn)).show();
            }

        } catch (Exception e) {
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * @param status  - status to handle
     * @param message - message to handle
     */
    @Override
    public void onAction(SessionStore store, RechargeBean bean, String status, String message) {

        try {
            // Refreshes only when both store and bean are non-null. A call with a null bean, like
            // the one onResult sends on SUCCESS, does not refresh.
            if ((store != null) && (bean != null)) {

                view.findViewById(R.id.aviLoadingIndicatorView).setVisibility(View.VISIBLE);
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                refreshData();
            }

            // Status "log" logs out the current session and "logall" logs out all devices. Both
            // checks run independently of the refresh check above.
            if (status.equals("log")) {
                fetchLogs(false);
            }

            if (status.equals("logall")) {
                fetchLogs(true);
            }

            // Repeats the initialisation check from onCreate on each action, so the manager is
            // ready even if it was not initialised when the fragment was created.
            ServiceManager serviceManager = ServiceManager.getInstance();
            if (!serviceManager.isInitialized()) {
                serviceManager.init(DeviceInfo2.create(this.getActivity()));
            }


        } catch (Exception e) {
            // Errors are logged without printing a stack trace, unlike the other handlers.
            ErrorLogger.getInstance().log(TAG);
            ErrorLogger.getInstance().recordException(e);
        }
    }

}
