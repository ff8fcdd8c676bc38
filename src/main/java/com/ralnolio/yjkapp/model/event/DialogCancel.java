package com.ralnolio.yjkapp.model.event;

/** 选择图片的对话框取消 */
public class DialogCancel {
}
