// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): per-session settings (the input panel's extra actions).
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions = new ArrayList<>();
}
