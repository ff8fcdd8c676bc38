/*
 * Opens the PictureSelector gallery for images or videos, with a camera button and compression
 * turned on. The chosen files come back to the activity's onActivityResult under
 * PictureConfig.CHOOSE_REQUEST.
 */
package com.ralnolio.familyhealth.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 调用系统相机相册控件
 */
public class PhotoUtil {

    /**
     * An imageCount of 1 selects single mode; any other value allows multiple selection of up to
     * imageCount items, with at least minImageCount required.
     */
    public static void openPictureSelector(Activity activity, int imageCount, int minImageCount, boolean isImage) {
        PictureSelector.create(activity)
                .openGallery(isImage ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())
                .maxSelectNum(imageCount)// 设置最大选择图片数量
                .minSelectNum(minImageCount)// 最小选择数量
                .selectionMode(imageCount == 1 ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 单选or多选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀:PictureMimeType.PNG
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
}
