/*
 * Static audio helpers. The processing toggles forward to AudioDeviceSettings. getCodecPayloadType
 * picks a payload type from a configured codec name or the device performance level, and
 * createCodec turns a payload type and packet time into a configured AudioCodec. createCodec maps
 * payload types 2, 5 and 4 to G.711, iLBC and Opus; any other value falls back to the default iLBC
 * codec.
 */
package com.netease.nrtc.voice.codec;

import com.netease.nrtc.config.SettingKey;
import com.netease.nrtc.config.SettingsUtil;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.utility.DeviceCapability;
import com.netease.nrtc.voice.encoding.AudioCodec;
import com.netease.nrtc.voice.encoding.G711Codec;
import com.netease.nrtc.voice.encoding.IlbcCodec;
import com.netease.nrtc.voice.encoding.OpusCodec;
import com.netease.nrtc.voice.device.AudioDeviceSettings;

public final class AudioConfig {

    public static final int[] SAMPLE_RATES = {8000, 16000, 32000, 44100, 48000};
    public static final int[] CHANNEL_COUNTS = {1, 2};

    /**
     * Each toggle reads or writes AudioDeviceSettings directly; no flag is held here.
     */
    public static boolean isEchoCancelerEnabled() {
        return AudioDeviceSettings.isEchoCancelerEnabled();
    }

    public static boolean isNoiseSuppressorEnabled() {
        return AudioDeviceSettings.isNoiseSuppressorEnabled();
    }

    public static boolean isAutoGainControlEnabled() {
        return AudioDeviceSettings.isAutoGainControlEnabled();
    }

    public static void setEchoCancelerEnabled(final boolean canceller) {
        AudioDeviceSettings.setEchoCancelerEnabled(canceller);
    }

    public static void setNoiseSuppressorEnabled(final boolean suppressor) {
        AudioDeviceSettings.setNoiseSuppressorEnabled(suppressor);
    }

    public static void setAutoGainControlEnabled(final boolean control) {
        AudioDeviceSettings.setAutoGainControlEnabled(control);
    }

    public static boolean isHighPassFilterEnabled() {
        return AudioDeviceSettings.isHighPassFilterEnabled();
    }

    public static boolean isVadEnabled() {
        return AudioDeviceSettings.isVadEnabled();
    }

    public static boolean isTypingDetectionEnabled() {
        return AudioDeviceSettings.isTypingDetectionEnabled();
    }

    public static void setVadEnabled(final boolean vad) {
        AudioDeviceSettings.setVadEnabled(vad);
    }

    public static void setHighPassFilterEnabled(final boolean highPassFilter) {
        AudioDeviceSettings.setHighPassFilterEnabled(highPassFilter);
    }

    public static void setTypingDetectionEnabled(final boolean typingDetection) {
        AudioDeviceSettings.setTypingDetectionEnabled(typingDetection);
    }

    /**
     * The wideband flag only matters when no codec name is configured.
     */
    public static int getCodecPayloadType(boolean wideband) {
        // A configured codec name overrides the device-based choice
        if (SettingsUtil.contains(SettingKey.AUDIO_CODEC)) {
            final String codecName = (String) SettingsUtil.get(SettingKey.AUDIO_CODEC);
            switch (codecName) {
                case "g711":
                    return 2;
                case "ilbc":
                    return 5;
                case "opus":
                    return 4;
            }
            // An unrecognized configured name returns -1, and so does a different letter case such
            // as OPUS, since the string switch is case-sensitive.
            return -1;
        }
        if (wideband) {
            // Wideband choice by performance level: level 1 picks 2, levels 2 and 3 pick 5, and
            // every other level picks 4.
            switch (DeviceCapability.getPerformanceLevel()) {
                case 1:
                    return 2;
                case 2:
                case 3:
                    return 5;
            }
            return 4;
        } else {
            // Narrowband returns the integers parsed from these literals: 25 for level 1, 52 for
            // level 2 and 452 otherwise.
            switch (DeviceCapability.getPerformanceLevel()) {
                case 1:
                    return Integer.parseInt("25");
                case 2:
                    return Integer.parseInt("52");
            }
            return Integer.parseInt("452");
        }
    }

    /**
     * ptime selects the codec's frame length; a value of 0 or below picks per-codec defaults
     * instead.
     */
    public static AudioCodec createCodec(
            final int payloadType, final int ptime, final int bitrate, final boolean stereo, final boolean codecLossRate, final boolean vad) {
        AudioCodec codec = null;
        if (ptime > 0) {
            switch (payloadType) {
                case 2:
                    // For G.711 and iLBC, a ptime up to 40 gives a 30 ms codec; longer values give
                    // 60 ms G.711 or the default iLBC.
                    if (ptime <= 40) {
                        codec = new G711Codec(30);
                    } else {
                        codec = new G711Codec(60);
                    }
                    break;
                case 5:
                    if (ptime <= 40) {
                        Trace.info("CodecILBCInst_J", "create codec 30ms");
                        codec = new IlbcCodec(30);
                    } else {
                        codec = IlbcCodec.createDefault();
                    }
                    break;
                case 4:
                    // Opus: 20 and 40 map directly, anything above 40 uses 60 ms, and other small
                    // values such as 30 or 10 use 40 ms.
                    if (ptime == 20) {
                        codec = OpusCodec.create20ms(stereo, codecLossRate);
                    } else if (ptime == 40) {
                        codec = OpusCodec.create40ms(stereo, codecLossRate);
                    } else if (ptime == 60 || ptime >= 40) {
                        codec = OpusCodec.create60ms(stereo, codecLossRate);
                    } else {
                        codec = OpusCodec.create40ms(stereo, codecLossRate);
                    }
                    break;
            }
        } else {
            switch (payloadType) {
                case 2:
                    Trace.info("CodecG711Inst_J", "create codec 60ms");
                    codec = new G711Codec(60);
                    break;
                case 5:
                    codec = IlbcCodec.createDefault();
                    break;
                case 4:
                    // Without a packet time, Opus uses 20 ms when codecLossRate is true and 60 ms
                    // otherwise.
                    if (codecLossRate) {
                        codec = OpusCodec.create20ms(stereo, true);
                    } else {
                        codec = OpusCodec.create60ms(stereo, false);
                    }
                    break;
            }
        }
        // Any payload type not matched above, such as -1 from getCodecPayloadType, ends up with
        // the default iLBC codec.
        if (codec == null) {
            codec = IlbcCodec.createDefault();
        }
        // Bitrate, VAD and the configured mark are applied to whichever codec was built, the
        // fallback included.
        codec.bitrate = bitrate;
        codec.vad = vad;
        codec.configured = true;
        // Complexity by performance level: 1 gives 0, 2 gives 1, 3 to 5 give 3, and any other
        // level, such as 0 or 6, gives 5.
        switch (DeviceCapability.getPerformanceLevel()) {
            case 1:
                codec.complexity = 0;
                break;
            case 2:
                codec.complexity = 1;
                break;
            case 3:
            case 4:
            case 5:
                codec.complexity = 3;
                break;
            default:
                codec.complexity = 5;
                break;
        }
        return codec;
    }

    /**
     * Identity mapping: the sample is returned as is.
     */
    public static int passThrough(final int sample) {
        return sample;
    }

}
