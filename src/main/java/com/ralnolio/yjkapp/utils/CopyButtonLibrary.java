/*
 * Puts the text given at construction on the system clipboard as a plain-text clip labelled "text"
 * when init is called, then shows a toast saying the payment number was copied.
 */
package com.ralnolio.yjkapp.utils;

import com.ralnolio.familyhealth.utils.ToastUtils;

import com.ralnolio.familyhealth.utils.ToastUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyButtonLibrary {

    private ClipboardManager myClipboard;
    private ClipData myClip;
    private String copyContent;

    private Context context;

    public CopyButtonLibrary(Context context,String copyContent) {
        this.context = context;
        this.copyContent = copyContent;
    }

    /**
     * Nothing reaches the clipboard until init runs, and each call replaces the current primary
     * clip.
     */
    public void init(){
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        myClip = ClipData.newPlainText("text", copyContent);
        myClipboard.setPrimaryClip(myClip);
        ToastUtils.showToast("支付单号已复制成功！");
    }
}
