package app.events;

/**
 * Interface for event content.
 */
public interface Describable {
    /**
     * Get the description as a string.
     * @return Description string
     */
    String getDescription();
}
