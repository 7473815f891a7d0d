package model;

public class RblTransaction {
}
