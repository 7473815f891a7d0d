/*
 * Holds one sender registration field, with several setter and getter names mapped onto the same
 * storage so different payload keys can fill it. setName and setKey write name; setMandatory and
 * setRequired write required; setMin and setMinLength, and setMax and setMaxLength, write the
 * length bounds; setAttribute and setValueFormat write valueFormat; setValidation and
 * setValidationRegex write validation. Within each pair the last call wins. Booleans default to
 * false, ints to 0 and strings to "".
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A sender registration field sent by the IPay / DMR6 remitter lookup
 * (registrationfields[]: name, parametername, title, type, ismandatory, minlength,
 * maxlength, validationregex, valueformat, defaultvalue, enabled).
 */
public class FormField extends BaseSerializable {

    public String name = "";
    public String title = "";
    public String type = "";
    public boolean required = false;
    /**
     * Both bounds start at 0, so a field whose payload gave no length reads the same as one that
     * gave 0.
     */
    public int minLength = 0;
    public int maxLength = 0;
    /**
     * Kept separate from defaultValue; nothing in this class copies the default into value.
     */
    public String value = "";
    public String valueFormat = "";
    public String defaultValue = "";
    public boolean enabled = false;
    public String parameterName = "";
    public String validation = "";
    public boolean numeric = false;
    public boolean unique = false;

    public FormField() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMandatory(boolean required) {
        this.required = required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setMin(int minLength) {
        this.minLength = minLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMax(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    /**
     * Writes the same field as setValueFormat; getAttribute is the getter that returns it.
     */
    public void setAttribute(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    /**
     * Same field as setValidation; the value is stored as given and is not compiled or checked
     * here.
     */
    public void setValidationRegex(String validation) {
        this.validation = validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public void setNumeric(boolean numeric) {
        this.numeric = numeric;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMin() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMax() {
        return maxLength;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns valueFormat, which may have been set through either setValueFormat or setAttribute.
     */
    public String getAttribute() {
        return valueFormat;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getValidation() {
        return validation;
    }

    public boolean isNumeric() {
        return numeric;
    }

    public boolean isUnique() {
        return unique;
    }
}
