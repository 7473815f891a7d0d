package model;

public class DthOperator {
}
