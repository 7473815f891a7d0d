package model;

public class SpinnerItem {
}
