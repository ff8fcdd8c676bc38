/*
 * Shows a custom two-line toast near the bottom of the screen and keeps only one on screen at a
 * time. showText calls initToast, which cancels the previous toast held in the static field and
 * builds a new one from a layout. showText then sets the new toast's length and shows it.
 */
package com.ralnolio.yjkapp.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.utils.DensityUtils;

public class AddCharmPointsToast extends Toast {
    /**
     * The most recent toast, replaced on each showText call so that cancelToast can dismiss it.
     */
    private static AddCharmPointsToast toast;

    public AddCharmPointsToast(Context context) {
        super(context);
    }

    public static void showText(Context mContext, CharSequence text1, CharSequence text2, int duration) {
        initToast(mContext, text1, text2);
        // Only the value 1 selects a long toast; 0 or any other number gives a short one.
        if (duration == 1) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    private static void initToast(Context mContext, CharSequence text1, CharSequence text2) {
        try {
            // Dismissing the previous toast first keeps a new call from queuing behind one still
            // on screen.
            cancelToast();
            toast = new AddCharmPointsToast(mContext);
            LayoutInflater inflate = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.add_charm_points_toast_layout, null);
            ImageView toast_img = (ImageView) v.findViewById(R.id.toast_img);
            TextView toast_text1 = (TextView) v.findViewById(R.id.toast_text1);
            TextView toast_text2 = (TextView) v.findViewById(R.id.toast_text2);
            toast_text1.setText(text1);
            toast_text2.setText(text2);
            toast.setView(v);
            // Anchored at the bottom edge and raised by 40dp, converted to pixels for the current
            // screen.
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dip2px(mContext, 40));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
