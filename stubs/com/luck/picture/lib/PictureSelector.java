// Stand-in for PictureSelector (com.luck.picture.lib): opens the system picker or camera (see
// PictureSelectionModel) and reads the picked files back from the result intent. Nothing is compressed or
// cropped: an image's compressed and cut path are the picked file itself. With no picker app on the device, the
// files handed to pick() are the user's next pick.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static Intent picked;

    private final Activity activity;

    /** What the user picks next where no picker app answers: these files, as a picker's result. */
    public static synchronized void pick(File... files) {
        ClipData clip = null;
        for (File file : files) {
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                clip = new ClipData("picked", new String[]{"*/*"}, item);
            } else {
                clip.addItem(item);
            }
        }
        picked = null;
        if (clip != null) {
            picked = new Intent().setData(Uri.fromFile(files[0]));
            picked.setClipData(clip);
        }
    }

    static synchronized Intent takePicked() {
        Intent result = picked;
        picked = null;
        return result;
    }

    /** Returns the pick to the screen as the system returns a result: through its onActivityResult. */
    static void deliver(Activity activity, int requestCode, Intent data) {
        try {
            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            result.setAccessible(true);
            result.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /** The files of a picker result: its clip data items, else its data URI. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(toMedia(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData()));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri) {
        String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCutPath(path);
        media.setCompressPath(path);
        String lower = path.toLowerCase();
        media.setCompressed(lower.contains("image") || lower.matches(".*\\.(jpe?g|png|gif|webp|bmp|heic)$"));
        return media;
    }
}
