package com.quabevex.model;

public class FieldNineContent {
}
