package com.quabevex.model;

public class FieldTenContent {
}
