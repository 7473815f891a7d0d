package model;

public class RemittanceDetails {
}
