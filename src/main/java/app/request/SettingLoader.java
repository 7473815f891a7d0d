/*
 * Downloads app-wide settings, parses support details and up to four optional transfer sections,
 * then stores them in preferences and in static holders used elsewhere. A caller gets the shared
 * instance from getInstance and calls sendRequest. The queue then calls onResponse or
 * onErrorResponse on that instance, and each reports through the listener saved by the last
 * sendRequest. onResponse reads every required top-level key first, then fills one model per
 * optional section, saves the support fields and the raw response, and assigns the models to
 * shared holders. Only after all that does the listener get "SET".
 */
package app.request;

import android.content.Context;
import android.util.Log;

import app.common.AppConfig;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.EkoModel;
import data.AppData;
import ipay.IpayModel;
import dmr.DmrHolder;
import listener.ResponseListener;
import logging.ErrorLogger;
import rbl.RblModel;
import cache.BeneficiaryCache;
import session.SessionStore;
import spais.SpaisModel;

import java.util.Map;

import org.json.JSONObject;

public class SettingLoader implements Response.Listener<String>, Response.ErrorListener {
    public static final String LOG_TAG = "SettingLoader";
    /**
     * One shared instance, so the name fields below and the listener carry over from call to call.
     */
    public static SettingLoader instance;
    public static SessionStore prefs;
    public Context context;
    /**
     * Set from the last sendRequest and used to label logged exceptions.
     */
    public String requestInfo = "blank";
    public RequestQueue requestQueue;
    /**
     * Each name defaults to "IMPS" and is overwritten only when a response contains that section;
     * the names are never reset, so a name learned from an earlier response survives a later
     * response that omits the section.
     */
    public String spaisName = "IMPS";
    public String ekoName = "IMPS";
    public String impsName = "IMPS";
    public String rblName = "IMPS";
    public String ipayName = "IMPS";
    /**
     * Rebuilt at the start of every onResponse and handed to the static holders only when parsing
     * succeeds.
     */
    public SpaisModel spaisBean;
    public RblModel rblBean;
    public IpayModel ipayBean;
    public EkoModel ekoBean;
    public ResponseListener listener;

