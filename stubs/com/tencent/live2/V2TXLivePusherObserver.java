// Stand-in for Tencent LiteAV V2 (com.tencent.live2): pusher callbacks; the stand-in pusher never calls any.
package com.tencent.live2;

public abstract class V2TXLivePusherObserver {
}
