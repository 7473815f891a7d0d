package model;

public class Beneficiary {
}
