/*
 * Collects the dialog, list item and payment layout resource ids as constants.
 */
package upi.payment;

import com.quabevex.R;

public final class UpiLayoutIds {

    public static final int DIALOG = R.layout.dialog_upi;
    public static final int ITEM = R.layout.item_upi;
    public static final int PAYMENT = R.layout.payment;

}
