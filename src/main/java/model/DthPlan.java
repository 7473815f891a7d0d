/*
 * Holds one DTH plan or pack: prices for four durations plus description, name, last-update text
 * and type. Every value is given through the constructor and returned unchanged by its getter.
 * Prices stay strings, so no arithmetic or formatting happens here.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A DTH plan or add-on pack with its prices for 1, 3, 6 and 12 months.
 */
public class DthPlan extends BaseSerializable {

    public String oneMonth = "";
    public String threeMonths = "";
    public String sixMonths = "";
    public String oneYear = "";
    public String description = "";
    public String planName = "";
    public String lastUpdate = "";
    public String type = "";

    /**
     * Parameter order is the four prices from shortest to longest term, then description, plan
     * name, last update and type; all are Strings, so a wrong order compiles and mislabels values.
     */
    public DthPlan(String oneMonth, String threeMonths, String sixMonths, String oneYear, String description, String planName, String lastUpdate, String type) {
        this.oneMonth = oneMonth;
        this.threeMonths = threeMonths;
        this.sixMonths = sixMonths;
        this.oneYear = oneYear;
        this.description = description;
        this.planName = planName;
        this.lastUpdate = lastUpdate;
        this.type = type;
    }

    public String getPlanName() {
        return planName;
    }

    public String getOneMonth() {
        return oneMonth;
    }

    public String getThreeMonths() {
        return threeMonths;
    }

    public String getSixMonths() {
        return sixMonths;
    }

    public String getOneYear() {
        return oneYear;
    }

    public String getDescription() {
        return description;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public String getType() {
        return type;
    }
}
