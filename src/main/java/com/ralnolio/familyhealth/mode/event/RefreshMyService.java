package com.ralnolio.familyhealth.mode.event;

/**
 * 已购买服务界面刷新
 */
public class RefreshMyService {
}
