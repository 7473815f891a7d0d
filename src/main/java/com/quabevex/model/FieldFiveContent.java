package com.quabevex.model;

public class FieldFiveContent {
}
