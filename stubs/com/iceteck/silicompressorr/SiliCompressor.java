// Stand-in for SiliCompressor (com.iceteck.silicompressorr): no video encoder here, so "compressing" copies
// the video unchanged into the destination directory and returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class SiliCompressor {

    private static SiliCompressor singleton;

    public static synchronized SiliCompressor with(Context context) {
        if (singleton == null) {
            singleton = new SiliCompressor();
        }
        return singleton;
    }

    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate) {
        File out = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            Files.copy(new File(videoFilePath).toPath(), out.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.getAbsolutePath();
    }
}
