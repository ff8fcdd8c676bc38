// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): launcher icon badge.
package com.netease.nim.uikit.common.badger;

public class Badger {

    public static void updateBadgerCount(int unreadCount) {
        // launcher badges are vendor launcher features; there is no launcher to badge here
    }
}
