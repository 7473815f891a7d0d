package com.quabevex.model;

public class PackageBean {
}
