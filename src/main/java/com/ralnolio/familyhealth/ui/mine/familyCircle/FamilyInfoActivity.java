/*
 * Shows one family member's profile, fetched by the numeric ID passed under FAMILY_USER_ID_KEY.
 * initData starts loadFamilyInfo, whose success callback fills the portrait, remark, names,
 * gender, age, height, weight and phone. It keeps the portrait URL in the view's tag and the
 * remark in a field. Tapping the portrait opens ImageViewActivity with that URL, and tapping
 * set-remark opens FamilySetRemarkActivity with the ID and current remark. A FamilySetEvent
 * delivered to onUpdateRemark replaces the shown remark.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.FamilyInfo;
import com.ralnolio.familyhealth.mode.event.FamilySetEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.mine.ImageViewActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 圈成员信息
 */
public class FamilyInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String FAMILY_USER_ID_KEY = "familyUserId";

    private CircleImageView portraitView;//头像
    private TextView remarkView;//备注
    private TextView setRemarkView;//设置备注
    private TextView nickNameView;//昵称
    private TextView nameView;//真实姓名
    private TextView sexView;//性别
    private TextView ageView;//年龄
    private TextView heightView;//身高
    private TextView weightView;//体重
    private TextView phoneView;//手机号

    /**
     * Defaults to 0 when there are no extras or no key, and is sent to the server unchanged in
     * that case.
     */
    private int familyUserId;
    /**
     * Holds the remark from the last successful load so the remark editor opens prefilled; it is
     * null until a load succeeds.
     */
    private String remark;//备注

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            familyUserId = bundle.getInt(FAMILY_USER_ID_KEY, 0);
        }
        loadFamilyInfo();
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.family_info), "", true);
        portraitView = (CircleImageView) findViewById(R.id.ivFamilyPortrait);
        remarkView = (TextView) findViewById(R.id.tvFamilyRemark);
        setRemarkView = (TextView) findViewById(R.id.tvFamilySetRemark);
        nickNameView = (TextView) findViewById(R.id.tvFamilyNickName);
        nameView = (TextView) findViewById(R.id.tvFamilyName);
        sexView = (TextView) findViewById(R.id.tvFamilyrSex);
        ageView = (TextView) findViewById(R.id.tvFamilyAge);
        heightView = (TextView) findViewById(R.id.tvFamilyHeight);
        weightView = (TextView) findViewById(R.id.tvFamilyWeight);
        phoneView = (TextView) findViewById(R.id.tvFamilyPhone);
    }

    @Override
    protected void initListener() {
        setRemarkView.setOnClickListener(this);
        portraitView.setOnClickListener(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_family_info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFamilySetRemark://设置备注
                Bundle bundle = new Bundle();
                bundle.putInt("familyUserId", familyUserId);
                bundle.putString("remark", remark);
                // openActivityNotClose keeps this screen open underneath, so it is still there to
                // show the changed remark.
                openActivityNotClose(FamilySetRemarkActivity.class, bundle);
                break;
            case R.id.ivFamilyPortrait:
                // The URL comes from the tag set in loadFamilyInfo; before a load succeeds the tag
                // is unset, so null is passed on.
                String portraitUrl = (String) v.getTag(R.id.ivFamilyPortrait);
                Bundle bundleImage = new Bundle();
                bundleImage.putString("url", portraitUrl);
                openActivityNotClose(ImageViewActivity.class, bundleImage);
                break;
        }
    }

    /**
     * Only the shown text changes; the remark field handed to the editor keeps the value from the
     * last load.
     */
    @Subscribe
    public void onUpdateRemark(FamilySetEvent familySetEvent) {
        remarkView.setText(familySetEvent.remark);
    }

    private void loadFamilyInfo() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getFamilyUserInfo(familyUserId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                FamilyInfo info = result.getData(FamilyInfo.class);
                // A missing or empty URL shows the bundled default head icon instead of loading
                // through Glide.
                if (!StringUtils.isNullOrEmpty(info.getPortraitUrl())) {
                    Glide.with(FamilyInfoActivity.this).load(info.getPortraitUrl()).into(portraitView);
                } else {
                    portraitView.setImageResource(R.drawable.default_head_icon);
                }
                // The tag is stored even when the URL is empty, so the portrait click always reads
                // the value from the latest load.
                portraitView.setTag(R.id.ivFamilyPortrait, info.getPortraitUrl());
                remark = info.getRemark();
                remarkView.setText(info.getRemark());
                // Name and nickname are set only when non-empty, so otherwise the layout's own
                // text stays.
                if (!StringUtils.isNullOrEmpty(info.getName())) {
                    nameView.setText(info.getName());
                }
                if (!StringUtils.isNullOrEmpty(info.getNickName())) {
                    nickNameView.setText(info.getNickName());
                }
                // Gender 1 shows male and 2 shows female; any other value leaves the field as it
                // was.
                if (info.getGender() == 1) {
                    sexView.setText(getString(R.string.male));
                } else if (info.getGender() == 2) {
                    sexView.setText(getString(R.string.female));
                }
                // Age gets a 岁 suffix, so 30 becomes "30岁"; height and weight appear only above
                // zero, so 170 becomes "170cm" and 0 leaves the field unchanged.
                if (info.getAge() != null) {
                    ageView.setText(info.getAge() + "岁");
                }
                if (info.getHeight() > 0) {
                    heightView.setText(info.getHeight() + "cm");
                }
                if (info.getWeight() > 0) {
                    weightView.setText(info.getWeight() + "kg");
                }
                phoneView.setText(info.getMobile());
            }

            @Override
            public void onReqFailed(JsonResponse errorResult, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }
}
