package com.quabevex.model;

public class RoleTypeBean {
}
