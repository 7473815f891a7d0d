package util;

/**
 * Null-safe string tests.
 */
public final class StringChecks {

    private StringChecks() {
    }

    /** True for null, empty, blank or the literal "null" that the servers send for missing values. */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }
}
