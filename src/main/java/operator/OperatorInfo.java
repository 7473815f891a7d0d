package operator;

public class OperatorInfo {
}
