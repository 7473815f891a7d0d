package com.quabevex.model;

public class FieldFourContent {
}
