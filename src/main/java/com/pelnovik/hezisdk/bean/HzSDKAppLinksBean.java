/*
 * Parcelable carrier for app-link data: a token, a uid, a map of custom string pairs, an
 * invitation value and a scheme. Plain getters and setters fill it. writeToParcel flattens the
 * five fields in a fixed order, and CREATOR rebuilds a new instance by reading them back in that
 * same order. The two sequences must stay in step whenever a field is added or moved.
 */
package com.pelnovik.hezisdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class HzSDKAppLinksBean implements Parcelable {
    private String token;
    private String uid;
    private HashMap<String, String> custome;
    /**
     * Starts as an empty string, but a value passed to the setter or read from a parcel replaces
     * it as is.
     */
    private String invitation = "";
    private String scheme;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public HashMap<String, String> getCustome() {
        return custome;
    }

    public void setCustome(HashMap<String, String> custome) {
        this.custome = custome;
    }

    public String getInvitation() {
        return invitation;
    }

    public void setInvitation(String invitation) {
        this.invitation = invitation;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(uid);
        dest.writeMap(custome);
        dest.writeString(invitation);
        dest.writeString(scheme);
    }

    public static final Parcelable.Creator<HzSDKAppLinksBean> CREATOR = new Parcelable.Creator<HzSDKAppLinksBean>() {

        @Override
        public HzSDKAppLinksBean createFromParcel(Parcel source) {
            HzSDKAppLinksBean bean = new HzSDKAppLinksBean();
            bean.token = source.readString();
            bean.uid = source.readString();
            // readHashMap needs a class loader to rebuild the map's entries, and the HashMap
            // class's own loader is passed.
            bean.custome = source.readHashMap(HashMap.class.getClassLoader());
            bean.invitation = source.readString();
            bean.scheme = source.readString();
            return bean;
        }

        @Override
        public HzSDKAppLinksBean[] newArray(int size) {
            return new HzSDKAppLinksBean[size];
        }

    };
}
