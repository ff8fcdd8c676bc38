// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): what the app is told about a banner ad view.
package com.pelnovik.hezisdk.listener;

import android.view.View;

public interface HzSDkBannerListener {

    boolean onBannerClick(View view, int position, String linkUrl);

    void bannerDataIsEmpty(View view, boolean empty);
}
