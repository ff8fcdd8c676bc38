// Stand-in for the Youzan mall SDK (com.youzan.androidsdk): there is no Youzan account behind it; it keeps the
// token the app syncs (no user is signed in at Youzan) until the user logs out.
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {

    private static YouzanToken token;

    public static void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }

    public static void userLogout(Context context) {
        token = null;
    }

    public static YouzanToken token() {
        return token;
    }
}
