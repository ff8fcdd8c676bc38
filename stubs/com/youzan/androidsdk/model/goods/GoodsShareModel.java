// Stand-in for the Youzan mall SDK (com.youzan.androidsdk): what a shop page shares.
package com.youzan.androidsdk.model.goods;

public class GoodsShareModel {

    private final String link;
    private final String title;
    private final String imgUrl;
    private final String desc;

    public GoodsShareModel(String link, String title, String imgUrl, String desc) {
        this.link = link;
        this.title = title;
        this.imgUrl = imgUrl;
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }
}
