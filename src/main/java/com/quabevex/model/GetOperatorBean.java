/*
 * Holds one provider's configuration as plain state: identity strings, an input rule (label, data
 * type, minimum and maximum length), amount limits, a fixed-price pair, ten parallel field slots
 * plus an amount slot, a fetch-bill switch and a note. Every member is a private field reached
 * through a matching getter and setter that only reads or assigns it. No method checks, converts
 * or relates values, so callers can set them in any order. Each of the ten slots repeats the same
 * shape of five Strings and one boolean, so a change to one slot's shape must be made to all ten
 * by hand.
 */
package com.quabevex.model;

/**
 * There is no explicit constructor, so the implicit no-argument one leaves each field at its
 * initializer or Java default until a setter runs.
 */
public class GetOperatorBean extends BaseSerializable {

    /**
     * These three Strings have no initializer, so each getter returns null until its setter runs.
     */
    private String providername, providercode, providersmscode;
    /**
     * isbbps is kept as a String rather than a boolean, so whatever text its setter receives,
     * including null or any letter case, comes back unchanged and any comparison is left to the
     * caller.
     */
    private String providertype, isbbps, providericon;
    /**
     * Like isbbps, isenabled is free text whose default is null, which is not the same as an empty
     * string for a caller that tests with equals.
     */
    private String isenabled;
    /**
     * mndatatype and mnlabel pair with the length bounds on the next line to describe one input,
     * and both start as null.
     */
    private String mndatatype, mnlabel;
    /**
     * Both bounds start at 0, so a bean whose setters were never called reports a range of 0 to 0.
     */
    private int mnlengthmin = 0, mnlengthmax = 0;
    /**
     * The amount limits are ints starting at 0, while price is a String, so a caller comparing an
     * amount against both must parse price itself.
     */
    private int minamt = 0, maxamt = 0;
    /**
     * isfixedprice and price start as empty strings rather than null, so an unset bean returns ""
     * from their getters; their setters still accept null, after which those getters return null.
     */
    private String isfixedprice = "", price = "";
    /**
     * This is slot 1 of ten identical slots; showfield, label, content, type and datatype are
     * Strings that start as null.
     */
    private String showfield1, field1label, field1content, field1type, field1datatype;
    /**
     * Each slot's mandatory flag is a primitive boolean, so it defaults to false and can never be
     * null, unlike the slot's String members.
     */
    private boolean field1ismandatory;
    private String showfield2, field2label, field2content, field2type, field2datatype;
    private boolean field2ismandatory;
    private String showfield3, field3label, field3content, field3type, field3datatype;
    private boolean field3ismandatory;
    private String showfield4, field4label, field4content, field4type, field4datatype;
    private boolean field4ismandatory;
    private String showfield5, field5label, field5content, field5type, field5datatype;
    private boolean field5ismandatory;
    private String showfield6, field6label, field6content, field6type, field6datatype;
    private boolean field6ismandatory;
    private String showfield7, field7label, field7content, field7type, field7datatype;
    private boolean field7ismandatory;
    private String showfield8, field8label, field8content, field8type, field8datatype;
    private boolean field8ismandatory;
    private String showfield9, field9label, field9content, field9type, field9datatype;
    private boolean field9ismandatory;
    /**
     * Slot 10 is the last, and no array or list stands behind the slots, so an eleventh slot would
     * need new fields, getters and setters.
     */
    private String showfield10, field10label, field10content, field10type, field10datatype;
    private boolean field10ismandatory;
    /**
     * The amount slot mirrors a field slot with type, label and content, but it has no datatype,
     * show flag or mandatory flag.
     */
    private String amttype, amtlabel, amtcontent;
    /**
     * enablefetchbill is the only boolean outside the slots and defaults to false.
     */
    private boolean enablefetchbill;
    /**
     * note starts as an empty string, so getNote returns "" rather than null when it was never
     * set.
     */
    private String note = "";

    /**
     * Accessors are ordered by name rather than by slot, so getters come first and setters after,
     * each group alphabetical.
     */
    public String getAmtcontent() {
        return amtcontent;
    }

    public String getAmtlabel() {
        return amtlabel;
    }

    public String getAmttype() {
        return amttype;
    }

    /**
     * Field10 sorts before Field1 because the character '0' orders before 'c', which is why slot
     * 10's getters appear ahead of slot 1's.
     */
    public String getField10content() {
        return field10content;
    }

    public String getField10datatype() {
        return field10datatype;
    }

