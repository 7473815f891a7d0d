package com.quabevex.model;

import java.io.Serializable;

import td.a_2;
import td.c_2;

public class Setting implements Serializable {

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

    public static class Ekodmr {
        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("enablekyc")
        private boolean enablekyc;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    public static class Spaisadmr {
        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    public static class Qualetia {
        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    public static class Claredmr {
        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("content")
        private String content;

        @a_2
        @c_2("contentpath")
        private String contentpath;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("enablepayoutnotice")
        private boolean enablepayoutnotice;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("title")
        private String title;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    public static class Ipaydmr {
        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("enablekyc")
        private boolean enablekyc;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    public static class Fingpaydmr {
        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("enablekyc")
        private boolean enablekyc;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    public static class Dmr6 {

        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("enablekyc")
        private boolean enablekyc;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    public static class Paysprintdmr {
        @a_2
        @c_2("aepsname")
        private String aepsname;

        @a_2
        @c_2("displaymessage")
        private String displaymessage;

        @a_2
        @c_2("enablekyc")
        private boolean enablekyc;

        @a_2
        @c_2("kycname")
        private String kycname;

        @a_2
        @c_2("maxamt")
        private String maxamt;

        @a_2
        @c_2("minamt")
        private String minamt;

        @a_2
        @c_2("name")
        private String name;

        @a_2
        @c_2("transfermodes")
        private String transfermodes;

        @a_2
        @c_2("validationmessage")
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

    @a_2
    @c_2("claredmr")
    private Claredmr claredmr;

    @a_2
    @c_2("spaisadmr")
    private Spaisadmr spaisadmr;

    @a_2
    @c_2("qualetia")
    private Qualetia qualetia;

    @a_2
    @c_2("ipaydmr")
    private Ipaydmr ipaydmr;

    @a_2
    @c_2("ipayftype")
    private String ipayftype;

    @a_2
    @c_2("ekodmr")
    private Ekodmr ekodmr;


    @a_2
    @c_2("ekoftype")
    private String ekoftype;

    @a_2
    @c_2("fingpaydmr")
    private Fingpaydmr fingpaydmr;

    @a_2
    @c_2("fingpayftype")
    private String fingpayftype;

    @a_2
    @c_2("mrobo")
    private String mrobo;

    @a_2
    @c_2("paysprintdmr")
    private Paysprintdmr paysprintdmr;

    @a_2
    @c_2("mrobo2")
    private String mrobo2;

    @a_2
    @c_2("phonepe")
    private String phonepe;

    @a_2
    @c_2("native")
    private String nativeupi;

    @a_2
    @c_2("hdfc")
    private String hdfc;

    @a_2
    @c_2("dmr6")
    private Dmr6 dmr6;

    @a_2
    @c_2("paytm")
    private String paytm;

    @a_2
    @c_2("worldlinepg")
    private String worldlinepg;

    @a_2
    @c_2("cashfreepg")
    private String cashfreepg;

    @a_2
    @c_2("phonepepg")
    private String phonepepg;

    @a_2
    @c_2("paytmpg")
    private String paytmpg;

    @a_2
    @c_2("razorpaypg")
    private String razorpaypg;

    @a_2
    @c_2("instamojopg")
    private String instamojopg;

    @a_2
    @c_2("payumoneypg")
    private String payumoneypg;

    @a_2
    @c_2("icicipg")
    private String icicipg;

    @a_2
    @c_2("icici")
    private String icici;

    @a_2
    @c_2("yesbank")
    private String yesbank;

    @a_2
    @c_2("roundpayupi")
    private String roundpayupi;

    @a_2
    @c_2("razorpay")
    private String razorpay;

    @a_2
    @c_2("cashfree")
    private String cashfree;

    @a_2
    @c_2("payumoney")
    private String payumoney;

    @a_2
    @c_2("lordafen")
    private String lordafen;

    @a_2
    @c_2("cc1")
    private String cc1;

    @a_2
    @c_2("cc2")
    private String cc2;

    @a_2
    @c_2("cc3")
    private String cc3;

    @a_2
    @c_2("cc4")
    private String cc4;

    @a_2
    @c_2("cc5")
    private String cc5;

    @a_2
    @c_2("androidversionnew")
    private double androidversionnew;

    @a_2
    @c_2("androidversion")
    private double androidversion;

    @a_2
    @c_2("androidforceupdate")
    private boolean androidforceupdate;

    @a_2
    @c_2("forcegst")
    private boolean forcegst;

    @a_2
    @c_2("allowgstskip")
    private boolean allowgstskip;

    @a_2
    @c_2("gstfieldsreadonly")
    private boolean gstfieldsreadonly;

    @a_2
    @c_2("isusernamemobilenumber")
    private boolean isusernamemobilenumber;


    @a_2
    @c_2("checkgst")
    private boolean checkgst;


    @a_2
    @c_2("enablepin")
    private boolean enablepin;

    @a_2
    @c_2("enablepinforlogin")
    private boolean enablepinforlogin;

    @a_2
    @c_2("enablepinforfundtransfer")
    private boolean enablepinforfundtransfer;

    @a_2
    @c_2("appupdatewindowtitle")
    private String appupdatewindowtitle;

    @a_2
    @c_2("appupdatewindowdescription")
    private String appupdatewindowdescription;

    @a_2
    @c_2("backgroundimagepath")
    private String backgroundimagepath;

    @a_2
    @c_2("showbackground")
    private boolean showbackground;

    @a_2
    @c_2("showbirthdaywish")
    private boolean showbirthdaywish;

    @a_2
    @c_2("supportcallbuttonnumber")
    private String supportcallbuttonnumber;

    @a_2
    @c_2("supportcontact")
    private String supportcontact;

    @a_2
    @c_2("supportemail")
    private String supportemail;

    @a_2
    @c_2("supporthrs")
    private String supporthrs;

    @a_2
    @c_2("supportaddress")
    private String supportaddress;

    @a_2
    @c_2("whatsappnumber")
    private String whatsappnumber;

    @a_2
    @c_2("websitename")
    private String websitename;

    @a_2
    @c_2("desc_mrobo")
    private String desc_mrobo;

    @a_2
    @c_2("desc_instamojopg")
    private String desc_instamojopg;

    @a_2
    @c_2("desc_roundpayupi")
    private String desc_roundpayupi;

    @a_2
    @c_2("desc_yesbank")
    private String desc_yesbank;

    @a_2
    @c_2("desc_worldlinepg")
    private String desc_worldlinepg;

    @a_2
    @c_2("desc_cashfreepg")
    private String desc_cashfreepg;

    @a_2
    @c_2("desc_phonepepg")
    private String desc_phonepepg;

    @a_2
    @c_2("desc_paytmpg")
    private String desc_paytmpg;

    @a_2
    @c_2("desc_razorpaypg")
    private String desc_razorpaypg;

    @a_2
    @c_2("desc_payumoneypg")
    private String desc_payumoneypg;

    @a_2
    @c_2("desc_icicipg")
    private String desc_icicipg;

    @a_2
    @c_2("desc_mrobo2")
    private String desc_mrobo2;

    @a_2
    @c_2("desc_phonepe")
    private String desc_phonepe;

    @a_2
    @c_2("desc_native")
    private String desc_native;

    @a_2
    @c_2("desc_hdfc")
    private String desc_hdfc;

    @a_2
    @c_2("desc_icici")
    private String desc_icici;

    @a_2
    @c_2("desc_paytm")
    private String desc_paytm;

    @a_2
    @c_2("desc_razorpay")
    private String desc_razorpay;

    @a_2
    @c_2("desc_cashfree")
    private String desc_cashfree;

    @a_2
    @c_2("desc_payumoney")
    private String desc_payumoney;

    @a_2
    @c_2("desc_lordafen")
    private String desc_lordafen;

    @a_2
    @c_2("pgcharges")
    private Pgcharges pgcharges;

    @a_2
    @c_2("enablekycphotoatshop")
    private boolean enablekycphotoatshop;

    @a_2
    @c_2("enablekycemailverify")
    private boolean enablekycemailverify;

    @a_2
    @c_2("enablekycmobileverify")
    private boolean enablekycmobileverify;

    @a_2
    @c_2("enablebankpassbook")
    private boolean enablebankpassbook;

    @a_2
    @c_2("enablekycgstcertificate")
    private boolean enablekycgstcertificate;

    @a_2
    @c_2("enablekycgstinverify")
    private boolean enablekycgstinverify;

    @a_2
    @c_2("enablekycbankacverify")
    private boolean enablekycbankacverify;

    @a_2
    @c_2("enablekycpassportphoto")
    private boolean enablekycpassportphoto;

    @a_2
    @c_2("enablekyckycbusinessproof")
    private boolean enablekyckycbusinessproof;

    @a_2
    @c_2("enablekycpancardcopy")
    private boolean enablekycpancardcopy;

    @a_2
    @c_2("enablekycaadhaarcopy")
    private boolean enablekycaadhaarcopy;

    @a_2
    @c_2("enablekycpanverify")
    private boolean enablekycpanverify;

    @a_2
    @c_2("enablekycaadhaarverify")
    private boolean enablekycaadhaarverify;

    @a_2
    @c_2("enablekycselfie")
    private boolean enablekycselfie;

    @a_2
    @c_2("enablekycvoteridverify")
    private boolean enablekycvoteridverify;

    @a_2
    @c_2("kycbusinessproofname")
    private String kycbusinessproofname;

    @a_2
    @c_2("kycaadhaarcopyname")
    private String kycaadhaarcopyname;

    @a_2
    @c_2("kycfilesshowgallery")
    private boolean kycfilesshowgallery;

    @a_2
    @c_2("showbalanceinaccountreport")
    private boolean showbalanceinaccountreport;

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

    public boolean isCheckgst() {
        return checkgst;
    }

    public Pgcharges getPgcharges() {
        return pgcharges;
    }

    public static class Pgcharges {

        @a_2
        @c_2("pgchargeupititle")
        private String pgchargeupititle;

        @a_2
        @c_2("pgchargeupidirect")
        private String pgchargeupidirect;

        @a_2
        @c_2("pgchargewalletstitle")
        private String pgchargewalletstitle;

        @a_2
        @c_2("pgchargewallets")
        private String pgchargewallets;

        @a_2
        @c_2("pgchargeupi")
        private String pgchargeupi;

        @a_2
        @c_2("pgchargedctitle")
        private String pgchargedctitle;

        @a_2
        @c_2("pgchargedc")
        private String pgchargedc;

        @a_2
        @c_2("pgchargecctitle")
        private String pgchargecctitle;

        @a_2
        @c_2("pgchargenetbankingtitle")
        private String pgchargenetbankingtitle;

        @a_2
        @c_2("pgchargenetbanking")
        private String pgchargenetbanking;

        @a_2
        @c_2("pgchargeotherstitle")
        private String pgchargeotherstitle;

        @a_2
        @c_2("pgchargeothers")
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
