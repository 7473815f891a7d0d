// Stand-in for the Cashfree PG SDK (not served on Maven Central): where the logo of a payment
// option (bank, wallet) is downloaded from. Cashfree's own logo host can't be reached, so the
// logos are asked of the stand-in backend: <app.common.AppConfig.BASE_URL>cashfree/logos/...
// (a missing logo leaves the caller's placeholder in place).
package logos;

public final class LogoUrls {

    private LogoUrls() {
    }

    /** The logo of the payment option with this nick (e.g. a wallet's "phonepe"). */
    public static String getLogoUrl(String nick) {
        return LogoUrlBuilder.build(nick, ImageLoadConfig.current());
    }

    /** The logos' base URL, from the app's own setting app.common.AppConfig.BASE_URL. */
    static String base() {
        String url;
        try {
            // read by reflection so that this stand-in does not depend on the app's classes at compile time
            url = String.valueOf(Class.forName("app.common.AppConfig").getField("BASE_URL").get(null));
        } catch (Exception e) {
            url = "http://127.0.0.1/";
        }
        return (url.endsWith("/") ? url : url + "/") + "cashfree/logos/";
    }
}
