package com.quabevex.model;

public class FieldEightContent {
}
