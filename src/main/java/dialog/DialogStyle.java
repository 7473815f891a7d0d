package dialog;

/** How a {@link DialogBuilder} dialog comes on screen: POP grows it from the centre. */
public enum DialogStyle {
    POP
}
