// Stand-in for the Cashfree PG SDK (not served on Maven Central): builds the URL of a payment
// option's logo for a screen density: <logo base>/<density>/<nick>.png (see LogoUrls).
package logos;

public final class LogoUrlBuilder {

    private LogoUrlBuilder() {
    }

    public static String build(String nick, ImageLoadConfig config) {
        String name = nick == null ? "" : nick.trim().toLowerCase();
        String density = config == null ? "xhdpi" : config.density;
        return LogoUrls.base() + density + "/" + name + ".png";
    }
}
