// Stand-in for the Cashfree PG SDK (com.cashfree.pg:api, not served on Maven Central): CFSession,
// the payment session (environment, order id, payment session id) a checkout is started with.
package com.cashfree.pg.core.api;

public class CFSession {

    public enum Environment {
        SANDBOX,
        PRODUCTION
    }

    public final Environment environment;
    public final String paymentSessionID;
    public final String orderId;

    public CFSession(Environment environment, String paymentSessionID, String orderId) {
        this.environment = environment;
        this.paymentSessionID = paymentSessionID;
        this.orderId = orderId;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getPaymentSessionID() {
        return paymentSessionID;
    }

    public String getOrderId() {
        return orderId;
    }

    public static class CFSessionBuilder {
        private Environment environment = Environment.SANDBOX;
        private String paymentSessionID;
        private String orderId;

        public CFSessionBuilder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
            this.paymentSessionID = paymentSessionID;
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /** Like the SDK, refuses a session without an order id or a payment session id. */
        public CFSession build() {
            if (orderId == null || orderId.trim().isEmpty()) {
                throw new IllegalArgumentException("orderId is missing in the request.");
            }
            if (paymentSessionID == null || paymentSessionID.trim().isEmpty()) {
                throw new IllegalArgumentException("payment_session_id is missing in the request.");
            }
            return new CFSession(environment, paymentSessionID, orderId);
        }
    }
}
