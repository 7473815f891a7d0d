package model;

public class DthPlan {
}
