package property;

/**
 * A type-specific variant of {@link Property} for float values.
 *
 * @param <T> The class on which the Property is declared.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    /**
     * A type-specific setter that must be implemented by derived classes of FloatProperty.
     */
    public abstract void setFloat(T object, float value);

    /**
     * Passes the value on to {@link #setFloat(Object, float)}.
     */
    @Override
    public final void setValue(T object, Float value) {
        setFloat(object, value);
    }

}
