/*
 * Picks an encoder codec id and an encode level from the capture size, a settings override, the
 * hardware encoder state, the CPU level and the network type. selectLevel and selectLevelByCpu
 * pass raw levels through toCodecLevel, which uses the same table as lookupLevel. The two static
 * flags are shared across threads. When hardwareForced is set, selectEncoderCodec and selectLevel
 * enable the hardware encoder helper and then read back whether it really became enabled.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;

import com.netease.nrtc.config.SettingKey;
import com.netease.nrtc.config.SettingsUtil;
import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.StringUtil;
import com.netease.nrtc.utility.DeviceCapability;
import com.netease.nrtc.utility.network.NetworkUtil2;
import com.netease.nrtc.video.codec.VideoCodecMapper;
import com.netease.nrtc.video.codec.VideoHardwareDecoderHelper;
import com.netease.nrtc.video.codec.VideoHardwareEncoderHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoCodecSelector
{
    /**
     * Read by selectEncoderCodec and selectLevel. hardwareDecodeForced is not read anywhere in
     * this class.
     */
    public static AtomicBoolean hardwareForced = new AtomicBoolean(false);
    public static AtomicBoolean hardwareDecodeForced = new AtomicBoolean(false);

    /**
     * Buckets width*height by pixel-count thresholds, and the results are not in size order. For
     * example, 640x480 (307200) gives 4, 960x540 (518400) gives 6, 1280x720 (921600) gives 5,
     * 1920x1080 gives 7, and anything larger gives 5 again. A product that is zero or negative,
     * including one that overflows int, fails the precondition.
     */
    public static int resolutionLevel(int width, int height)
    {
        int pixels = width * height;
        Preconditions.checkArgument(pixels > 0);

        if (pixels <= 38400)
            return 1;
        if (pixels <= 101376)
            return 2;
        if (pixels <= 153600)
            return 3;
        if (pixels <= 307200)
            return 4;
        if (pixels <= 518400)
            return 6;
        if (pixels <= 921600)
            return 5;
        if (pixels <= 2073600) {
            return 7;
        }
        return 5;
    }

    /**
     * Maps levels 1..7 to codec levels, for example 3 to 5 and 6 to 8, and returns def for any
     * other value.
     */
    public static int lookupLevel(int level, int def)
    {
        switch (level) {
        case 1:
            return 2;
        case 2:
            return 4;
        case 3:
            return 5;
        case 4:
            return 6;
        case 6:
            return 8;
        case 5:
            return 10;
        case 7:
            return 11;
        default:
            return def;
        }
    }

    public static void setHardwareEncoderEnabled(boolean enabled) {
        if (enabled)
            VideoHardwareEncoderHelper.enable();
        else
            VideoHardwareEncoderHelper.disable();
    }

    public static void setHardwareDecoderEnabled(boolean enabled)
    {
        if (enabled) {
            VideoHardwareDecoderHelper.enable();
        } else
            VideoHardwareDecoderHelper.disable();
    }

    public static int selectEncoderCodec(Context context, int w, int h, boolean vga)
    {
        // A non-empty CODEC_OVERRIDE setting takes priority over every other rule and is turned
        // into an id by VideoCodecMapper.
        if (SettingsUtil.contains(SettingKey.CODEC_OVERRIDE)) {
            String codec = (String)SettingsUtil.get(SettingKey.CODEC_OVERRIDE);
            if (StringUtil.isNotEmpty(codec)) {
                return VideoCodecMapper.getCodecId(codec);
            }
        }
        boolean hwr = VideoHardwareEncoderHelper.isEnabled();
        // Only the presence of the HARDWARE_ENCODER_ENABLED key is checked, not its stored value.
        // If the key is present and the hardware encoder is enabled, codec 4 is returned
        // regardless of size.
        if ((hwr) && (SettingsUtil.contains(SettingKey.HARDWARE_ENCODER_ENABLED))) {
            return 4;
        }

        int res = w * h;
        boolean forceHW = hardwareForced.get();
        // Forcing first enables the helper and then trusts isEnabled, so if enabling does not take
        // effect the software codec is chosen below.
        if (forceHW) {
            VideoHardwareEncoderHelper.enable();
            forceHW = VideoHardwareEncoderHelper.isEnabled();
        }
        else if ((res > 153600) && ((res <= 153600) || (res >= 307200) || (DeviceCapability.getCpuLevel() < 7) || (NetworkUtil2.getNetworkType(context.getApplicationContext()) == 10))) {
            forceHW = VideoHardwareEncoderHelper.isEnabled();
        }

        if (forceHW) {
            return 4;
        }
        // Codec 4 is the only id for which supportsHardwareCodec returns true. Otherwise the vga
        // flag chooses 5 over 1.
        return vga ? 5 : 1;
    }

    public static int selectLevel(Context context, boolean vga)
    {
        int encodeLevel = 1;
        // For example, CPU level 3 gives toCodecLevel(2) = 4, CPU level 6 gives toCodecLevel(4) =
        // 6, and unlisted CPU levels also get 6.
        switch (DeviceCapability.getCpuLevel()) {
        case 1:
            encodeLevel = toCodecLevel(1);
            break;
        case 2:
        case 3:
        case 4:
        case 5:
            encodeLevel = toCodecLevel(2);
            break;
        case 6:
        case 7:
            encodeLevel = toCodecLevel(4);
            break;
        case 8:
        case 9:
        case 10:
            // For CPU levels 8 to 10, codec level 10 is used only in two cases: hardware forcing
            // takes effect, or the network type is 10 or 20 and the hardware encoder is enabled.
            // In every other case the level is 6.
            boolean forceHW = hardwareForced.get();
            if (forceHW) {
                VideoHardwareEncoderHelper.enable();
                forceHW = VideoHardwareEncoderHelper.isEnabled();
            }
            else {
                int networkType = NetworkUtil2.getNetworkType(context.getApplicationContext());
                if ((networkType != 20) && (networkType != 10)) {
                    forceHW = false;
                }
                else {
                    forceHW = VideoHardwareEncoderHelper.isEnabled();
                }
            }

            if (forceHW) {
                encodeLevel = toCodecLevel(5);
            }
            else {
                encodeLevel = toCodecLevel(4);
            }
            break;
        default:
            encodeLevel = toCodecLevel(4);
        }

        int networkType = NetworkUtil2.getNetworkType(context.getApplicationContext());

        // If the network type is neither 10 nor 20, any level above 6 is lowered to 5 for vga and
        // to 6 otherwise.
        if ((encodeLevel > toCodecLevel(4)) && (
          (networkType != 10) && (networkType != 20))) {
            if (vga)
                encodeLevel = toCodecLevel(3);
            else {
                encodeLevel = toCodecLevel(4);
            }
        }

        // Any level above 10 is lowered to 6 for vga and to 10 otherwise.
        if (encodeLevel > toCodecLevel(5)) {
            if (vga)
                encodeLevel = toCodecLevel(4);
            else {
                encodeLevel = toCodecLevel(5);
            }

        }

        return encodeLevel;
    }

    /**
     * For vga this returns 11 without looking at the CPU. Otherwise CPU level 1 gives 2, levels
     * 2-3 give 4, levels 4-5 give 5, and the rest give 6.
     */
    public static int selectLevelByCpu(boolean vga)
    {
        int encodeLevel = 1;
        if (vga) {
            encodeLevel = 11;
        }
        else {
            switch (DeviceCapability.getCpuLevel()) {
            case 1:
                encodeLevel = toCodecLevel(1);
                break;
            case 2:
            case 3:
                encodeLevel = toCodecLevel(2);
                break;
            case 4:
            case 5:
                encodeLevel = toCodecLevel(3);
                break;
            default:
                encodeLevel = toCodecLevel(4);
            }
        }
        return encodeLevel;
    }

    /**
     * Only codec type 4 yields true; every other value, listed or not, yields false.
     */
    public static boolean supportsHardwareCodec(int codecType)
    {
        switch (codecType) {
        case 4:
            return true;
        case 5:
            return false;
        case 1:
            return false;
        case 2:
            return false;
        case 3:
            return false;
        }

        return false;
    }

    /**
     * The fallback codecLevel mirrors lookupLevel's table but is only passed in as def. For inputs
     * 1..7 the lookupLevel mapping decides the result; any other input returns 6.
     */
    private static int toCodecLevel(int encodeLevel)
    {
        int codecLevel = 6;
        switch (encodeLevel) {
        case 1:
            codecLevel = 2;
            break;
        case 2:
            codecLevel = 4;
            break;
        case 6:
            codecLevel = 8;
            break;
        case 7:
            codecLevel = 11;
            break;
        case 5:
            codecLevel = 10;
            break;
        case 3:
            codecLevel = 5;
        }

        return lookupLevel(encodeLevel, codecLevel);
    }
}
