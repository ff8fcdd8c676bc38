/*
 * Shows the outcome of one health evaluation, chosen by a label id carried in the launching
 * intent. initData fires four independent network requests (result text and retest URL,
 * recommended standard product or package, the other evaluations, the online consultant), and each
 * success callback fills fields and views. Those callbacks write into views and adapter-backed
 * lists created in initView, so initView must have run before any response arrives. Taps go
 * through onClick and the adapter listeners to the retest web page, a chat, or the pay and detail
 * screens keyed by the standard id. A FinishActivityEvent closes the screen.
 */
package com.ralnolio.yjkapp.ui.scantling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.EvaluationResultInfo;
import com.ralnolio.yjkapp.model.LabelListInfo;
import com.ralnolio.yjkapp.model.LinkcsInfo;
import com.ralnolio.yjkapp.model.StandardProductInfo;
import com.ralnolio.yjkapp.model.event.FinishActivityEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.scantling.adapter.HealthAssessmentAdapter;
import com.ralnolio.yjkapp.ui.scantling.adapter.ProductPackageAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EvaluationResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView evaluationResultTv;
    private Button testAgainBtn;
    private CircleImageView counselorPortraitIv;
    private TextView counselorNicknameTv;
    private Button contactCounselorBtn;
    private LinearLayout recommendedProductLl;
    private LinearLayout recommendedPackagesLl;
    private ImageView productIv;
    private TextView productNameTv;
    private TextView productPriceTv;
    private Button buyProductBtn;
    private TextView packageNameTv;
    private TextView packagePriceTv;
    private Button buyPackageBtn;
    private View space;
    private RecyclerView recommendedPackagesRv;
    private RecyclerView healthAssessmentRv;

    private HealthAssessmentAdapter healthAssessmentAdapter;
    private ProductPackageAdapter productPackageAdapter;

    /**
     * Same list instance handed to HealthAssessmentAdapter in initView; callbacks clear and refill
     * it rather than reassign it, so the adapter keeps seeing the current data.
     */
    private List<LabelListInfo.LabelInfo> mLabelLibs = new ArrayList<>();
    /**
     * Shared with ProductPackageAdapter the same way as mLabelLibs; refreshed in place by
     * getStandardProductInfo.
     */
    private List<StandardProductInfo.GoodsInfo> mGoodsList = new ArrayList<>();

    /**
     * Set by getLinkcs on success; until then the contact button does nothing.
     */
    private String consultantId;

    /**
     * Set when getStandardProductInfo succeeds; the pay and detail launchers read its standard id.
     */
    private StandardProductInfo mStandardProductInfo;

    private int mLabelId;
    /**
     * Base URL of the test page from getEvaluationResult; the retest button does nothing while it
     * is null or empty.
     */
    private String mContentUrl;

    private static final String LABEL_ID = "label_id";

    /**
     * Builds an explicit intent for this screen with the label id under LABEL_ID, the only input
     * the screen reads.
     */
    public static void start(Context context, int labelId) {
        Intent intent = new Intent();
        intent.putExtra(LABEL_ID, labelId);
        intent.setClass(context, EvaluationResultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_evaluation_result;
    }

    @Override
    protected void initData() {
        // A launch without the extra falls back to label id 0.
        mLabelId = getIntent().getIntExtra(LABEL_ID, 0);
        //获取评测结果
        getEvaluationResult(mLabelId);
        //获取推荐商品或套餐
        getStandardProductInfo(mLabelId);
        //获取评测列表
        getEvaluationList();
        //获取客服信息
        getLinkcs();
    }

    private void getEvaluationResult(int labelId) {
        InterfaceAPI.getInstance().getEvaluationResult(labelId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The result text is shown as-is, and the content URL is kept for the retest
                // button.
                EvaluationResultInfo evaluationResultInfo = jsonResponse.getData(EvaluationResultInfo.class);
                //评测结果
                evaluationResultTv.setText(evaluationResultInfo.getResult());
                mContentUrl = evaluationResultInfo.getContentUrl();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void getStandardProductInfo(int labelId) {
        InterfaceAPI.getInstance().getStandardProductInfo(labelId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The whole response is kept because the price, name, type and standard id are
                // read later from it, not from the goods items.
                mStandardProductInfo = jsonResponse.getData(StandardProductInfo.class);
                List<StandardProductInfo.GoodsInfo> goodsList = mStandardProductInfo.getGoodsList();

                // A null goods list hides the product card, the package section and the spacer
                // together.
                if (goodsList == null) {
                    recommendedProductLl.setVisibility(View.GONE);
                    recommendedPackagesLl.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                } else {
                    // Refill in place so ProductPackageAdapter, which holds this list, sees the
                    // new goods.
                    mGoodsList.clear();
                    mGoodsList.addAll(goodsList);

                    //1.标准产品，2标准套餐
                    int standardType = mStandardProductInfo.getStandardType();

                    // Type 1 shows only the single product card and type 2 only the package strip.
                    // Any other type leaves visibility as it was. An empty list hides all three
                    // views, just like the null case.
                    if (mGoodsList != null && mGoodsList.size() > 0) {
                        if (standardType == 1) {
                            recommendedProductLl.setVisibility(View.VISIBLE);
                            recommendedPackagesLl.setVisibility(View.GONE);
                            space.setVisibility(View.VISIBLE);
                            refreshRecommendedProductView();
                        } else if (standardType == 2) {
                            recommendedProductLl.setVisibility(View.GONE);
                            recommendedPackagesLl.setVisibility(View.VISIBLE);
                            space.setVisibility(View.VISIBLE);
                            refreshRecommendedPackagseView();
                        }
                    } else {
                        recommendedProductLl.setVisibility(View.GONE);
                        recommendedPackagesLl.setVisibility(View.GONE);
                        space.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }


    /**
     * The product card shows only the first goods entry, and its price comes from the standard,
     * not the item. If the image fails to load, Glide shows the default product drawable.
     */
    private void refreshRecommendedProductView() {
        StandardProductInfo.GoodsInfo goodsInfo = mGoodsList.get(0);
        Glide.with(this).load(goodsInfo.getPicUrl()).apply(new RequestOptions().error(R.drawable.icon_product_default)).into(productIv);
        buyProductBtn.setOnClickListener(this);
        productNameTv.setText(goodsInfo.getGoodsName());
        productPriceTv.setText("¥" + AppUtils.formatCents(mStandardProductInfo.getPrice()));
    }

    /**
     * The package name and price come from the standard, and the package items come from
     * mGoodsList through the adapter, which is told to redraw.
     */
    private void refreshRecommendedPackagseView() {
        buyPackageBtn.setOnClickListener(this);
        packageNameTv.setText(mStandardProductInfo.getName());
        packagePriceTv.setText("¥" + AppUtils.formatCents(mStandardProductInfo.getPrice()));
        productPackageAdapter.notifyDataSetChanged();
    }

    private void getEvaluationList() {
        InterfaceAPI.getInstance().getEvaluationList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LabelListInfo labelListInfo = jsonResponse.getData(LabelListInfo.class);
                List<LabelListInfo.LabelInfo> labelLibs = labelListInfo.getLabelLibs();
                // Drops the current label's own entry so only the other evaluations are listed.
                // Example: ids 3, 5, 7 with mLabelId 5 leave 3 and 7. The break right after remove
                // stops the for-each loop before it can step on the changed list and throw
                // ConcurrentModificationException.
                for (LabelListInfo.LabelInfo labelInfo : labelLibs) {
                    if (labelInfo.getId() == mLabelId) {
                        labelLibs.remove(labelInfo);
                        break;
                    }
                }
                mLabelLibs.clear();
                mLabelLibs.addAll(labelLibs);
                healthAssessmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void getLinkcs() {
        // The request sends the app's version name with it.
        InterfaceAPI.getInstance().getLinkcs(AppUtils.getAppVersionName(this), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LinkcsInfo linkcsInfo = jsonResponse.getData(LinkcsInfo.class);
                consultantId = linkcsInfo.getConsultantId();
                //线上客服
                Glide.with(EvaluationResultActivity.this).load(linkcsInfo.getPortraitUrl()).into(counselorPortraitIv);
                counselorNicknameTv.setText(linkcsInfo.getConsultantName());
                // Only ids containing "cs" are saved under the preference key "csId". Other ids
                // are still kept in consultantId, so chat works either way.
                if (consultantId.contains("cs")) {
                    PreUtils.getInstance().putString2("csId", consultantId);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.test_result), true);

        evaluationResultTv = (TextView) findViewById(R.id.tv_evaluation_result);
        testAgainBtn = (Button) findViewById(R.id.btn_test_again);
        counselorPortraitIv = (CircleImageView) findViewById(R.id.iv_counselor_portrait);
        counselorNicknameTv = (TextView) findViewById(R.id.tv_counselor_nickname);
        contactCounselorBtn = (Button) findViewById(R.id.btn_contact_counselor);
        recommendedProductLl = (LinearLayout) findViewById(R.id.ll_recommended_product);
        recommendedPackagesLl = (LinearLayout) findViewById(R.id.ll_recommended_packages);
        productIv = (ImageView) findViewById(R.id.iv_product);
        productNameTv = (TextView) findViewById(R.id.tv_product_name);
        productPriceTv = (TextView) findViewById(R.id.tv_product_price);
        buyProductBtn = (Button) findViewById(R.id.btn_buy_product);
        packageNameTv = (TextView) findViewById(R.id.tv_package_name);
        packagePriceTv = (TextView) findViewById(R.id.tv_package_price);
        buyPackageBtn = (Button) findViewById(R.id.btn_buy_package);
        space = findViewById(R.id.space);
        recommendedPackagesRv = (RecyclerView) findViewById(R.id.rv_recommended_packages);
        healthAssessmentRv = (RecyclerView) findViewById(R.id.rv_health_assessment);

        //健康评估
        LinearLayoutManager healthAssessmentLayoutManager = new LinearLayoutManager(this);
        healthAssessmentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        healthAssessmentRv.setLayoutManager(healthAssessmentLayoutManager);
        healthAssessmentAdapter = new HealthAssessmentAdapter(this, mLabelLibs);
        healthAssessmentRv.setAdapter(healthAssessmentAdapter);
        //推荐套餐
        LinearLayoutManager productPackageLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recommendedPackagesRv.setLayoutManager(productPackageLayoutManager);
        productPackageAdapter = new ProductPackageAdapter(this, mGoodsList);
        recommendedPackagesRv.setAdapter(productPackageAdapter);
    }

    @Override
    protected void initListener() {
        testAgainBtn.setOnClickListener(this);
        contactCounselorBtn.setOnClickListener(this);
        buyProductBtn.setOnClickListener(this);
        buyPackageBtn.setOnClickListener(this);
        // Taps on either recommendation section open the detail screen (see onClick).
        recommendedProductLl.setOnClickListener(this);
        recommendedPackagesLl.setOnClickListener(this);

        healthAssessmentAdapter.setOnItemClickListener(new HealthAssessmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int labelId, int isCheck, String contentUrl) {
                // isCheck 1 means the label was already evaluated. That result screen opens for
                // it, and this one finishes so they don't stack. Any other value opens the test
                // page instead.
                if (isCheck == 1) {
                    //已评测
                    start(EvaluationResultActivity.this, labelId);
                    finish();
                } else {
                    //未评测
                    String url = contentUrl + "?token=" + preUtils.getString("token") + "&lablid=" + labelId;
                    WebViewActivity.openWebView(EvaluationResultActivity.this, url, getString(R.string.the_test_questions));
                }
            }
        });

        productPackageAdapter.setOnItemClickListener(new ProductPackageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on a package item is routed to the package section's own click, so it
                // opens the same detail screen.
                recommendedPackagesLl.performClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test_again:
                //重新测试
                if (!StringUtils.isNullOrEmpty(mContentUrl)) {
                    String url = mContentUrl + "?token=" + preUtils.getString("token") + "&lablid=" + mLabelId;
                    WebViewActivity.openWebView(EvaluationResultActivity.this, url, getString(R.string.the_test_questions));
                }
                break;
            case R.id.btn_contact_counselor:
                //联系客服
                if (!StringUtils.isNullOrEmpty(consultantId)) {
                    // Opens a one-to-one chat with the consultant, using the UI kit's common P2P
                    // session customization.
                    MyP2PMessageActivity.start(this, consultantId, NimUIKitImpl.commonP2PSessionCustomization, null);
                }
                break;
            case R.id.btn_buy_product:
                //购买商品
                startHealthGoodsPayActivity();
                break;
            case R.id.btn_buy_package:
                //购买套餐
                startHealthGoodsPayActivity();
                break;
            case R.id.ll_recommended_product:
                //推荐商品
                startHealthGoodsDetailActivity();
                break;
            case R.id.ll_recommended_packages:
                //推荐套餐
                startHealthGoodsDetailActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 标准商品套餐支付界面
     */
    private void startHealthGoodsPayActivity() {
        Bundle bundle = new Bundle();
        // The target screen gets the id under the key "standardId".
        bundle.putInt("standardId", mStandardProductInfo.getStandardId());
        openActivityNotClose(HealthGoodsPayActivity.class, bundle);
    }

    /**
     * 标准商品套餐详情界面
     */
    private void startHealthGoodsDetailActivity() {
        Bundle bundle = new Bundle();
        // Both detail entry points pass only the standard id, so product and package details are
        // told apart downstream.
        bundle.putInt("standardId", mStandardProductInfo.getStandardId());
        openActivityNotClose(HealthGoodsDetaisActivity.class, bundle);
    }

    /**
     * When a FinishActivityEvent is delivered on the main thread, this screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishActivityEvent(FinishActivityEvent finishActivityEvent) {
        finish();
    }
}
