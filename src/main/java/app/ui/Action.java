package app.ui;

/**
 * Simple action callback used by UI components to signal completion.
 */
public interface Action {
    /**
     * Execute the action.
     */
    void run();
}
