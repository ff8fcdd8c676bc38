/*
 * Plain data holder for one banner: id, image URL, title, type and link URL.
 */
package com.ralnolio.familyhealth.ui.faq;

public class FaqBannerBean {

    public long id;
    public String imageUrl;
    public String title;
    public int type;
    public String url;
}
