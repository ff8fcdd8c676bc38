/*
 * Shows a cancelable result dialog with an amount and three lines of subtitle text, and slides its
 * content panel up into place once the panel is laid out. newInstance stores the amount and texts
 * in the arguments, and onCreate reads them back. onCreateView fills the labels, formats the
 * amount into one of three display forms and registers a one-shot layout listener that starts the
 * slide. The confirm image closes the dialog from inside, and because it is cancelable the back
 * key closes it too.
 */
package com.ralnolio.yjkapp.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;

public class PacketResultDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Both newInstance and onCreate use these constants as bundle keys, so stored and read values
     * always match.
     */
    private static final String DENOMINATION = "denomination";  //额度
    private static final String SUB_TITLE = "sufTitle"; //副标题1
    private static final String SUB_CONTENT = "sufContent"; //副标题2
    private static final String SUB_NOTES = "sufNotes"; //副标题3

    private int denomination;   //额度

    private String sufTitle; //副标题1
    private String sufContent; //副标题2
    private String sufNotes; //副标题3

    private TextView sufTitleTv;
    private TextView sufContentTv;
    private TextView sufNotesTv;
    private TextView denominationTv;
    private ImageView confirmIv;
    private LinearLayout packetResultLl;

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog的宽高
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 72% of the screen width, so a 1080 px screen gives (int) 777.6 = 777
            // px; the height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.72), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置对话框无标题
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        // getArguments is used without a null check, so the fragment must come from newInstance.
        Bundle bundle = getArguments();
        denomination = bundle.getInt(DENOMINATION);
        sufTitle = bundle.getString(SUB_TITLE);
        sufContent = bundle.getString(SUB_CONTENT);
        sufNotes = bundle.getString(SUB_NOTES);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_packet_result, container, false);
        sufTitleTv = view.findViewById(R.id.tv_suf_title);
        sufContentTv = view.findViewById(R.id.tv_suf_content);
        sufNotesTv = view.findViewById(R.id.tv_suf_notes);
        denominationTv = view.findViewById(R.id.tv_denomination);
        confirmIv = view.findViewById(R.id.iv_confirm);
        packetResultLl = view.findViewById(R.id.ll_packet_result);

        confirmIv.setOnClickListener(this);

        sufTitleTv.setText(sufTitle);
        sufContentTv.setText(sufContent);
        sufNotesTv.setText(sufNotes);

        // The amount display has three bands, checked from the top. At or above 1409065408 it
        // shows a fixed "9999w+". From 1000000 up it shows the amount divided by 1000000, rounded
        // down by integer division, plus "w+", so 2500000 shows "2w+". Anything smaller, including
        // zero and negatives, goes through AppUtils.formatCents.
        if (denomination >= 1409065408) {
            denominationTv.setText("9999w+");
        } else if (denomination >= 1000000) {
            int price = denomination / 1000000;
            denominationTv.setText(price + "w+");
        } else {
            denominationTv.setText(AppUtils.formatCents(denomination));
        }

        // The measured height is only known after layout, so the animation waits for a global
        // layout pass.
        packetResultLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes the listener before doing anything else, so later layout passes do not
                // restart the animation.
                packetResultLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LogUtils.logDebug("PacketResultDialogFragment", packetResultLl.getMeasuredHeight() + "," + packetResultLl.getMeasuredWidth());
                // Starts the panel offset downward by its own measured height and moves it to its
                // place over one second; a 600 px panel slides up from 600 px below.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, packetResultLl.getMeasuredHeight(), 0);
                translateAnimation.setDuration(1000);
                packetResultLl.startAnimation(translateAnimation);
            }
        });
        return view;
    }

    public static PacketResultDialogFragment newInstance(int denomination, String sufTitle, String sufContent, String sufNotes) {
        PacketResultDialogFragment packetResultDialogFragment = new PacketResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DENOMINATION, denomination);
        bundle.putString(SUB_TITLE, sufTitle);
        bundle.putString(SUB_CONTENT, sufContent);
        bundle.putString(SUB_NOTES, sufNotes);
        packetResultDialogFragment.setArguments(bundle);
        // Cancelable, unlike the other dialogs in this package, so the back key closes it as well.
        packetResultDialogFragment.setCancelable(true);
        return packetResultDialogFragment;
    }

    @Override
    public void onClick(View v) {
        // Only iv_confirm has this listener, so the switch has a single case.
        switch (v.getId()){
            case R.id.iv_confirm:
                dismiss();
                break;
        }
    }
}
