package plans;

public class PlanOperator {
}
