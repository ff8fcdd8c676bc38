/*
 * Feeds a ViewPager with banner pages, each an ImageView showing the picture of one BannerInfo as
 * ImageLoader fetches it. With two or more items the page count is effectively unbounded and
 * positions wrap with a modulo, so the banner scrolls endlessly. updateItems replaces the list in
 * place and relies on getItemPosition to make the pager drop old pages. Each page object is its
 * own view, which isViewFromObject and destroyItem depend on.
 */
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnovik.hezisdk.bean.BannerInfo;
import com.pelnovik.hezisdk.utils.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public class HzSDKBannerAdapter extends PagerAdapter {
    private List<BannerInfo> items;
    private Context context;
    private WeakReference<Bitmap> placeholder;
    private View.OnClickListener clickListener;
    private ImageView.ScaleType scaleType;

    private int imageWidth;
    private int imageHeight;

    public HzSDKBannerAdapter(Context context, List<BannerInfo> items, View.OnClickListener clickListener, WeakReference<Bitmap> placeholder, int imgwidth, int imgheight, ImageView.ScaleType scaleType) {

        this.context = context;
        this.items = items;
        this.placeholder = placeholder;
        this.clickListener = clickListener;
        this.scaleType = scaleType;
        imageWidth = imgwidth;
        imageHeight = imgheight;
    }

    /**
     * A null list is ignored. Notifying right after the clear makes getItemPosition return
     * POSITION_NONE, so every old page is discarded before the new items arrive with a second
     * notify. An empty list leaves the adapter empty.
     */
    public void updateItems(List<BannerInfo> newItems) {
        if (newItems != null) {
            items.clear();
            notifyDataSetChanged();
            if (!newItems.isEmpty()) {
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        if (items.isEmpty()){
            return 0;
        }else if (items.size() == 1){
            return 1;
        }
        else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return items.isEmpty() ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {

        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Maps the virtual position onto a real item; with 3 items, position 7 gives 7 % 3 = 1.
        // getCount returns 0 for an empty list, so no page is requested then.
        final int location = position % (items.size());
        final BannerInfo info = items.get(location);

        ImageView img = new ImageView(container.getContext());
        if (scaleType != null){
            img.setScaleType(scaleType);
        }else {
            img.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        img.setLayoutParams(params);
        // The weak reference may already be cleared, in which case a null bitmap is set.
        if (placeholder != null) {
            img.setImageBitmap(placeholder.get());
        }
        ImageLoader.getInstance(context).loadImage(info.imageUrl, img, imageWidth, imageHeight, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap b, ImageView img) {
                // A failed load yields null, so the placeholder stays.
                if (b != null) {
                    img.setImageBitmap(b);
                }
            }
        });
        // The tag lets the shared click listener read which banner's view was tapped.
        img.setTag(info);
        img.setOnClickListener(clickListener);

        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
