/*
 * Serializable holder for one circle's id, name and code, filled through setters; getters exist
 * only for name and code.
 */
package model;

import com.quabevex.model.BaseSerializable;

/*
 * A telecom circle.
 */
public class CircleInfo extends BaseSerializable {

    /**
     * Fields start as "" so an unset one reads empty, not null.
     */
    public String id = "";
    public String name = "";
    public String code = "";

    public CircleInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
