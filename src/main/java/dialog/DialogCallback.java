package dialog;

/** Click on a button of a {@link DialogBuilder} dialog; the dialog closes after the call. */
public interface DialogCallback {
    void onClick();
}
