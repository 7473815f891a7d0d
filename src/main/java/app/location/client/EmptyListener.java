package app.location.client;

import locationapi.Listener;

public final class EmptyListener implements Listener {
}
