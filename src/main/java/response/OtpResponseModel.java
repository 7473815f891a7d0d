/*
 * Plain data holder for a sender's details and a request's outcome: identity, contact, address,
 * reference numbers, status and limit, all as strings. Every field starts as an empty string and
 * is filled either directly, since the fields are public, or through the matching setter; there
 * are no getters and no checks.
 */
package response;

import com.quabevex.model.BaseSerializable;

/*
 * The RBL sender's registration record (AccountInquiry, CustomerInquiry);
 * the IPay OTP / status requests create one for their result.
 */
public class OtpResponseModel extends BaseSerializable {

    /**
     * Both reference numbers are kept as text exactly as received; nothing here pairs them or
     * checks their format.
     */
    public String transactionRefNo = "";
    public String queryRefNo = "";
    public String productCode = "";
    public String name = "";
    public String firstName = "";
    public String middleName = "";
    public String lastName = "";
    public String gender = "";
    public String mobile = "";
    public String email = "";
    public String address1 = "";
    public String address2 = "";
    public String motherMaidenName = "";
    public String city = "";
    public String state = "";
    public String pinCode = "";
    /**
     * The date of birth is stored unparsed, so its format is whatever the caller puts in.
     */
    public String dateOfBirth = "";
    public String transactionStatus = "";
    /**
     * The available limit is a string too; a caller doing arithmetic must parse it and handle the
     * empty default.
     */
    public String availLimit = "";

    public OtpResponseModel() {
    }

    /**
     * Each setter stores its argument as given, so passing null replaces the empty default with
     * null.
     */
    public void setTransactionRefNo(String transactionRefNo) {
        this.transactionRefNo = transactionRefNo;
    }

    public void setQueryRefNo(String queryRefNo) {
        this.queryRefNo = queryRefNo;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setMotherMaidenName(String motherMaidenName) {
        this.motherMaidenName = motherMaidenName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setAvailLimit(String availLimit) {
        this.availLimit = availLimit;
    }
}
