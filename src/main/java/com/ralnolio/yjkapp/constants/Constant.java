package com.ralnolio.yjkapp.constants;

/**
 * 有赞商城的页面
 */
public class Constant {
    /** 分销员中心 */
    public static final String YOUZAN_SALESMAN = "https://h5.youzan.com/wscump/salesman/center";
    /** 购物车 */
    public static final String YOUZAN_SHOP_CART = "https://h5.youzan.com/wsctrade/cart";
}
