// Stand-in for the hezisdk ad SDK (com.pelnovik.hezisdk): one banner ad.
package com.pelnovik.hezisdk.bean;

public class BannerInfo {

    public String imageUrl;
}
