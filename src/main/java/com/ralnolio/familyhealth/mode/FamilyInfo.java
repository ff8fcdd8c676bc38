package com.ralnolio.familyhealth.mode;

/**
 * Read-only profile of a family member: portrait URL, names, gender, age, height, weight and
 * mobile.
 */
public class FamilyInfo {

    private String portraitUrl;
    private String remark;
    private String name;
    private String nickName;
    private int gender;
    /**
     * The only nullable number here; height and weight are ints and default to 0.
     */
    private Integer age;
    private int height;
    private int weight;
    private String mobile;

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public Integer getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getMobile() {
        return mobile;
    }
}
