package app.events;

/**
 * Receives a single value.
 * @param <T> generic type for the receiver
 */
public interface Receiver<T> {
    void receive(T object);
}
