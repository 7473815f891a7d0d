package app.hashing;

/**
 * An implementing class of 'Hasher' interface overriding 'hash' method.
 * It hashes the value with String.hashCode()
 */
public class HashCodeHasher implements Hasher{
    /**
     * Overriding 'hash' method from Hasher interface, it has the logic for hashing
     * @param value String value to be hashed
     * @return Returns the hash code of the value as a String
     */
    @Override
    public String hash(String value) {
        int hashcode = value.hashCode();
        return String.valueOf(hashcode);
    }
}
