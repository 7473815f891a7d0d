package model;

public class RemitterLimit {
    public static class ModeLimit {
    }

    public static class LimitAmounts {
    }
}
