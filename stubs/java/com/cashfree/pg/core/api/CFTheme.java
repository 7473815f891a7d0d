// Stand-in for the Cashfree PG SDK (not served on Maven Central): CFTheme, the colours of the
// SDK's native checkout screens, as hex strings ("#RRGGBB").
package com.cashfree.pg.core.api;

public class CFTheme {

    public final String navigationBarBackgroundColor;
    public final String navigationBarTextColor;
    public final String buttonBackgroundColor;
    public final String buttonTextColor;
    public final String primaryTextColor;
    public final String secondaryTextColor;

    public CFTheme(String navigationBarBackgroundColor, String navigationBarTextColor, String buttonBackgroundColor,
                   String buttonTextColor, String primaryTextColor, String secondaryTextColor) {
        this.navigationBarBackgroundColor = navigationBarBackgroundColor;
        this.navigationBarTextColor = navigationBarTextColor;
        this.buttonBackgroundColor = buttonBackgroundColor;
        this.buttonTextColor = buttonTextColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
    }

    public String getNavigationBarBackgroundColor() {
        return navigationBarBackgroundColor;
    }

    public String getNavigationBarTextColor() {
        return navigationBarTextColor;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public String getButtonTextColor() {
        return buttonTextColor;
    }

    public String getPrimaryTextColor() {
        return primaryTextColor;
    }

    public static class CFThemeBuilder {
        // the SDK's default colours
        private String navigationBarBackgroundColor = "#6A3FD3";
        private String navigationBarTextColor = "#FFFFFF";
        private String buttonBackgroundColor = "#6A3FD3";
        private String buttonTextColor = "#FFFFFF";
        private String primaryTextColor = "#000000";
        private String secondaryTextColor = "#000000";

        public CFThemeBuilder setNavigationBarBackgroundColor(String color) {
            navigationBarBackgroundColor = color;
            return this;
        }

        public CFThemeBuilder setNavigationBarTextColor(String color) {
            navigationBarTextColor = color;
            return this;
        }

        public CFThemeBuilder setButtonBackgroundColor(String color) {
            buttonBackgroundColor = color;
            return this;
        }

        public CFThemeBuilder setButtonTextColor(String color) {
            buttonTextColor = color;
            return this;
        }

        public CFThemeBuilder setPrimaryTextColor(String color) {
            primaryTextColor = color;
            return this;
        }

        public CFThemeBuilder setSecondaryTextColor(String color) {
            secondaryTextColor = color;
            return this;
        }

        public CFTheme build() {
            return new CFTheme(navigationBarBackgroundColor, navigationBarTextColor, buttonBackgroundColor,
                    buttonTextColor, primaryTextColor, secondaryTextColor);
        }
    }
}
