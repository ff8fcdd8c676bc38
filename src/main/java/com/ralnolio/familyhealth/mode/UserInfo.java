/*
 * Profile of a user with the bound devices nested inside it. It is Serializable so it can be
 * passed in Intents or Bundles. Most profile fields have setters for local edits, while
 * portraitUrl, introduction, userType and the two flags are read-only here.
 */
package com.ralnolio.familyhealth.mode;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class UserInfo implements Serializable {

    private String nickName;
    private String name;
    private String portraitUrl;
    private int gender;
    private String birthDate;
    private int height;
    private int weight;
    private String city;
    private String introduction;
    private int userType;
    /**
     * Gson maps fields by name by default, so this flag is read from the JSON key "isBlacklist"
     * even though its getter is named isBlacklist().
     */
    private boolean isBlacklist;
    private boolean isNotesPermissions;
    /**
     * Serialized together with the user, which is why UserDevicesBean must also implement
     * Serializable; otherwise writing the list would throw NotSerializableException.
     */
    private List<UserDevicesBean> userDevices;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isBlacklist() {
        return isBlacklist;
    }

    public boolean isNotesPermissions() {
        return isNotesPermissions;
    }

    public List<UserDevicesBean> getUserDevices() {
        return userDevices;
    }

    /**
     * Static nested device entry holding a device type code, a MAC string and a bind flag.
     */
    public static class UserDevicesBean implements Serializable {

        private int deviceType;
        private boolean isBind;
        private String deviceMac;

        public String getDeviceMac() {
            return deviceMac;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public void setIsBind(boolean isBind) {
            this.isBind = isBind;
        }
    }
}
