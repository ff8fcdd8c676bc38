/*
 * Shows a three-cell health data card and sends taps on it to other screens. setData picks one
 * source from a HomeDeviceDataBean in fixed priority: fake data, the isBindLittleBear case, blood
 * pressure, bracelet data, and otherwise the medical kit list. It fills the cells through fillItem
 * and stores the displayed bean as the device container's tag. In the isBindLittleBear case the
 * data arrives asynchronously. If no health file id is given, the family member list is fetched
 * first, then the newest member data. Any failure or empty list shows dashes. A click first checks
 * login, then opens the device list, the device page, or a detail screen chosen by the type of the
 * tag.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeDeviceDataBean;
import com.ralnolio.familyhealth.mode.MeasureDataBean;
import com.ralnolio.familyhealth.mode.MedicalKitUserBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.devices.blood.BloodDataActivity;
import com.ralnolio.familyhealth.ui.home.BraceletStepNumActivity;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;
import com.ralnolio.familyhealth.ui.home.MedicalKitListActivity;
import com.ralnolio.familyhealth.utils.SPDataManager;

import java.util.List;

public class MineDeviceView extends LinearLayout implements View.OnClickListener {

    /**
     * Placeholder for missing values; fillItem falls back to it whenever the value is empty.
     */
    private static final String EMPTY_VALUE = "-";
    private LinearLayout bindDeviceLayout;
    /**
     * Its tag holds the bean currently shown, and openDeviceDetail uses the tag's type to pick a
     * screen. A null tag makes taps on it do nothing.
     */
    private ViewGroup deviceContainer;
    private ViewGroup deviceItem1;
    private ViewGroup deviceItem2;
    private ViewGroup deviceItem3;
    private ViewGroup moreLayout;
    /**
     * Visible only while the medical kit list from the fake or default branch is shown.
     */
    private View fakeBackground;

    /**
     * Health file id from the last loadHealthFile call, passed on as "member_id".
     */
    private String memberId;
    /**
     * Type of the first kit list entry, set by setMedicalKitData and passed on as "type".
     */
    private int kitType;
    /**
     * Set only in the isBindLittleBear branch and passed on as "user_id".
     */
    private String userId;

    private HomeDeviceDataBean.ImInfoBean imInfo;

    public MineDeviceView(@NonNull Context context) {
        super(context);
    }

    public MineDeviceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MineDeviceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are looked up once here, and setData, fillItem and onClick use them directly.
        // The inflated layout must contain these ids, and setData must run only after inflation
        // has finished.
        bindDeviceLayout = findViewById(R.id.llBindDevice);
        deviceContainer = findViewById(R.id.vgDevice);
        deviceItem1 = findViewById(R.id.vgItemDevice1);
        deviceItem2 = findViewById(R.id.vgItemDevice2);
        deviceItem3 = findViewById(R.id.vgItemDevice3);
        moreLayout = findViewById(R.id.vgMore);
        fakeBackground = findViewById(R.id.vFakeBg);
        bindDeviceLayout.setOnClickListener(this);
        deviceContainer.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    public void setData(HomeDeviceDataBean homeDeviceDataBean) {
        setVisibility(VISIBLE);
        imInfo = homeDeviceDataBean.getImInfo();
        // Clearing the tag first leaves the fake and default kit branches without a detail screen.
        // The isBindLittleBear branch sets the tag only when its load succeeds.
        deviceContainer.setTag(null);
        // The first branch that matches wins, so fake data overrides any bound device, blood
        // pressure or bracelet data.
        if (homeDeviceDataBean.getFakeData() != null) {
            setMedicalKitData(homeDeviceDataBean);
            fakeBackground.setVisibility(VISIBLE);
        } else if (homeDeviceDataBean.isBindLittleBear()) {
            userId = homeDeviceDataBean.getLittleBearId();
            // With a health file id, the newest data loads directly; otherwise an extra request
            // finds the first family member.
            if (!TextUtils.isEmpty(homeDeviceDataBean.getHealthFile())) {
                loadHealthFile(homeDeviceDataBean.getHealthFile(), homeDeviceDataBean);
            } else {
                loadUserHealthFile(homeDeviceDataBean);
            }
            fakeBackground.setVisibility(GONE);
        } else if (homeDeviceDataBean.getBloodPress() != null) {
            HomeDeviceDataBean.BloodPressBean bloodPressBean = homeDeviceDataBean.getBloodPress();// 血压

            // startIndex 3 points at the "(" in this label, so the bracketed unit is drawn smaller
            // and grey. In the heart rate label, index 2 is the "(".
            fillItem(deviceItem1, "收缩压(mmHg)", formatValue(bloodPressBean.getSystolicPress()), "", 3);
            fillItem(deviceItem2, "舒张压(mmHg)", formatValue(bloodPressBean.getDiastolicPress()), "", 3);
            fillItem(deviceItem3, "心率(次/分)", formatValue(bloodPressBean.getHeartRate()), "", 2);
            deviceContainer.setTag(bloodPressBean);
            fakeBackground.setVisibility(GONE);
        } else if (homeDeviceDataBean.getBraceletData() != null) {
            HomeDeviceDataBean.BraceletDataBean braceletDataBean = homeDeviceDataBean.getBraceletData(); // 手环

            deviceContainer.setTag(braceletDataBean);
            // The step count is turned into a string by concatenation. With -1 the label has no
            // unit and stays unstyled, while "距离(km)" with 2 styles "(km)".
            fillItem(deviceItem1, "步数", braceletDataBean.getStep() + "", "", -1);
            fillItem(deviceItem2, "距离(km)", braceletDataBean.getStepKm() + "", "", 2);
            fillItem(deviceItem3, "热量(千卡)", braceletDataBean.getStepOutCalory() + "", "", 2);
            fakeBackground.setVisibility(GONE);
        } else {
            setMedicalKitData(homeDeviceDataBean);
            fakeBackground.setVisibility(VISIBLE);
        }
    }

    /**
     * Each cell layout must contain tvDataLabel, tvData and tvDataStatus. The status is cleared
     * when empty instead of showing the dash.
     */
    private void fillItem(ViewGroup viewGroup, String dataLabel, String data, String dataStatus, int startIndex) {
        TextView tvLabel = viewGroup.findViewById(R.id.tvDataLabel);
        TextView tvData = viewGroup.findViewById(R.id.tvData);
        TextView tvStatus = viewGroup.findViewById(R.id.tvDataStatus);
        tvLabel.setText(dataLabel);
        if (!TextUtils.isEmpty(data)) {
            tvData.setText(data);
        } else {
            tvData.setText(EMPTY_VALUE);
        }
        if (!TextUtils.isEmpty(dataStatus)) {
            tvStatus.setText(dataStatus);
        } else {
            tvStatus.setText("");
        }
        // The label is read back after setText and restyled. startIndex must be no greater than
        // the label's length.
        applyHighlightSpan(tvLabel, tvLabel.getText().toString(), 0.8f, startIndex);
    }

    /**
     * Scales the text from startIndex to the end to 80% size and colours it grey. A negative
     * startIndex leaves the text plain.
     */
    private void applyHighlightSpan(TextView tv, String data, float dataRatio, int startIndex) {
        if (startIndex < 0) {
            return;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(data);
        //设置后段文字大小
        spannable.setSpan(new RelativeSizeSpan(dataRatio), startIndex, data.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //设置后段文字颜色
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_8A90AC)), startIndex, data.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(spannable);
    }

    public void loadHealthFile(String healthFileId, HomeDeviceDataBean homeDeviceDataBean) {
        this.memberId = healthFileId;
        InterfaceAPI.getInstance().getNewestMemberData(healthFileId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                HomeDeviceDataBean deviceDataResult = jsonResponse.getData(new TypeToken<HomeDeviceDataBean>() {
                });
                // Only the measure data is taken from the response and copied into the bean given
                // to setData, whose kit list is then rendered. Setting the measure data as the tag
                // lets a tap open the kit list screen.
                MeasureDataBean measureDataBean = deviceDataResult.getMeasureData();
                homeDeviceDataBean.setMeasureData(measureDataBean);
                setMedicalKitData(homeDeviceDataBean);
                deviceContainer.setTag(measureDataBean);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                showEmptyData();
            }
        });
    }

    private void showEmptyData() {
        // With -1 these labels stay unstyled, and both value and status show the dash.
        fillItem(deviceItem1, "胆固醇(mmol/L)", EMPTY_VALUE, EMPTY_VALUE, -1);
        fillItem(deviceItem2, "血糖(mmol/L)", EMPTY_VALUE, EMPTY_VALUE, -1);
        fillItem(deviceItem3, "血压(mmhg)", EMPTY_VALUE, EMPTY_VALUE, -1);
    }

    /**
     * Zero counts as no reading: 0 gives "- " and 120 gives "120 ", with the trailing space in
     * both.
     */
    private String formatValue(int value) {
        if (value == 0) {
            return "- ";
        }
        return value + " ";
    }

    /**
     * Fills up to three cells from the first three entries and ignores the rest. Cells with no
     * entry keep their previous content. An empty list leaves kitType unchanged.
     */
    public void setMedicalKitData(HomeDeviceDataBean homeDeviceDataBean) {
        List<HomeDeviceDataBean.MedicalKitListBean> medicalKitListBeans = homeDeviceDataBean.getMedicalKitList();
        if (medicalKitListBeans.size() > 0) {
            HomeDeviceDataBean.MedicalKitListBean medicalKitListBean = medicalKitListBeans.get(0);
            kitType = medicalKitListBean.getType();
            fillItem(deviceItem1, medicalKitListBean.getDataLabel(), medicalKitListBean.getData(), medicalKitListBean.getStatusStr(), medicalKitListBean.getStartIndex());
        }
        if (medicalKitListBeans.size() > 1) {
            HomeDeviceDataBean.MedicalKitListBean medicalKitListBean = medicalKitListBeans.get(1);
            fillItem(deviceItem2, medicalKitListBean.getDataLabel(), medicalKitListBean.getData(), medicalKitListBean.getStatusStr(), medicalKitListBean.getStartIndex());
        }
        if (medicalKitListBeans.size() > 2) {
            HomeDeviceDataBean.MedicalKitListBean medicalKitListBean = medicalKitListBeans.get(2);
            fillItem(deviceItem3, medicalKitListBean.getDataLabel(), medicalKitListBean.getData(), medicalKitListBean.getStatusStr(), medicalKitListBean.getStartIndex());
        }
    }

    private void loadUserHealthFile(HomeDeviceDataBean homeDeviceDataBean) {
        InterfaceAPI.getInstance().listFamilyMembers(homeDeviceDataBean.getLittleBearId(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<MedicalKitUserBean> dataResult = jsonResponse.getData(new TypeToken<List<MedicalKitUserBean>>() {
                });
                if (dataResult.isEmpty()) {
                    showEmptyData();
                    return;
                }
                // The first member is used, and its id becomes memberId in loadHealthFile.
                loadHealthFile(dataResult.get(0).getId(), homeDeviceDataBean);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                showEmptyData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBindDevice:
                // The analytics event is sent before the login check, so taps by logged-out users
                // are counted too.
                MobclickAgent.onEvent(getContext(), "event_21");
                if (ensureLoggedIn()) {
                    getContext().startActivity(new Intent(getContext(), DeviceListActivity.class));
                }
                break;
            case R.id.vgDevice:
                if (ensureLoggedIn()) {
                    openDeviceDetail(v);
                }
                break;
            case R.id.vgMore:
                MobclickAgent.onEvent(getContext(), "event_20");
                if (ensureLoggedIn()) {
                    getContext().startActivity(new Intent(getContext(), HomeDeviceActivity.class));
                }
                break;
        }
    }

    /**
     * A null tag does nothing. This happens with fake or default kit data, or while the
     * isBindLittleBear load is pending or has failed.
     */
    private void openDeviceDetail(View v) {
        Object object = v.getTag();
        if (object == null) {
            return;
        }
        if (object instanceof HomeDeviceDataBean.BloodPressBean) {// 血压数据类型
            HomeDeviceDataBean.BloodPressBean bloodPressBean = (HomeDeviceDataBean.BloodPressBean) object;
            BloodDataActivity.start(getContext());
        } else if (object instanceof HomeDeviceDataBean.BraceletDataBean) {// 手环数据类型
            Bundle bundle = new Bundle();
            // The bracelet screen gets the stored login user id as an int, while the kit branch
            // passes userId as a string under the same key.
            bundle.putInt("user_id", SPDataManager.getInstance().getUserId());
            Intent bnlIntent = new Intent(getContext(), BraceletStepNumActivity.class);
            bnlIntent.putExtras(bundle);
            getContext().startActivity(bnlIntent);
            // 跳转运动详情界面
        } else if (object instanceof MeasureDataBean) {// 小熊数据类型
            MeasureDataBean measureDataBean = (MeasureDataBean) object;
            Bundle bundleKit = new Bundle();
            // userId and memberId come from the last isBindLittleBear setData and loadHealthFile,
            // and kitType comes from the first kit entry shown.
            bundleKit.putString("user_id", userId);
            bundleKit.putString("member_id", memberId);
            bundleKit.putInt("type", kitType);
            Intent intent = new Intent(getContext(), MedicalKitListActivity.class);
            intent.putExtras(bundleKit);
            getContext().startActivity(intent);
        }
    }

    /**
     * When the user is not logged in, it opens the login screen and returns false, so callers open
     * their target only on true.
     */
    private boolean ensureLoggedIn() {
        if (!isLoggedIn()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }
        return true;
    }

    private boolean isLoggedIn() {
        return SPDataManager.getInstance().isLogin();
    }
}
