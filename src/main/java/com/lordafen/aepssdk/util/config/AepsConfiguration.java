/*
 * Collects the SDK's launch settings through a chained Builder and freezes them into an immutable
 * AepsConfiguration. Each Builder setter returns the same Builder. build() requires that appFlow()
 * was called, then hands the Builder to the constructor, which copies every field across. Setters
 * that take objects reject null when they are called, while the boolean setters accept any value.
 * Fields never set stay null, except menus, which starts as an empty list, and the two 2FA flags,
 * which default to false.
 */
package com.lordafen.aepssdk.util.config;

import com.lordafen.aepssdk.data.DirectLaunch;
import com.lordafen.aepssdk.data.MenuAction;
import com.lordafen.aepssdk.data.Provider;
import com.lordafen.aepssdk.data.RetailerDetail;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

/**
 * Model class AepsConfiguration.
 */
public final class AepsConfiguration {
    /**
     * The check flags are boxed Booleans, so a flag whose Builder setter was never called is null
     * here rather than false, and code that unboxes it must handle that.
     */
    private final Boolean doRootCheck;
    private final Boolean doTestDeviceCheck;
    private final SslPinningConfiguration sslPinningConfiguration;
    private final Boolean doVersionCheck;

    private final RetailerDetail retailerDetail;
    private final Provider provider;

    private final DirectLaunch directLaunch;

    private final ArrayList<MenuAction> menus;
    /**
     * Unlike the check flags, the 2FA flags are never null: the Builder holds them as primitives
     * that default to false, and they are autoboxed when copied.
     */
    private final Boolean enableTxn2fa;
    private final Boolean enableDaily2fa;

    private final AppFlow appFlow;
    private final String lat, lng;

    /**
     * Copies each Builder value as it is and does not check appFlow again, so only build()
     * enforces that requirement. Object values such as the menus list are shared with the Builder,
     * not copied.
     */
    public AepsConfiguration(Builder builder) {
        Preconditions.checkNotNull(builder, "builder");
        this.doRootCheck = builder.getDoRootCheck();
        this.doTestDeviceCheck = builder.getDoTestDeviceCheck();
        this.sslPinningConfiguration = builder.getSslPinningConfiguration();
        this.doVersionCheck = builder.getDoVersionCheck();

        this.retailerDetail = builder.getRetailerDetail();
        this.provider = builder.getProvider();
        this.directLaunch = builder.getDirectLaunch();

        this.menus = builder.getMenus();

        this.enableTxn2fa = builder.getEnableTxn2fa();
        this.enableDaily2fa = builder.getEnableDaily2fa();

        this.appFlow = builder.getAppFlow();

        this.lat = builder.getLat();
        this.lng = builder.getLng();
    }

    public final AppFlow getAppFlow() {
        return this.appFlow;
    }

    public final DirectLaunch getDirectLaunch() {
        return directLaunch;
    }

    public final Boolean getDoRootCheck() {
        return doRootCheck;
    }

    public final Boolean getDoTestDeviceCheck() {
        return doTestDeviceCheck;
    }

    public final Boolean getDoVersionCheck() {
        return doVersionCheck;
    }

    public final Boolean getEnableDaily2fa() {
        return enableDaily2fa;
    }

    public final Boolean getEnableTxn2fa() {
        return enableTxn2fa;
    }

    public final String getLat() {
        return lat;
    }

