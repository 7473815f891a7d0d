package com.quabevex.model;

public class FieldOneContent {
}
