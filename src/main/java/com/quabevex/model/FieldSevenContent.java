package com.quabevex.model;

public class FieldSevenContent {
}
