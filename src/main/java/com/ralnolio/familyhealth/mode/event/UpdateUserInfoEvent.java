/*
 * Carries edited profile data: a portrait as a File object, a nickname, a birth date as a string
 * and an integer gender. Each value is stored exactly as given.
 */
package com.ralnolio.familyhealth.mode.event;

import java.io.File;

/**
 * 更新用户信息
 */
public class UpdateUserInfoEvent {
    public File portraitUrl;
    public String nickName;
    public String birthDate;
    public int gender;

    public UpdateUserInfoEvent(File portraitUrl, String nickName, String birthDate, int gender) {
        this.portraitUrl = portraitUrl;
        this.nickName = nickName;
        this.birthDate = birthDate;
        this.gender = gender;
    }
}
