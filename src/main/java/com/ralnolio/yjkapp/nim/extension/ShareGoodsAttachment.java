/*
 * Shared store product message: parseData reads title, desc, imgUrl and link from the attachment
 * JSON and packData writes the same four keys, so a received share can be shown and sent again
 * with the same fields.
 */
package com.ralnolio.yjkapp.nim.extension;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import com.ralnolio.familyhealth.nim.extension.CustomAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享有赞商城商品消息 实体类
 */
public class ShareGoodsAttachment extends CustomAttachment {

    private String title;
    private String desc;
    private String imgUrl;
    private String link;

    public ShareGoodsAttachment() {
        super(CustomAttachmentType.ShareGoodsMsg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys read as empty strings, so the getters return an empty string rather than
        // null for a parsed message.
        title = data.optString("title");
        desc = data.optString("desc");
        imgUrl = data.optString("imgUrl");
        link = data.optString("link");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            // Fields that were never set stay null, and put drops null values, so their keys are
            // left out of the packed JSON.
            data.put("title", title);
            data.put("desc", desc);
            data.put("imgUrl", imgUrl);
            data.put("link", link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
