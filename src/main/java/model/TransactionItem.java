package model;

public class TransactionItem {
}
