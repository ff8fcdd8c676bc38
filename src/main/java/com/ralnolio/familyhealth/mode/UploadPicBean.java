/*
 * Upload reply of the form {"picUrl": ...}, read through JsonResponse.getData(UploadPicBean.class)
 * in UploadViewModel.
 */
package com.ralnolio.familyhealth.mode;

public class UploadPicBean {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
