package model;

public class CircleInfo {
}
