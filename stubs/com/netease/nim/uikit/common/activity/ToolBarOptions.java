// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): tool bar settings (the title comes from the activity).
package com.netease.nim.uikit.common.activity;

public class ToolBarOptions {
}
