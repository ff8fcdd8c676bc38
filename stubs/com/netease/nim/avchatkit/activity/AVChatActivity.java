// Stand-in for NetEase A/V call kit (com.netease.nim.avchatkit): the call screen's broadcast extras (no call screen here).
package com.netease.nim.avchatkit.activity;

public class AVChatActivity {

    public static final String NIM_CALL = "nim_call";

    public static final String NIM_ID = "nim_id";

    public static final String NICK_NAME = "nick_name";

    public static final String MC_TYPE = "mc_type";

    public static final int CALLEE_ACK_AGREE = 1;
}
