/*
 * Plain holder for an IM user's id, display name and avatar URL, with a toString that prints all
 * three for logging.
 */
package com.ralnolio.familyhealth.ui.live.im;

public class TXUserInfo {
    public String userId;
    public String userName;
    public String avatarUrl;

    @Override
    public String toString() {
        return "TXUserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarURL='" + avatarUrl + '\'' +
                '}';
    }
}
