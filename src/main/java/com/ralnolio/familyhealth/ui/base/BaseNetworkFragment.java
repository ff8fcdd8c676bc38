/*
 * Gives fragments a shared "no data" overlay that shows either a network-error state with a reload
 * button or an empty-list state, and hides it again. initData hands off to the subclass's
 * loadData, and the reload button calls loadData again, so loadData has to cope with repeated
 * calls. The overlay views are looked up from rootView on the first show or hide call. Every view
 * access is null-checked, so a layout missing any of these views just skips the steps that use it.
 */
package com.ralnolio.familyhealth.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

/**
 * @description fragment基类,统一处理网络错误相关
 */
public abstract class BaseNetworkFragment extends BaseFragment {

    protected LinearLayout nodataLayout;
    protected ImageView nodataImage;
    protected Button nodataButton;
    protected TextView nodataText;

    @Override
    protected void initData() {
        loadData();
    }

    protected abstract void loadData();

    /**
     * Looks up the four overlay views by id in rootView, so rootView must already exist; an id not
     * found leaves its field null.
     */
    protected void findNodataViews() {
        nodataLayout = (LinearLayout) rootView.findViewById(R.id.ll_list_nodata);
        nodataImage = (ImageView) rootView.findViewById(R.id.ivNodata);
        nodataButton = (Button) rootView.findViewById(R.id.btnNodata);
        nodataText = (TextView) rootView.findViewById(R.id.tvNodataContent);
    }

    protected void showNetworkError() {
        // The lookup is keyed only on nodataLayout, so once the layout is found, views that were
        // missing are not searched for again.
        if (nodataLayout == null) {
            findNodataViews();
        }
        if (nodataLayout != null) {
            nodataLayout.setVisibility(View.VISIBLE);

            nodataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // swallow clicks so they don't reach the views below
                }
            });
        }
        if (nodataButton != null) {
            nodataButton.setText(R.string.reload);
            nodataButton.setVisibility(View.VISIBLE);
            // Each call replaces the listener. Reloading does not hide the overlay, so the
            // subclass must call hideNodata once loading succeeds.
            nodataButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
        setNodataText(getString(R.string.network_error));
    }

    protected void showEmpty() {
        if (nodataLayout == null) {
            findNodataViews();
        }
        if (nodataLayout != null) {
            nodataLayout.setVisibility(View.VISIBLE);

            nodataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // swallow clicks so they don't reach the views below
                }
            });
        }
        if (nodataButton != null) {
            // The empty state offers no reload, so a button left visible by an earlier network
            // error is removed.
            nodataButton.setVisibility(View.GONE);
        }
        setNodataText(getString(R.string.default_list_nodata_hint));
    }

    protected void setNodataText(String text) {
        if (nodataText != null) {
            nodataText.setText(text);
        }
    }

    /**
     * res is a drawable resource id; the call does nothing if the image view was not found.
     */
    protected void setNodataImage(int res) {
        if (nodataImage != null) {
            nodataImage.setImageResource(res);
        }
    }

    protected void hideNodataLayout() {
        if (nodataLayout == null) {
            findNodataViews();
        }
        if (nodataLayout != null) {
            nodataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as hideNodataLayout; both are kept so subclasses can call either name.
     */
    protected void hideNodata() {
        hideNodataLayout();
    }
}
