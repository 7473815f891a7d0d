package transactionmodel;

public class TransactionBean2 {
}
