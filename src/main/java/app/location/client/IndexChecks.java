/*
 * Checks indexes against a size and builds the IndexOutOfBoundsException message. Element indexes
 * must be below size, position indexes may equal it, and badIndex words the failure.
 */
package app.location.client;

// Index checks of the immutable lists.
public final class IndexChecks {
    private IndexChecks() {
    }

    public static int checkElementIndex(int index, int size, String desc) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(badIndex(index, size, desc, "must be less than size"));
        }
        return index;
    }

    public static int checkPositionIndex(int index, int size, String desc) {
        // Unlike an element index, an index equal to size passes here, since it marks the end.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badIndex(index, size, desc, "must not be greater than size"));
        }
        return index;
    }

    /**
     * Reports the first problem it finds: a bad start, then a bad end, then an end before the
     * start. For example, start 2, end 1, size 5 gives "end index (1) must not be less than start
     * index (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                throw new IndexOutOfBoundsException(badIndex(start, size, "start index", "must not be greater than size"));
            }
            if (end < 0 || end > size) {
                throw new IndexOutOfBoundsException(badIndex(end, size, "end index", "must not be greater than size"));
            }
            throw new IndexOutOfBoundsException("end index (" + end + ") must not be less than start index (" + start + ")");
        }
    }

    private static String badIndex(int index, int size, String desc, String rule) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        // A negative size throws IllegalArgumentException in place of the index message.
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        // For example, checkElementIndex(5, 3, "index") gives "index (5) must be less than size
        // (3)".
        return desc + " (" + index + ") " + rule + " (" + size + ")";
    }
}
