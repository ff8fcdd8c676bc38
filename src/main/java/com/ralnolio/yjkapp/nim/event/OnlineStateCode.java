/*
 * Maps the three online states to the int codes 0, 1 and 2, and back.
 */
package com.ralnolio.yjkapp.nim.event;

public enum OnlineStateCode {
    Online(0),
    Busy(1),
    Offline(2);

    private int value = 0;
    OnlineStateCode(int netState) {
        this.value = netState;
    }

    public int getValue(){
        return value;
    }

    /**
     * Returns null for any code outside 0 to 2.
     */
    public static OnlineStateCode getOnlineStateCode(int state){
        switch (state){
            case 0: return Online;
            case 1: return Busy;
            case 2: return Offline;
            default: return null;
        }
    }
}
