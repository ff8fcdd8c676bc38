// Stand-in for Tencent LiteAV (com.tencent.rtmp): only the BGM listener type the live room API names.
package com.tencent.rtmp;

public class TXLivePusher {

    public interface OnBGMNotify {
    }
}
