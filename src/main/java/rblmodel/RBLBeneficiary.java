package rblmodel;

public class RBLBeneficiary {
}
