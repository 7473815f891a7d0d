package property;

/**
 * Wraps the getter and setter of a named property so that it can be
 * read or written on any given target object.
 *
 * @param <T> The class on which the Property is declared.
 * @param <V> The type of the value the Property represents.
 */
public abstract class Property<T, V> {
    public final String mName;
    public final Class<V> mType;

    public Property(Class<V> type, String name) {
        mName = name;
        mType = type;
    }

    /**
     * A get method to be called for the target object.
     */
    public abstract V getValue(T object);

    /**
     * The name of this property.
     */
    public String getName() {
        return mName;
    }

    /**
     * A set method to be called for the target object. Properties are
     * read-only unless a subclass overrides this method.
     */
    public void setValue(T object, V value) {
        throw new UnsupportedOperationException("Property " + getName() + " is read-only");
    }
}