    public String getField10label() {
        return field10label;
    }

    public String getField10type() {
        return field10type;
    }

    /**
     * Like every slot getter, this returns the stored reference, or null if the setter was never
     * called.
     */
    public String getField1content() {
        return field1content;
    }

    public String getField1datatype() {
        return field1datatype;
    }

    public String getField1label() {
        return field1label;
    }

    public String getField1type() {
        return field1type;
    }

    public String getField2content() {
        return field2content;
    }

    public String getField2datatype() {
        return field2datatype;
    }

    public String getField2label() {
        return field2label;
    }

    public String getField2type() {
        return field2type;
    }

    public String getField3content() {
        return field3content;
    }

    public String getField3datatype() {
        return field3datatype;
    }

    public String getField3label() {
        return field3label;
    }

    public String getField3type() {
        return field3type;
    }

    public String getField4content() {
        return field4content;
    }

    public String getField4datatype() {
        return field4datatype;
    }

    public String getField4label() {
        return field4label;
    }

    public String getField4type() {
        return field4type;
    }

    public String getField5content() {
        return field5content;
    }

    public String getField5datatype() {
        return field5datatype;
    }

    public String getField5label() {
        return field5label;
    }

    public String getField5type() {
        return field5type;
    }

    public String getField6content() {
        return field6content;
    }

    public String getField6datatype() {
        return field6datatype;
    }

    public String getField6label() {
        return field6label;
    }

    public String getField6type() {
        return field6type;
    }

    public String getField7content() {
        return field7content;
    }

    public String getField7datatype() {
        return field7datatype;
    }

    public String getField7label() {
        return field7label;
    }

    public String getField7type() {
        return field7type;
    }

    public String getField8content() {
        return field8content;
    }

    public String getField8datatype() {
        return field8datatype;
    }

    public String getField8label() {
        return field8label;
    }

    public String getField8type() {
        return field8type;
    }

    public String getField9content() {
        return field9content;
    }

    public String getField9datatype() {
        return field9datatype;
    }

    public String getField9label() {
        return field9label;
    }

    public String getField9type() {
        return field9type;
    }

    /**
     * Returns the raw text; unlike the refund getters in the history beans, no value is turned
     * into a label here.
     */
    public String getIsbbps() {
        return isbbps;
    }

    public String getIsenabled() {
        return isenabled;
    }

    /**
     * Returns "" until setIsfixedprice is called, because of the field initializer.
     */
    public String getIsfixedprice() {
        return isfixedprice;
    }

    /**
     * Returns 0 until set; otherwise it returns whatever int was stored, negative values included.
     */
    public int getMaxamt() {
        return maxamt;
    }

    public int getMinamt() {
        return minamt;
    }

    public String getMndatatype() {
        return mndatatype;
    }

    public String getMnlabel() {
        return mnlabel;
    }

    /**
     * Returns 0 if never set, so an unconfigured bean reports the same maximum as minimum.
     */
    public int getMnlengthmax() {
        return mnlengthmax;
    }

    public int getMnlengthmin() {
        return mnlengthmin;
    }

    /**
     * Returns "" when unset, not null.
     */
    public String getNote() {
        return note;
    }

    /**
     * The price comes back as text, "" when unset, and any parsing to a number is up to the
     * caller.
     */
    public String getPrice() {
        return price;
    }

    public String getProvidercode() {
        return providercode;
    }

    public String getProvidericon() {
        return providericon;
    }

    public String getProvidername() {
        return providername;
    }

    public String getProvidersmscode() {
        return providersmscode;
    }

    public String getProvidertype() {
        return providertype;
    }

    /**
     * The show-flag getters follow string order, showfield1, showfield10, showfield2, so slot 10
     * sits between slots 1 and 2.
     */
    public String getShowfield1() {
        return showfield1;
    }

    public String getShowfield10() {
        return showfield10;
    }

    public String getShowfield2() {
        return showfield2;
    }

    public String getShowfield3() {
        return showfield3;
    }

    public String getShowfield4() {
        return showfield4;
    }

    public String getShowfield5() {
        return showfield5;
    }

    public String getShowfield6() {
        return showfield6;
    }

    public String getShowfield7() {
        return showfield7;
    }

    public String getShowfield8() {
        return showfield8;
    }

    public String getShowfield9() {
        return showfield9;
    }

    /**
     * Boolean getters use the is prefix, which JavaBeans-style tools read as the property
     * enablefetchbill.
     */
    public boolean isEnablefetchbill() {
        return enablefetchbill;
    }

