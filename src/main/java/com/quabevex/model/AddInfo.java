package com.quabevex.model;

public class AddInfo {
}
