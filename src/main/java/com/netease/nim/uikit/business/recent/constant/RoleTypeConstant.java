/*
 * Integer role codes 0 through 5, each named by its trailing comment; they are plain compile-time
 * constants with no type checking.
 */
package com.netease.nim.uikit.business.recent.constant;

public class RoleTypeConstant {
    public static final int TYPE_CLIENT = 0; //客户端
    public static final int TYPE_HEALTH_CONSULTANT = 1; //健康顾问
    public static final int TYPE_EXCLUSIVE_CONSULTANT = 2; //专属顾问
    public static final int TYPE_CHATTER = 3;  //闲聊顾问
    public static final int TYPE_RELATIONSHIP_COUNSELOR = 4;  //情感顾问
    public static final int TYPE_CUSTOMER_SERVICE = 5; //客服

}
