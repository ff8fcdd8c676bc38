/*
 * Chat message view holder that only supplies the trtc_msg layout. Inflate and bind do nothing, so
 * every message of this type shows the same layout without any data from the message.
 */
package com.ralnolio.familyhealth.nim.viewholder;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.familyhealth.R;

public class MsgViewHolderTrtc extends MsgViewHolderBase {

    public MsgViewHolderTrtc(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.trtc_msg;
    }


}
