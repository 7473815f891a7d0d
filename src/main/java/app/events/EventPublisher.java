package app.events;

import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;

/**
 * Publishes events to subscribers with transformation support.
 * Events are delivered on the given executor service.
 *
 * @param <I> Input type
 * @param <O> Output type
 */
public abstract class EventPublisher<I, O> {

    public final ExecutorService executorService;
    /**
     * Delivery follows subscription order, and a subscriber that is already present is not added
     * twice. Every access must synchronize on this set.
     */
    public final LinkedHashSet<Subscriber<O>> cfEventCallbacks;

    /**
     * Creates a new EventPublisher with the given executor service.
     * All event publishing will be executed on the executor service.
     *
     * @param executorService The executor service to use for publishing events
     */
    public EventPublisher(ExecutorService executorService) {
        this.executorService = executorService;
        cfEventCallbacks = new LinkedHashSet<>();
    }

    /**
     * Transform the input event to output event.
     * This is executed on worker thread.
     *
     * @param input The input event
     * @return The transformed output event
     */
    public abstract O transformResponse(I input);

    /**
     * Publish the event to all subscribers.
     * Executed on a worker thread.
     *
     * @param event The event to publish
     */
    synchronized public void publishEvent(final I event) {
        // Returns once the task is queued. Subscribers run later, in whatever order the executor
        // runs tasks.
        executorService.execute(() -> {
            O output = transformResponse(event);
            final LinkedHashSet<Subscriber<O>> snapshot;
            synchronized (cfEventCallbacks) {
                // Copy under the lock so subscribers may subscribe or unsubscribe from inside
                // onEvent without disturbing this loop, and so no lock is held while callbacks
                // run.
                snapshot = new LinkedHashSet<>(cfEventCallbacks);
            }
            for (Subscriber<O> eventCallback : snapshot) {
                // An exception thrown here skips the remaining subscribers for this event.
                eventCallback.onEvent(output);
            }
        });
    }

    /**
     * Remove all subscribers from the event publisher.
     * All subsequent events won't be published to any listener.
     */
    public void removeAllSubscribers() {
        synchronized (cfEventCallbacks) {
            // Events that already took their snapshot still reach the removed subscribers.
            cfEventCallbacks.clear();
        }
    }

    /**
     * Subscribes the provided subscriber to receive events.
     *
     * @param eventCallback The subscriber to add to the list of subscribers.
     */
    public void subscribe(Subscriber<O> eventCallback) {
        synchronized (cfEventCallbacks) {
            cfEventCallbacks.add(eventCallback);
        }
    }

    /**
     * Unsubscribes the provided subscriber from the list of subscribers.
     *
     * @param eventCallback The subscriber to remove from the list of subscribers
     */
    public void unSubscribe(Subscriber<O> eventCallback) {
        synchronized (cfEventCallbacks) {
            cfEventCallbacks.remove(eventCallback);
        }
    }

    /**
     * Subscriber interface for receiving events.
     *
     * @param <T> The type of event to receive
     */
    public interface Subscriber<T> {
        /**
         * Called when an event is published.
         * Executed on the publisher's executor service.
         *
         * @param event The event that has been published.
         */
        void onEvent(T event);
    }
}
