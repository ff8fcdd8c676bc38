package com.ralnolio.familyhealth.mode.event;

/**
 * 上传报告成功刷新列表
 */
public class UploadReportSucceedEven {}
