package model.payment;

import com.quabevex.model.BaseSerializable;

public class AccountDetails extends BaseSerializable {
    public String getAccountNo() {
        return accountNo;
    }

    public String getBranch() {
        return branch;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }


    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setNominee(String nominee) {
        this.nominee = nominee;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String name ="";
    public String mobile ="";
    public String city ="";
    public String state ="";
    public String pincode ="";
    public String aadhaar ="";
    public String dob ="";
    public String panNumber ="";
    public String email ="";
    public String accountNo ="";
    public String accountType ="";
    public String bank ="";
    public String address ="";
    public String branch ="";
    public String nominee ="";
    public String ifsc ="";
    public String holderName ="";

}
