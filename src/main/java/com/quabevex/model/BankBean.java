package com.quabevex.model;

public class BankBean {
}
