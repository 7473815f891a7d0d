package com.quabevex.model;

public class NoticeBean {
}
