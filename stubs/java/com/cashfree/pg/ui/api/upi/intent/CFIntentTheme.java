// Stand-in for the Cashfree PG SDK (not served on Maven Central): colours of the UPI-intent app chooser.
package com.cashfree.pg.ui.api.upi.intent;

public class CFIntentTheme {

    public final String backgroundColor;
    public final String primaryTextColor;

    public CFIntentTheme(String backgroundColor, String primaryTextColor) {
        this.backgroundColor = backgroundColor;
        this.primaryTextColor = primaryTextColor;
    }

    public static class CFIntentThemeBuilder {
        private String backgroundColor = "#FFFFFF";
        private String primaryTextColor = "#000000";

        public CFIntentThemeBuilder setBackgroundColor(String color) {
            backgroundColor = color;
            return this;
        }

        public CFIntentThemeBuilder setPrimaryTextColor(String color) {
            primaryTextColor = color;
            return this;
        }

        public CFIntentTheme build() {
            return new CFIntentTheme(backgroundColor, primaryTextColor);
        }
    }
}
