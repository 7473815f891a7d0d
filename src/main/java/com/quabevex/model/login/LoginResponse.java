package com.quabevex.model.login;

import java.util.List;

import td.c_2;

public class LoginResponse {

    @c_2("aadhaarfilepath")
    private String aadhaarfilepath;

    @c_2("aadhaarnumber")
    private String aadhaarnumber;

    @c_2("activationtarget")
    private String activationtarget;

    @c_2("address")
    private String address;

    @c_2("addunitid")
    private String addunitid;

    @c_2("allowaddbalance")
    private boolean allowaddbalance;

    @c_2("allowcreatedealer")
    private boolean allowcreatedealer;

    @c_2("allowcreatemdealer")
    private boolean allowcreatemdealer;

    @c_2("allowcreatemember")
    private boolean allowcreatemember;

    @c_2("allowcreatesdealer")
    private boolean allowcreatesdealer;

    @c_2("allowcreatevendor")
    private boolean allowcreatevendor;

    @c_2("allowrequestpayment")
    private boolean allowrequestpayment;

    @c_2("allowreversebalance")
    private boolean allowreversebalance;

    @c_2("allowupdatepaymentrequests")
    private boolean allowupdatepaymentrequests;

    @c_2("apiToken")
    private String apiToken;

    @c_2("apimembermenuname")
    private String apimembermenuname;

    @c_2("ataip1")
    private String ataip1;

    @c_2("ataip2")
    private String ataip2;

    @c_2("ataip3")
    private String ataip3;

    @c_2("ataiv1")
    private String ataiv1;

    @c_2("ataiv2")
    private String ataiv2;

    @c_2("ataiv3")
    private String ataiv3;

    @c_2("backgroundimagepath")
    private String backgroundimagepath;

    @c_2("balance")
    private String balance;

    @c_2("billingtarget")
    private String billingtarget;

    @c_2("bulkpaytoken")
    private String bulkpaytoken;

    @c_2("buswalletbalance")
    private String buswalletbalance;

    @c_2("cashfree_pg_payment_methods")
    private String cashfreePgPaymentMethods;

    @c_2("city")
    private String city;

    @c_2("commwalletname")
    private String commwalletname;

    @c_2("createpin")
    private boolean createpin;

    @c_2("dealermenuname")
    private String dealermenuname;

    @c_2("defaultkyc")
    private String defaultkyc;

    @c_2("district")
    private String district;

    @c_2("dmrbalance")
    private String dmrbalance;

    @c_2("dmrwalletname")
    private String dmrwalletname;

    @c_2("dob")
    private String dob;

    @c_2("downlinedistributorpackage")
    private String downlinedistributorpackage;

    @c_2("downlinemasterdistpackage")
    private String downlinemasterdistpackage;

    @c_2("downlinememberpackage")
    private String downlinememberpackage;

    @c_2("downlineretailerpackage")
    private String downlineretailerpackage;

    @c_2("editemail")
    private boolean editemail;

    @c_2("eko_user_code")
    private String ekoUserCode;

    @c_2("email")
    private String email;

    @c_2("enableaadhaarpay")
    private boolean enableaadhaarpay;

    @c_2("enableactivationtarget")
    private boolean enableactivationtarget;

    @c_2("enableaeps")
    private boolean enableaeps;

    @c_2("enableaeps2faclareinfotech")
    private boolean enableaeps2faclareinfotech;

    @c_2("enableaeps2faeko")
    private boolean enableaeps2faeko;

    @c_2("enableaeps2fafingpay")
    private boolean enableaeps2fafingpay;

    @c_2("enableaeps2faipay")
    private boolean enableaeps2faipay;

    @c_2("enableaeps2fapaysprint")
    private boolean enableaeps2fapaysprint;

    @c_2("enableaepssettlement")
    private boolean enableaepssettlement;

    @c_2("enableapimember")
    private boolean enableapimember;

    @c_2("enablebillingtarget")
    private boolean enablebillingtarget;

    @c_2("enablebroadband")
    private boolean enablebroadband;

    @c_2("enablebtincentive")
    private boolean enablebtincentive;

    @c_2("enablebulkimps")
    private boolean enablebulkimps;

    @c_2("enablebusbooking")
    private boolean enablebusbooking;

    @c_2("enablecabletv")
    private boolean enablecabletv;

    @c_2("enablecashfreeautocollect")
    private boolean enablecashfreeautocollect;

    @c_2("enableclareimps")
    private boolean enableclareimps;

    @c_2("enableclareinfotechaepsdaily2fa")
    private boolean enableclareinfotechaepsdaily2fa;

    @c_2("enableclareinfotechaepsekyc")
    private boolean enableclareinfotechaepsekyc;

    @c_2("enableclareinfotechaepsekycotp")
    private boolean enableclareinfotechaepsekycotp;

    @c_2("enableclareinfotechaepstxn2fa")
    private boolean enableclareinfotechaepstxn2fa;

    @c_2("enableclubsandassociations")
    private boolean enableclubsandassociations;

    @c_2("enablecredit")
    private boolean enablecredit;

    @c_2("enablecreditcard")
    private boolean enablecreditcard;

    @c_2("enabledatacard")
    private boolean enabledatacard;

    @c_2("enabledealer")
    private boolean enabledealer;

    @c_2("enabledmr6")
    private boolean enabledmr6;

    @c_2("enabledmrnepal")
    private boolean enabledmrnepal;

