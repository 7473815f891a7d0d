/*
 * Listener implementation that adds no members of its own.
 */
package app.location.client;


public final class EmptyListener implements Listener {
}
