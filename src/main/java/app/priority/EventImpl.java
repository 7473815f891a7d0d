/*
 * Immutable event whose constructor rejects a null payload or priority, while code may be null;
 * equality and hashing use all three fields.
 */
package app.priority;

import com.google.android.datatransport.Priority;

public final class EventImpl<T> extends Event<T> {

  public final Integer code;
  public final T payload;
  public final Priority priority;

  public EventImpl(Integer code, T payload, Priority priority) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
  }

  @Override
  public Integer getCode() {
    return code;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Event through its getters, so another Event subclass holding equal values counts
    // as equal.
    if (o instanceof Event) {
      Event<?> that = (Event<?>) o;
      return ((this.code == null) ? (that.getCode() == null) : this.code.equals(that.getCode()))
          && this.payload.equals(that.getPayload())
          && this.priority.equals(that.getPriority());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hash = 1;
    // Folds the fields in a fixed order by multiplying by 1000003 and XOR-ing. A null code adds 0,
    // in line with equals treating two null codes as equal.
    hash *= 1000003;
    hash ^= (code == null) ? 0 : code.hashCode();
    hash *= 1000003;
    hash ^= payload.hashCode();
    hash *= 1000003;
    hash ^= priority.hashCode();
    return hash;
  }

  @Override
  public String toString() {
    // A null code prints as "null".
    return "Event{"
        + "code=" + code + ", "
        + "payload=" + payload + ", "
        + "priority=" + priority
        + "}";
  }

}
