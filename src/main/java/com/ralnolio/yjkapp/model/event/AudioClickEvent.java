package com.ralnolio.yjkapp.model.event;

/** 点击语音通话 */
public class AudioClickEvent {
}