    @c_2("enabledth")
    private boolean enabledth;

    @c_2("enabledthconnection")
    private boolean enabledthconnection;

    @c_2("enabledynamickyc")
    private boolean enabledynamickyc;

    @c_2("enableecommerce")
    private boolean enableecommerce;

    @c_2("enableeducationfees")
    private boolean enableeducationfees;

    @c_2("enableekoaepsdaily2fa")
    private boolean enableekoaepsdaily2fa;

    @c_2("enableekoaepsekyc")
    private boolean enableekoaepsekyc;

    @c_2("enableekoaepsekycotp")
    private boolean enableekoaepsekycotp;

    @c_2("enableekoaepstxn2fa")
    private boolean enableekoaepstxn2fa;

    @c_2("enableekoimps")
    private boolean enableekoimps;

    @c_2("enableekosettlement")
    private boolean enableekosettlement;

    @c_2("enableelectricity")
    private boolean enableelectricity;

    @c_2("enableezypayaeps")
    private boolean enableezypayaeps;

    @c_2("enableezypaysettlement")
    private boolean enableezypaysettlement;

    @c_2("enablefastag")
    private boolean enablefastag;

    @c_2("enablefingpayaeps")
    private boolean enablefingpayaeps;

    @c_2("enablefingpayaepsdaily2fa")
    private boolean enablefingpayaepsdaily2fa;

    @c_2("enablefingpayaepsekyc")
    private boolean enablefingpayaepsekyc;

    @c_2("enablefingpayaepsekycotp")
    private boolean enablefingpayaepsekycotp;

    @c_2("enablefingpayaepstxn2fa")
    private boolean enablefingpayaepstxn2fa;

    @c_2("enableflight")
    private boolean enableflight;

    @c_2("enablegas")
    private boolean enablegas;

    @c_2("enablegiftingsolutions")
    private boolean enablegiftingsolutions;

    @c_2("enablehealthinsurance")
    private boolean enablehealthinsurance;

    @c_2("enablehospital")
    private boolean enablehospital;

    @c_2("enablehotel")
    private boolean enablehotel;

    @c_2("enablehousingsociety")
    private boolean enablehousingsociety;

    @c_2("enableiciciupiintent")
    private boolean enableiciciupiintent;

    @c_2("enableinstantpaydmr")
    private boolean enableinstantpaydmr;

    @c_2("enableinsurance")
    private boolean enableinsurance;

    @c_2("enableipayaeps")
    private boolean enableipayaeps;

    @c_2("enableipayaepsdaily2fa")
    private boolean enableipayaepsdaily2fa;

    @c_2("enableipayaepsekyc")
    private boolean enableipayaepsekyc;

    @c_2("enableipayaepsekycotp")
    private boolean enableipayaepsekycotp;

    @c_2("enableipayaepstxn2fa")
    private boolean enableipayaepstxn2fa;

    @c_2("enablejiophonebooking")
    private boolean enablejiophonebooking;

    @c_2("enablekyc")
    private boolean enablekyc;

    @c_2("enablekycaadhaarverify")
    private boolean enablekycaadhaarverify;

    @c_2("enablekycbankacverify")
    private boolean enablekycbankacverify;

    @c_2("enablekyccharge")
    private boolean enablekyccharge;

    @c_2("enablekycemailverify")
    private boolean enablekycemailverify;

    @c_2("enablekycgstinverify")
    private boolean enablekycgstinverify;

    @c_2("enablekycmobileverify")
    private boolean enablekycmobileverify;

    @c_2("enablekycpanverify")
    private boolean enablekycpanverify;

    @c_2("enablelandline")
    private boolean enablelandline;

    @c_2("enablelifeinsurance")
    private boolean enablelifeinsurance;

    @c_2("enableloan")
    private boolean enableloan;

    @c_2("enablelpggas")
    private boolean enablelpggas;

    @c_2("enablemdealer")
    private boolean enablemdealer;

    @c_2("enablememberlist")
    private boolean enablememberlist;

    @c_2("enablemembers")
    private String enablemembers;

    @c_2("enablemerchantupigateway")
    private boolean enablemerchantupigateway;

    @c_2("enablemicroatm")
    private boolean enablemicroatm;

    @c_2("enablemobile")
    private boolean enablemobile;

    @c_2("enablemoneytransferimps")
    private boolean enablemoneytransferimps;

    @c_2("enablemplan")
    private boolean enablemplan;

    @c_2("enablemunicipalservices")
    private boolean enablemunicipalservices;

    @c_2("enablemunicipaltaxes")
    private boolean enablemunicipaltaxes;

    @c_2("enablemutualfund")
    private boolean enablemutualfund;

    @c_2("enableoffercheck")
    private boolean enableoffercheck;

    @c_2("enablepancardapplication")
    private boolean enablepancardapplication;

    @c_2("enablepaysprintaeps")
    private boolean enablepaysprintaeps;

    @c_2("enablepaysprintaepsdaily2fa")
    private boolean enablepaysprintaepsdaily2fa;

    @c_2("enablepaysprintaepsekyc")
    private boolean enablepaysprintaepsekyc;

    @c_2("enablepaysprintaepsekycotp")
    private boolean enablepaysprintaepsekycotp;

    @c_2("enablepaysprintaepstxn2fa")
    private boolean enablepaysprintaepstxn2fa;

    @c_2("enablepaysprintdmt")
    private boolean enablepaysprintdmt;

    @c_2("enablepaysprintmatm")
    private boolean enablepaysprintmatm;

