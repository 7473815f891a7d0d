package spais;

public class SpaisModel {
}
