package listener;

import com.quabevex.model.HistoryBean;

/**
 * Called by the history / fund report adapters when an item needs an action (e.g. a retry or a reload).
 */
public interface ActionCallback {
    void onAction(HistoryBean historyBean);
}
