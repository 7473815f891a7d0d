package upi.payment;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.bhimapp.upisdk.model.OrderUpiResponse;
import com.bhimapp.upisdk.model.TRANSACTION_MODE;
import com.bhimapp.upisdk.model.Upi;
import com.bhimapp.upisdk.ui.UpiPaymentActivity;

import listener.UpiListenerRegistry;
import listener.UpiPaymentListener;

public class UpiPaymentLauncher {
    public AppCompatActivity activity;

    public Upi upi;

    public OrderUpiResponse orderResponse;

    public UpiPaymentLauncher(AppCompatActivity activity, Upi upi, OrderUpiResponse orderResponse) {
        this.activity = activity;
        this.upi = upi;
        this.orderResponse = orderResponse;
    }

    public void registerListener(UpiPaymentListener _listener) {
        UpiListenerRegistry.getInstance().setListener(_listener);
    }

    public void launchActivity() {
        Intent intent = new Intent(activity, UpiPaymentActivity.class);
        intent.putExtra("upi", upi);
        intent.putExtra("orderUpi", orderResponse);
        activity.startActivity(intent);
    }

    /**
     * Builder class to build the payment object
     * ensures route to complete payment is properly in place
     * without missing any required parameters.
     */
    public static final class UpiPaymentBuilder {

        //activity is being used to launch the process
        public AppCompatActivity activity;
        //payment definition as needed by us
        public Upi upi;
        public OrderUpiResponse orderResponse;

        public UpiPaymentBuilder(AppCompatActivity mActivity, OrderUpiResponse orderResponse) {
            this.activity = mActivity;
            upi = new Upi();
            this.orderResponse = orderResponse;
        }

        /**
         * @param vpa payee vpa id
         * @return Builder instance
         */
        public UpiPaymentBuilder payeeVpa(String vpa) {
            if (!vpa.contains("@")) {
                throw new IllegalStateException("Payee VPA address should be valid (" +
                        "For e.g. example@vpa)");
            }

            upi.setVpa(vpa);
            return this;
        }

        /**
         * @param name payee name
         * @return Builder instance
         */
        public UpiPaymentBuilder payeeName(String name) {
            if (name.trim().length() == 0) {
                throw new IllegalStateException("Payee Name Should be Valid!");
            }

            upi.setName(name);
            return this;
        }

        /**
         * @param txnId transaction id
         * @return Builder instance
         */
        public UpiPaymentBuilder txnId(String txnId) {
            if (txnId.trim().length() == 0) {
                throw new IllegalStateException("Transaction ID Should be Valid!");
            }

            upi.setTxnId(txnId);
            return this;
        }

        /**
         * @param txnRefId transaction reference id
         * @return Builder instance
         */
        public UpiPaymentBuilder txnRefId(String txnRefId) {
            if (txnRefId.trim().length() == 0) {
                throw new IllegalStateException("RefId Should be Valid!");
            }

            upi.setTxnRefId(txnRefId);
            return this;
        }

        /**
         * The amount should be in Decimal format, For e.g. 100.00
         *
         * @param amount amount in string format (Eg. 10.12)
         * @return Builder instance
         */
        public UpiPaymentBuilder amount(String amount) {
            if (!amount.contains(".")) {
                throw new IllegalStateException("Amount should be in decimal format " +
                        "XX.XX (For e.g. 100.00)");
            }

            upi.setAmount(amount);
            return this;
        }

        /**
         * Model an field to get more information about
         * particular transaction
         *
         * @param description describe about transaction
         * @return Builder instance
         */
        public UpiPaymentBuilder description(String description) {
            if (description.trim().length() == 0) {
                throw new IllegalStateException("Description Should be Valid!");
            }

            upi.setDescription(description);
            return this;
        }

        /**
         * @param mode mode of transaction that is to be launched
         * @return UpiPaymentBuilder instance
         */
        public UpiPaymentBuilder mode(TRANSACTION_MODE mode) {
            upi.setMode(mode);
            return this;
        }

        /**
         * builds and returns the UpiPaymentLauncher object instance
         *
         * @return UpiPaymentLauncher object
         */
        public UpiPaymentLauncher build() {
            if (activity == null) {
                throw new IllegalStateException("Activity must be specified " +
                        "using with() call before build()");
            }

            if (upi == null) {
                throw new IllegalStateException("Payment Details must be initialized " +
                        "before build()");
            }

            if (upi.getVpa() == null) {
                throw new IllegalStateException("Must call setPayeeVpa() before build().");
            }

            if (upi.getName() == null) {
                throw new IllegalStateException("Must call setPayeeName() before build().");
            }

            if (upi.getAmount() == null) {
                throw new IllegalStateException("Must call setAmount() before build().");
            }

            if (upi.getDescription() == null) {
                throw new IllegalStateException("Must call setDescription() before build().");
            }

            if ((upi.getOrganizationId() != null && upi.getOrganizationId().length() != 6)) {
                throw new IllegalStateException("Organization ID should be less than 20 digit");
            }

            if (upi.getMerchantId() != null && upi.getMerchantId().length() > 20) {
                throw new IllegalStateException("Merchant ID should be less than 20 digit");
            }

            if (upi.getMerchantStoreId() != null && upi.getMerchantStoreId().length() > 20) {
                throw new IllegalStateException("Merchant Store ID should be less than 20 digit");
            }

            if (upi.getMerchantTerminalId() != null && upi.getMerchantTerminalId().length() > 20) {
                throw new IllegalStateException("Merchant Terminal ID should be less than 20 digit");
            }

            return new UpiPaymentLauncher(activity, upi, orderResponse);
        }
    }
}
