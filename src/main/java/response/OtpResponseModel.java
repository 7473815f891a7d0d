package response;

public class OtpResponseModel {
}
