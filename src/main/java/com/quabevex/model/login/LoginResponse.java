/*
 * Carries one parsed JSON reply as a flat set of private fields that Gson fills by reflection and
 * that callers then read through getters. Gson creates the object through the implicit no-argument
 * constructor, so the two field initializers run first. Each JSON key that matches a
 * @SerializedName value is then written into its field, and nested objects are built as Kyc,
 * Lastrecharge and a list of NoticesItem. Keys with no matching field are skipped, and fields
 * whose key is absent keep their Java default. Apart from one setter, values stay as the reply
 * sent them.
 */
package com.quabevex.model.login;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * String fields accept a JSON string or a JSON number; a number becomes its text, so 250
     * arrives as "250". A JSON boolean becomes "true" or "false". A JSON object or array in place
     * of any string field makes Gson throw JsonSyntaxException, and the whole parse fails, not
     * just this field. An absent key or an explicit null leaves the field null.
     */
    @SerializedName("aadhaarfilepath")
    private String aadhaarfilepath;

    @SerializedName("aadhaarnumber")
    private String aadhaarnumber;

    @SerializedName("activationtarget")
    private String activationtarget;

    @SerializedName("address")
    private String address;

    @SerializedName("addunitid")
    private String addunitid;

    /**
     * Boolean fields are primitives, so an absent key or a JSON null leaves them false rather than
     * null. A quoted value is run through Boolean.parseBoolean: "true" in any letter case gives
     * true, while "1" or "yes" gives false. A bare number such as 1 is not a boolean token and
     * makes the parse throw.
     */
    @SerializedName("allowaddbalance")
    private boolean allowaddbalance;

    @SerializedName("allowcreatedealer")
    private boolean allowcreatedealer;

    @SerializedName("allowcreatemdealer")
    private boolean allowcreatemdealer;

    @SerializedName("allowcreatemember")
    private boolean allowcreatemember;

    @SerializedName("allowcreatesdealer")
    private boolean allowcreatesdealer;

    @SerializedName("allowcreatevendor")
    private boolean allowcreatevendor;

    @SerializedName("allowrequestpayment")
    private boolean allowrequestpayment;

    @SerializedName("allowreversebalance")
    private boolean allowreversebalance;

    @SerializedName("allowupdatepaymentrequests")
    private boolean allowupdatepaymentrequests;

    @SerializedName("apiToken")
    private String apiToken;

    @SerializedName("apimembermenuname")
    private String apimembermenuname;

    /**
     * This field and the five after it, through ataiv3, are separate scalars with their own
     * getters. Nothing groups them into an array, so code that walks them must call each getter by
     * name. A JSON array sent under one of these keys fails the parse, as any non-scalar does for
     * a String field.
     */
    @SerializedName("ataip1")
    private String ataip1;

    @SerializedName("ataip2")
    private String ataip2;

    @SerializedName("ataip3")
    private String ataip3;

    @SerializedName("ataiv1")
    private String ataiv1;

    @SerializedName("ataiv2")
    private String ataiv2;

    @SerializedName("ataiv3")
    private String ataiv3;

    @SerializedName("backgroundimagepath")
    private String backgroundimagepath;

    /**
     * Typed as String, so a numeric JSON value like 1250 arrives as the text "1250" and any
     * arithmetic needs an explicit parse by the caller. The caller must also handle null when the
     * key is missing, and any non-numeric text, since nothing is checked at parse time.
     */
    @SerializedName("balance")
    private String balance;

    @SerializedName("billingtarget")
    private String billingtarget;

    @SerializedName("bulkpaytoken")
    private String bulkpaytoken;

    @SerializedName("buswalletbalance")
    private String buswalletbalance;

    /**
     * The Java name differs from the JSON key here. Gson reads and writes the snake_case key given
     * in the annotation, so the Java field can be renamed freely, but changing the annotation
     * string changes which key is matched and silently leaves this field null for existing
     * replies.
     */
    @SerializedName("cashfree_pg_payment_methods")
    private String cashfreePgPaymentMethods;

    @SerializedName("city")
    private String city;

    @SerializedName("commwalletname")
    private String commwalletname;

    /**
     * Read through isCreatepin. Because the field is primitive, it is false both when the server
     * sends false and when the key is missing, so callers cannot tell those two cases apart from
     * this object alone.
     */
    @SerializedName("createpin")
    private boolean createpin;

    @SerializedName("dealermenuname")
    private String dealermenuname;

    /**
     * A plain string, independent of the nested kyc object, kycstatus and the enablekyc flags.
     * This class keeps none of them consistent with the others, so a reply can carry values that
     * disagree and they are stored exactly as sent.
     */
    @SerializedName("defaultkyc")
    private String defaultkyc;

    @SerializedName("district")
    private String district;

    /**
     * Held apart from balance. The two amounts are never combined, compared or checked against
     * minbalance or minbalancedmr inside this class, so any such rule belongs to the code that
     * reads them.
     */
    @SerializedName("dmrbalance")
    private String dmrbalance;

    @SerializedName("dmrwalletname")
    private String dmrwalletname;

    /**
     * Kept as raw text with no date parsing, so whatever format the server uses reaches callers
     * unchanged. An invalid or empty date is not detected here.
     */
    @SerializedName("dob")
    private String dob;

    @SerializedName("downlinedistributorpackage")
    private String downlinedistributorpackage;

    @SerializedName("downlinemasterdistpackage")
    private String downlinemasterdistpackage;

    @SerializedName("downlinememberpackage")
    private String downlinememberpackage;

    @SerializedName("downlineretailerpackage")
    private String downlineretailerpackage;

    @SerializedName("editemail")
    private boolean editemail;

    /**
     * Another snake_case key mapped to a camel-case Java name. The same holds for the other
     * underscore keys further down: only the annotation string decides the match.
     */
    @SerializedName("eko_user_code")
    private String ekoUserCode;

    @SerializedName("email")
    private String email;

    /**
     * From here the enable* flags run in alphabetical key order, each mapping one key to one
     * primitive boolean. This class applies no dependency between them: a daily 2fa flag can be
     * true while the matching base flag is false, and both are stored exactly as received.
     */
    @SerializedName("enableaadhaarpay")
    private boolean enableaadhaarpay;

    @SerializedName("enableactivationtarget")
    private boolean enableactivationtarget;

    @SerializedName("enableaeps")
    private boolean enableaeps;

    /**
     * The aeps2fa* flags and the later groups ending in daily2fa, ekyc, ekycotp and txn2fa are all
     * independent keys. Adding another set of the same shape means a new field, annotation and
     * getter for each member of the set, because nothing here is keyed by a shared prefix or
     * looked up by name.
     */
    @SerializedName("enableaeps2faclareinfotech")
    private boolean enableaeps2faclareinfotech;

    @SerializedName("enableaeps2faeko")
    private boolean enableaeps2faeko;

    @SerializedName("enableaeps2fafingpay")
    private boolean enableaeps2fafingpay;

    @SerializedName("enableaeps2faipay")
    private boolean enableaeps2faipay;

    @SerializedName("enableaeps2fapaysprint")
    private boolean enableaeps2fapaysprint;

    @SerializedName("enableaepssettlement")
    private boolean enableaepssettlement;

    @SerializedName("enableapimember")
    private boolean enableapimember;

    @SerializedName("enablebillingtarget")
    private boolean enablebillingtarget;

    @SerializedName("enablebroadband")
    private boolean enablebroadband;

    @SerializedName("enablebtincentive")
    private boolean enablebtincentive;

    @SerializedName("enablebulkimps")
    private boolean enablebulkimps;

    @SerializedName("enablebusbooking")
    private boolean enablebusbooking;

    @SerializedName("enablecabletv")
    private boolean enablecabletv;

    @SerializedName("enablecashfreeautocollect")
    private boolean enablecashfreeautocollect;

    @SerializedName("enableclareimps")
    private boolean enableclareimps;

    @SerializedName("enableclareinfotechaepsdaily2fa")
    private boolean enableclareinfotechaepsdaily2fa;

    @SerializedName("enableclareinfotechaepsekyc")
    private boolean enableclareinfotechaepsekyc;

    @SerializedName("enableclareinfotechaepsekycotp")
    private boolean enableclareinfotechaepsekycotp;

    @SerializedName("enableclareinfotechaepstxn2fa")
    private boolean enableclareinfotechaepstxn2fa;

    @SerializedName("enableclubsandassociations")
    private boolean enableclubsandassociations;

    @SerializedName("enablecredit")
    private boolean enablecredit;

    @SerializedName("enablecreditcard")
    private boolean enablecreditcard;

    @SerializedName("enabledatacard")
    private boolean enabledatacard;

    @SerializedName("enabledealer")
    private boolean enabledealer;

    @SerializedName("enabledmr6")
    private boolean enabledmr6;

    @SerializedName("enabledmrnepal")
    private boolean enabledmrnepal;

    @SerializedName("enabledth")
    private boolean enabledth;

    @SerializedName("enabledthconnection")
    private boolean enabledthconnection;

    @SerializedName("enabledynamickyc")
    private boolean enabledynamickyc;

    @SerializedName("enableecommerce")
    private boolean enableecommerce;

    @SerializedName("enableeducationfees")
    private boolean enableeducationfees;

    @SerializedName("enableekoaepsdaily2fa")
    private boolean enableekoaepsdaily2fa;

    @SerializedName("enableekoaepsekyc")
    private boolean enableekoaepsekyc;

    @SerializedName("enableekoaepsekycotp")
    private boolean enableekoaepsekycotp;

    @SerializedName("enableekoaepstxn2fa")
    private boolean enableekoaepstxn2fa;

    @SerializedName("enableekoimps")
    private boolean enableekoimps;

    @SerializedName("enableekosettlement")
    private boolean enableekosettlement;

    @SerializedName("enableelectricity")
    private boolean enableelectricity;

    @SerializedName("enableezypayaeps")
    private boolean enableezypayaeps;

    @SerializedName("enableezypaysettlement")
    private boolean enableezypaysettlement;

    @SerializedName("enablefastag")
    private boolean enablefastag;

    @SerializedName("enablefingpayaeps")
    private boolean enablefingpayaeps;

    @SerializedName("enablefingpayaepsdaily2fa")
    private boolean enablefingpayaepsdaily2fa;

    @SerializedName("enablefingpayaepsekyc")
    private boolean enablefingpayaepsekyc;

    @SerializedName("enablefingpayaepsekycotp")
    private boolean enablefingpayaepsekycotp;

    @SerializedName("enablefingpayaepstxn2fa")
    private boolean enablefingpayaepstxn2fa;

    @SerializedName("enableflight")
    private boolean enableflight;

    @SerializedName("enablegas")
    private boolean enablegas;

    @SerializedName("enablegiftingsolutions")
    private boolean enablegiftingsolutions;

    @SerializedName("enablehealthinsurance")
    private boolean enablehealthinsurance;

    @SerializedName("enablehospital")
    private boolean enablehospital;

    @SerializedName("enablehotel")
    private boolean enablehotel;

    @SerializedName("enablehousingsociety")
    private boolean enablehousingsociety;

    @SerializedName("enableiciciupiintent")
    private boolean enableiciciupiintent;

    @SerializedName("enableinstantpaydmr")
    private boolean enableinstantpaydmr;

    @SerializedName("enableinsurance")
    private boolean enableinsurance;

    @SerializedName("enableipayaeps")
    private boolean enableipayaeps;

    @SerializedName("enableipayaepsdaily2fa")
    private boolean enableipayaepsdaily2fa;

    @SerializedName("enableipayaepsekyc")
    private boolean enableipayaepsekyc;

    @SerializedName("enableipayaepsekycotp")
    private boolean enableipayaepsekycotp;

    @SerializedName("enableipayaepstxn2fa")
    private boolean enableipayaepstxn2fa;

    @SerializedName("enablejiophonebooking")
    private boolean enablejiophonebooking;

    @SerializedName("enablekyc")
    private boolean enablekyc;

    @SerializedName("enablekycaadhaarverify")
    private boolean enablekycaadhaarverify;

    @SerializedName("enablekycbankacverify")
    private boolean enablekycbankacverify;

    @SerializedName("enablekyccharge")
    private boolean enablekyccharge;

    @SerializedName("enablekycemailverify")
    private boolean enablekycemailverify;

    @SerializedName("enablekycgstinverify")
    private boolean enablekycgstinverify;

    @SerializedName("enablekycmobileverify")
    private boolean enablekycmobileverify;

    @SerializedName("enablekycpanverify")
    private boolean enablekycpanverify;

    @SerializedName("enablelandline")
    private boolean enablelandline;

    @SerializedName("enablelifeinsurance")
    private boolean enablelifeinsurance;

    @SerializedName("enableloan")
    private boolean enableloan;

    @SerializedName("enablelpggas")
    private boolean enablelpggas;

    @SerializedName("enablemdealer")
    private boolean enablemdealer;

    @SerializedName("enablememberlist")
    private boolean enablememberlist;

    /**
     * Unlike the enable* fields around it, this one is a String. A JSON true arrives as "true" and
     * a JSON false as "false", so callers must compare text, and a missing key gives null, not
     * false.
     */
    @SerializedName("enablemembers")
    private String enablemembers;

    @SerializedName("enablemerchantupigateway")
    private boolean enablemerchantupigateway;

    @SerializedName("enablemicroatm")
    private boolean enablemicroatm;

    @SerializedName("enablemobile")
    private boolean enablemobile;

    @SerializedName("enablemoneytransferimps")
    private boolean enablemoneytransferimps;

    @SerializedName("enablemplan")
    private boolean enablemplan;

    @SerializedName("enablemunicipalservices")
    private boolean enablemunicipalservices;

    @SerializedName("enablemunicipaltaxes")
    private boolean enablemunicipaltaxes;

    @SerializedName("enablemutualfund")
    private boolean enablemutualfund;

    @SerializedName("enableoffercheck")
    private boolean enableoffercheck;

    @SerializedName("enablepancardapplication")
    private boolean enablepancardapplication;

    @SerializedName("enablepaysprintaeps")
    private boolean enablepaysprintaeps;

    @SerializedName("enablepaysprintaepsdaily2fa")
    private boolean enablepaysprintaepsdaily2fa;

    @SerializedName("enablepaysprintaepsekyc")
    private boolean enablepaysprintaepsekyc;

    @SerializedName("enablepaysprintaepsekycotp")
    private boolean enablepaysprintaepsekycotp;

    @SerializedName("enablepaysprintaepstxn2fa")
    private boolean enablepaysprintaepstxn2fa;

    @SerializedName("enablepaysprintdmt")
    private boolean enablepaysprintdmt;

    @SerializedName("enablepaysprintmatm")
    private boolean enablepaysprintmatm;

    @SerializedName("enablepaysprintsettlement")
    private boolean enablepaysprintsettlement;

    @SerializedName("enablepaytmupiintent")
    private boolean enablepaytmupiintent;

    @SerializedName("enablepg")
    private boolean enablepg;

    @SerializedName("enablepgdmr")
    private boolean enablepgdmr;

    @SerializedName("enablepgmain")
    private boolean enablepgmain;

    @SerializedName("enablepgupinativedmr")
    private boolean enablepgupinativedmr;

    @SerializedName("enablepgupinativemain")
    private boolean enablepgupinativemain;

    @SerializedName("enablepostpaid")
    private boolean enablepostpaid;

    @SerializedName("enableqrautosettlement")
    private boolean enableqrautosettlement;

    @SerializedName("enableqrecharge")
    private boolean enableqrecharge;

    @SerializedName("enableqrlinking")
    private boolean enableqrlinking;

    @SerializedName("enablerazorpaypg")
    private boolean enablerazorpaypg;

    @SerializedName("enablerazorpayupiintent")
    private boolean enablerazorpayupiintent;

    @SerializedName("enablescantopay")
    private boolean enablescantopay;

    @SerializedName("enablesdealer")
    private boolean enablesdealer;

    @SerializedName("enableslbanking")
    private boolean enableslbanking;

    @SerializedName("enableslpostpaid")
    private boolean enableslpostpaid;

    @SerializedName("enableslprepaid")
    private boolean enableslprepaid;

    @SerializedName("enableslutility")
    private boolean enableslutility;

    @SerializedName("enablesubscriptionfees")
    private boolean enablesubscriptionfees;

    @SerializedName("enabletrafficchallan")
    private boolean enabletrafficchallan;

    @SerializedName("enabletrain")
    private boolean enabletrain;

    @SerializedName("enabletranservedmr")
    private boolean enabletranservedmr;

    @SerializedName("enableupinative")
    private boolean enableupinative;

    @SerializedName("enableutilities")
    private boolean enableutilities;

    @SerializedName("enablevendor")
    private boolean enablevendor;

    @SerializedName("enablevoicenotification")
    private boolean enablevoicenotification;

    @SerializedName("enablewalletrecharge")
    private boolean enablewalletrecharge;

    @SerializedName("enablewaterbill")
    private boolean enablewaterbill;

    @SerializedName("enableyesbankaepsdaily2fa")
    private boolean enableyesbankaepsdaily2fa;

    @SerializedName("enableyesbankaepsekyc")
    private boolean enableyesbankaepsekyc;

    @SerializedName("enableyesbankaepsekycotp")
    private boolean enableyesbankaepsekycotp;

    @SerializedName("enableyesbankaepstxn2fa")
    private boolean enableyesbankaepstxn2fa;

    @SerializedName("ezypayauthid")
    private String ezypayauthid;

    @SerializedName("ezypaymerchantid")
    private String ezypaymerchantid;

    @SerializedName("ezypaympin")
    private String ezypaympin;

    @SerializedName("ezypayretailerid")
    private String ezypayretailerid;

    @SerializedName("filesdomain")
    private String filesdomain;

    @SerializedName("fingpay_merchantLoginPin")
    private String fingpayMerchantLoginPin;

    @SerializedName("firstname")
    private String firstname;

    @SerializedName("gstin")
    private String gstin;

    @SerializedName("iconpath")
    private String iconpath;

    /**
     * Its getter is isIpaydmrkycmandatory, following the is-prefix naming used for every primitive
     * boolean here. A missing key reads as false, the same as an explicit false.
     */
    @SerializedName("ipaydmrkycmandatory")
    private boolean ipaydmrkycmandatory;

    @SerializedName("ipayoutletid")
    private String ipayoutletid;

    /**
     * Field names that already start with is keep that prefix, so their getters read isIs…, for
     * example isIsaadharverified. Renaming the field or getter without touching the annotation
     * keeps the JSON key unchanged, because Gson binds fields, not methods.
     */
    @SerializedName("isaadharverified")
    private boolean isaadharverified;

    @SerializedName("iscreatedbyadmin")
    private boolean iscreatedbyadmin;

    @SerializedName("isekokycapproved")
    private boolean isekokycapproved;

    @SerializedName("isemailverified")
    private boolean isemailverified;

    @SerializedName("isezypaykycapproved")
    private boolean isezypaykycapproved;

    @SerializedName("isfingpaykycapproved")
    private boolean isfingpaykycapproved;

    @SerializedName("isgstinverified")
    private boolean isgstinverified;

    @SerializedName("isipaykycapproved")
    private boolean isipaykycapproved;

    @SerializedName("ismahagramkycapproved")
    private boolean ismahagramkycapproved;

    @SerializedName("ismobileverified")
    private boolean ismobileverified;

    @SerializedName("ispancardverified")
    private boolean ispancardverified;

    /**
     * The one field in this class with a setter as well as a getter, so it is the only value a
     * caller can change after parsing. Every other field keeps what Gson wrote.
     */
    @SerializedName("ispaysprintkycapproved")
    private boolean ispaysprintkycapproved;

    /**
     * The amount and opcode for this booking arrive as two separate strings, as do the pancard
     * pair further down. Nothing here checks that both are present together or that the amount is
     * numeric.
     */
    @SerializedName("jiophonebookingamount")
    private String jiophonebookingamount;

    @SerializedName("jiophonebookingopcode")
    private String jiophonebookingopcode;

    /**
     * Gson builds a Kyc instance from the nested JSON object under this key. If the key is absent
     * or null the field stays null, and a JSON array or string here makes the whole parse throw.
     */
    @SerializedName("kyc")
    private Kyc kyc;

    @SerializedName("kyccharge")
    private String kyccharge;

    @SerializedName("kycchargemsg")
    private String kycchargemsg;

    @SerializedName("kycmandatory")
    private boolean kycmandatory;

    @SerializedName("kycremark")
    private String kycremark;

    @SerializedName("kycstatus")
    private String kycstatus;

    /**
     * Like dob, lastactivity and lastlogin stay as raw strings. Ordering or comparing them needs
     * parsing by the caller, and a missing key yields null.
     */
    @SerializedName("lastactivity")
    private String lastactivity;

    @SerializedName("lastlogin")
    private String lastlogin;

    @SerializedName("lastname")
    private String lastname;

    /**
     * Built the same way as kyc, from a nested JSON object into a Lastrecharge instance, and null
     * when the key is absent or null.
     */
    @SerializedName("lastrecharge")
    private Lastrecharge lastrecharge;

    @SerializedName("mainwalletname")
    private String mainwalletname;

    @SerializedName("mdealermenuname")
    private String mdealermenuname;

    @SerializedName("membermenuname")
    private String membermenuname;

    @SerializedName("minbalance")
    private String minbalance;

    @SerializedName("minbalancedmr")
    private String minbalancedmr;

    /**
     * Gson fills this from a JSON array, creating a list with one NoticesItem built per array
     * entry. An empty array gives an empty list, while an absent key or null gives a null field,
     * so callers must check for null before iterating.
     */
    @SerializedName("notices")
    private List<NoticesItem> notices;

    @SerializedName("otpstatus")
    private boolean otpstatus;

    @SerializedName("outletname")
    private String outletname;

    @SerializedName("pancard")
    private String pancard;

    @SerializedName("pancardbookingamount")
    private String pancardbookingamount;

    @SerializedName("pancardbookingopcode")
    private String pancardbookingopcode;

    @SerializedName("pancardfilepath")
    private String pancardfilepath;

    @SerializedName("paytm_pg_payment_methods")
    private String paytmPgPaymentMethods;

    @SerializedName("payumerchantkey")
    private String payumerchantkey;

    @SerializedName("payumerchantsalt")
    private String payumerchantsalt;

    @SerializedName("payumoney_pg_payment_methods")
    private String payumoneyPgPaymentMethods;

    @SerializedName("pgamtbox")
    private String pgamtbox;

    /**
     * The minimum and maximum limits are separate strings, and nothing here checks that they are
     * numeric or ordered. A reply with pgminamt "100" and pgmaxamt "50" is stored as is, and the
     * pgupinative pair below behaves the same way.
     */
    @SerializedName("pgmaxamt")
    private String pgmaxamt;

    @SerializedName("pgminamt")
    private String pgminamt;

    @SerializedName("pgupinativemaxamt")
    private String pgupinativemaxamt;

    @SerializedName("pgupinativeminamt")
    private String pgupinativeminamt;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("planapiname")
    private String planapiname;

    /**
     * A count kept as text, so a JSON 3 becomes "3" and a caller must parse it before comparing or
     * adding.
     */
    @SerializedName("qrechargecount")
    private String qrechargecount;

    /**
     * Typed as Object, so Gson picks the Java type from the JSON token. A number such as 5000
     * becomes the Double 5000.0, a quoted "5000" stays a String, an object becomes a map and an
     * array a list. Callers must check the runtime type before use, and toString on the number
     * form yields "5000.0", not "5000".
     */
    @SerializedName("qrmaxamt")
    private Object qrmaxamt;

    @SerializedName("qrminamt")
    private Object qrminamt;

    /**
     * Another underscore key on a camel-case field. The _dmr key on the next field is a separate
     * key with its own getter, and neither falls back to the other when missing.
     */
    @SerializedName("razorpay_key")
    private String razorpayKey;

    @SerializedName("razorpay_key_dmr")
    private String razorpayKeyDmr;

    @SerializedName("razorpay_pg_payment_methods")
    private String razorpayPgPaymentMethods;

    /**
     * referalcode and referralcode bind to two different keys, so a reply can fill either, both or
     * neither, each read through its own getter. The class never copies one into the other.
     */
    @SerializedName("referalcode")
    private String referalcode;

    @SerializedName("referralcode")
    private String referralcode;

    @SerializedName("referralmessage")
    private String referralmessage;

    /**
     * The remaining* values sit beside their target and total counterparts, but nothing here
     * derives one from another. For example, a reply with billingtarget "1000" and totalbilling
     * "400" gets a remainingbillingtarget only if the server also sends that key.
     */
    @SerializedName("remainingactivationtarget")
    private String remainingactivationtarget;

    @SerializedName("remainingbillingtarget")
    private String remainingbillingtarget;

    @SerializedName("remainingtarget")
    private String remainingtarget;

    /**
     * This key starts with a capital R. Because matching is case-sensitive, a reply that sends
     * remarks in lower case leaves this field null.
     */
    @SerializedName("Remarks")
    private String remarks;

    @SerializedName("role")
    private String role;

    @SerializedName("saletarget")
    private String saletarget;

    @SerializedName("sdealermenuname")
    private String sdealermenuname;

    /**
     * The separate*balance flags follow the same primitive rule, false when absent. None of them
     * is linked here to the balance strings, so they do not change what getBalance or
     * getDmrbalance return.
     */
    @SerializedName("separateantivirusbalance")
    private boolean separateantivirusbalance;

    @SerializedName("separatebroadbandbalance")
    private boolean separatebroadbandbalance;

    @SerializedName("separatebusbookingbalance")
    private boolean separatebusbookingbalance;

    @SerializedName("separatedmrbalance")
    private boolean separatedmrbalance;

    @SerializedName("separatedthconbalance")
    private boolean separatedthconbalance;

    @SerializedName("separateecommercebalance")
    private boolean separateecommercebalance;

    @SerializedName("separateelectricitybalance")
    private boolean separateelectricitybalance;

    @SerializedName("separategasbalance")
    private boolean separategasbalance;

    @SerializedName("separatehotelbookingbalance")
    private boolean separatehotelbookingbalance;

    @SerializedName("separateinsurancebalance")
    private boolean separateinsurancebalance;

    @SerializedName("separatelandlinebalance")
    private boolean separatelandlinebalance;

    @SerializedName("separatepostpaidbalance")
    private boolean separatepostpaidbalance;

    @SerializedName("separateutilitiesbalance")
    private boolean separateutilitiesbalance;

    @SerializedName("separatewaterbillbalance")
    private boolean separatewaterbillbalance;

    @SerializedName("showad")
    private boolean showad;

    @SerializedName("showbackground")
    private boolean showbackground;

    @SerializedName("showcustomermobileinelectricity")
    private boolean showcustomermobileinelectricity;

    @SerializedName("showqrcode")
    private boolean showqrcode;

    @SerializedName("state")
    private String state;

    /**
     * status and statuscode are both strings, so a numeric status code such as 1 in the JSON
     * reaches callers as "1". Comparisons must be against text, and either value is null when its
     * key is missing.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("statuscode")
    private String statuscode;

    /**
     * Same shape as the ata* group: six independent strings with no grouping, each null when its
     * key is absent.
     */
    @SerializedName("taip1")
    private String taip1;

    @SerializedName("taip2")
    private String taip2;

    @SerializedName("taip3")
    private String taip3;

    @SerializedName("taiv1")
    private String taiv1;

    @SerializedName("taiv2")
    private String taiv2;

    @SerializedName("taiv3")
    private String taiv3;

    @SerializedName("taluk")
    private String taluk;

    /**
     * The total* counters are strings as well. Summing them, for example totalsuccess plus
     * totalfailed plus totalpending, requires parsing each one and handling null for any missing
     * key.
     */
    @SerializedName("totalactivations")
    private String totalactivations;

    @SerializedName("totalbilling")
    private String totalbilling;

    @SerializedName("totalfailed")
    private String totalfailed;

    @SerializedName("totalpending")
    private String totalpending;

    @SerializedName("totalrefund")
    private String totalrefund;

    @SerializedName("totalsales")
    private String totalsales;

    @SerializedName("totalsuccess")
    private String totalsuccess;

    @SerializedName("upinativeapi")
    private String upinativeapi;

    @SerializedName("userid")
    private String userid;

    @SerializedName("username")
    private String username;

    @SerializedName("utipassword")
    private String utipassword;

    @SerializedName("utiusername")
    private String utiusername;

    @SerializedName("validateaadharandpan")
    private boolean validateaadharandpan;

    @SerializedName("validateaepssettlementamt")
    private boolean validateaepssettlementamt;

    @SerializedName("vendormenuname")
    private String vendormenuname;

    /**
     * One of the two fields with an initializer. Gson constructs through the no-argument
     * constructor, so the initializer runs before parsing and a reply without this key leaves a
     * non-null value. A reply that sends the key with an explicit null still overwrites it with
     * null. When written back with a default Gson, null fields are omitted but this one is
     * written.
     */
    @SerializedName("BankAccountNumber")
    private String BankAccountNumber = "";

    /**
     * Follows the same initializer rule as the field above. Both Java names start with capitals,
     * which is why their getters read getBankAccountNumber and getIFSCODE.
     */
    @SerializedName("IFSCODE")
    private String IFSCODE = "";

    /**
     * Getters return the stored field directly with no conversion, trimming or defaulting. Every
     * String getter except the two backed by initialized fields returns null for a missing key.
     */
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

    /**
     * Returns the raw balance text. A caller needing a number must parse it and handle both null
     * and malformed text, since no check happens when the reply is read.
     */
    public String getBalance() {
        return balance;
    }

    /**
     * Non-null for a reply that omits the key, because of the field initializer, but null if the
     * reply sent the key as null.
     */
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

    /**
     * Returns the text form of enablemembers, for example "true" when the JSON held the boolean
     * true, or null when the key was absent. Unlike the isEnable* getters, it does not return a
     * boolean.
     */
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

    /**
     * Returns null when the reply had no kyc object, so callers should check before reading its
     * members.
     */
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

    /**
     * Returns the same list instance Gson created, not a copy, so changes a caller makes to it are
     * seen by every other holder of this object. It is null when the reply had no notices key.
     */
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

    /**
     * The caller gets whatever runtime type Gson chose, such as Double, String, map or list, and
     * must test it with instanceof before casting. A blind cast to String fails with
     * ClassCastException whenever the server sent a bare number.
     */
    public Object getQrmaxamt() {
        return qrmaxamt;
    }

    /**
     * Follows the same typing rule as getQrmaxamt. The two can come back as different runtime
     * types if the server quotes one value and not the other.
     */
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

    /**
     * Boolean getters use the is prefix and return the primitive field, so they never return null.
     * A false result covers both an explicit false and a missing key.
     */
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

    /**
     * Reports only the enablekyc flag. The enablekyc*verify flags, kycmandatory and the nested kyc
     * object are read through their own getters and are not combined here.
     */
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

    /**
     * Returns only enablepg. enablepgmain, enablepgdmr and the pgupinative variants are separate
     * keys with separate getters, so a caller that gates a feature on several of them must test
     * each one.
     */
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

    /**
     * Getter names double the is prefix because the field names already begin with is. Renaming
     * these getters has no effect on parsing, which works on fields.
     */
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

    /**
     * Reading through this behaves the same as the bare field name used by the other getters. The
     * value is whichever was written last, by Gson or by setIspaysprintkycapproved.
     */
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

    /**
     * The show* getters return display flags exactly as received, and any flag whose key was
     * absent reads as false.
     */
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

    /**
     * The only mutator in the class. It overwrites the parsed value in place, so every holder of
     * this instance sees the change. Serializing the object again with Gson writes the new value
     * under the ispaysprintkycapproved key, while parsing a fresh reply builds a new object and
     * does not carry the change over.
     */
    public void setIspaysprintkycapproved(boolean ispaysprintkycapproved) {
        this.ispaysprintkycapproved = ispaysprintkycapproved;
    }
}
