/*
 * Exposes the user info string's resource id as a constant.
 */
package upi.payment;

import com.quabevex.R;

public final class UpiStringIds {

    public static final int MESSAGE = R.string.user_info;
}
