/*
 * Entity for one row of ACTIVITY_INFO pairing an account with an activity id. id stays null until
 * the DAO inserts the row and writes the generated key back.
 */
package com.ralnolio.yjkapp.database;

/**
 * 已看过的活动: 账号 + 活动 id (greenDAO 实体).
 */
public class ActivityInfo {

    private Long id;
    private int activeId;
    private String account;

    public ActivityInfo() {
    }

    /**
     * Argument order matches the column order that readEntity reads.
     */
    public ActivityInfo(Long id, int activeId, String account) {
        this.id = id;
        this.activeId = activeId;
        this.account = account;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getActiveId() { return activeId; }
    public void setActiveId(int activeId) { this.activeId = activeId; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
}