    /**
     * Under the same is-prefix rule this maps to the property field10ismandatory, and it returns
     * false until set.
     */
    public boolean isField10ismandatory() {
        return field10ismandatory;
    }

    public boolean isField1ismandatory() {
        return field1ismandatory;
    }

    public boolean isField2ismandatory() {
        return field2ismandatory;
    }

    public boolean isField3ismandatory() {
        return field3ismandatory;
    }

    public boolean isField4ismandatory() {
        return field4ismandatory;
    }

    public boolean isField5ismandatory() {
        return field5ismandatory;
    }

    public boolean isField6ismandatory() {
        return field6ismandatory;
    }

    public boolean isField7ismandatory() {
        return field7ismandatory;
    }

    public boolean isField8ismandatory() {
        return field8ismandatory;
    }

    public boolean isField9ismandatory() {
        return field9ismandatory;
    }

    /**
     * Setters assign the argument reference directly, with no validation; since Strings are
     * immutable, the stored text cannot change afterwards.
     */
    public void setAmtcontent(String amtcontent) {
        this.amtcontent = amtcontent;
    }

    public void setAmtlabel(String amtlabel) {
        this.amtlabel = amtlabel;
    }

    public void setAmttype(String amttype) {
        this.amttype = amttype;
    }

    /**
     * Setting false leaves the bean in the same state as never calling this setter.
     */
    public void setEnablefetchbill(boolean enablefetchbill) {
        this.enablefetchbill = enablefetchbill;
    }

    /**
     * Slot setters may be called for any slot in any order; nothing ties a slot's label, content
     * and type together or checks that all of them are set.
     */
    public void setField10content(String field10content) {
        this.field10content = field10content;
    }

    public void setField10datatype(String field10datatype) {
        this.field10datatype = field10datatype;
    }

    /**
     * Once false is passed here, it cannot be told apart from never having set the flag.
     */
    public void setField10ismandatory(boolean field10ismandatory) {
        this.field10ismandatory = field10ismandatory;
    }

    public void setField10label(String field10label) {
        this.field10label = field10label;
    }

    public void setField10type(String field10type) {
        this.field10type = field10type;
    }

    public void setField1content(String field1content) {
        this.field1content = field1content;
    }

    public void setField1datatype(String field1datatype) {
        this.field1datatype = field1datatype;
    }

    public void setField1ismandatory(boolean field1ismandatory) {
        this.field1ismandatory = field1ismandatory;
    }

    public void setField1label(String field1label) {
        this.field1label = field1label;
    }

    public void setField1type(String field1type) {
        this.field1type = field1type;
    }

    public void setField2content(String field2content) {
        this.field2content = field2content;
    }

    public void setField2datatype(String field2datatype) {
        this.field2datatype = field2datatype;
    }

    public void setField2ismandatory(boolean field2ismandatory) {
        this.field2ismandatory = field2ismandatory;
    }

    public void setField2label(String field2label) {
        this.field2label = field2label;
    }

    public void setField2type(String field2type) {
        this.field2type = field2type;
    }

    public void setField3content(String field3content) {
        this.field3content = field3content;
    }

    public void setField3datatype(String field3datatype) {
        this.field3datatype = field3datatype;
    }

    public void setField3ismandatory(boolean field3ismandatory) {
        this.field3ismandatory = field3ismandatory;
    }

    public void setField3label(String field3label) {
        this.field3label = field3label;
    }

    public void setField3type(String field3type) {
        this.field3type = field3type;
    }

    public void setField4content(String field4content) {
        this.field4content = field4content;
    }

    public void setField4datatype(String field4datatype) {
        this.field4datatype = field4datatype;
    }

    public void setField4ismandatory(boolean field4ismandatory) {
        this.field4ismandatory = field4ismandatory;
    }

    public void setField4label(String field4label) {
        this.field4label = field4label;
    }

    public void setField4type(String field4type) {
        this.field4type = field4type;
    }

    public void setField5content(String field5content) {
        this.field5content = field5content;
    }

    public void setField5datatype(String field5datatype) {
        this.field5datatype = field5datatype;
    }

    public void setField5ismandatory(boolean field5ismandatory) {
        this.field5ismandatory = field5ismandatory;
    }

    public void setField5label(String field5label) {
        this.field5label = field5label;
    }

    public void setField5type(String field5type) {
        this.field5type = field5type;
    }

    public void setField6content(String field6content) {
        this.field6content = field6content;
    }

