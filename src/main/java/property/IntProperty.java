package property;

/**
 * A type-specific variant of {@link Property} for fields of type {@code int}.
 *
 * @param <T> The class on which the Property is declared.
 */
public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * A type-specific variant of set() for fields of type {@code int}.
     */
    public abstract void setInt(T object, int value);

    /**
     * Passes the value on to {@link #setInt(Object, int)}.
     */
    @Override
    public final void setValue(T object, Integer value) {
        setInt(object, value.intValue());
    }

}
