/*
 * Stores up to ten connection settings keyed by id. Each value sits in values[id], with one bit
 * per id in three bitfields: set marks ids that have a value, and persistValue and persisted hold
 * their flags. set(id, flags, value) writes all three at once. The typed getters return the stored
 * value only when its bit is on and otherwise a caller default, and merge copies another
 * instance's set entries over this one. HTTP/2 and SPDY number their settings differently, so
 * pairs of constants share an id; for example, HEADER_TABLE_SIZE and UPLOAD_BANDWIDTH are both 1.
 */
package app.frames;

import java.util.Arrays;

/**
 * Settings of a framed (HTTP/2 / SPDY) connection: up to ten numbered values, each with its
 * persist / persisted flags, as sent in SETTINGS frames.
 */
public final class Settings {
    /**
     * 65536 bytes.
     */
    public static final int DEFAULT_INITIAL_WINDOW_SIZE = 64 * 1024;

    public static final int FLAG_CLEAR_PREVIOUSLY_PERSISTED_SETTINGS = 0x1;
    public static final int PERSIST_VALUE = 0x1;
    public static final int PERSISTED = 0x2;

    public static final int UPLOAD_BANDWIDTH = 1;
    public static final int HEADER_TABLE_SIZE = 1;
    public static final int DOWNLOAD_BANDWIDTH = 2;
    public static final int ENABLE_PUSH = 2;
    public static final int ROUND_TRIP_TIME = 3;
    public static final int MAX_CONCURRENT_STREAMS = 4;
    public static final int CURRENT_CWND = 5;
    public static final int MAX_FRAME_SIZE = 5;
    public static final int DOWNLOAD_RETRANS_RATE = 6;
    public static final int MAX_HEADER_LIST_SIZE = 6;
    public static final int INITIAL_WINDOW_SIZE = 7;
    public static final int CLIENT_CERTIFICATE_VECTOR_SIZE = 8;
    public static final int FLOW_CONTROL_OPTIONS = 10;
    /**
     * Length of values; set drops any id at or above it.
     */
    public static final int COUNT = 10;
    public static final int FLOW_CONTROL_OPTIONS_DISABLED = 0x1;

    // Bitfield of which settings have values.
    public int set;
    public int persistValue;
    public int persisted;
    /**
     * Indexed directly by setting id; a slot only counts when its bit in set is on.
     */
    public final int[] values = new int[COUNT];

    public void clear() {
        set = persistValue = persisted = 0;
        Arrays.fill(values, 0);
    }

    /**
     * Replaces both flags rather than adding to them: set(7, PERSIST_VALUE, 1000) turns on bit
     * 0x80 in set and persistValue and turns it off in persisted.
     */
    public Settings set(int id, int idFlags, int value) {
        if (id >= values.length) {
            return this; // Discard unknown settings.
        }
        int bit = 1 << id;
        set |= bit;
        if ((idFlags & PERSIST_VALUE) != 0) {
            persistValue |= bit;
        } else {
            persistValue &= ~bit;
        }
        if ((idFlags & PERSISTED) != 0) {
            persisted |= bit;
        } else {
            persisted &= ~bit;
        }
        values[id] = value;
        return this;
    }

    public boolean isSet(int id) {
        int bit = 1 << id;
        return (set & bit) != 0;
    }

    public int get(int id) {
        return values[id];
    }

    /**
     * Rebuilds the flags argument that set took, so flags(id) can be passed straight back to set.
     */
    public int flags(int id) {
        int result = 0;
        if (isPersisted(id)) result |= PERSISTED;
        if (persistValue(id)) result |= PERSIST_VALUE;
        return result;
    }

    public int size() {
        // Counts the ids that have a value, not the length of values.
        return Integer.bitCount(set);
    }

    public int getHeaderTableSize() {
        int bit = 1 << HEADER_TABLE_SIZE;
        // Returns -1 when no header table size has been set.
        return (bit & set) != 0 ? values[HEADER_TABLE_SIZE] : -1;
    }

    public boolean getEnablePush(boolean defaultValue) {
        int bit = 1 << ENABLE_PUSH;
        // A set value counts as enabled only when it is exactly 1; an unset one takes
        // defaultValue.
        return ((bit & set) != 0 ? values[ENABLE_PUSH] : defaultValue ? 1 : 0) == 1;
    }

    public int getMaxConcurrentStreams(int defaultValue) {
        int bit = 1 << MAX_CONCURRENT_STREAMS;
        return (bit & set) != 0 ? values[MAX_CONCURRENT_STREAMS] : defaultValue;
    }

    public int getMaxFrameSize(int defaultValue) {
        int bit = 1 << MAX_FRAME_SIZE;
        return (bit & set) != 0 ? values[MAX_FRAME_SIZE] : defaultValue;
    }

    public int getMaxHeaderListSize(int defaultValue) {
        int bit = 1 << MAX_HEADER_LIST_SIZE;
        return (bit & set) != 0 ? values[MAX_HEADER_LIST_SIZE] : defaultValue;
    }

    public int getInitialWindowSize(int defaultValue) {
        int bit = 1 << INITIAL_WINDOW_SIZE;
        return (bit & set) != 0 ? values[INITIAL_WINDOW_SIZE] : defaultValue;
    }

    public boolean persistValue(int id) {
        int bit = 1 << id;
        return (persistValue & bit) != 0;
    }

    public boolean isPersisted(int id) {
        int bit = 1 << id;
        return (persisted & bit) != 0;
    }

    /** Writes {@code other} into this. If any setting is populated by this and {@code other}, the value and flags from {@code other} are kept. */
    public void merge(Settings other) {
        // Ids that are unset in other keep their current value and flags here.
        for (int i = 0; i < COUNT; i++) {
            if (!other.isSet(i)) continue;
            set(i, other.flags(i), other.get(i));
        }
    }
}
