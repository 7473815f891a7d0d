package app.location.client;

// Marker of the listeners the location client registers with a ListenerHolder.
public interface Listener {
}
