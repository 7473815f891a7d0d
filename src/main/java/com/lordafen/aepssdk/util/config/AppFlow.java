/*
 * Holds six boolean flags that are set once through the constructor and afterwards only read
 * through getters. AepsConfiguration carries one instance, and its Builder refuses to build
 * without it.
 */
package com.lordafen.aepssdk.util.config;

public final class AppFlow {
    private final boolean enableipayaepsekycotp;
    private final boolean enablepaysprintaepsekycotp;
    private final boolean enablefingpayaepsekycotp;
    private final boolean enableclareinfotechaepsekycotp;
    private final boolean enableyesbankaepsekycotp;
    private final boolean enableekoaepsekycotp;

    /**
     * All six parameters are booleans, so passing them in the wrong order still compiles. The
     * order is ipay, paysprint, fingpay, clareinfotech, yesbank, eko, which differs from the
     * alphabetical order of the getters below.
     */
    public AppFlow(
        boolean enableipayaepsekycotp,
        boolean enablepaysprintaepsekycotp,
        boolean enablefingpayaepsekycotp,
        boolean enableclareinfotechaepsekycotp,
        boolean enableyesbankaepsekycotp,
        boolean enableekoaepsekycotp
    ) {

        this.enableipayaepsekycotp = enableipayaepsekycotp;
        this.enablepaysprintaepsekycotp = enablepaysprintaepsekycotp;
        this.enablefingpayaepsekycotp = enablefingpayaepsekycotp;
        this.enableclareinfotechaepsekycotp = enableclareinfotechaepsekycotp;
        this.enableyesbankaepsekycotp = enableyesbankaepsekycotp;
        this.enableekoaepsekycotp = enableekoaepsekycotp;
    }

    public final boolean getEnableclareinfotechaepsekycotp() {
        return enableclareinfotechaepsekycotp;
    }

    public final boolean getEnableekoaepsekycotp() {
        return enableekoaepsekycotp;
    }

    public final boolean getEnablefingpayaepsekycotp() {
        return enablefingpayaepsekycotp;
    }

    public final boolean getEnableipayaepsekycotp() {
        return enableipayaepsekycotp;
    }

    public final boolean getEnablepaysprintaepsekycotp() {
        return enablepaysprintaepsekycotp;
    }

    public final boolean getEnableyesbankaepsekycotp() {
        return enableyesbankaepsekycotp;
    }
}
