/*
 * One-method conversion from a payload of one type to another.
 */
package app.priority;

public interface Transformer<T, U> {

  U transform(T payload);

}
