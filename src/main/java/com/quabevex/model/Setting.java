/*
 * Holds an application settings payload that Gson reads from JSON. Each field's @SerializedName
 * gives its JSON key, and @Expose keeps the field included when the Gson instance is built to skip
 * fields without that annotation. The top level holds flat flags, strings and version numbers,
 * plus nested objects built from the static nested classes, each with its own limits, names and
 * messages. Nothing in the class writes a field, so values arrive only through reflective
 * deserialization, and every getter returns what was stored. Keys missing from the JSON leave null
 * for strings and nested objects, false for booleans and 0.0 for doubles, so callers must handle
 * those defaults.
 */
package com.quabevex.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Serializable lets a whole Setting be written with an ObjectOutputStream, nested objects
 * included. That works only because every nested class below also implements Serializable. A
 * non-null field of a type that is not serializable would make the write throw
 * NotSerializableException.
 */
public class Setting implements Serializable {

    /**
     * Each nested-object getter returns the stored reference, which is null whenever the JSON
     * lacks the matching key. For example, a payload without "ekodmr" makes this return null, so
     * callers must null-check it before reaching getters such as getMinamt().
     */
    public Ekodmr getEkodmr() {
        return ekodmr;
    }

    public Claredmr getClaredmr() {
        return claredmr;
    }

    public Fingpaydmr getFingpaydmr() {
        return fingpaydmr;
    }

    public Ipaydmr getIpaydmr() {
        return ipaydmr;
    }

    public Paysprintdmr getPaysprintdmr() {
        return paysprintdmr;
    }

    public Qualetia getQualetia() {
        return qualetia;
    }

    public Spaisadmr getSpaisadmr() {
        return spaisadmr;
    }

    /**
     * The class is static, and that matters to Gson: it can build a static nested class through
     * its implicit no-argument constructor, while an inner class would need an enclosing Setting
     * first. Ipaydmr, Fingpaydmr, Dmr6 and Paysprintdmr declare the same nine keys as this class,
     * but they are separate types, so a change to one is not carried to the others.
     */
    public static class Ekodmr implements Serializable {
        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        /**
         * This is a primitive boolean, so an absent key or a JSON null leaves it false rather than
         * null. Callers cannot tell a flag sent as false from one that was never sent.
         */
        @Expose
        @SerializedName("enablekyc")
        private boolean enablekyc;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        /**
         * Amount limits are held as strings, not numbers. Gson's string handling also takes a bare
         * JSON number here, so 25000 in the payload is stored as "25000".
         */
        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public boolean getEnablekyc() {
            return enablekyc;
        }

        public String getKycname() {
            return kycname;
        }

