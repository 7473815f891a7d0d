package com.quabevex.model;

public class DthPackageBean {
}
