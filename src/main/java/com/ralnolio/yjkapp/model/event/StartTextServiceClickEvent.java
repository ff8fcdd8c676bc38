package com.ralnolio.yjkapp.model.event;

/** 点击开始文字服务 */
public class StartTextServiceClickEvent {
}
