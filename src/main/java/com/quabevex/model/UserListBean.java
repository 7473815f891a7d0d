package com.quabevex.model;

public class UserListBean {
}
