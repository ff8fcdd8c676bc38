/*
 * Immutable wearer profile for the distance and energy maths. Gender is the string "1" for male
 * and "0" for female, unlike the int codes in FitUser.
 */
package cn.dalrerel.sdk.model;

/**
 * 佩戴者：性别（"1" 男 "0" 女）、体重 kg、身高 cm
 */
public class User {
    private final String gender;
    private final float weight;
    private final int height;

    public User(String gender, float weight, int height) {
        this.gender = gender;
        this.weight = weight;
        this.height = height;
    }

    public String getGender() {
        return gender;
    }

    public float getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }
}
