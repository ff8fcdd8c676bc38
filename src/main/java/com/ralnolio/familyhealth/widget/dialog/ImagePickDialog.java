/*
 * Presents a cancelable full-screen sheet with camera, photo library and cancel choices, and
 * reports the first two through OnDialogListener. Both constructors inflate the same layout and
 * register this class as the click handler for all three text views. Only the four-argument form
 * replaces the layout's labels. Every tap dismisses the dialog, and a back press or an outside
 * touch also closes it without any callback.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

/**
 * @className: ImagePickDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 **/
public class ImagePickDialog extends BaseDialog implements View.OnClickListener {

    public interface OnDialogListener {
        void onCameraClick();

        void onPhotoClick();
    }

    private TextView cameraText, photoText, cancelText;
    private OnDialogListener listener;

    /**
     * Note the argument order: the photo label comes before the camera label.
     */
    public ImagePickDialog(Context context, String textPhoto, String textCamera, OnDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_image_pick);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen();
        this.listener = listener;
        cameraText = findViewById(R.id.tvCamera);
        cameraText.setText(textCamera);
        photoText = findViewById(R.id.tvPhoto);
        photoText.setText(textPhoto);
        cancelText = findViewById(R.id.tvCancel);
        cameraText.setOnClickListener(this);
        photoText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

    }

    /**
     * Leaves the camera and photo labels as the layout defines them.
     */
    public ImagePickDialog(Context context, OnDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_image_pick);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setFullScreen();
        this.listener = listener;
        cameraText = findViewById(R.id.tvCamera);
        photoText = findViewById(R.id.tvPhoto);
        cancelText = findViewById(R.id.tvCancel);
        cameraText.setOnClickListener(this);
        photoText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Camera and photo notify the listener, when one is set, before dismissing.
        switch (v.getId()) {
            case R.id.tvCamera:
                if (listener != null) {
                    listener.onCameraClick();
                }
                dismiss();
                break;
            case R.id.tvPhoto:
                if (listener != null) {
                    listener.onPhotoClick();
                }
                dismiss();
                break;
            // Cancel sends no callback, so the caller sees the same outcome as a back press.
            case R.id.tvCancel:
                dismiss();
                break;

        }
    }
}
