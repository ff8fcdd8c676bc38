package com.ralnolio.familyhealth.mode.event;

/**
 * 刷新webview
 */
public class ReloadWebViewUrl {
}
