/*
 * Uploads a file by path through InterfaceAPI and posts the resulting address to one of two
 * LiveData. Image and video uploads share one listener factory and differ only in which LiveData
 * receives the address. Failures go to BaseViewModel's getErrorMsg instead.
 */
package com.ralnolio.familyhealth.net.upload;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.UploadPicBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;

import java.util.Locale;

/**
 * 上传图片/视频，结果为上传后的地址
 */
public class UploadViewModel extends BaseViewModel {

    private final MutableLiveData<String> uploadImageResult = new MutableLiveData<>();
    private final MutableLiveData<String> uploadVideoResult = new MutableLiveData<>();

    public MutableLiveData<String> getUploadImageResult() {
        return uploadImageResult;
    }

    public MutableLiveData<String> getUploadVideoResult() {
        return uploadVideoResult;
    }

    public void uploadBigImage(String path) {
        InterfaceAPI.getInstance().uploadPictureByPath(path, listener(uploadImageResult));
    }

    // 先压缩再上传
    public void uploadBigVideo(Application application, String path) {
        InterfaceAPI.getInstance().uploadVideoByPath(application, path, listener(uploadVideoResult));
    }

    /**
     * Builds a listener bound to the given LiveData, so each upload type reports only to its own
     * observers.
     */
    private UploadTasker.OnUploadListener listener(final MutableLiveData<String> result) {
        return new UploadTasker.OnUploadListener() {
            @Override
            public void onSuccess(JsonResponse response) {
                // data 为 {"picUrl": ...} 或地址字符串
                String data = response.getData();
                // Example: data {"picUrl":"/a.jpg"} starts with "{", so it is parsed into
                // UploadPicBean and "/a.jpg" is posted. Data "/a.jpg" is posted as it is, and null
                // data posts null. postValue makes this safe when the callback runs off the main
                // thread.
                result.postValue(data != null && data.startsWith("{")
                        ? response.getData(UploadPicBean.class).getPicUrl() : data);
            }

            @Override
            public void onFailure(Exception e, int code) {
                // Only the exception is posted; the error code is not passed on.
                getErrorMsg().postValue(e);
            }
        };
    }

    public static boolean isVideo(String path) {
        // Case-insensitive, and Locale.ROOT keeps lowercasing independent of the device language.
        // Only the .mp4 extension counts, so "a.mov" returns false.
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(".mp4");
    }

    // 视频封面地址：把 .mp4 换成 .jpg
    public static String mp4ToJpg(String path) {
        // Example: "v/clip.MP4" has length 10, so substring(0, 6) gives "v/clip" and the result is
        // "v/clip.jpg". Paths that are not videos are returned unchanged.
        return isVideo(path) ? path.substring(0, path.length() - 4) + ".jpg" : path;
    }
}
