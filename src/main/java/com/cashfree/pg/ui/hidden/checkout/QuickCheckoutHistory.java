/*
 * Keeps a most-recent-first list of at most maxSize (2) quick checkout options, with no two
 * sharing the same code. add moves a re-used option to the front and trims the tail, and findMatch
 * does the code lookup for it. fromJSONObject replaces the whole list from a JSON object under the
 * "quickCheckout" key. toJSON and toMap write it back in the same order.
 */
package com.cashfree.pg.ui.hidden.checkout;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.hidden.network.response.ISerializable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.events.Exportable;

public class QuickCheckoutHistory implements ISerializable, Exportable {

    public final int maxSize = 2;
    public List<QuickCheckoutOption> entries;

    public QuickCheckoutHistory() {
        entries = new ArrayList<>();
    }

    /**
     * Example: entries [A(code 3), B(code 5)] and add C(code 5) gives [C, A], because B matches by
     * code and is removed. Adding D(code 7) next gives [D, C, A], which is cut back to [D, C].
     */
    public void add(QuickCheckoutOption newOption) {
        if (newOption == null) {
            return;
        }

        QuickCheckoutOption existingItem = findMatch(newOption);
        if (existingItem != null) {
            entries.remove(existingItem);
        }

        entries.add(0, newOption);
        // Keeps the first min(size, 2) elements, so the newest option survives and the oldest
        // drops off.
        entries = entries.subList(0, Math.min(entries.size(), maxSize));
    }

    /**
     * Returns the first entry whose code equals the argument's, or null for a null argument or no
     * match. Options read without a "code" field default to 0, so they all match each other.
     */
    public final QuickCheckoutOption findMatch(QuickCheckoutOption newOption) {
        for (QuickCheckoutOption option : entries) {
            if (newOption != null && QuickCheckoutOption.codeOf(newOption) == QuickCheckoutOption.codeOf(option)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Hands out the live list, not a copy, so changes by the caller change the history.
     */
    public final List<QuickCheckoutOption> getEntries() {
        return entries;
    }

    @Override
    public void fromJSONObject(JSONObject bodyJSON) {
        List<QuickCheckoutOption> quickCheckoutOptions = new ArrayList<>();
        try {
            if (bodyJSON.has("quickCheckout")) {
                JSONArray quickCheckArray = bodyJSON.getJSONArray("quickCheckout");
                for (int i = 0; i < quickCheckArray.length(); i++) {
                    // A bad entry is logged and skipped without losing the others. fromJSON throws
                    // JSONException when "paymentMode" is absent and IllegalArgumentException when
                    // it names no PaymentMode constant.
                    try {
                        QuickCheckoutOption parsedOption = QuickCheckoutOption.fromJSON(quickCheckArray.getJSONObject(i));
                        quickCheckoutOptions.add(parsedOption);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entries = quickCheckoutOptions;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject quickCheckoutList = new JSONObject();
        JSONArray entriesArray = new JSONArray();
        try {
            for (QuickCheckoutOption entry : entries) {
                entriesArray.put(entry.toJSON());
            }
            quickCheckoutList.put("quickCheckout", entriesArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quickCheckoutList;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> mapEquivalent = new HashMap<>();

        JSONArray entriesArray = new JSONArray();
        for (QuickCheckoutOption entry : entries) {
            entriesArray.put(entry.toJSON());
        }
        mapEquivalent.put("quickCheckout", entriesArray.toString());
        return mapEquivalent;
    }

    /**
     * One saved payment choice. subtitle is held here but neither fromJSON, toJSON nor toMap reads
     * or writes it.
     */
    public static class QuickCheckoutOption implements Exportable {

        public String iconUrl;
        public String name;
        public String id;
        public int code;
        public String phone;
        public PaymentMode paymentMode;
        public String subtitle;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public PaymentMode getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(PaymentMode paymentMode) {
            this.paymentMode = paymentMode;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * Every field except paymentMode is optional and keeps its default when its key is absent.
         * The JSON key "iconURL" feeds iconUrl.
         */
        public static QuickCheckoutOption fromJSON(JSONObject quickCheckJSON) throws JSONException {
            QuickCheckoutOption quickCheckoutOption = new QuickCheckoutOption();

            if (quickCheckJSON.has("iconURL")) {
                quickCheckoutOption.iconUrl = quickCheckJSON.getString("iconURL");
            }
            if (quickCheckJSON.has("name")) {
                quickCheckoutOption.name = quickCheckJSON.getString("name");
            }
            if (quickCheckJSON.has("id")) {
                quickCheckoutOption.id = quickCheckJSON.getString("id");
            }
            if (quickCheckJSON.has("code")) {
                quickCheckoutOption.code = quickCheckJSON.getInt("code");
            }
            if (quickCheckJSON.has("phone")) {
                quickCheckoutOption.phone = quickCheckJSON.getString("phone");
            }
            quickCheckoutOption.paymentMode = PaymentMode.valueOf(quickCheckJSON.getString("paymentMode"));
            return quickCheckoutOption;
        }

        @Override
        public JSONObject toJSON() {
            JSONObject quickCheckObject = new JSONObject();
            try {
                if (iconUrl != null) {
                    quickCheckObject.put("iconURL", iconUrl);
                }
                if (name != null) {
                    quickCheckObject.put("name", name);
                }
                if (id != null) {
                    quickCheckObject.put("id", id);
                }
                // A code of 0 is left out, and reading it back defaults to 0 again, so the round
                // trip keeps the value.
                if (code != 0) {
                    quickCheckObject.put("code", code);
                }
                if (phone != null) {
                    quickCheckObject.put("phone", phone);
                }
                // Always written, so paymentMode must be set before export.
                quickCheckObject.put("paymentMode", paymentMode.name());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return quickCheckObject;
        }

        @Override
        public Map<String, String> toMap() {
            Map<String, String> mapEquivalent = new HashMap<>();

            if (iconUrl != null) {
                mapEquivalent.put("iconURL", iconUrl);
            }
            if (name != null) {
                mapEquivalent.put("name", name);
            }
            if (id != null) {
                mapEquivalent.put("id", id);
            }
            if (code != 0) {
                mapEquivalent.put("code", String.valueOf(code));
            }
            if (phone != null) {
                mapEquivalent.put("phone", phone);
            }
            mapEquivalent.put("paymentMode", paymentMode.name());

            return mapEquivalent;
        }

        /**
         * The key used by findMatch to decide that two options are the same.
         */
        public static int codeOf(QuickCheckoutOption option) {
            return option.code;
        }
    }
}
