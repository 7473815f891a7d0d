package backend;

import app.common.AppConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static backend.StandInBackend.invalidToken;
import static backend.StandInBackend.ok;

/**
 * Stand-in backend endpoints of the home screen: operator list, offers, slider
 * banners, call-me requests, and the images the app loads from the server (operator icons,
 * banners, backgrounds under /images/, uploaded documents under /uploads/).
 */
public final class HomeApi {

    /** a 1x1 transparent PNG: every image under /images/ */
    static final byte[] PIXEL_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private HomeApi() {
    }

    public static void register(StandInBackend b) {
        b.route(AppConfig.operatorsUrl, HomeApi::operators);
        b.route(AppConfig.offerDataUrl, HomeApi::offers);
        b.route(AppConfig.sliderImagesUrl, HomeApi::sliderImages);
        b.route(AppConfig.callMeUrl, HomeApi::callMe);
        b.route("/images/", call -> new StandInBackend.Reply(200, "image/png", PIXEL_PNG));
        b.route("/uploads/", HomeApi::upload);
    }

    /** DataSaveRequest: apiToken, format -> the operator array (keys SessionStore.saveOperators reads) */
    static Object operators(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        return call.state.operators.deepCopy();
    }

    /** OfferLoader: apiToken, format -> {enableoffer, title, content} */
    static Object offers(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        JsonObject o = call.state.offers.deepCopy();
        o.addProperty("statuscode", "SUCCESS");
        o.addProperty("status", "Offers");
        return o;
    }

    /** BannerLoader: apiToken, format -> [{bannerurl, position}] by position (bannerurl is a path on baseUrl) */
    static Object sliderImages(StandInBackend.Call call) {
        if (call.user() == null) {
            return invalidToken();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : call.state.banners) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        list.sort(Comparator.comparingInt(o -> Integer.parseInt(o.get("position").getAsString())));
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** CallStatusLoader: apiToken, format -> the call-back request is recorded */
    static Object callMe(StandInBackend.Call call) {
        User u = call.user();
        if (u == null) {
            return invalidToken();
        }
        JsonObject r = new JsonObject();
        r.addProperty("username", u.username);
        r.addProperty("mobile", u.mobile);
        r.addProperty("name", u.fullName());
        r.addProperty("timestamp", State.now());
        call.state.callRequests.add(r);
        return ok("Thank you, " + u.firstname + ". Our support team will call you on " + u.mobile + " shortly.");
    }

    /** the files update_profile stored */
    static Object upload(StandInBackend.Call call) {
        byte[] data = call.state.files.get(call.path);
        if (data == null) {
            return new StandInBackend.Reply(404, "text/plain", new byte[0]);
        }
        return new StandInBackend.Reply(200, "image/jpeg", data);
    }
}
