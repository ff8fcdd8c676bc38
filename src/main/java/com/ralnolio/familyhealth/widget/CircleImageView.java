/*
 * Draws its image as a filled circle: every image that is set is kept as a Bitmap, wrapped in a
 * clamped BitmapShader, and painted in onDraw in place of the normal ImageView drawing. Each
 * setImage override first lets ImageView store the image, then converts it to a bitmap and
 * rebuilds the shader. At draw time the shader matrix scales and centres the bitmap so it covers
 * the circle, cropping the longer side.
 */
package com.ralnolio.familyhealth.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Creates an circular bitmap shader for
 * {@link android.widget.ImageView ImageViews}
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    private Bitmap bitmap;
    private BitmapShader shader;
    private Paint paint;

    /**
     * Size of the bitmap made for a ColorDrawable, which has no intrinsic size; a solid colour
     * looks the same at any scale.
     */
    private static final int placeholderSize = 2;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public CircleImageView(Context context) {
        super(context);
        // Does nothing unless a bitmap is already set, so shader and paint stay null until an
        // image arrives.
        setupShader();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without an image nothing is drawn at all, since super.onDraw is never called.
        if (bitmap == null || shader == null) {
            return;
        }

        if (bitmap.getHeight() == 0 || bitmap.getWidth() == 0) {
            return;
        }

        updateShaderMatrix();
        paint.setShader(shader);
        // Radius is half the shorter side, so a 200 by 100 view gets a circle of radius 50 in its
        // centre.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth() / 2f, getHeight() / 2f), paint);
    }

    private void setupShader() {
        if (bitmap == null) {
            return;
        }

        // CLAMP repeats edge pixels beyond the bitmap's bounds.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        setupShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // Reads the drawable back after ImageView has resolved the resource id.
        bitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        // A null URI clears the bitmap, so onDraw then draws nothing.
        bitmap = (uri != null ? drawableToBitmap(getDrawable()) : null);
        setupShader();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables give their own bitmap directly, with no rendering step.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(placeholderSize, placeholderSize, bitmapConfig);
            } else {
                // Other drawables are rendered at their intrinsic size; a size of zero or below
                // makes createBitmap throw, which is caught and yields null, so nothing is drawn.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void updateShaderMatrix() {
        if (bitmap != null) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int diameter = Math.min(viewWidth, viewHeight);
            // Skipped until the view has been given a size.
            if (diameter == 0) {
                return;
            }
            // The matrix is left alone only when the view is square and the bitmap already matches
            // its side exactly.
            if (viewWidth != viewHeight || diameter != bitmap.getWidth() || diameter != bitmap.getHeight()) {
                Matrix matrix = new Matrix();
                // Scaling by the larger ratio makes the bitmap cover the diameter on both axes:
                // for a 200 by 100 view and a 50 by 80 bitmap, scale is max(2, 1.25) = 2, the
                // bitmap becomes 100 by 160, and it is shifted by 50 and -30 to centre it.
                float scale = Math.max(diameter / (float)bitmap.getWidth(), diameter / (float)bitmap.getHeight());
                matrix.setScale(scale, scale);
                matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f, (viewHeight - bitmap.getHeight() * scale) / 2f);
                shader.setLocalMatrix(matrix);
            }
        }
    }
}
