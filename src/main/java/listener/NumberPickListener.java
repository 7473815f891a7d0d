package listener;

/**
 * Called when the user picks a value (plan amount, number) from a list: the value and two extra details.
 */
public interface NumberPickListener {
    void onPick(String value, String info, String extra);
}
