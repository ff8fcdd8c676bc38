/*
 * Wraps a list of offline messages, each holding content, an icon and a nickname. The nested type
 * is static, so entries can be built and passed around without the wrapper.
 */
package com.ralnolio.yjkapp.model;

import java.io.Serializable;
import java.util.List;

public class OfflineMessageList implements Serializable {
    /**
     * Null when nothing was filled; an empty result and a missing one look different to callers.
     */
    private List<OfflineMessageInfo> list;
    public List<OfflineMessageInfo> getList() { return list; }

    public static class OfflineMessageInfo implements Serializable {
        private String content;
        private String icon;
        private String nickname;
        public String getContent() { return content; }
        public String getIcon() { return icon; }
        public String getNickname() { return nickname; }
    }
}
