/*
 * Shows a dialog that cannot be cancelled, with a title, an opening message, a body and a closing
 * message, plus an acknowledge button. newInstance packs the four strings into the arguments
 * bundle. onCreate reads them back into fields, onCreateView writes them into the inflated text
 * views, and onStart sizes the window. Tapping the button calls the optional listener and then
 * dismisses the dialog, which is the only way the dialog closes.
 */
package com.ralnolio.yjkapp.ui.personal.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;

/**
 * 审核失败dialog
 */

public class AuditFailureDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView iKnowTv;
    private TextView titleTv;
    private TextView startMsgTv;
    private TextView contentTv;
    private TextView endMsgTv;
    private String mTitle;
    private String mStartMsg;
    private String mContent;
    private String mEndMsg;
    private static final String TITLE = "title";
    private static final String START_MSG = "starMsg";
    private static final String CONTENT = "content";
    private static final String END_MSG = "endMsg";

    OnIknowClickListener mOnIknowClickListener;

    /**
     * The fragment framework needs this empty public constructor to recreate the fragment; build
     * instances through newInstance so the arguments exist.
     */
    public AuditFailureDialogFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 72% of the screen width, truncated: a 1080 px wide screen gives 777 px
            // (777.6 cut down). Height follows the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style removes the dialog's own title bar, since the layout supplies its own
        // title view.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // The bundle is used without a null check, so creating the fragment without newInstance
        // fails here.
        Bundle bundle = getArguments();
        // A missing key and an explicitly stored null both come back as "", so the text views
        // never receive null.
        mTitle = bundle.getString(TITLE, "");
        mStartMsg = bundle.getString(START_MSG, "");
        mContent = bundle.getString(CONTENT, "");
        mEndMsg = bundle.getString(END_MSG, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A colour value of 0 is fully transparent, so only the layout's own background is visible
        // instead of the theme's dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_audit_failure, container, false);
        titleTv = (TextView) view.findViewById(R.id.tv_title);
        startMsgTv = (TextView) view.findViewById(R.id.tv_start_msg);
        contentTv = (TextView) view.findViewById(R.id.tv_content);
        endMsgTv = (TextView) view.findViewById(R.id.tv_end_msg);
        iKnowTv = (TextView) view.findViewById(R.id.tv_i_know);
        iKnowTv.setOnClickListener(this);


        titleTv.setText(mTitle);
        startMsgTv.setText(mStartMsg);
        contentTv.setText(mContent);
        endMsgTv.setText(mEndMsg);
        return view;
    }


    public static AuditFailureDialogFragment newInstance(String title, String starMsg, String content, String endMsg) {
        AuditFailureDialogFragment iKnowDialogFragment = new AuditFailureDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(START_MSG, starMsg);
        bundle.putString(CONTENT, content);
        bundle.putString(END_MSG, endMsg);
        // Back presses and outside taps are ignored, which leaves the acknowledge button as the
        // only way to close the dialog.
        iKnowDialogFragment.setCancelable(false);
        iKnowDialogFragment.setArguments(bundle);
        return iKnowDialogFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_i_know:
                if (mOnIknowClickListener != null) {
                    // The listener runs before dismiss, while the dialog is still attached.
                    mOnIknowClickListener.OnIknowClick();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnIknowClickListener(OnIknowClickListener onIknowClickListener) {
        this.mOnIknowClickListener = onIknowClickListener;
    }

    public interface OnIknowClickListener {
        void OnIknowClick();
    }
}
