package app.hashing;

/**
 * Interface defining common abstracted hashing methods
 */
public interface Hasher {
    /**
     * Hashing method to be implemented
     * @param value String value to be hashed
     * @return Hashed form of the String being passed
     */
    String hash(String value);
}
