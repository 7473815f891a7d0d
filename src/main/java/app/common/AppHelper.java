/*
 * Holds shared lookups and checks used across screens. The static lookups scan the in-memory lists
 * in AppData (banks, downline users, payment modes) and return the id or username whose display
 * name matches. The payment-mode lookup also refills its list from SessionStore when the list is
 * empty. Instance methods need a Context-built AppHelper, and isValidDate keeps its compiled
 * pattern and matcher in the shared fields.
 */
package app.common;

import android.content.Context;
import android.location.LocationManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import data.AppData;
import session.SessionStore;

/*
* AppHelper class holds all common function
* as it will be used in many activity
* */
public class AppHelper {

    public Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Overwritten on every isValidDate call, so they hold only the most recent date check.
     */
    public Pattern pattern;
    public Matcher matcher;

    /**
     * Returns the id of the bank whose name equals bankName exactly. The scan does not stop at the
     * first match, so with duplicate names the last one wins. Returns null when the list is null
     * or empty or nothing matches.
     */
    public static String getBankId(Context context, String bankName) {
        String bankId = null;
        if (AppData.banks != null && AppData.banks.size() > 0) {
            for (int i = 0; i < AppData.banks.size(); i++) {
                if (AppData.banks.get(i).getBankname().equals(bankName)) {
                    bankId = AppData.banks.get(i).getId();
                }
            }
        }
        return bankId;
    }

    /**
     * Maps a downline user's display name to their username. Returns "0" rather than null when
     * there is no match, and the last duplicate name wins.
     */
    public static String getUsernameByName(Context context, String dname) {
        String username = "0";
        if (AppData.downlineUsers != null && AppData.downlineUsers.size() > 0) {
            for (int i = 0; i < AppData.downlineUsers.size(); i++) {
                if (AppData.downlineUsers.get(i).getName().equals(dname)) {
                    username = AppData.downlineUsers.get(i).getUsername();
                }
            }
        }
        return username;
    }

    public static boolean isGpsEnabled(Context mContext) {
        LocationManager lm = (LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        // True only when the GPS provider in particular is enabled; network-based location does
        // not count.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /*
     * Function return payment mode id for the given payment mode name
     * */
    public static String getPaymentModeId(Context context, String mode) {
        String paymentModeId = null;
        if (AppData.paymentModes != null && AppData.paymentModes.size() > 0) {
            for (int i = 0; i < AppData.paymentModes.size(); i++) {
                if (AppData.paymentModes.get(i).getPaymentmode().equals(mode)) {
                    paymentModeId = AppData.paymentModes.get(i).getId();
                }
            }
        } else {
            // When the cached list is null or empty, it is reloaded from SessionStore and kept in
            // AppData for later calls. The reload flag is then cleared, and the same
            // last-match-wins scan runs once more.
            AppData.paymentModes = new SessionStore(context).getPaymentModes();
            AppConfig.reloadPaymentModes = false;
            if (AppData.paymentModes != null && AppData.paymentModes.size() > 0) {
                for (int i = 0; i < AppData.paymentModes.size(); i++) {
                    if (AppData.paymentModes.get(i).getPaymentmode().equals(mode)) {
                        paymentModeId = AppData.paymentModes.get(i).getId();
                    }
                }
            }
        }
        return paymentModeId;
    }

    /*
     * Function check for valid date (yyyy-mm-dd)
     * */
    public boolean isValidDate(final String date) {

        // Group 1 is the full year (1900–2099), group 2 its century prefix, group 3 the month and
        // group 4 the day, with an optional leading zero on both. For example "2024-2-29" gives
        // year 2024, month "2" and day "29".
        String DATE_PATTERN = "((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])";
        pattern = Pattern.compile(DATE_PATTERN);
        matcher = pattern.matcher(date);

        if (matcher.matches()) {
            matcher.reset();
            if (matcher.matches()) {
                String day = matcher.group(4);
                String month = matcher.group(3);
                int year = Integer.parseInt(matcher.group(1));
                // Month and day are compared as strings, so every spelling the pattern allows ("4"
                // and "04") is listed. For example "2023-04-31" is rejected here.
                if (day.equals("31") && (month.equals("4") || month.equals("6") || month.equals("9") || month.equals("11") || month.equals("04") || month.equals("06") || month.equals("09"))) {
                    return false; // only 1,3,5,7,8,10,12 has 31 days
                } else if (month.equals("2") || month.equals("02")) {
                    //leap year
                    if (year % 4 == 0) {
                        return !day.equals("30") && !day.equals("31");
                    } else {
                        return !day.equals("29") && !day.equals("30") && !day.equals("31");
                    }
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
