/*
 * Runs OTP requests off the calling thread: post and get each wrap their arguments in a new
 * RequestTask and run it on the thread pool that init takes from ExecutorConfig, so init must come
 * before any request. Result carries the status code, response text and success flag that the task
 * passes back to the listener.
 */
package network;

import com.phonepe.intent.sdk.core.ObjectFactoryInitializationStrategy;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import locator.ServiceLocator;

import executors.ExecutorConfig;

public final class AsyncApiClient implements ObjectFactoryInitializationStrategy, OtpApiClient {

    public ServiceLocator serviceLocator;

    public ThreadPoolExecutor executor;

    /**
     * Returned by the KycApiClient execute call in RequestTask and read in that task's
     * onPostExecute; its own init does nothing.
     */
    public static final class Result implements ObjectFactoryInitializationStrategy {

        public int statusCode;

        public String response;

        public boolean success;

        @Override
        public final void init(ServiceLocator serviceLocator, ServiceLocator.Bundle bundle) {
        }

        @Override
        public final boolean isCachingAllowed() {
            return false;
        }
    }

    @Override
    public final void post(String endPoint, Map<String, String> headers, String body, ResponseListener listener) {
        // Both post and get pass useCache as false; only the method flag and the body differ.
        new RequestTask(this, endPoint, true, false, headers, body, listener).executeOnExecutor(this.executor, new Void[0]);
    }

    @Override
    public final void get(String endPoint, Map<String, String> headers, ResponseListener listener) {
        new RequestTask(this, endPoint, false, false, headers, null, listener).executeOnExecutor(this.executor, new Void[0]);
    }

    @Override
    public final void init(ServiceLocator serviceLocator, ServiceLocator.Bundle bundle) {
        this.serviceLocator = serviceLocator;
        this.executor = serviceLocator.get(ExecutorConfig.class).executor;
    }

    @Override
    public final boolean isCachingAllowed() {
        return true;
    }
}
