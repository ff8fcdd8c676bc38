/*
 * Shows a bitmap in a non-cancelable dialog, with a main image and a close icon, and sizes the
 * image from the bitmap's aspect ratio. The public constructor chains to the private one, which
 * inflates the layout and wires both views, and then sizes and fills the image. Tapping either
 * view reports to the OnDialogClick listener and then dismisses. With no listener, taps do
 * nothing, and because back-press cancel is off the dialog stays up.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.utils.DensityUtils;

/**
 * @className: HomeAdDialog
 * @packageName: com.ralnolio.familyhealth.widget.dialog
 * @description: 首页广告弹框
 **/
public class HomeAdDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mainImage, closeImage;
    private OnDialogClick listener;
    private Bitmap bitmap;

    private HomeAdDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_home_ad);
        setCancelable(false);
        mainImage = findViewById(R.id.ivMain);
        closeImage = findViewById(R.id.ivClose);
        mainImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public HomeAdDialog(Context context, Bitmap bitmap, OnDialogClick listener) {
        this(context);
        this.listener = listener;
        this.bitmap = bitmap;

        // The image width is taken as 300dp. The bitmap's width divided by its height gives its
        // aspect ratio, and dividing the width by that ratio gives a height that keeps the same
        // shape. For a 600x400 bitmap the ratio is 1.5, so the height is the pixel value of 300dp
        // divided by 1.5, which is 200dp.
        float height = DensityUtils.dpToPx(context, 300.0F);
        float width = (float) bitmap.getWidth() / (float) bitmap.getHeight();

        int imageHeight = (int) (height / width);

        // image height is capped at 80% of the screen height
        ViewGroup.LayoutParams params = mainImage.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxHeight = (int) (metrics.heightPixels * 0.8f);
        params.height = imageHeight <= maxHeight ? imageHeight : maxHeight;
        mainImage.setLayoutParams(params);

        mainImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.ivMain:
                listener.onMainClick();
                dismiss();
                break;
            case R.id.ivClose:
                listener.onCloseClick();
                dismiss();
                break;
        }
    }

    public interface OnDialogClick {
        void onMainClick();

        void onCloseClick();
    }
}