    public SettingLoader(Context context) {
        this.context = context;
        this.requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static SettingLoader getInstance(Context context) {
        // Builds the loader and the static prefs once; prefs must exist before onResponse, which
        // calls it directly, and only the first Context is kept.
        if (instance == null) {
            instance = new SettingLoader(context);
            prefs = new SessionStore(context);
        }
        return instance;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        try {
            // Failures without a network response, such as a timeout, have no status code and get
            // the generic internal error text.
            if (!(volleyError.networkResponse == null || volleyError.networkResponse.data == null)) {
                if (volleyError.networkResponse.statusCode == 404) {
                    this.listener.onResult("ERROR", AppConfig.notFoundMessage);
                } else if (volleyError.networkResponse.statusCode == 500) {
                    this.listener.onResult("ERROR", AppConfig.serverErrorMessage);
                } else if (volleyError.networkResponse.statusCode == 503) {
                    this.listener.onResult("ERROR", AppConfig.maintenanceMessage);
                } else if (volleyError.networkResponse.statusCode == 504) {
                    this.listener.onResult("ERROR", AppConfig.gatewayTimeoutMessage);
                } else {
                    this.listener.onResult("ERROR", AppConfig.internalErrorText);
                }
                if (AppConfig.enabled) {
                    Log.e(LOG_TAG, "onErrorResponse  :: " + volleyError.getMessage());
                }
            } else {
                this.listener.onResult("ERROR", AppConfig.internalErrorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.listener.onResult("ERROR", AppConfig.internalErrorText);
        }
        // Logged after the listener is told, on every error path.
        ErrorLogger.getInstance().logException(new Exception(this.requestInfo + " " + volleyError.toString()));
    }

    @Override
    public void onResponse(String response) {
        try {
            // Fresh models each call, so a section missing from this response leaves its model as
            // newly constructed rather than holding earlier values.
            this.spaisBean = new SpaisModel();
            this.rblBean = new RblModel();
            this.ipayBean = new IpayModel();
            this.ekoBean = new EkoModel();
            // An empty reply reports "ELSE" and saves nothing, so the prefs and static holders
            // keep the previous settings.
            if (response.equals("null") || response.equals("") || response.equals("[]")) {
                this.listener.onResult("ELSE", "Server not Responding!");
            } else {
                JSONObject json = new JSONObject(response);
                // Every top-level key from here to whatsappnumber is required: getString throws if
                // one is absent, which jumps to the catch before anything is saved.
                String websiteName = json.getString("websitename");
                String supportContact = json.getString("supportcontact");
                String supportEmail = json.getString("supportemail");
                String supportAddress = json.getString("supportaddress");
                String supportHours = json.getString("supporthrs");
                String showBackground = json.getString("showbackground");
                String backgroundImagePath = json.getString("backgroundimagepath");
                String isUsernameMobileNumber = json.getString("isusernamemobilenumber");
                String supportCallButtonNumber = json.getString("supportcallbuttonnumber");
                String checkGst = json.getString("checkgst");
                String forceGst = json.getString("forcegst");
                String gstFieldsReadOnly = json.getString("gstfieldsreadonly");
                String allowGstSkip = json.getString("allowgstskip");
                String whatsappNumber = json.getString("whatsappnumber");
                // Sections are optional and read in two checks. Here has() tests that the key
                // exists. Then getString returns "null" for a JSON null, so {"spaisadmr": null} is
                // skipped instead of making getJSONObject throw, and spaisName keeps its old
                // value.
                boolean has = json.has("spaisadmr");
                // Key names shared by all four sections, each of which uses the same field layout.
                String keyDisplayMessage = "displaymessage";
                String keyMaxAmt = "maxamt";
                String keyMinAmt = "minamt";
                if (has) {
                    if (!json.getString("spaisadmr").equals("null")) {
                        JSONObject spaisJson = json.getJSONObject("spaisadmr");
                        this.spaisName = spaisJson.getString("name");
                        this.spaisBean.setName(spaisJson.getString("name"));
                        this.spaisBean.setMinamt(spaisJson.getString(keyMinAmt));
                        this.spaisBean.setMaxamt(spaisJson.getString(keyMaxAmt));
                        this.spaisBean.setDisplaymessage(spaisJson.getString(keyDisplayMessage));
                        // Inside a section that is present, every field is required, and a missing
                        // one fails the whole settings load.
                        this.spaisBean.setValidationmessage(spaisJson.getString("validationmessage"));
                    }
                }
                // Same has-then-null check as the first section, filling the RBL model and
                // rblName.
                if (json.has("qualetia")) {
                    if (!json.getString("qualetia").equals("null")) {
                        JSONObject rblJson = json.getJSONObject("qualetia");
                        this.rblName = rblJson.getString("name");
                        this.rblBean.setName(rblJson.getString("name"));
                        this.rblBean.setMinamt(rblJson.getString(keyMinAmt));
                        this.rblBean.setMaxamt(rblJson.getString(keyMaxAmt));
                        this.rblBean.setDisplaymessage(rblJson.getString(keyDisplayMessage));
                        this.rblBean.setValidationmessage(rblJson.getString("validationmessage"));
                    }
                }
                // Same pattern, filling the IPay model and ipayName.
                if (json.has("ipaydmr")) {
                    if (!json.getString("ipaydmr").equals("null")) {
                        JSONObject ipayJson = json.getJSONObject("ipaydmr");
                        this.ipayName = ipayJson.getString("name");
                        this.ipayBean.setName(ipayJson.getString("name"));
                        this.ipayBean.setMinamt(ipayJson.getString(keyMinAmt));
                        this.ipayBean.setMaxamt(ipayJson.getString(keyMaxAmt));
                        this.ipayBean.setDisplaymessage(ipayJson.getString(keyDisplayMessage));
                        this.ipayBean.setValidationmessage(ipayJson.getString("validationmessage"));
                    }
                }
                // Same pattern, filling the Eko model and ekoName.
                if (json.has("ekodmr")) {
                    if (!json.getString("ekodmr").equals("null")) {
                        JSONObject ekoJson = json.getJSONObject("ekodmr");
                        this.ekoName = ekoJson.getString("name");
                        this.ekoBean.setName(ekoJson.getString("name"));
                        this.ekoBean.setMinamt(ekoJson.getString(keyMinAmt));
                        this.ekoBean.setMaxamt(ekoJson.getString(keyMaxAmt));
                        this.ekoBean.setDisplaymessage(ekoJson.getString(keyDisplayMessage));
                        this.ekoBean.setValidationmessage(ekoJson.getString("validationmessage"));
                    }
                }
                // Passes the current name fields, which may still hold defaults or names from an
                // earlier response, together with the top-level values read above.
                prefs.saveSupportSettings(websiteName, supportContact, supportEmail, supportAddress, supportHours, showBackground, backgroundImagePath, checkGst, forceGst, gstFieldsReadOnly, allowGstSkip, isUsernameMobileNumber, this.spaisName, this.ekoName, this.impsName, this.ipayName, supportCallButtonNumber, whatsappNumber);
                // Static holders are updated only at this point, after every getString has
                // succeeded, so a failed parse never leaves them half-updated.
                DmrHolder.spaisModel = this.spaisBean;
                BeneficiaryCache.rblModel = this.rblBean;
                // All four DmrHolder fields refer to one IpayModel instance, so a change made
                // through any of them is seen through the others.
                DmrHolder.ipayModel = DmrHolder.limits = DmrHolder.ipayInfo = DmrHolder.dmr6Info = this.ipayBean;
                // Three AppData fields share the one EkoModel instance.
                AppData.ekoModel = AppData.ekoResponse = AppData.transferSettings = this.ekoBean;
                // The whole raw JSON is kept so the settings can be read again later without
                // refetching.
                prefs.saveSettings(response);
                this.listener.onResult("SET", "Setting");
            }
        } catch (Exception e) {
            this.listener.onResult("ERROR", "Something wrong happening!!");
            // Logs the raw response with the request description for inspection.
            ErrorLogger.getInstance().logException(new Exception(this.requestInfo + " " + response));
            if (AppConfig.enabled) {
                Log.e(LOG_TAG, e.toString());
            }
        }
        if (AppConfig.enabled) {
            Log.e(LOG_TAG, "Response  :: " + response);
        }
    }

    public void sendRequest(ResponseListener responseListener, String url, Map<String, String> map) {
        // Replaces the stored listener; a reply to an earlier request still in flight goes to this
        // newer listener.
        this.listener = responseListener;
        Request<String> request = new PostParamsRequest(url, map, this, this);
        if (AppConfig.enabled) {
            Log.e(LOG_TAG, url + map.toString());
        }
        this.requestInfo = url + map.toString();
        // 5 minute timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        this.requestQueue.add(request);
    }
}
