package model;

public class BankModel {
}
