package models;

public class OperatorItem {
}
