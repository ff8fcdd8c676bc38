package com.ralnolio.yjkapp.nim.extension;

public interface CustomAttachmentType {
    //订单消息
    int OrderMsg = 1;
    //效果反馈消息
    int EffectFeedbackMsg = 2;
    //预问诊消息
    int AppointmentMsg = 3;
    //通话时长
    int TalkTimeMsg = 4;
    //保证金支付消息
    int DepositPaymentMsg = 5;
    //自付信息
    int SelfPayMsg = 6;
    //分享有赞商城商品消息
    int ShareGoodsMsg = 7;
    //推送聊天人到商城的消息
    int PushChaterMsg = 8;
    //连接专家服务失败 消息图
    int AutoServiceFailedMsg=21;
    //在线咨询 消息图
    int ChatServiceTipsMsg=22;
}
