// Stand-in for the Youzan mall SDK (com.youzan.androidsdk): the page hands what it shares
// (data {"link", "title", "img_url", "desc"}).
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsShareEvent implements Event {

    @Override
    public String subscribe() {
        return "share";
    }

    @Override
    public void call(Context context, String data) {
        try {
            JSONObject o = new JSONObject(data);
            call(context, new GoodsShareModel(o.optString("link"), o.optString("title"), o.optString("img_url"),
                    o.optString("desc")));
        } catch (JSONException e) {
            // nothing to share
        }
    }

    public abstract void call(Context context, GoodsShareModel goodsShareModel);
}