    @c_2("enablepaysprintsettlement")
    private boolean enablepaysprintsettlement;

    @c_2("enablepaytmupiintent")
    private boolean enablepaytmupiintent;

    @c_2("enablepg")
    private boolean enablepg;

    @c_2("enablepgdmr")
    private boolean enablepgdmr;

    @c_2("enablepgmain")
    private boolean enablepgmain;

    @c_2("enablepgupinativedmr")
    private boolean enablepgupinativedmr;

    @c_2("enablepgupinativemain")
    private boolean enablepgupinativemain;

    @c_2("enablepostpaid")
    private boolean enablepostpaid;

    @c_2("enableqrautosettlement")
    private boolean enableqrautosettlement;

    @c_2("enableqrecharge")
    private boolean enableqrecharge;

    @c_2("enableqrlinking")
    private boolean enableqrlinking;

    @c_2("enablerazorpaypg")
    private boolean enablerazorpaypg;

    @c_2("enablerazorpayupiintent")
    private boolean enablerazorpayupiintent;

    @c_2("enablescantopay")
    private boolean enablescantopay;

    @c_2("enablesdealer")
    private boolean enablesdealer;

    @c_2("enableslbanking")
    private boolean enableslbanking;

    @c_2("enableslpostpaid")
    private boolean enableslpostpaid;

    @c_2("enableslprepaid")
    private boolean enableslprepaid;

    @c_2("enableslutility")
    private boolean enableslutility;

    @c_2("enablesubscriptionfees")
    private boolean enablesubscriptionfees;

    @c_2("enabletrafficchallan")
    private boolean enabletrafficchallan;

    @c_2("enabletrain")
    private boolean enabletrain;

    @c_2("enabletranservedmr")
    private boolean enabletranservedmr;

    @c_2("enableupinative")
    private boolean enableupinative;

    @c_2("enableutilities")
    private boolean enableutilities;

    @c_2("enablevendor")
    private boolean enablevendor;

    @c_2("enablevoicenotification")
    private boolean enablevoicenotification;

    @c_2("enablewalletrecharge")
    private boolean enablewalletrecharge;

    @c_2("enablewaterbill")
    private boolean enablewaterbill;

    @c_2("enableyesbankaepsdaily2fa")
    private boolean enableyesbankaepsdaily2fa;

    @c_2("enableyesbankaepsekyc")
    private boolean enableyesbankaepsekyc;

    @c_2("enableyesbankaepsekycotp")
    private boolean enableyesbankaepsekycotp;

    @c_2("enableyesbankaepstxn2fa")
    private boolean enableyesbankaepstxn2fa;

    @c_2("ezypayauthid")
    private String ezypayauthid;

    @c_2("ezypaymerchantid")
    private String ezypaymerchantid;

    @c_2("ezypaympin")
    private String ezypaympin;

    @c_2("ezypayretailerid")
    private String ezypayretailerid;

    @c_2("filesdomain")
    private String filesdomain;

    @c_2("fingpay_merchantLoginPin")
    private String fingpayMerchantLoginPin;

    @c_2("firstname")
    private String firstname;

    @c_2("gstin")
    private String gstin;

    @c_2("iconpath")
    private String iconpath;

    @c_2("ipaydmrkycmandatory")
    private boolean ipaydmrkycmandatory;

    @c_2("ipayoutletid")
    private String ipayoutletid;

    @c_2("isaadharverified")
    private boolean isaadharverified;

    @c_2("iscreatedbyadmin")
    private boolean iscreatedbyadmin;

    @c_2("isekokycapproved")
    private boolean isekokycapproved;

    @c_2("isemailverified")
    private boolean isemailverified;

    @c_2("isezypaykycapproved")
    private boolean isezypaykycapproved;

    @c_2("isfingpaykycapproved")
    private boolean isfingpaykycapproved;

    @c_2("isgstinverified")
    private boolean isgstinverified;

    @c_2("isipaykycapproved")
    private boolean isipaykycapproved;

    @c_2("ismahagramkycapproved")
    private boolean ismahagramkycapproved;

    @c_2("ismobileverified")
    private boolean ismobileverified;

    @c_2("ispancardverified")
    private boolean ispancardverified;

    @c_2("ispaysprintkycapproved")
    private boolean ispaysprintkycapproved;

    @c_2("jiophonebookingamount")
    private String jiophonebookingamount;

    @c_2("jiophonebookingopcode")
    private String jiophonebookingopcode;

    @c_2("kyc")
    private Kyc kyc;

    @c_2("kyccharge")
    private String kyccharge;

    @c_2("kycchargemsg")
    private String kycchargemsg;

    @c_2("kycmandatory")
    private boolean kycmandatory;

    @c_2("kycremark")
    private String kycremark;

    @c_2("kycstatus")
    private String kycstatus;

    @c_2("lastactivity")
    private String lastactivity;

    @c_2("lastlogin")
    private String lastlogin;

    @c_2("lastname")
    private String lastname;

    @c_2("lastrecharge")
    private Lastrecharge lastrecharge;

    @c_2("mainwalletname")
    private String mainwalletname;

    @c_2("mdealermenuname")
    private String mdealermenuname;

    @c_2("membermenuname")
    private String membermenuname;

    @c_2("minbalance")
    private String minbalance;

    @c_2("minbalancedmr")
    private String minbalancedmr;

    @c_2("notices")
    private List<NoticesItem> notices;

