package listener;

/**
 * Asks the tabbed money-transfer screens to switch to a tab and reload their balance / dashboard.
 */
public interface BalanceListener {
    void onRefresh(int position, String heading, String message);
}
