/*
 * Shows a dialog with no title, three caller-supplied lines of text and a confirm button that
 * dismisses it. newInstance stores the three strings as fragment arguments, and onCreateView reads
 * them back into the layout's three text views.
 */
package com.ralnolio.yjkapp.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

/**
 * 领取红包成功但没有红包: 三行提示 (上、中、下), 点击知道了关闭
 */
public class PacketEmptyDialogFragment2 extends DialogFragment {

    /**
     * Argument keys, private so that only newInstance writes them.
     */
    private static final String TITLE_TOP = "titleTop";
    private static final String TITLE_CENTER = "titleCenter";
    private static final String TITLE_UNDER = "titleUnder";

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog width is 72% of the screen width, truncated to an int. On a
            // 1080-pixel-wide screen, 1080 × 0.72 = 777.6 gives 777. The height wraps the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.72);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yjk_dialog_packet_empty, container, false);
        // The arguments must come from newInstance. A fragment built with the plain constructor
        // has none, so getArguments() returns null and the first getString call throws. A null
        // title string just leaves that text view empty.
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.tv_title_top)).setText(bundle.getString(TITLE_TOP));
        ((TextView) view.findViewById(R.id.tv_title_center)).setText(bundle.getString(TITLE_CENTER));
        ((TextView) view.findViewById(R.id.tv_title_under)).setText(bundle.getString(TITLE_UNDER));
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Use this factory instead of the constructor. Arguments set here are kept when the framework
     * recreates the fragment.
     */
    public static PacketEmptyDialogFragment2 newInstance(String titleTop, String titleCenter, String titleUnder) {
        PacketEmptyDialogFragment2 fragment = new PacketEmptyDialogFragment2();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_TOP, titleTop);
        bundle.putString(TITLE_CENTER, titleCenter);
        bundle.putString(TITLE_UNDER, titleUnder);
        fragment.setArguments(bundle);
        return fragment;
    }
}
