/*
 * Carries whether a consultant is bound, an account string and an int lineMark, with plain
 * accessors.
 */
package com.ralnolio.yjkapp.model;

public class IsBindRole {

    private boolean isBindConsultant;

    private String account;

    private int lineMark;

    public boolean isBindConsultant() {
        return isBindConsultant;
    }

    /**
     * Like isBindConsultant(), the setter drops the is prefix, so through its accessors the
     * property is named bindConsultant.
     */
    public void setBindConsultant(boolean bindConsultant) {
        isBindConsultant = bindConsultant;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getLineMark() {
        return lineMark;
    }

    public void setLineMark(int lineMark) {
        this.lineMark = lineMark;
    }
}
