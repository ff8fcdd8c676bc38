// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): shows text with emoji tags (as plain text: no emoji images here).
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }
}