    public void setField6datatype(String field6datatype) {
        this.field6datatype = field6datatype;
    }

    public void setField6ismandatory(boolean field6ismandatory) {
        this.field6ismandatory = field6ismandatory;
    }

    public void setField6label(String field6label) {
        this.field6label = field6label;
    }

    public void setField6type(String field6type) {
        this.field6type = field6type;
    }

    public void setField7content(String field7content) {
        this.field7content = field7content;
    }

    public void setField7datatype(String field7datatype) {
        this.field7datatype = field7datatype;
    }

    public void setField7ismandatory(boolean field7ismandatory) {
        this.field7ismandatory = field7ismandatory;
    }

    public void setField7label(String field7label) {
        this.field7label = field7label;
    }

    public void setField7type(String field7type) {
        this.field7type = field7type;
    }

    public void setField8content(String field8content) {
        this.field8content = field8content;
    }

    public void setField8datatype(String field8datatype) {
        this.field8datatype = field8datatype;
    }

    public void setField8ismandatory(boolean field8ismandatory) {
        this.field8ismandatory = field8ismandatory;
    }

    public void setField8label(String field8label) {
        this.field8label = field8label;
    }

    public void setField8type(String field8type) {
        this.field8type = field8type;
    }

    public void setField9content(String field9content) {
        this.field9content = field9content;
    }

    public void setField9datatype(String field9datatype) {
        this.field9datatype = field9datatype;
    }

    public void setField9ismandatory(boolean field9ismandatory) {
        this.field9ismandatory = field9ismandatory;
    }

    public void setField9label(String field9label) {
        this.field9label = field9label;
    }

    public void setField9type(String field9type) {
        this.field9type = field9type;
    }

    public void setIsbbps(String isbbps) {
        this.isbbps = isbbps;
    }

    public void setIsenabled(String isenabled) {
        this.isenabled = isenabled;
    }

    /**
     * Passing null replaces the "" default, after which getIsfixedprice returns null.
     */
    public void setIsfixedprice(String isfixedprice) {
        this.isfixedprice = isfixedprice;
    }

    /**
     * This value is stored independently of minamt, so the two setters may be called in either
     * order.
     */
    public void setMaxamt(int maxamt) {
        this.maxamt = maxamt;
    }

    public void setMinamt(int minamt) {
        this.minamt = minamt;
    }

    public void setMndatatype(String mndatatype) {
        this.mndatatype = mndatatype;
    }

    public void setMnlabel(String mnlabel) {
        this.mnlabel = mnlabel;
    }

    /**
     * This value is stored independently of mnlengthmin, so the two setters may be called in
     * either order.
     */
    public void setMnlengthmax(int mnlengthmax) {
        this.mnlengthmax = mnlengthmax;
    }

    public void setMnlengthmin(int mnlengthmin) {
        this.mnlengthmin = mnlengthmin;
    }

    /**
     * As with setIsfixedprice, passing null here overrides the "" initializer.
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Any text is accepted, including a value that is not a number.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setProvidercode(String providercode) {
        this.providercode = providercode;
    }

    public void setProvidericon(String providericon) {
        this.providericon = providericon;
    }

    public void setProvidername(String providername) {
        this.providername = providername;
    }

    public void setProvidersmscode(String providersmscode) {
        this.providersmscode = providersmscode;
    }

    public void setProvidertype(String providertype) {
        this.providertype = providertype;
    }

    /**
     * Show-flag setters store text as given; the slot's other members are set separately.
     */
    public void setShowfield1(String showfield1) {
        this.showfield1 = showfield1;
    }

    public void setShowfield10(String showfield10) {
        this.showfield10 = showfield10;
    }

    public void setShowfield2(String showfield2) {
        this.showfield2 = showfield2;
    }

    public void setShowfield3(String showfield3) {
        this.showfield3 = showfield3;
    }

    public void setShowfield4(String showfield4) {
        this.showfield4 = showfield4;
    }

    public void setShowfield5(String showfield5) {
        this.showfield5 = showfield5;
    }

    public void setShowfield6(String showfield6) {
        this.showfield6 = showfield6;
    }

    public void setShowfield7(String showfield7) {
        this.showfield7 = showfield7;
    }

    public void setShowfield8(String showfield8) {
        this.showfield8 = showfield8;
    }

    /**
     * This is the last accessor; the class holds no logic beyond these get and set pairs.
     */
    public void setShowfield9(String showfield9) {
        this.showfield9 = showfield9;
    }
}
