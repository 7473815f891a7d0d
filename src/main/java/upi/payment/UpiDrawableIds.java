/*
 * Exposes the info icon drawable's resource id as a constant.
 */
package upi.payment;

import com.quabevex.R;

public final class UpiDrawableIds {

    public static final int ICON = R.drawable.ic_info_black_24dp;

}
