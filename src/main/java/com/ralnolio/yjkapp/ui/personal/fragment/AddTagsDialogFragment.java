/*
 * Dialog that collects one text tag and hands it to a listener set by the host. onCreate removes
 * the title, onCreateView inflates the layout and wires both buttons to onClick, and onStart sizes
 * the window. The listener should be set with setOnTagAddListener before confirm is pressed;
 * otherwise the tag is dropped, though the dialog still closes.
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
import android.widget.EditText;

import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;

/**
 * 添加个人标签: 输入标签, 确定后交给页面
 */
public class AddTagsDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText tagEt;
    private OnTagAddListener mOnTagAddListener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then. Width is 80% of the screen
            // width, so 1080 px gives 864, and height wraps the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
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
        View view = inflater.inflate(R.layout.yjk_dialog_add_tags, container, false);
        tagEt = view.findViewById(R.id.et_tag);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Input is trimmed first, so a tag of only spaces counts as empty: it shows a
                // prompt and keeps the dialog open.
                String tag = tagEt.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(tag)) {
                    ToastUtils.showToast("请输入标签");
                    return;
                }
                if (mOnTagAddListener != null) {
                    mOnTagAddListener.addTag(tag);
                }
                // Reached only after a non-empty tag, whether or not a listener was set.
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public static AddTagsDialogFragment newInstance() {
        return new AddTagsDialogFragment();
    }

    public void setOnTagAddListener(OnTagAddListener onTagAddListener) {
        this.mOnTagAddListener = onTagAddListener;
    }

    public interface OnTagAddListener {
        void addTag(String tag);
    }
}
