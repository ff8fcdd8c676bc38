/*
 * Maps a width/height pair to the nearest of seven fixed aspect ratios, keyed 1 to 7 in a table
 * that is built on first use. findRatioIndex builds the table if needed and then scans every key.
 */
package com.netease.nrtc.video.engine;

import android.util.SparseArray;

import com.netease.nrtc.base.AspectRatio;

public final class RatioTable
{
    private static SparseArray<AspectRatio> ratios = null;

    private static synchronized void initRatios() {
        if (ratios != null) {
            return;
        }
        // Keys start at 1, so 0 stays free to mean "no match" in findRatioIndex.
        ratios = new SparseArray();
        ratios.put(1, new AspectRatio(1, 1));
        ratios.put(2, new AspectRatio(3, 2));
        ratios.put(3, new AspectRatio(2, 3));
        ratios.put(4, new AspectRatio(4, 3));
        ratios.put(5, new AspectRatio(3, 4));
        ratios.put(6, new AspectRatio(16, 9));
        ratios.put(7, new AspectRatio(9, 16));
    }

    // Returns the key (1..7) of the predefined ratio closest to width / height, or 0 if none is closer than the ratio itself.
    public static int findRatioIndex(int width, int height) {
        if (ratios == null) {
            initRatios();
        }

        // For example, 1280x720 gives 1.777..., which is exactly key 6 (16/9), at distance 0.
        float dest = (float)width / (float)height;

        int ratioIndex = 0;
        // Example trace for 640x480 (1.333): key 1 is 0.333 away, which is below 1.333, so it
        // becomes the best match. Key 4 is 0 away, so the result is 4.
        float minRatio = dest;

        for (int i = 1; i <= 7; i++) {
            AspectRatio ratio = ratios.get(i);
            float r = (float)ratio.width / (float)ratio.height;
            r -= dest;
            if (Math.abs(r) < minRatio) {
                minRatio = Math.abs(r);
                ratioIndex = i;
            }
        }

        return ratioIndex;
    }
}
