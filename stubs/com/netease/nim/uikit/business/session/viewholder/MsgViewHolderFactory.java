// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): which view holder shows which attachment type.
package com.netease.nim.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderFactory {

    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> viewHolder = viewHolders.get(c);
            if (viewHolder != null) {
                return viewHolder;
            }
        }
        // Anything unmatched here, tips included, falls back to the text holder, whereas the real
        // factory uses separate tip and unknown holders.
        return MsgViewHolderText.class;
    }
}
