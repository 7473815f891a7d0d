package upi.payment;

public final class UpiStringIds {

    public static final int MESSAGE = R.string.user_info;
}
