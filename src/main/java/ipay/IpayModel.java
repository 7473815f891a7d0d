package ipay;

public class IpayModel {
}
