// Stand-in for Tencent LiteAV (com.tencent.liteav.beauty): the beauty settings a pusher keeps.
package com.tencent.liteav.beauty;

public interface TXBeautyManager {

    void setBeautyStyle(int beautyStyle);

    void setBeautyLevel(float beautyLevel);

    void setWhitenessLevel(float whitenessLevel);

    void setRuddyLevel(float ruddyLevel);
}
