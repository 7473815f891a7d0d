package dialog;

/** Whether a {@link DialogBuilder} dialog shows its icon. */
public enum DialogVisibility {
    Visible,
    Gone
}