    @c_2("otpstatus")
    private boolean otpstatus;

    @c_2("outletname")
    private String outletname;

    @c_2("pancard")
    private String pancard;

    @c_2("pancardbookingamount")
    private String pancardbookingamount;

    @c_2("pancardbookingopcode")
    private String pancardbookingopcode;

    @c_2("pancardfilepath")
    private String pancardfilepath;

    @c_2("paytm_pg_payment_methods")
    private String paytmPgPaymentMethods;

    @c_2("payumerchantkey")
    private String payumerchantkey;

    @c_2("payumerchantsalt")
    private String payumerchantsalt;

    @c_2("payumoney_pg_payment_methods")
    private String payumoneyPgPaymentMethods;

    @c_2("pgamtbox")
    private String pgamtbox;

    @c_2("pgmaxamt")
    private String pgmaxamt;

    @c_2("pgminamt")
    private String pgminamt;

    @c_2("pgupinativemaxamt")
    private String pgupinativemaxamt;

    @c_2("pgupinativeminamt")
    private String pgupinativeminamt;

    @c_2("pincode")
    private String pincode;

    @c_2("planapiname")
    private String planapiname;

    @c_2("qrechargecount")
    private String qrechargecount;

    @c_2("qrmaxamt")
    private Object qrmaxamt;

    @c_2("qrminamt")
    private Object qrminamt;

    @c_2("razorpay_key")
    private String razorpayKey;

    @c_2("razorpay_key_dmr")
    private String razorpayKeyDmr;

    @c_2("razorpay_pg_payment_methods")
    private String razorpayPgPaymentMethods;

    @c_2("referalcode")
    private String referalcode;

    @c_2("referralcode")
    private String referralcode;

    @c_2("referralmessage")
    private String referralmessage;

    @c_2("remainingactivationtarget")
    private String remainingactivationtarget;

    @c_2("remainingbillingtarget")
    private String remainingbillingtarget;

    @c_2("remainingtarget")
    private String remainingtarget;

    @c_2("Remarks")
    private String remarks;

    @c_2("role")
    private String role;

    @c_2("saletarget")
    private String saletarget;

    @c_2("sdealermenuname")
    private String sdealermenuname;

    @c_2("separateantivirusbalance")
    private boolean separateantivirusbalance;

    @c_2("separatebroadbandbalance")
    private boolean separatebroadbandbalance;

    @c_2("separatebusbookingbalance")
    private boolean separatebusbookingbalance;

    @c_2("separatedmrbalance")
    private boolean separatedmrbalance;

    @c_2("separatedthconbalance")
    private boolean separatedthconbalance;

    @c_2("separateecommercebalance")
    private boolean separateecommercebalance;

    @c_2("separateelectricitybalance")
    private boolean separateelectricitybalance;

    @c_2("separategasbalance")
    private boolean separategasbalance;

    @c_2("separatehotelbookingbalance")
    private boolean separatehotelbookingbalance;

    @c_2("separateinsurancebalance")
    private boolean separateinsurancebalance;

    @c_2("separatelandlinebalance")
    private boolean separatelandlinebalance;

    @c_2("separatepostpaidbalance")
    private boolean separatepostpaidbalance;

    @c_2("separateutilitiesbalance")
    private boolean separateutilitiesbalance;

    @c_2("separatewaterbillbalance")
    private boolean separatewaterbillbalance;

    @c_2("showad")
    private boolean showad;

    @c_2("showbackground")
    private boolean showbackground;

    @c_2("showcustomermobileinelectricity")
    private boolean showcustomermobileinelectricity;

    @c_2("showqrcode")
    private boolean showqrcode;

    @c_2("state")
    private String state;

    @c_2("status")
    private String status;

    @c_2("statuscode")
    private String statuscode;

    @c_2("taip1")
    private String taip1;

    @c_2("taip2")
    private String taip2;

    @c_2("taip3")
    private String taip3;

    @c_2("taiv1")
    private String taiv1;

    @c_2("taiv2")
    private String taiv2;

    @c_2("taiv3")
    private String taiv3;

    @c_2("taluk")
    private String taluk;

    @c_2("totalactivations")
    private String totalactivations;

    @c_2("totalbilling")
    private String totalbilling;

    @c_2("totalfailed")
    private String totalfailed;

    @c_2("totalpending")
    private String totalpending;

    @c_2("totalrefund")
    private String totalrefund;

    @c_2("totalsales")
    private String totalsales;

    @c_2("totalsuccess")
    private String totalsuccess;

    @c_2("upinativeapi")
    private String upinativeapi;

    @c_2("userid")
    private String userid;

    @c_2("username")
    private String username;

    @c_2("utipassword")
    private String utipassword;

    @c_2("utiusername")
    private String utiusername;

    @c_2("validateaadharandpan")
    private boolean validateaadharandpan;

    @c_2("validateaepssettlementamt")
    private boolean validateaepssettlementamt;

    @c_2("vendormenuname")
    private String vendormenuname;

    @c_2("BankAccountNumber")
    private String BankAccountNumber = "";

    @c_2("IFSCODE")
    private String IFSCODE = "";

    public String getAadhaarfilepath() {
        return aadhaarfilepath;
    }

    public String getAadhaarnumber() {
        return aadhaarnumber;
    }

    public String getActivationtarget() {
        return activationtarget;
    }

    public String getAddress() {
        return address;
    }

