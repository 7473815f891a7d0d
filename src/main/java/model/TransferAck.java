package model;

public class TransferAck {
}
