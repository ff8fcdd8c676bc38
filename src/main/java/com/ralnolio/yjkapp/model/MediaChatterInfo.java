/*
 * Holds one profile record as mutable fields, each read and written through a matching getter and
 * setter with no checks or derived values. Nothing is computed here. Every field keeps its Java
 * default until a setter stores a value: null for strings and lists, 0 for numbers and false for
 * the flag. Getters hand back exactly what was stored.
 */
package com.ralnolio.yjkapp.model;

import java.util.List;

public class MediaChatterInfo {

    private String id;
    private String nickname;
    private String signature;
    private String city;
    private String portraitUrl;
    /**
     * Each int field here (age, price, serviceNum, funs and the others) accepts any value,
     * including negatives, since no setter checks its argument.
     */
    private int age;
    private String voiceIntro;
    private int voiceLength;
    /**
     * The pics and tags lists are held by reference. setPics and setTags store the list they are
     * given, and the getters return that same instance, so changes made through either side show
     * up in this object.
     */
    private List<String> pics;
    private List<String> tags;
    private int price;
    private int serviceNum;
    private int funs;
    /**
     * favorRate is kept as a String rather than a number, so any arithmetic or sorting on it needs
     * parsing by the caller.
     */
    private String favorRate;
    /**
     * sex, auditState and attention are plain int codes. This class defines no constants or range
     * checks for them, so any value is accepted.
     */
    private int sex;
    private int workingYears;
    private String information;
    private int attention;
    private int auditState;
    /**
     * The boolean field is isRead, but its accessors are isRead() and setRead(boolean), so
     * bean-style tools see a property named read.
     */
    private boolean isRead;
    private int auditId;
    /**
     * birthDate and age are stored independently, so setting one does not update the other.
     */
    private String birthDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getVoiceIntro() {
        return voiceIntro;
    }

    public void setVoiceIntro(String voiceIntro) {
        this.voiceIntro = voiceIntro;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public int getFuns() {
        return funs;
    }

    public void setFuns(int funs) {
        this.funs = funs;
    }

    public String getFavorRate() {
        return favorRate;
    }

    public void setFavorRate(String favorRate) {
        this.favorRate = favorRate;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getWorkingYears() {
        return workingYears;
    }

    public void setWorkingYears(int workingYears) {
        this.workingYears = workingYears;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getAuditState() {
        return auditState;
    }

    public void setAuditState(int auditState) {
        this.auditState = auditState;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getAuditId() {
        return auditId;
    }

    public void setAuditId(int auditId) {
        this.auditId = auditId;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