    public String getAddunitid() {
        return addunitid;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getApimembermenuname() {
        return apimembermenuname;
    }

    public String getAtaip1() {
        return ataip1;
    }

    public String getAtaip2() {
        return ataip2;
    }

    public String getAtaip3() {
        return ataip3;
    }

    public String getAtaiv1() {
        return ataiv1;
    }

    public String getAtaiv2() {
        return ataiv2;
    }

    public String getAtaiv3() {
        return ataiv3;
    }

    public String getBackgroundimagepath() {
        return backgroundimagepath;
    }

    public String getBalance() {
        return balance;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public String getBillingtarget() {
        return billingtarget;
    }

    public String getBulkpaytoken() {
        return bulkpaytoken;
    }

    public String getBuswalletbalance() {
        return buswalletbalance;
    }

    public String getCashfreePgPaymentMethods() {
        return cashfreePgPaymentMethods;
    }

    public String getCity() {
        return city;
    }

    public String getCommwalletname() {
        return commwalletname;
    }

    public String getDealermenuname() {
        return dealermenuname;
    }

    public String getDefaultkyc() {
        return defaultkyc;
    }

    public String getDistrict() {
        return district;
    }

    public String getDmrbalance() {
        return dmrbalance;
    }

    public String getDmrwalletname() {
        return dmrwalletname;
    }

    public String getDob() {
        return dob;
    }

    public String getDownlinedistributorpackage() {
        return downlinedistributorpackage;
    }

    public String getDownlinemasterdistpackage() {
        return downlinemasterdistpackage;
    }

    public String getDownlinememberpackage() {
        return downlinememberpackage;
    }

    public String getDownlineretailerpackage() {
        return downlineretailerpackage;
    }

    public String getEkoUserCode() {
        return ekoUserCode;
    }

    public String getEmail() {
        return email;
    }

    public String getEnablemembers() {
        return enablemembers;
    }

    public String getEzypayauthid() {
        return ezypayauthid;
    }

    public String getEzypaymerchantid() {
        return ezypaymerchantid;
    }

    public String getEzypaympin() {
        return ezypaympin;
    }

    public String getEzypayretailerid() {
        return ezypayretailerid;
    }

    public String getFilesdomain() {
        return filesdomain;
    }

    public String getFingpayMerchantLoginPin() {
        return fingpayMerchantLoginPin;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getGstin() {
        return gstin;
    }

    public String getIFSCODE() {
        return IFSCODE;
    }

    public String getIconpath() {
        return iconpath;
    }

    public String getIpayoutletid() {
        return ipayoutletid;
    }

    public String getJiophonebookingamount() {
        return jiophonebookingamount;
    }

    public String getJiophonebookingopcode() {
        return jiophonebookingopcode;
    }

    public Kyc getKyc() {
        return kyc;
    }

    public String getKyccharge() {
        return kyccharge;
    }

    public String getKycchargemsg() {
        return kycchargemsg;
    }

    public String getKycremark() {
        return kycremark;
    }

    public String getKycstatus() {
        return kycstatus;
    }

    public String getLastactivity() {
        return lastactivity;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public String getLastname() {
        return lastname;
    }

    public Lastrecharge getLastrecharge() {
        return lastrecharge;
    }

    public String getMainwalletname() {
        return mainwalletname;
    }

    public String getMdealermenuname() {
        return mdealermenuname;
    }

    public String getMembermenuname() {
        return membermenuname;
    }

    public String getMinbalance() {
        return minbalance;
    }

    public String getMinbalancedmr() {
        return minbalancedmr;
    }

    public List<NoticesItem> getNotices() {
        return notices;
    }

    public String getOutletname() {
        return outletname;
    }

    public String getPancard() {
        return pancard;
    }

    public String getPancardbookingamount() {
        return pancardbookingamount;
    }

    public String getPancardbookingopcode() {
        return pancardbookingopcode;
    }

    public String getPancardfilepath() {
        return pancardfilepath;
    }

    public String getPaytmPgPaymentMethods() {
        return paytmPgPaymentMethods;
    }

    public String getPayumerchantkey() {
        return payumerchantkey;
    }

    public String getPayumerchantsalt() {
        return payumerchantsalt;
    }

    public String getPayumoneyPgPaymentMethods() {
        return payumoneyPgPaymentMethods;
    }

    public String getPgamtbox() {
        return pgamtbox;
    }

    public String getPgmaxamt() {
        return pgmaxamt;
    }

    public String getPgminamt() {
        return pgminamt;
    }

    public String getPgupinativemaxamt() {
        return pgupinativemaxamt;
    }

    public String getPgupinativeminamt() {
        return pgupinativeminamt;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPlanapiname() {
        return planapiname;
    }

    public String getQrechargecount() {
        return qrechargecount;
    }

    public Object getQrmaxamt() {
        return qrmaxamt;
    }

    public Object getQrminamt() {
        return qrminamt;
    }

    public String getRazorpayKey() {
        return razorpayKey;
    }

    public String getRazorpayKeyDmr() {
        return razorpayKeyDmr;
    }

    public String getRazorpayPgPaymentMethods() {
        return razorpayPgPaymentMethods;
    }

    public String getReferalcode() {
        return referalcode;
    }

    public String getReferralcode() {
        return referralcode;
    }

    public String getReferralmessage() {
        return referralmessage;
    }

    public String getRemainingactivationtarget() {
        return remainingactivationtarget;
    }

    public String getRemainingbillingtarget() {
        return remainingbillingtarget;
    }

    public String getRemainingtarget() {
        return remainingtarget;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRole() {
        return role;
    }

    public String getSaletarget() {
        return saletarget;
    }

    public String getSdealermenuname() {
        return sdealermenuname;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getTaip1() {
        return taip1;
    }

    public String getTaip2() {
        return taip2;
    }

    public String getTaip3() {
        return taip3;
    }

    public String getTaiv1() {
        return taiv1;
    }

    public String getTaiv2() {
        return taiv2;
    }

    public String getTaiv3() {
        return taiv3;
    }

    public String getTaluk() {
        return taluk;
    }

    public String getTotalactivations() {
        return totalactivations;
    }

    public String getTotalbilling() {
        return totalbilling;
    }

    public String getTotalfailed() {
        return totalfailed;
    }

    public String getTotalpending() {
        return totalpending;
    }

    public String getTotalrefund() {
        return totalrefund;
    }

    public String getTotalsales() {
        return totalsales;
    }

    public String getTotalsuccess() {
        return totalsuccess;
    }

    public String getUpinativeapi() {
        return upinativeapi;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUtipassword() {
        return utipassword;
    }

    public String getUtiusername() {
        return utiusername;
    }

    public String getVendormenuname() {
        return vendormenuname;
    }

    public boolean isAllowaddbalance() {
        return allowaddbalance;
    }

    public boolean isAllowcreatedealer() {
        return allowcreatedealer;
    }

    public boolean isAllowcreatemdealer() {
        return allowcreatemdealer;
    }

    public boolean isAllowcreatemember() {
        return allowcreatemember;
    }

    public boolean isAllowcreatesdealer() {
        return allowcreatesdealer;
    }

    public boolean isAllowcreatevendor() {
        return allowcreatevendor;
    }

    public boolean isAllowrequestpayment() {
        return allowrequestpayment;
    }

    public boolean isAllowreversebalance() {
        return allowreversebalance;
    }

    public boolean isAllowupdatepaymentrequests() {
        return allowupdatepaymentrequests;
    }

    public boolean isCreatepin() {
        return createpin;
    }

    public boolean isEditemail() {
        return editemail;
    }

    public boolean isEnableaadhaarpay() {
        return enableaadhaarpay;
    }

    public boolean isEnableactivationtarget() {
        return enableactivationtarget;
    }

    public boolean isEnableaeps() {
        return enableaeps;
    }

    public boolean isEnableaeps2faclareinfotech() {
        return enableaeps2faclareinfotech;
    }

    public boolean isEnableaeps2faeko() {
        return enableaeps2faeko;
    }

    public boolean isEnableaeps2fafingpay() {
        return enableaeps2fafingpay;
    }

    public boolean isEnableaeps2faipay() {
        return enableaeps2faipay;
    }

    public boolean isEnableaeps2fapaysprint() {
        return enableaeps2fapaysprint;
    }

    public boolean isEnableaepssettlement() {
        return enableaepssettlement;
    }

    public boolean isEnableapimember() {
        return enableapimember;
    }

    public boolean isEnablebillingtarget() {
        return enablebillingtarget;
    }

    public boolean isEnablebroadband() {
        return enablebroadband;
    }

    public boolean isEnablebtincentive() {
        return enablebtincentive;
    }

    public boolean isEnablebulkimps() {
        return enablebulkimps;
    }

    public boolean isEnablebusbooking() {
        return enablebusbooking;
    }

    public boolean isEnablecabletv() {
        return enablecabletv;
    }

    public boolean isEnablecashfreeautocollect() {
        return enablecashfreeautocollect;
    }

    public boolean isEnableclareimps() {
        return enableclareimps;
    }

    public boolean isEnableclareinfotechaepsdaily2fa() {
        return enableclareinfotechaepsdaily2fa;
    }

    public boolean isEnableclareinfotechaepsekyc() {
        return enableclareinfotechaepsekyc;
    }

    public boolean isEnableclareinfotechaepsekycotp() {
        return enableclareinfotechaepsekycotp;
    }

    public boolean isEnableclareinfotechaepstxn2fa() {
        return enableclareinfotechaepstxn2fa;
    }

    public boolean isEnableclubsandassociations() {
        return enableclubsandassociations;
    }

    public boolean isEnablecredit() {
        return enablecredit;
    }

    public boolean isEnablecreditcard() {
        return enablecreditcard;
    }

    public boolean isEnabledatacard() {
        return enabledatacard;
    }

    public boolean isEnabledealer() {
        return enabledealer;
    }

    public boolean isEnabledmr6() {
        return enabledmr6;
    }

    public boolean isEnabledmrnepal() {
        return enabledmrnepal;
    }

    public boolean isEnabledth() {
        return enabledth;
    }

    public boolean isEnabledthconnection() {
        return enabledthconnection;
    }

    public boolean isEnabledynamickyc() {
        return enabledynamickyc;
    }

    public boolean isEnableecommerce() {
        return enableecommerce;
    }

    public boolean isEnableeducationfees() {
        return enableeducationfees;
    }

    public boolean isEnableekoaepsdaily2fa() {
        return enableekoaepsdaily2fa;
    }

    public boolean isEnableekoaepsekyc() {
        return enableekoaepsekyc;
    }

    public boolean isEnableekoaepsekycotp() {
        return enableekoaepsekycotp;
    }

    public boolean isEnableekoaepstxn2fa() {
        return enableekoaepstxn2fa;
    }

    public boolean isEnableekoimps() {
        return enableekoimps;
    }

    public boolean isEnableekosettlement() {
        return enableekosettlement;
    }

    public boolean isEnableelectricity() {
        return enableelectricity;
    }

    public boolean isEnableezypayaeps() {
        return enableezypayaeps;
    }

    public boolean isEnableezypaysettlement() {
        return enableezypaysettlement;
    }

    public boolean isEnablefastag() {
        return enablefastag;
    }

    public boolean isEnablefingpayaeps() {
        return enablefingpayaeps;
    }

    public boolean isEnablefingpayaepsdaily2fa() {
        return enablefingpayaepsdaily2fa;
    }

    public boolean isEnablefingpayaepsekyc() {
        return enablefingpayaepsekyc;
    }

    public boolean isEnablefingpayaepsekycotp() {
        return enablefingpayaepsekycotp;
    }

    public boolean isEnablefingpayaepstxn2fa() {
        return enablefingpayaepstxn2fa;
    }

    public boolean isEnableflight() {
        return enableflight;
    }

    public boolean isEnablegas() {
        return enablegas;
    }

    public boolean isEnablegiftingsolutions() {
        return enablegiftingsolutions;
    }

    public boolean isEnablehealthinsurance() {
        return enablehealthinsurance;
    }

    public boolean isEnablehospital() {
        return enablehospital;
    }

    public boolean isEnablehotel() {
        return enablehotel;
    }

    public boolean isEnablehousingsociety() {
        return enablehousingsociety;
    }

    public boolean isEnableiciciupiintent() {
        return enableiciciupiintent;
    }

    public boolean isEnableinstantpaydmr() {
        return enableinstantpaydmr;
    }

    public boolean isEnableinsurance() {
        return enableinsurance;
    }

    public boolean isEnableipayaeps() {
        return enableipayaeps;
    }

    public boolean isEnableipayaepsdaily2fa() {
        return enableipayaepsdaily2fa;
    }

    public boolean isEnableipayaepsekyc() {
        return enableipayaepsekyc;
    }

    public boolean isEnableipayaepsekycotp() {
        return enableipayaepsekycotp;
    }

    public boolean isEnableipayaepstxn2fa() {
        return enableipayaepstxn2fa;
    }

    public boolean isEnablejiophonebooking() {
        return enablejiophonebooking;
    }

    public boolean isEnablekyc() {
        return enablekyc;
    }

    public boolean isEnablekycaadhaarverify() {
        return enablekycaadhaarverify;
    }

    public boolean isEnablekycbankacverify() {
        return enablekycbankacverify;
    }

    public boolean isEnablekyccharge() {
        return enablekyccharge;
    }

    public boolean isEnablekycemailverify() {
        return enablekycemailverify;
    }

    public boolean isEnablekycgstinverify() {
        return enablekycgstinverify;
    }

    public boolean isEnablekycmobileverify() {
        return enablekycmobileverify;
    }

    public boolean isEnablekycpanverify() {
        return enablekycpanverify;
    }

    public boolean isEnablelandline() {
        return enablelandline;
    }

    public boolean isEnablelifeinsurance() {
        return enablelifeinsurance;
    }

    public boolean isEnableloan() {
        return enableloan;
    }

    public boolean isEnablelpggas() {
        return enablelpggas;
    }

    public boolean isEnablemdealer() {
        return enablemdealer;
    }

    public boolean isEnablememberlist() {
        return enablememberlist;
    }

    public boolean isEnablemerchantupigateway() {
        return enablemerchantupigateway;
    }

    public boolean isEnablemicroatm() {
        return enablemicroatm;
    }

    public boolean isEnablemobile() {
        return enablemobile;
    }

    public boolean isEnablemoneytransferimps() {
        return enablemoneytransferimps;
    }

    public boolean isEnablemplan() {
        return enablemplan;
    }

    public boolean isEnablemunicipalservices() {
        return enablemunicipalservices;
    }

    public boolean isEnablemunicipaltaxes() {
        return enablemunicipaltaxes;
    }

    public boolean isEnablemutualfund() {
        return enablemutualfund;
    }

    public boolean isEnableoffercheck() {
        return enableoffercheck;
    }

    public boolean isEnablepancardapplication() {
        return enablepancardapplication;
    }

    public boolean isEnablepaysprintaeps() {
        return enablepaysprintaeps;
    }

    public boolean isEnablepaysprintaepsdaily2fa() {
        return enablepaysprintaepsdaily2fa;
    }

    public boolean isEnablepaysprintaepsekyc() {
        return enablepaysprintaepsekyc;
    }

    public boolean isEnablepaysprintaepsekycotp() {
        return enablepaysprintaepsekycotp;
    }

    public boolean isEnablepaysprintaepstxn2fa() {
        return enablepaysprintaepstxn2fa;
    }

    public boolean isEnablepaysprintdmt() {
        return enablepaysprintdmt;
    }

    public boolean isEnablepaysprintmatm() {
        return enablepaysprintmatm;
    }

    public boolean isEnablepaysprintsettlement() {
        return enablepaysprintsettlement;
    }

    public boolean isEnablepaytmupiintent() {
        return enablepaytmupiintent;
    }

    public boolean isEnablepg() {
        return enablepg;
    }

    public boolean isEnablepgdmr() {
        return enablepgdmr;
    }

    public boolean isEnablepgmain() {
        return enablepgmain;
    }

    public boolean isEnablepgupinativedmr() {
        return enablepgupinativedmr;
    }

    public boolean isEnablepgupinativemain() {
        return enablepgupinativemain;
    }

    public boolean isEnablepostpaid() {
        return enablepostpaid;
    }

    public boolean isEnableqrautosettlement() {
        return enableqrautosettlement;
    }

    public boolean isEnableqrecharge() {
        return enableqrecharge;
    }

    public boolean isEnableqrlinking() {
        return enableqrlinking;
    }

    public boolean isEnablerazorpaypg() {
        return enablerazorpaypg;
    }

    public boolean isEnablerazorpayupiintent() {
        return enablerazorpayupiintent;
    }

    public boolean isEnablescantopay() {
        return enablescantopay;
    }

    public boolean isEnablesdealer() {
        return enablesdealer;
    }

    public boolean isEnableslbanking() {
        return enableslbanking;
    }

    public boolean isEnableslpostpaid() {
        return enableslpostpaid;
    }

    public boolean isEnableslprepaid() {
        return enableslprepaid;
    }

    public boolean isEnableslutility() {
        return enableslutility;
    }

    public boolean isEnablesubscriptionfees() {
        return enablesubscriptionfees;
    }

    public boolean isEnabletrafficchallan() {
        return enabletrafficchallan;
    }

    public boolean isEnabletrain() {
        return enabletrain;
    }

    public boolean isEnabletranservedmr() {
        return enabletranservedmr;
    }

    public boolean isEnableupinative() {
        return enableupinative;
    }

    public boolean isEnableutilities() {
        return enableutilities;
    }

    public boolean isEnablevendor() {
        return enablevendor;
    }

    public boolean isEnablevoicenotification() {
        return enablevoicenotification;
    }

    public boolean isEnablewalletrecharge() {
        return enablewalletrecharge;
    }

    public boolean isEnablewaterbill() {
        return enablewaterbill;
    }

    public boolean isEnableyesbankaepsdaily2fa() {
        return enableyesbankaepsdaily2fa;
    }

    public boolean isEnableyesbankaepsekyc() {
        return enableyesbankaepsekyc;
    }

    public boolean isEnableyesbankaepsekycotp() {
        return enableyesbankaepsekycotp;
    }

    public boolean isEnableyesbankaepstxn2fa() {
        return enableyesbankaepstxn2fa;
    }

    public boolean isIpaydmrkycmandatory() {
        return ipaydmrkycmandatory;
    }

    public boolean isIsaadharverified() {
        return isaadharverified;
    }

    public boolean isIscreatedbyadmin() {
        return iscreatedbyadmin;
    }

    public boolean isIsekokycapproved() {
        return isekokycapproved;
    }

    public boolean isIsemailverified() {
        return isemailverified;
    }

    public boolean isIsezypaykycapproved() {
        return isezypaykycapproved;
    }

    public boolean isIsfingpaykycapproved() {
        return isfingpaykycapproved;
    }

    public boolean isIsgstinverified() {
        return isgstinverified;
    }

    public boolean isIsipaykycapproved() {
        return isipaykycapproved;
    }

    public boolean isIsmahagramkycapproved() {
        return ismahagramkycapproved;
    }

    public boolean isIsmobileverified() {
        return ismobileverified;
    }

    public boolean isIspancardverified() {
        return ispancardverified;
    }

    public boolean isIspaysprintkycapproved() {
        return this.ispaysprintkycapproved;
    }

    public boolean isKycmandatory() {
        return kycmandatory;
    }

    public boolean isOtpstatus() {
        return otpstatus;
    }

    public boolean isSeparateantivirusbalance() {
        return separateantivirusbalance;
    }

    public boolean isSeparatebroadbandbalance() {
        return separatebroadbandbalance;
    }

    public boolean isSeparatebusbookingbalance() {
        return separatebusbookingbalance;
    }

    public boolean isSeparatedmrbalance() {
        return separatedmrbalance;
    }

    public boolean isSeparatedthconbalance() {
        return separatedthconbalance;
    }

    public boolean isSeparateecommercebalance() {
        return separateecommercebalance;
    }

    public boolean isSeparateelectricitybalance() {
        return separateelectricitybalance;
    }

    public boolean isSeparategasbalance() {
        return separategasbalance;
    }

    public boolean isSeparatehotelbookingbalance() {
        return separatehotelbookingbalance;
    }

    public boolean isSeparateinsurancebalance() {
        return separateinsurancebalance;
    }

    public boolean isSeparatelandlinebalance() {
        return separatelandlinebalance;
    }

    public boolean isSeparatepostpaidbalance() {
        return separatepostpaidbalance;
    }

    public boolean isSeparateutilitiesbalance() {
        return separateutilitiesbalance;
    }

    public boolean isSeparatewaterbillbalance() {
        return separatewaterbillbalance;
    }

    public boolean isShowad() {
        return showad;
    }

    public boolean isShowbackground() {
        return showbackground;
    }

    public boolean isShowcustomermobileinelectricity() {
        return showcustomermobileinelectricity;
    }

    public boolean isShowqrcode() {
        return showqrcode;
    }

    public boolean isValidateaadharandpan() {
        return validateaadharandpan;
    }

    public boolean isValidateaepssettlementamt() {
        return validateaepssettlementamt;
    }

    public void setIspaysprintkycapproved(boolean ispaysprintkycapproved) {
        this.ispaysprintkycapproved = ispaysprintkycapproved;
    }
}
