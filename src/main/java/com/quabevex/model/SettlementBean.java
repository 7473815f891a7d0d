package com.quabevex.model;

public class SettlementBean {
}
