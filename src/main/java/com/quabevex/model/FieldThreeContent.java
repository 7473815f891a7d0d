package com.quabevex.model;

public class FieldThreeContent {
}
