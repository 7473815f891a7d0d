package com.quabevex.model;

public class FieldTwoContent {
}
