package com.quabevex.model;

public class HomeTabBean {
}
