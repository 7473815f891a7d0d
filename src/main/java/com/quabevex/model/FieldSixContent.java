package com.quabevex.model;

public class FieldSixContent {
}
