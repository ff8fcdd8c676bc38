/*
 * Scale user profile that FitCoder reads to build user frames; gender here is 1 for female and 0
 * for male, and FitCoder maps it to the scale's own codes.
 */
package cn.dalrerel.sdk.model;

/**
 * 体脂秤上的用户：序号、性别（1 女 0 男）、出生年份、身高 cm、体重 kg
 */
public class FitUser {
    /**
     * Slot number sent as the first byte of a user frame, so 0 to 255.
     */
    private int index;
    private int gender;
    /**
     * Birth year, not a full date: FitCoder sends the current year minus this value as the age
     * byte.
     */
    private int birthday;
    private int height;
    private float weight;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "FitUser{index=" + index + ", gender=" + gender + ", birthday=" + birthday + ", height=" + height
                + ", weight=" + weight + '}';
    }
}
