package com.ralnolio.familyhealth.mode.event;

//刷新首页的自定义event
public class RefreshHomeFragmentEvent {
}
