package listener;

import com.quabevex.model.RechargeBean;

import session.SessionStore;

/**
 * Notified when an action finished and the screens showing balances or lists must refresh:
 * the current session, the recharge (may be null) and two status strings.
 */
public interface ActionListener {
    void onAction(SessionStore session, RechargeBean rechargeBean, String status, String message);
}
