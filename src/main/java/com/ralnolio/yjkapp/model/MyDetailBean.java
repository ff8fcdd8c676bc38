/*
 * Read-only profile summary with eighteen fields. It holds identity and contact strings, a
 * portrait URL, level name, points and short name as text, and authentication details. It also
 * holds int counts for client orders, own orders and red envelopes, plus an int lineMark and an
 * int isAuthentication. Getters hand back stored values unchanged, and nothing here derives one
 * field from another.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;

public class MyDetailBean implements Serializable {
    private int isAuthentication;
    private String invitingFriends;
    private String authentication;
    private String authenticationUrl;
    private int id;
    private String portraitUrl;
    private boolean isSwitchingRole;
    private int clientOrderCount;
    private String isInvoice;
    private String levelName;
    /**
     * Level points are kept as text, so adding or comparing them needs parsing first.
     */
    private String levelPoints;
    private String levelShortname;
    private int lineMark;
    private String mobile;
    private int myOrderCount;
    private String nickName;
    private int redEnvelopes;
    private String telephone;
    public int isIsAuthentication() { return isAuthentication; }
    public String getInvitingFriends() { return invitingFriends; }
    public String getAuthentication() { return authentication; }
    public String getAuthenticationUrl() { return authenticationUrl; }
    public int getId() { return id; }
    public String getPortraitUrl() { return portraitUrl; }
    public boolean isIsSwitchingRole() { return isSwitchingRole; }
    public int getClientOrderCount() { return clientOrderCount; }
    public String getIsInvoice() { return isInvoice; }
    public String getLevelName() { return levelName; }
    public String getLevelPoints() { return levelPoints; }
    public String getLevelShortname() { return levelShortname; }
    public int getLineMark() { return lineMark; }
    public String getMobile() { return mobile; }
    public int getMyOrderCount() { return myOrderCount; }
    public String getNickName() { return nickName; }
    public int getRedEnvelopes() { return redEnvelopes; }
    public String getTelephone() { return telephone; }
}