        /**
         * Returns the raw string with no parsing. For minamt "100" and maxamt "25000", an amount
         * check that accepts 100 through 25000 must first parse both values. Either getter returns
         * null when its key is missing, and that null must be handled before parsing.
         */
        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }


    }

    /**
     * Spaisadmr declares eight keys: the Ekodmr set without enablekyc, so there is no KYC flag to
     * read for it. An "enablekyc" key sent under "spaisadmr" is ignored, because Gson skips JSON
     * keys that match no field.
     */
    public static class Spaisadmr implements Serializable {
        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public String getKycname() {
            return kycname;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }


    }

    /**
     * Qualetia has the same eight keys as Spaisadmr, yet it is a separate type. Gson binds
     * "qualetia" and "spaisadmr" independently, so when one is missing only its own getter returns
     * null.
     */
    public static class Qualetia implements Serializable {
        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public String getKycname() {
            return kycname;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }


    }

    /**
     * Claredmr adds content, contentpath, title and a payout-notice flag to the eight shared keys,
     * for twelve fields in all, and it has no enablekyc.
     */
    public static class Claredmr implements Serializable {
        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("content")
        private String content;

        /**
         * This is kept apart from content. Either, both or neither can be null, and nothing here
         * checks that one is set when the other is.
         */
        @Expose
        @SerializedName("contentpath")
        private String contentpath;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        /**
         * A missing or null value reads as false. Title, content and contentpath can therefore be
         * present while this flag stays off, because the class does not tie them together.
         */
        @Expose
        @SerializedName("enablepayoutnotice")
        private boolean enablepayoutnotice;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getContent() {
            return content;
        }

        public String getContentpath() {
            return contentpath;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public boolean getEnablepayoutnotice() {
            return enablepayoutnotice;
        }

        public String getKycname() {
            return kycname;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }


    }

    /**
     * Ipaydmr matches Ekodmr field for field, but Gson binds it only to the "ipaydmr" key. The
     * related ipayftype string lives on the outer class, not in here.
     */
    public static class Ipaydmr implements Serializable {
        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        @Expose
        @SerializedName("enablekyc")
        private boolean enablekyc;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public boolean getEnablekyc() {
            return enablekyc;
        }

        public String getKycname() {
            return kycname;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }

    }

    /**
     * Fingpaydmr and the outer fingpayftype string are read separately, so either can be absent
     * while the other is present.
     */
    public static class Fingpaydmr implements Serializable {
        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        @Expose
        @SerializedName("enablekyc")
        private boolean enablekyc;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public boolean getEnablekyc() {
            return enablekyc;
        }

        public String getKycname() {
            return kycname;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }

    }

    /**
     * Dmr6 has the nine-key shape of Ekodmr. Its getter is not with the other nested-object
     * getters at the top of Setting; it sits among the string getters further down, with the same
     * null-when-absent rule.
     */
    public static class Dmr6 implements Serializable {

        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        @Expose
        @SerializedName("enablekyc")
        private boolean enablekyc;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public boolean getEnablekyc() {
            return enablekyc;
        }

        public String getKycname() {
            return kycname;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }

    }

    /**
     * This is another nine-key class. A key added to one of these classes is filled only in the
     * class that declares it, since Gson matches fields per type.
     */
    public static class Paysprintdmr implements Serializable {
        @Expose
        @SerializedName("aepsname")
        private String aepsname;

        @Expose
        @SerializedName("displaymessage")
        private String displaymessage;

        @Expose
        @SerializedName("enablekyc")
        private boolean enablekyc;

        @Expose
        @SerializedName("kycname")
        private String kycname;

        @Expose
        @SerializedName("maxamt")
        private String maxamt;

        @Expose
        @SerializedName("minamt")
        private String minamt;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("transfermodes")
        private String transfermodes;

        @Expose
        @SerializedName("validationmessage")
        private String validationmessage;

        public String getAepsname() {
            return aepsname;
        }

        public String getDisplaymessage() {
            return displaymessage;
        }

        public boolean getEnablekyc() {
            return enablekyc;
        }

        public String getKycname() {
            return kycname;
        }

        public String getMaxamt() {
            return maxamt;
        }

        public String getMinamt() {
            return minamt;
        }

        public String getName() {
            return name;
        }

        public String getTransfermodes() {
            return transfermodes;
        }

        public String getValidationmessage() {
            return validationmessage;
        }


    }

    @Expose
    @SerializedName("claredmr")
    private Claredmr claredmr;

    @Expose
    @SerializedName("spaisadmr")
    private Spaisadmr spaisadmr;

    @Expose
    @SerializedName("qualetia")
    private Qualetia qualetia;

    @Expose
    @SerializedName("ipaydmr")
    private Ipaydmr ipaydmr;

    /**
     * This plain string sits beside the nested ipaydmr object, not inside it, and getIpayftype()
     * near the end of the class reads it.
     */
    @Expose
    @SerializedName("ipayftype")
    private String ipayftype;

    @Expose
    @SerializedName("ekodmr")
    private Ekodmr ekodmr;


    @Expose
    @SerializedName("ekoftype")
    private String ekoftype;

    @Expose
    @SerializedName("fingpaydmr")
    private Fingpaydmr fingpaydmr;

    @Expose
    @SerializedName("fingpayftype")
    private String fingpayftype;

    /**
     * From here through cc5, the top-level entries are plain strings, apart from the nested dmr6
     * object. The class neither validates nor interprets any of them.
     */
    @Expose
    @SerializedName("mrobo")
    private String mrobo;

    @Expose
    @SerializedName("paysprintdmr")
    private Paysprintdmr paysprintdmr;

    @Expose
    @SerializedName("mrobo2")
    private String mrobo2;

    @Expose
    @SerializedName("phonepe")
    private String phonepe;

    @Expose
    @SerializedName("native")
    private String nativeupi;

    @Expose
    @SerializedName("hdfc")
    private String hdfc;

    /**
     * This field sits among string entries but holds a nested Dmr6 object. A plain string under
     * "dmr6" cannot bind to it and makes Gson's parse of the whole Setting fail.
     */
    @Expose
    @SerializedName("dmr6")
    private Dmr6 dmr6;

    @Expose
    @SerializedName("paytm")
    private String paytm;

    @Expose
    @SerializedName("worldlinepg")
    private String worldlinepg;

    @Expose
    @SerializedName("cashfreepg")
    private String cashfreepg;

    @Expose
    @SerializedName("phonepepg")
    private String phonepepg;

    @Expose
    @SerializedName("paytmpg")
    private String paytmpg;

    @Expose
    @SerializedName("razorpaypg")
    private String razorpaypg;

    @Expose
    @SerializedName("instamojopg")
    private String instamojopg;

    @Expose
    @SerializedName("payumoneypg")
    private String payumoneypg;

    @Expose
    @SerializedName("icicipg")
    private String icicipg;

    @Expose
    @SerializedName("icici")
    private String icici;

    @Expose
    @SerializedName("yesbank")
    private String yesbank;

    @Expose
    @SerializedName("roundpayupi")
    private String roundpayupi;

    @Expose
    @SerializedName("razorpay")
    private String razorpay;

    @Expose
    @SerializedName("cashfree")
    private String cashfree;

    @Expose
    @SerializedName("payumoney")
    private String payumoney;

    @Expose
    @SerializedName("lordafen")
    private String lordafen;

    /**
     * cc1 to cc5 are five independent strings. Nothing groups them into a collection, so a sixth
     * would need its own field and getter.
     */
    @Expose
    @SerializedName("cc1")
    private String cc1;

    @Expose
    @SerializedName("cc2")
    private String cc2;

    @Expose
    @SerializedName("cc3")
    private String cc3;

    @Expose
    @SerializedName("cc4")
    private String cc4;

    @Expose
    @SerializedName("cc5")
    private String cc5;

    /**
     * Version numbers are read as doubles, so trailing zeros after the point are lost: a payload
     * value of 2.10 is stored as 2.1. A missing key reads as 0.0.
     */
    @Expose
    @SerializedName("androidversionnew")
    private double androidversionnew;

    @Expose
    @SerializedName("androidversion")
    private double androidversion;

    /**
     * This is a primitive boolean, false when absent, and it is stored apart from the version
     * numbers. The class never compares them itself.
     */
    @Expose
    @SerializedName("androidforceupdate")
    private boolean androidforceupdate;

    /**
     * forcegst, allowgstskip, gstfieldsreadonly and checkgst are independent booleans. Nothing
     * here stops a payload from setting both forcegst and allowgstskip, so callers decide which
     * one wins.
     */
    @Expose
    @SerializedName("forcegst")
    private boolean forcegst;

    @Expose
    @SerializedName("allowgstskip")
    private boolean allowgstskip;

    @Expose
    @SerializedName("gstfieldsreadonly")
    private boolean gstfieldsreadonly;

    @Expose
    @SerializedName("isusernamemobilenumber")
    private boolean isusernamemobilenumber;


    @Expose
    @SerializedName("checkgst")
    private boolean checkgst;


    /**
     * enablepin, enablepinforlogin and enablepinforfundtransfer are separate booleans. The class
     * does not make the two narrower flags depend on enablepin, so each getter reports only its
     * own key.
     */
    @Expose
    @SerializedName("enablepin")
    private boolean enablepin;

    @Expose
    @SerializedName("enablepinforlogin")
    private boolean enablepinforlogin;

    @Expose
    @SerializedName("enablepinforfundtransfer")
    private boolean enablepinforfundtransfer;

    /**
     * The update-window text fields are stored exactly as received and are null when their key is
     * missing, so any caller that displays them must handle null.
     */
    @Expose
    @SerializedName("appupdatewindowtitle")
    private String appupdatewindowtitle;

    @Expose
    @SerializedName("appupdatewindowdescription")
    private String appupdatewindowdescription;

    @Expose
    @SerializedName("backgroundimagepath")
    private String backgroundimagepath;

    @Expose
    @SerializedName("showbackground")
    private boolean showbackground;

    @Expose
    @SerializedName("showbirthdaywish")
    private boolean showbirthdaywish;

    /**
     * The support and contact strings are free text. Nothing here checks the format of a number,
     * an email or an address.
     */
    @Expose
    @SerializedName("supportcallbuttonnumber")
    private String supportcallbuttonnumber;

    @Expose
    @SerializedName("supportcontact")
    private String supportcontact;

    @Expose
    @SerializedName("supportemail")
    private String supportemail;

    @Expose
    @SerializedName("supporthrs")
    private String supporthrs;

    @Expose
    @SerializedName("supportaddress")
    private String supportaddress;

    @Expose
    @SerializedName("whatsappnumber")
    private String whatsappnumber;

    @Expose
    @SerializedName("websitename")
    private String websitename;

    /**
     * Each of the 21 desc_ keys mirrors a string key declared above, for example desc_paytm beside
     * paytm and desc_native beside native. The two in each pair are independent fields, so one can
     * be present while the other is null.
     */
    @Expose
    @SerializedName("desc_mrobo")
    private String desc_mrobo;

    @Expose
    @SerializedName("desc_instamojopg")
    private String desc_instamojopg;

    @Expose
    @SerializedName("desc_roundpayupi")
    private String desc_roundpayupi;

    @Expose
    @SerializedName("desc_yesbank")
    private String desc_yesbank;

    @Expose
    @SerializedName("desc_worldlinepg")
    private String desc_worldlinepg;

    @Expose
    @SerializedName("desc_cashfreepg")
    private String desc_cashfreepg;

    @Expose
    @SerializedName("desc_phonepepg")
    private String desc_phonepepg;

    @Expose
    @SerializedName("desc_paytmpg")
    private String desc_paytmpg;

    @Expose
    @SerializedName("desc_razorpaypg")
    private String desc_razorpaypg;

    @Expose
    @SerializedName("desc_payumoneypg")
    private String desc_payumoneypg;

    @Expose
    @SerializedName("desc_icicipg")
    private String desc_icicipg;

    @Expose
    @SerializedName("desc_mrobo2")
    private String desc_mrobo2;

    @Expose
    @SerializedName("desc_phonepe")
    private String desc_phonepe;

    @Expose
    @SerializedName("desc_native")
    private String desc_native;

    @Expose
    @SerializedName("desc_hdfc")
    private String desc_hdfc;

    @Expose
    @SerializedName("desc_icici")
    private String desc_icici;

    @Expose
    @SerializedName("desc_paytm")
    private String desc_paytm;

    @Expose
    @SerializedName("desc_razorpay")
    private String desc_razorpay;

    @Expose
    @SerializedName("desc_cashfree")
    private String desc_cashfree;

    @Expose
    @SerializedName("desc_payumoney")
    private String desc_payumoney;

    @Expose
    @SerializedName("desc_lordafen")
    private String desc_lordafen;

    /**
     * This nested object holds charge titles and values. It is null when the JSON has no
     * "pgcharges" key, so getPgcharges() must be null-checked before any of its getters are
     * called.
     */
    @Expose
    @SerializedName("pgcharges")
    private Pgcharges pgcharges;

    /**
     * From here to enablekycvoteridverify there are fifteen independent booleans. All of them read
     * false when absent, so a payload that omits them leaves every one off.
     */
    @Expose
    @SerializedName("enablekycphotoatshop")
    private boolean enablekycphotoatshop;

    @Expose
    @SerializedName("enablekycemailverify")
    private boolean enablekycemailverify;

    @Expose
    @SerializedName("enablekycmobileverify")
    private boolean enablekycmobileverify;

    @Expose
    @SerializedName("enablebankpassbook")
    private boolean enablebankpassbook;

    @Expose
    @SerializedName("enablekycgstcertificate")
    private boolean enablekycgstcertificate;

    @Expose
    @SerializedName("enablekycgstinverify")
    private boolean enablekycgstinverify;

    @Expose
    @SerializedName("enablekycbankacverify")
    private boolean enablekycbankacverify;

    @Expose
    @SerializedName("enablekycpassportphoto")
    private boolean enablekycpassportphoto;

    @Expose
    @SerializedName("enablekyckycbusinessproof")
    private boolean enablekyckycbusinessproof;

    @Expose
    @SerializedName("enablekycpancardcopy")
    private boolean enablekycpancardcopy;

    @Expose
    @SerializedName("enablekycaadhaarcopy")
    private boolean enablekycaadhaarcopy;

    @Expose
    @SerializedName("enablekycpanverify")
    private boolean enablekycpanverify;

    @Expose
    @SerializedName("enablekycaadhaarverify")
    private boolean enablekycaadhaarverify;

    @Expose
    @SerializedName("enablekycselfie")
    private boolean enablekycselfie;

    @Expose
    @SerializedName("enablekycvoteridverify")
    private boolean enablekycvoteridverify;

    /**
     * These label strings are separate from the business-proof and Aadhaar-copy flags. A label can
     * be non-null while its related flag is false.
     */
    @Expose
    @SerializedName("kycbusinessproofname")
    private String kycbusinessproofname;

    @Expose
    @SerializedName("kycaadhaarcopyname")
    private String kycaadhaarcopyname;

    /**
     * Like the other primitive flags, this reads false when its key is absent.
     */
    @Expose
    @SerializedName("kycfilesshowgallery")
    private boolean kycfilesshowgallery;

    @Expose
    @SerializedName("showbalanceinaccountreport")
    private boolean showbalanceinaccountreport;

    /**
     * Each getter in this block returns one stored value with no fallback, so a false result can
     * mean either that the flag is off or that it was not sent.
     */
    public boolean isGstfieldsreadonly() {
        return gstfieldsreadonly;
    }

    public boolean isKycfilesshowgallery() {
        return kycfilesshowgallery;
    }

    public boolean isShowbalanceinaccountreport() {
        return showbalanceinaccountreport;
    }

    public boolean isShowbirthdaywish() {
        return showbirthdaywish;
    }

    public boolean isEnablekycbankacverify() {
        return enablekycbankacverify;
    }

    public boolean isEnablekycpassportphoto() {
        return enablekycpassportphoto;
    }

    public boolean isEnablekyckycbusinessproof() {
        return enablekyckycbusinessproof;
    }

    public boolean isEnablekycpancardcopy() {
        return enablekycpancardcopy;
    }

    public boolean isEnablekycaadhaarcopy() {
        return enablekycaadhaarcopy;
    }

    public boolean isEnablekycpanverify() {
        return enablekycpanverify;
    }

    public boolean isEnablekycaadhaarverify() {
        return enablekycaadhaarverify;
    }

    public boolean isEnablekycselfie() {
        return enablekycselfie;
    }

    public boolean isEnablekycvoteridverify() {
        return enablekycvoteridverify;
    }

    public String getKycaadhaarcopyname() {
        return kycaadhaarcopyname;
    }

    public String getKycbusinessproofname() {
        return kycbusinessproofname;
    }

    public boolean isEnablekycgstcertificate() {
        return enablekycgstcertificate;
    }

    public boolean isEnablekycgstinverify() {
        return enablekycgstinverify;
    }

    public boolean isEnablekycemailverify() {
        return enablekycemailverify;
    }

    public boolean isEnablekycmobileverify() {
        return enablekycmobileverify;
    }

    public boolean isEnablebankpassbook() {
        return enablebankpassbook;
    }

    public boolean isEnablekycphotoatshop() {
        return enablekycphotoatshop;
    }

    /**
     * This reads only the "checkgst" key. It is independent of isForcegst, isAllowgstskip and
     * isGstfieldsreadonly further down.
     */
    public boolean isCheckgst() {
        return checkgst;
    }

    public Pgcharges getPgcharges() {
        return pgcharges;
    }

    /**
     * Pgcharges holds twelve strings, most in title and value form, such as pgchargeupititle with
     * pgchargeupi. It is Serializable so that a Setting holding it can still be written. The
     * charges stay strings, so any fee calculation must parse them and handle null first.
     */
    public static class Pgcharges implements Serializable {

        @Expose
        @SerializedName("pgchargeupititle")
        private String pgchargeupititle;

        /**
         * This is a separate value from pgchargeupi. The two keys are read independently, and
         * neither falls back to the other.
         */
        @Expose
        @SerializedName("pgchargeupidirect")
        private String pgchargeupidirect;

        @Expose
        @SerializedName("pgchargewalletstitle")
        private String pgchargewalletstitle;

        @Expose
        @SerializedName("pgchargewallets")
        private String pgchargewallets;

        @Expose
        @SerializedName("pgchargeupi")
        private String pgchargeupi;

        @Expose
        @SerializedName("pgchargedctitle")
        private String pgchargedctitle;

        @Expose
        @SerializedName("pgchargedc")
        private String pgchargedc;

        @Expose
        @SerializedName("pgchargecctitle")
        private String pgchargecctitle;

        @Expose
        @SerializedName("pgchargenetbankingtitle")
        private String pgchargenetbankingtitle;

        @Expose
        @SerializedName("pgchargenetbanking")
        private String pgchargenetbanking;

        @Expose
        @SerializedName("pgchargeotherstitle")
        private String pgchargeotherstitle;

        @Expose
        @SerializedName("pgchargeothers")
        private String pgchargeothers;

        public String getPgchargeupititle() {
            return pgchargeupititle;
        }

        public String getPgchargeupidirect() {
            return pgchargeupidirect;
        }

        public String getPgchargewalletstitle() {
            return pgchargewalletstitle;
        }

        public String getPgchargewallets() {
            return pgchargewallets;
        }

        public String getPgchargeupi() {
            return pgchargeupi;
        }

        public String getPgchargedctitle() {
            return pgchargedctitle;
        }

        public String getPgchargedc() {
            return pgchargedc;
        }

        public String getPgchargecctitle() {
            return pgchargecctitle;
        }

        public String getPgchargenetbankingtitle() {
            return pgchargenetbankingtitle;
        }

        public String getPgchargenetbanking() {
            return pgchargenetbanking;
        }

        public String getPgchargeotherstitle() {
            return pgchargeotherstitle;
        }

        public String getPgchargeothers() {
            return pgchargeothers;
        }
    }

    /**
     * Each gateway getter returns the raw string for its key, or null when the key is absent. The
     * class keeps no list of them, so code that walks every gateway has to call each getter by
     * name.
     */
    public String getMrobo() {
        return mrobo;
    }

    public String getMrobo2() {
        return mrobo2;
    }

    public String getPhonepe() {
        return phonepe;
    }

    public String getNativeupi() {
        return nativeupi;
    }

    public String getIcici() {
        return icici;
    }

    public String getHdfc() {
        return hdfc;
    }

    /**
     * Unlike the string getters around it, this returns the nested Dmr6 object, and null when
     * "dmr6" is absent.
     */
    public Dmr6 getDmr6() {
        return dmr6;
    }

    public String getPaytm() {
        return paytm;
    }

    public String getWorldlinepg() {
        return worldlinepg;
    }

    public String getCashfreepg() {
        return cashfreepg;
    }

    public String getPhonepepg() {
        return phonepepg;
    }

    public String getPaytmpg() {
        return paytmpg;
    }

    public String getRazorpaypg() {
        return razorpaypg;
    }

    public String getInstamojopg() {
        return instamojopg;
    }

    public String getPayumoneypg() {
        return payumoneypg;
    }

    public String getIcicipg() {
        return icicipg;
    }

    public String getYesbank() {
        return yesbank;
    }

    public String getRoundpayupi() {
        return roundpayupi;
    }

    public String getRazorpay() {
        return razorpay;
    }

    public String getCashfree() {
        return cashfree;
    }

    public String getPayumoney() {
        return payumoney;
    }

    public String getLordafen() {
        return lordafen;
    }

    public String getCc1() {
        return cc1;
    }

    public String getCc2() {
        return cc2;
    }

    public String getCc3() {
        return cc3;
    }

    public String getCc4() {
        return cc4;
    }

    public String getCc5() {
        return cc5;
    }

    public String getBackgroundimagepath() {
        return backgroundimagepath;
    }

    /**
     * This is stored apart from backgroundimagepath, so it can be true while
     * getBackgroundimagepath() returns null. Callers showing a background need to check both.
     */
    public boolean isShowbackground() {
        return showbackground;
    }

    public String getSupportcallbuttonnumber() {
        return supportcallbuttonnumber;
    }

    public String getSupportcontact() {
        return supportcontact;
    }

    public String getSupportemail() {
        return supportemail;
    }

    public String getSupporthrs() {
        return supporthrs;
    }

    public String getSupportaddress() {
        return supportaddress;
    }

    public String getWhatsappnumber() {
        return whatsappnumber;
    }

    public String getWebsitename() {
        return websitename;
    }

    /**
     * Returns 0.0 when the key was absent. A check such as current < getAndroidversionnew() is
     * then false for any non-negative current version.
     */
    public double getAndroidversionnew() {
        return androidversionnew;
    }

    public boolean isIsusernamemobilenumber() {
        return isusernamemobilenumber;
    }

    public boolean isEnablepin() {
        return enablepin;
    }

    public boolean isEnablepinforlogin() {
        return enablepinforlogin;
    }

    public boolean isEnablepinforfundtransfer() {
        return enablepinforfundtransfer;
    }

    /**
     * Like getAndroidversionnew, this reads 0.0 when absent. If both keys are missing, the two
     * values compare equal.
     */
    public double getAndroidversion() {
        return androidversion;
    }

    public boolean isAndroidforceupdate() {
        return androidforceupdate;
    }

    public boolean isForcegst() {
        return forcegst;
    }

    public boolean isAllowgstskip() {
        return allowgstskip;
    }

    public String getAppupdatewindowtitle() {
        return appupdatewindowtitle;
    }

    public String getAppupdatewindowdescription() {
        return appupdatewindowdescription;
    }

    /**
     * Each desc_ getter keeps its field's underscore in the name and returns null for any key the
     * payload omits.
     */
    public String getDesc_mrobo() {
        return desc_mrobo;
    }

    public String getDesc_instamojopg() {
        return desc_instamojopg;
    }

    public String getDesc_roundpayupi() {
        return desc_roundpayupi;
    }

    public String getDesc_yesbank() {
        return desc_yesbank;
    }

    public String getDesc_worldlinepg() {
        return desc_worldlinepg;
    }

    public String getDesc_cashfreepg() {
        return desc_cashfreepg;
    }

    public String getDesc_phonepepg() {
        return desc_phonepepg;
    }

    public String getDesc_paytmpg() {
        return desc_paytmpg;
    }

    public String getDesc_razorpaypg() {
        return desc_razorpaypg;
    }

    public String getDesc_payumoneypg() {
        return desc_payumoneypg;
    }

    public String getDesc_icicipg() {
        return desc_icicipg;
    }

    public String getDesc_mrobo2() {
        return desc_mrobo2;
    }

    public String getDesc_phonepe() {
        return desc_phonepe;
    }

    public String getDesc_native() {
        return desc_native;
    }

    public String getDesc_hdfc() {
        return desc_hdfc;
    }

    public String getDesc_icici() {
        return desc_icici;
    }

    public String getDesc_paytm() {
        return desc_paytm;
    }

    public String getDesc_razorpay() {
        return desc_razorpay;
    }

    public String getDesc_cashfree() {
        return desc_cashfree;
    }

    public String getDesc_payumoney() {
        return desc_payumoney;
    }

    public String getDesc_lordafen() {
        return desc_lordafen;
    }

    /**
     * Each ftype getter reads an outer string that sits beside its matching nested object, not
     * inside it. getFingpayftype() can return a value while getFingpaydmr() returns null, and the
     * same holds for the ipay and eko pairs.
     */
    public String getFingpayftype() {
        return fingpayftype;
    }

    public String getIpayftype() {
        return ipayftype;
    }

    public String getEkoftype() {
        return ekoftype;
    }

}
