package com.quabevex.model;

public class DownLineUserBean {
}
