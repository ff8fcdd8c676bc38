/*
 * Plain data holder for one commodity's prices, stock and cart or exchange figures, with public
 * fields and no logic.
 */
package com.ralnolio.familyhealth.mode;

public class CommodityBean {

    public int goodsId;
    public int price;//猴币
    public int markPrice;//原价
    public int stock;
    public int status;

    public String goodsName;
    public String imgUrl;
    public int cartId;
    public int buyNum;
    public int cartNum;
    public int exgType;
    public int exgCnt;//兑换券
    public int exgIntegral;//兑换积分 兑换猴币
    public int exgPrice;//兑换价格
    public String goodsUrl;
}
