package model;

public class FormField {
}
