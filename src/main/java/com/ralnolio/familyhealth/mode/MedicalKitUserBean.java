/*
 * One user entry with an id, name, nickname, gender, birthday, position and selection flag. name
 * and position have setters, isSelect is a public field written directly, and gender and birthday
 * are Strings rather than numeric or date types.
 */
package com.ralnolio.familyhealth.mode;

public class MedicalKitUserBean {

    private String id;
    private String name;
    private String nickName;
    private String gender;
    private String birthday;
    private int position;
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