    public final String getLng() {
        return lng;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * configuration and of the list that was passed to mainMenu().
     */
    public final ArrayList<MenuAction> getMenus() {
        return menus;
    }

    public final Provider getProvider() {
        return provider;
    }

    public final RetailerDetail getRetailerDetail() {
        return retailerDetail;
    }

    public final SslPinningConfiguration getSslPinningConfiguration() {
        return sslPinningConfiguration;
    }

    public static final class Builder {
        private Boolean doRootCheck;
        private Boolean doTestDeviceCheck;
        private SslPinningConfiguration sslPinningConfiguration;
        private Boolean doVersionCheck;

        private RetailerDetail retailerDetail;
        private Provider provider;

        private DirectLaunch directLaunch;

        /**
         * Starts as an empty list, so a configuration built without mainMenu() still has a
         * non-null menu list.
         */
        private ArrayList<MenuAction> menus = new ArrayList<>();

        private boolean enableTxn2fa;
        private boolean enableDaily2fa;

        private AppFlow appFlow;

        private String lat, lng;

        public Builder() {
        }

        public final Builder appFlow(AppFlow appFlow) {
            Preconditions.checkNotNull(appFlow, "appFlow");
            this.appFlow = appFlow;
            return this;
        }

        /**
         * The throw keyword only satisfies the compiler, because sneakyThrow itself throws the
         * checked Exception. build() therefore fails with it even though it declares no throws
         * clause. Example: new Builder().lat("1").build() throws before any configuration exists.
         */
        public final AepsConfiguration build() {
            if (this.appFlow == null)
                throw sneakyThrow(new Exception("Please call appFlow() function"));

            return new AepsConfiguration(this);
        }

        public final Builder directLaunch(DirectLaunch directLaunch) {
            Preconditions.checkNotNull(directLaunch, "directLaunch");

            this.directLaunch = directLaunch;
            return this;
        }

        public final Builder doRootCheck(boolean doRootCheck) {
            this.doRootCheck = doRootCheck;
            return this;
        }

        public final Builder doTestDeviceCheck(boolean doTestDeviceCheck) {
            this.doTestDeviceCheck = doTestDeviceCheck;
            return this;
        }

        public final Builder doVersionCheck(boolean doVersionCheck) {
            this.doVersionCheck = doVersionCheck;

            return this;
        }

        public final Builder enableDaily2fa(boolean enableDaily2fa) {
            this.enableDaily2fa = enableDaily2fa;
            return this;
        }

        public final Builder enableTxn2fa(boolean enableTxn2fa) {
            this.enableTxn2fa = enableTxn2fa;
            return this;
        }

        public final AppFlow getAppFlow() {
            return appFlow;
        }

        public final DirectLaunch getDirectLaunch() {
            return directLaunch;
        }

        public final Boolean getDoRootCheck() {
            return doRootCheck;
        }

        public final Boolean getDoTestDeviceCheck() {
            return doTestDeviceCheck;
        }

        public final Boolean getDoVersionCheck() {
            return doVersionCheck;
        }

        public final boolean getEnableDaily2fa() {
            return enableDaily2fa;
        }

        public final boolean getEnableTxn2fa() {
            return enableTxn2fa;
        }

        public final String getLat() {
            return lat;
        }

        public final String getLng() {
            return lng;
        }

        public final ArrayList<MenuAction> getMenus() {
            return menus;
        }

        public final Provider getProvider() {
            return provider;
        }

        public final RetailerDetail getRetailerDetail() {
            return retailerDetail;
        }

        public final SslPinningConfiguration getSslPinningConfiguration() {
            return sslPinningConfiguration;
        }

        /**
         * Latitude and longitude are kept as strings with no format or range check; only null is
         * rejected.
         */
        public final Builder lat(String lat) {
            Preconditions.checkNotNull(lat, "lat");
            this.lat = lat;
            return this;
        }

        public final Builder lng(String lng) {
            Preconditions.checkNotNull(lng, "lng");
            this.lng = lng;
            return this;
        }

        /**
         * Replaces the default empty list with the caller's list by reference, so later edits to
         * that list also change the built configuration's menus.
         */
        public final Builder mainMenu(ArrayList<MenuAction> menus) {
            Preconditions.checkNotNull(menus, "menus");
            this.menus = menus;
            return this;
        }

        public final Builder provider(Provider provider) {
            Preconditions.checkNotNull(provider, "provider");
            this.provider = provider;
            return this;
        }

        public final Builder retailerDetail(RetailerDetail retailerDetail) {
            Preconditions.checkNotNull(retailerDetail, "retailerDetail");
            this.retailerDetail = retailerDetail;
            return this;
        }

        public final Builder sslPinning(SslPinningConfiguration sslPinningConfiguration) {
            Preconditions.checkNotNull(sslPinningConfiguration, "sslPinningConfiguration");
            this.sslPinningConfiguration = sslPinningConfiguration;
            return this;
        }

        // Throws a checked exception without declaring it in the method signature.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at runtime, and T is inferred as RuntimeException at the call
            // site, which is why callers need no throws clause for the checked exception.
            throw (T) thrown;
        }
    }
}
