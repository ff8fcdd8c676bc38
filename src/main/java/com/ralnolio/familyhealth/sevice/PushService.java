package com.ralnolio.familyhealth.sevice;

/**
 * 继承 PushService 实现个推的推送服务<br>
 */
public class PushService extends com.igexin.sdk.PushService {

}
