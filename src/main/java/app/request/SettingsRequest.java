/*
 * Loads app-wide settings by POST: support contacts, background and GST options, and up to four
 * optional transfer sections, each with a name, amount limits and messages. onResponse reads the
 * JSON object, fills fresh SpaisModel, RblModel, IpayModel and EkoModel objects, saves the flat
 * values and section names through SessionStore, publishes the models to static fields in
 * DmrHolder, BeneficiaryCache and AppData, and finally stores the raw body. Parse and network
 * failures are only logged.
 */
package app.request;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quabevex.model.EkoModel;

import data.AppData;
import app.common.AppConfig;
import dmr.DmrHolder;
import ipay.IpayModel;
import listener.ResponseListener;
import app.network2.PostParamsRequest;
import app.network2.RequestQueueHolder;
import cache.BeneficiaryCache;
import rbl.RblModel;
import session.SessionStore;
import spais.SpaisModel;

import java.util.Map;

import org.json.JSONObject;

public class SettingsRequest implements Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "SettingsRequest";

    public static SettingsRequest instance;

    public ResponseListener listener;

    public Context context;

    public RequestQueue requestQueue;

    /**
     * Static and created only in getInstance; onResponse writes through it.
     */
    public static SessionStore storage;

    /**
     * The four models are recreated at the start of every reply, so a section missing from the
     * reply yields a model with no fields set, which is still published.
     */
    public SpaisModel spaisModel;

    public RblModel rblModel;

    public IpayModel ipayModel;

    public EkoModel ekoModel;

    /**
     * The name fields live on the instance and are not reset per reply: once a section has
     * supplied a name, a later reply without that section saves the earlier name rather than
     * "IMPS".
     */
    public String spaisName = "IMPS";

    public String ekoName = "IMPS";

    // Passed to the session as is; never read from the response
    public String fallbackName = "IMPS";

    public String rblName = "IMPS";

    public String ipayName = "IMPS";

    public SettingsRequest(Context context) {

        this.context = context;

        requestQueue = RequestQueueHolder.getInstance(context).getRequestQueue();
    }

    public static SettingsRequest getInstance(Context context) {

        if (instance == null) {

            instance = new SettingsRequest(context);

            storage = new SessionStore(context);
        }

        return instance;
    }

    @Override
    public void onResponse(String response) {

        try {

            spaisModel = new SpaisModel();

            rblModel = new RblModel();

            ipayModel = new IpayModel();

            ekoModel = new EkoModel();

            // A body that is not a JSON object throws here; the catch only logs, so storage and
            // the holders keep their earlier values.
            JSONObject jsonObject = new JSONObject(response);

            if (!response.equals("null") && !response.equals("") && !response.equals("[]")) {

                // All fourteen of these keys are required; getString throws on any missing one,
                // before anything is saved.
                String webSite = jsonObject.getString("websitename");

                String phone = jsonObject.getString("supportcontact");

                String email = jsonObject.getString("supportemail");

                String address = jsonObject.getString("supportaddress");

                String time = jsonObject.getString("supporthrs");

                String backgroundSettings = jsonObject.getString("showbackground");

                String backgroundImagePath = jsonObject.getString("backgroundimagepath");

                String usernameMobileNumber = jsonObject.getString("isusernamemobilenumber");

                String callButtonNumber = jsonObject.getString("supportcallbuttonnumber");

                String gstSetting = jsonObject.getString("checkgst");

                String forcedGst = jsonObject.getString("forcegst");

                String gstFieldsReadOnly = jsonObject.getString("gstfieldsreadonly");

                String allowGstSkip = jsonObject.getString("allowgstskip");

                String whatsappNumber = jsonObject.getString("whatsappnumber");

                //SPAIS IMPS
                if (jsonObject.has("spaisadmr") && !jsonObject.getString("spaisadmr").equals("null")) {

                    // The test above skips a section that is absent or JSON null, since getString
                    // returns "null" for a null value; inside a present section all five keys are
                    // required and a missing one aborts the whole reply.
                    JSONObject spaisAdmrObject = jsonObject.getJSONObject("spaisadmr");

                    // The name goes both to the model and to spaisName, which is saved to the
                    // session below.
                    spaisName = spaisAdmrObject.getString("name");

                    spaisModel.setName(spaisAdmrObject.getString("name"));

                    spaisModel.setMinamt(spaisAdmrObject.getString("minamt"));

                    spaisModel.setMaxamt(spaisAdmrObject.getString("maxamt"));

                    spaisModel.setDisplaymessage(spaisAdmrObject.getString("displaymessage"));

                    spaisModel.setValidationmessage(spaisAdmrObject.getString("validationmessage"));
                }

                //RBL IMPS
                if (jsonObject.has("qualetia") && !jsonObject.getString("qualetia").equals("null")) {

                    // The "qualetia" section fills the RBL model and rblName in the same way.
                    JSONObject qualeTiaObject = jsonObject.getJSONObject("qualetia");

                    rblName = qualeTiaObject.getString("name");

                    rblModel.setName(qualeTiaObject.getString("name"));

                    rblModel.setMinamt(qualeTiaObject.getString("minamt"));

                    rblModel.setMaxamt(qualeTiaObject.getString("maxamt"));

                    rblModel.setDisplaymessage(qualeTiaObject.getString("displaymessage"));

                    rblModel.setValidationmessage(qualeTiaObject.getString("validationmessage"));
                }

                //IPAY IMPS
                if (jsonObject.has("ipaydmr") && !jsonObject.getString("ipaydmr").equals("null")) {

                    JSONObject ipayDmrObject = jsonObject.getJSONObject("ipaydmr");

                    ipayName = ipayDmrObject.getString("name");

                    ipayModel.setName(ipayDmrObject.getString("name"));

                    ipayModel.setMinamt(ipayDmrObject.getString("minamt"));

                    ipayModel.setMaxamt(ipayDmrObject.getString("maxamt"));

                    ipayModel.setDisplaymessage(ipayDmrObject.getString("displaymessage"));

                    ipayModel.setValidationmessage(ipayDmrObject.getString("validationmessage"));
                }

                //EKO IMPS
                if (jsonObject.has("ekodmr") && !jsonObject.getString("ekodmr").equals("null")) {

                    JSONObject ekoDmrObject = jsonObject.getJSONObject("ekodmr");

                    ekoName = ekoDmrObject.getString("name");

                    ekoModel.setName(ekoDmrObject.getString("name"));

                    ekoModel.setMinamt(ekoDmrObject.getString("minamt"));

                    ekoModel.setMaxamt(ekoDmrObject.getString("maxamt"));

                    ekoModel.setDisplaymessage(ekoDmrObject.getString("displaymessage"));

                    ekoModel.setValidationmessage(ekoDmrObject.getString("validationmessage"));
                }

                // Arguments are positional and must follow saveSupportSettings' parameter order;
                // e.g. usernameMobileNumber goes after the GST flags, not where it was read.
                storage.saveSupportSettings(webSite, phone, email, address, time, backgroundSettings, backgroundImagePath, gstSetting, forcedGst, gstFieldsReadOnly, allowGstSkip, usernameMobileNumber, spaisName, ekoName, fallbackName, ipayName, callButtonNumber, whatsappNumber);

                // Publishing comes after the session save, so the holders change only when every
                // read above succeeded.
                DmrHolder.spaisModel = spaisModel;

                BeneficiaryCache.rblModel = rblModel;

                // One IpayModel object sits behind four DmrHolder fields, and below one EkoModel
                // sits behind three AppData fields.
                DmrHolder.ipayModel = DmrHolder.limits = DmrHolder.ipayInfo = DmrHolder.dmr6Info = ipayModel;

                AppData.ekoModel = AppData.ekoResponse = AppData.transferSettings = ekoModel;

                // The raw body is stored last, after all parsing succeeded.
                storage.saveSettings(response);
            }

        } catch (Exception e) {

            // Nothing is rolled back or reported; values stored by an earlier reply stay in place.
            if (AppConfig.enabled) Log.e(TAG, e.toString());
        }

        if (AppConfig.enabled) Log.e(TAG, "Response  :: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // No Crashlytics report and no listener call happen on this path.
        if (AppConfig.enabled)
            Log.e(TAG, "onErrorResponse  :: " + error.toString());
    }

    public void send(ResponseListener listener, String requestUrl, Map<String, String> params) {

        this.listener = listener;

        PostParamsRequest request = new PostParamsRequest(requestUrl, params, this, this);

        if (AppConfig.enabled) Log.e(TAG, requestUrl.toString() + params.toString());

        // One retry after a 300000 ms timeout; with multiplier 1 the second attempt may wait
        // 600000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1));

        requestQueue.add(request);
    }
}
