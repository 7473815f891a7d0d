/*
 * Holds a down-line user's id, username, name, main balance and DMR balance. All are strings that
 * start empty and are filled by the setters.
 */
package com.quabevex.model;

/*
 * A down-line user with the wallet balances (UserListRequest).
 */
public class UserListBean extends BaseSerializable {

    /**
     * userid has a setter but no getter, so it is read through the public field.
     */
    public String userid = "";
    public String username = "";
    public String name = "";
    public String balance = "";
    public String dmrbalance = "";

    public UserListBean() {
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDmrbalance(String dmrbalance) {
        this.dmrbalance = dmrbalance;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getBalance() {
        return balance;
    }

    public String getDmrbalance() {
        return dmrbalance;
    }
}
