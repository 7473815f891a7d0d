package com.quabevex.model;

public class PaymentBean {
}
