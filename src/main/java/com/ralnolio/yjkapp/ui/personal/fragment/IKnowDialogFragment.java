/*
 * Non-cancelable notice dialog that shows a title and a body passed as arguments, with a single
 * button that notifies an optional listener and then closes. newInstance is the construction path:
 * it stores both strings under the TITLE and CONTENT keys and turns off cancelling. onCreateView
 * reads those arguments back, and onStart sizes the window.
 */
package com.ralnolio.yjkapp.ui.personal.fragment;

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
 * 提示框: 标题、内容, 点击 "我知道了" 通知页面并关闭
 */
public class IKnowDialogFragment extends DialogFragment {

    private static final String TITLE = "title";
    private static final String CONTENT = "content";

    private OnIknowClickListener mOnIknowClickListener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Width is 72% of the screen width, set in onStart once the window exists. For
            // example, 1080 px gives 777 after the int cast truncates 777.6.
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
        View view = inflater.inflate(R.layout.yjk_dialog_i_know, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString(TITLE));
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString(CONTENT));
        view.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss. Because cancelling is turned off, this button
                // is the only way the user can close the dialog.
                if (mOnIknowClickListener != null) {
                    mOnIknowClickListener.OnIknowClick();
                }
                dismiss();
            }
        });
        return view;
    }

    public static IKnowDialogFragment newInstance(String title, String content) {
        IKnowDialogFragment fragment = new IKnowDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(CONTENT, content);
        // With cancel turned off, back presses and taps outside the dialog do not close it.
        fragment.setCancelable(false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnIknowClickListener(OnIknowClickListener onIknowClickListener) {
        this.mOnIknowClickListener = onIknowClickListener;
    }

    public interface OnIknowClickListener {
        void OnIknowClick();
    }
}
