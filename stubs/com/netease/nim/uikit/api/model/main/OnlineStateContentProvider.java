// Stand-in for NetEase IM UI kit (com.netease.nim.uikit).
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {

    String getDetailDisplay(String account);
}
