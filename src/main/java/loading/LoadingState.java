package loading;

/**
 * State of a network call of the AEPS screens, posted through LiveData by their view models:
 * LOADING when a request starts (the screen shows its loading dialog), DISMISS when the answer has
 * arrived (the screen dismisses it).
 */
public enum LoadingState {
    LOADING,
    DISMISS
}
