/*
 * An event holds a payload, a priority and an optional code. Both factories build EventImpl with a
 * null code and differ only in priority.
 */
package app.priority;

import com.google.android.datatransport.Priority;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Event<T> {

  public static <T> Event<T> withHighestPriority(T payload) {
    return new EventImpl<>(null, payload, Priority.HIGHEST);
  }

  public static <T> Event<T> withDefaultPriority(T payload) {
    return new EventImpl<>(null, payload, Priority.DEFAULT);
  }

  public abstract T getPayload();

  public abstract Priority getPriority();

  public abstract Integer getCode();
}
