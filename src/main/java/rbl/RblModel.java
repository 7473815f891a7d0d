package rbl;

public class RblModel {
}
