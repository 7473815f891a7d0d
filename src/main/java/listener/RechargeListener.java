package listener;

import com.quabevex.model.RechargeBean;

/**
 * Result of a recharge / transfer request: status, message and the parsed recharge (null on failure).
 */
public interface RechargeListener {
    /**
     * rechargeBean is null on failure, so check status before reading it.
     */
    void onRechargeResult(String status, String message, RechargeBean rechargeBean);
}
