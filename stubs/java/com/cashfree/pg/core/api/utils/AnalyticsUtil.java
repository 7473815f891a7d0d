// Stand-in for the Cashfree PG SDK (not served on Maven Central): the SDK's analytics recorder.
// Events are kept in memory (the SDK sends them to Cashfree, which can't be reached here).
package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsUtil {

    /** Recorded events, oldest first: the event name plus its parameters. */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private AnalyticsUtil() {
    }

    public static void addEvent(UserEvents event, Map<String, String> params) {
        Map<String, String> entry = new HashMap<>();
        if (params != null) {
            entry.putAll(params);
        }
        entry.put("event", event.name());
        entry.put("timestamp", String.valueOf(System.currentTimeMillis()));
        events.add(entry);
    }
}
