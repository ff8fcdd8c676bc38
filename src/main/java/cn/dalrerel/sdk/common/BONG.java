/*
 * Lists the supported band models and maps each one to its string identifiers: a display name, a
 * pid, a target and a font target. Every lookup switches on the constant, and a model with no case
 * either returns null or throws, depending on the method.
 */
package cn.dalrerel.sdk.common;

public enum BONG {
    BONG_X,

    BONG_XX,

    BONG_X2,

    BONG_2S,

    BONG_2S_DFU,

    BONG_2P;


    @Override
    public final String toString() {
        // BONG_2S_DFU prints as "2s", not a "bong" name. The empty string below is reached only by
        // a constant that has no case here.
        switch (this) {
            case BONG_X:
                return "bongX";
            case BONG_XX:
                return "bongXX";
            case BONG_X2:
                return "bongX2";
            case BONG_2S:
                return "bong2s";
            case BONG_2P:
                return "bong2p";
            case BONG_2S_DFU:
                return "2s";
        }

        return "";
    }

    public final String getPid() {
        switch (this) {
            case BONG_X:
                return "101003";
            case BONG_XX:
                return "101004";
            case BONG_X2:
                return "101005";
            case BONG_2S:
                return "101006";
        }

        // BONG_2S_DFU and BONG_2P have no pid, so callers get null for them.
        return null;
    }


    public final String getTarget() {
        switch (this) {
            case BONG_X:
                return "bongX";
            case BONG_XX:
                return "bongXX";
            case BONG_X2:
                return "bongX2";
            case BONG_2S:
                return "bong2s";
        }

        return null;
    }

    public final String getFontTarget() {
        switch (this) {
            case BONG_X:
                throw new UnsupportedOperationException("BONG_X not have font Target");
            case BONG_XX:
                throw new UnsupportedOperationException("BONG_XX not have font Target");
            case BONG_X2:
                return "bongX2Font";
        }

        // Only BONG_X2 has a font target. BONG_X and BONG_XX throw instead, while BONG_2S,
        // BONG_2S_DFU and BONG_2P fall through to null.
        return null;
    }
}
