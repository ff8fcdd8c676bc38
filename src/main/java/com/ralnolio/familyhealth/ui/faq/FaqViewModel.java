/*
 * Fetches one page of questions and the list of Q&A banners through InterfaceAPI and publishes
 * each result into its own LiveData for FaqActivity to observe. Both requests report failures, and
 * successful responses that parse to null, into the shared getErrorMsg LiveData from
 * BaseViewModel.
 */
package com.ralnolio.familyhealth.ui.faq;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.bean.PageBean;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.JsonUtil;

import java.util.List;

public class FaqViewModel extends BaseViewModel {

    private static final String TAG = "FAQViewModel";

    /**
     * Holds only the latest page, not the whole list; FaqActivity decides whether to replace or
     * append.
     */
    private MutableLiveData<List<QuestionBean>> questionList = new MutableLiveData<>();
    private MutableLiveData<List<HomeBannerBean>> bannerList = new MutableLiveData<>();

    public MutableLiveData<List<QuestionBean>> getQuestionList() {
        return questionList;
    }

    public MutableLiveData<List<HomeBannerBean>> getBannerList() {
        return bannerList;
    }

    /**
     * The title is passed straight to getQuestionList, and FaqActivity sends an empty one. Only
     * pageBean.dataList is published; other PageBean fields are not passed on. setValue is
     * LiveData's main-thread setter, so these callbacks must be delivered on the main thread.
     */
    void loadQuestions(int pageIndex, int pageSize,String title) {
        InterfaceAPI.getInstance().getQuestionList(pageIndex,pageSize,title, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                Log.e(TAG, "onReqSuccess: " + jsonResponse);
                PageBean<QuestionBean> pageBean = jsonResponse.getData(new TypeToken<PageBean<QuestionBean>>() {});
                // A body that parses to null counts as an error rather than as an empty page.
                if (pageBean == null)
                    getErrorMsg().setValue(new RuntimeException("数据异常！"));
                else
                    getQuestionList().setValue(pageBean.dataList);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

    /**
     * The whole parsed list is published. An empty list still counts as success, and the activity
     * hides the banner for it.
     */
    public void loadBanners() {
        InterfaceAPI.getInstance().getQaBanner(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                Log.e(TAG, "fetchBanner: " + response);
                List<HomeBannerBean> banners = response.getData(new TypeToken<List<HomeBannerBean>>(){});
                if (banners == null)
                    getErrorMsg().setValue(new RuntimeException("数据异常！"));
                else
                    getBannerList().setValue(banners);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                Log.e(TAG, "onReqFailed: " + errorMsg + ", " + JsonUtil.toJson(jsonResponse));
                getErrorMsg().setValue(new RuntimeException(errorMsg));
            }
        });
    }

}
