/*
 * Carries the login state as a boolean that the constructor sets but any code may overwrite.
 */
package com.ralnolio.familyhealth.mode.event;

/**
 * 登录状态的EVENT
 */
public class LoginEvent {

    public boolean isLogin;

    public LoginEvent(boolean isLogin){
        this.isLogin=isLogin;
    }

}
