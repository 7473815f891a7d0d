package com.quabevex.model;

/*
 * A role a new user can be given: its code and display name.
 */
public class RoleTypeBean extends BaseSerializable {

    public String role = "";
    public String rolename = "";

    public RoleTypeBean(String role, String rolename) {
        this.role = role;
        this.rolename = rolename;
    }

    public String getRole() {
        return role;
    }

    public String getRolename() {
        return rolename;
    }
}
