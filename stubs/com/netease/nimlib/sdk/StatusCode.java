// Stand-in for NetEase IM SDK (com.netease.nimlib).
package com.netease.nimlib.sdk;

public enum StatusCode {
    /**
     * Only these six states exist here; the SDK enum also has states such as connecting, logging
     * in and network broken.
     */
    UNLOGIN, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, PWD_ERROR;

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == PWD_ERROR;
    }
}
