/*
 * Builds one full-size ImageView per page and loads its URL with Glide bound to the activity. That
 * view itself is the page key, so instantiateItem, isViewFromObject and destroyItem all deal with
 * the same object.
 */
package com.ralnolio.familyhealth.ui.media;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 大图浏览的页面：每页一张整图显示的网络图片，点击图片关闭浏览页
 */
public class MyImageAdapter extends PagerAdapter {

    private final List<String> imageUrls;
    private final Activity activity;

    public MyImageAdapter(List<String> imageUrls, Activity activity) {
        this.imageUrls = imageUrls;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on a picture finishes the whole viewing activity.
                activity.finish();
            }
        });
        // The view must be in the container before it is returned, or the pager has nothing to
        // show for this position.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(activity).load(imageUrls.get(position)).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
