/*
 * Home-screen card that shows the user's avatar and name, a customer-service contact, three device
 * readings and an optional order notice. setData picks one data source in a fixed priority: sample
 * data, then a bound medical kit, then a blood-pressure meter, then a bracelet, otherwise the kit
 * list. It fills the three item groups through setItemData, and on the kit path it may first fetch
 * family members and then the newest measurement asynchronously. The object stored as
 * deviceGroup's tag, together with the userId, memberId and kitType fields, decides which detail
 * screen a tap on the device area opens. Every navigation except closing the order notice first
 * passes through checkLogin.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeDeviceDataBean;
import com.ralnolio.familyhealth.mode.MeasureDataBean;
import com.ralnolio.familyhealth.mode.MedicalKitUserBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.devices.blood.BloodDataActivity;
import com.ralnolio.familyhealth.ui.home.BraceletStepNumActivity;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;
import com.ralnolio.familyhealth.ui.home.MedicalKitListActivity;
import com.ralnolio.familyhealth.ui.order.OrderDetailsActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;

import java.util.List;

/**
 * @description 首页健康设备相关view
 */
public class HomeDeviceView extends LinearLayout implements View.OnClickListener {


    /**
     * Shown in place of a missing value, and used for the blank value and status texts when no kit
     * data can be loaded.
     */
    private static final String PLACEHOLDER = "-";
    private ImageView headImage;
    private TextView userName;
    private TextView bindDevice;
    private ViewGroup moreGroup;
    private ViewGroup deviceGroup;
    private ViewGroup deviceItem1Group;
    private ViewGroup deviceItem2Group;
    private ViewGroup deviceItem3Group;
    private ViewGroup serviceGroup;
    private ImageView serviceHead;
    private TextView serviceName;
    private TextView serviceContent;
    /**
     * Made visible only when the items show kit-list data, from either the sample-data branch or
     * the fallback branch of setData.
     */
    private View fakeBg;

    private ViewGroup orderNotification;
    private ImageView orderClose;
    private TextView orderCheck;
    /**
     * Kept from the last setData so that a tap on the service row can open a chat with its IM
     * account; while it is null that tap is ignored.
     */
    private HomeDeviceDataBean.ImInfoBean imInfo;
    /**
     * Member whose measurements were last requested; openDeviceData passes it on to the kit list
     * screen.
     */
    private String memberId;
    /**
     * Type of the first kit entry shown, set by setMedicalKitData and sent to the kit list screen.
     */
    private int kitType;
    /**
     * Bound kit id, set only on the kit-bound path of setData; the other paths leave the previous
     * value in place.
     */
    private String userId;

    public HomeDeviceView(@NonNull Context context) {
        super(context);
    }

    public HomeDeviceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeDeviceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the child views once the layout is inflated, so this must run before setData. All
     * clickable areas share this view as their listener, and onClick dispatches on the view id.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headImage = findViewById(R.id.ivHead);
        userName = findViewById(R.id.tvUserName);
        bindDevice = findViewById(R.id.tvBindDevice);
        moreGroup = findViewById(R.id.vgMore);
        deviceGroup = findViewById(R.id.vgDevice);
        deviceItem1Group = findViewById(R.id.vgItemDevice1);
        deviceItem2Group = findViewById(R.id.vgItemDevice2);
        deviceItem3Group = findViewById(R.id.vgItemDevice3);
        serviceGroup = findViewById(R.id.vgService);
        serviceHead = findViewById(R.id.ivServiceHead);
        serviceName = findViewById(R.id.ivServiceName);
        serviceContent = findViewById(R.id.ivServiceContent);
        fakeBg = findViewById(R.id.vFakeBg);

        orderNotification = findViewById(R.id.vgOrderNotification);
        orderClose = findViewById(R.id.ivOrderClose);
        orderCheck = findViewById(R.id.tvOrderCheck);

        bindDevice.setOnClickListener(this);
        serviceGroup.setOnClickListener(this);
        moreGroup.setOnClickListener(this);
        orderClose.setOnClickListener(this);
        orderCheck.setOnClickListener(this);
        deviceGroup.setOnClickListener(this);
    }

    public void setData(HomeDeviceDataBean bean) {
        setVisibility(VISIBLE);
        ImageUtils.loadImage(getContext(), headImage, bean.getPortraitUrl());
        userName.setText(bean.getNickName());
        imInfo = bean.getImInfo();
        if (imInfo != null) {
            ImageUtils.loadImage(getContext(), serviceHead, imInfo.getPortraitUrl());
            serviceName.setText(imInfo.getNickName());
            serviceContent.setText(imInfo.getDesc());
        }
        // Cleared first so that a tap does nothing until a branch, or on the kit path a successful
        // measurement request, stores a new tag. The sample-data and plain kit-list branches never
        // set one. Only the first matching branch runs, so a user with both a meter and a bracelet
        // sees the meter.
        deviceGroup.setTag(null);
        // Sample data takes priority over real devices and is drawn from its kit list, just like
        // the fallback branch.
        if(bean.getFakeData() != null){
            setMedicalKitData(bean);
            fakeBg.setVisibility(VISIBLE);
        }else if(bean.isBindLittleBear()){
            // Remembered for the kit list screen that openDeviceData opens.
            userId = bean.getLittleBearId();
            //有健康档案时直接请求其测量数据
            if(!TextUtils.isEmpty(bean.getHealthFile())){
                requestMeasureData(bean.getHealthFile(),bean);
            }else{//没有健康档案时先请求成员列表
                requestMedicalKitUser(bean);
            }
            fakeBg.setVisibility(GONE);
        }else if(bean.getBloodPress() != null){//判断是否有电子血压计
            HomeDeviceDataBean.BloodPressBean bloodPress = bean.getBloodPress();
            // Suffix index 3 starts the smaller grey style at the bracket, so in 收缩压(mmHg) only
            // (mmHg) is restyled. A reading of 0 shows as '- '.
            setItemData(deviceItem1Group,  "收缩压(mmHg)",  formatIntValue(bloodPress.getSystolicPress()), "", 3);
            setItemData(deviceItem2Group,  "舒张压(mmHg)",   formatIntValue(bloodPress.getDiastolicPress()), "", 3);
            setItemData(deviceItem3Group,  "心率(次/分)",    formatIntValue(bloodPress.getHeartRate()),  "",  2);
            deviceGroup.setTag(bloodPress);
            fakeBg.setVisibility(GONE);
        }else if(bean.getBraceletData() != null){//判断是否有手环
            HomeDeviceDataBean.BraceletDataBean braceletData = bean.getBraceletData();
            deviceGroup.setTag(braceletData);
            // Index -1 leaves the label unstyled, and the step count is shown as is, with no zero
            // placeholder.
            setItemData(deviceItem1Group,"步数" , braceletData.getStep()+"", "",-1);
            setItemData(deviceItem2Group,"距离(km)" , braceletData.getStepKm()+"", "",2);
            setItemData(deviceItem3Group,"热量(千卡)" , braceletData.getStepOutCalory()+"", "",2);
            fakeBg.setVisibility(GONE);
        }else{//显示医疗套件数据
            setMedicalKitData(bean);
            fakeBg.setVisibility(VISIBLE);
        }

        // A positive id shows the notice and stores the id on the check button for onClick; zero
        // or a negative id hides the notice.
        if (bean.getReadyConsultantOrderId() > 0 ) {
            orderCheck.setTag(bean.getReadyConsultantOrderId());
            orderNotification.setVisibility(VISIBLE);
        } else {
            orderNotification.setVisibility(GONE);
        }
    }

    /**
     * 请求成员的医疗套件测量数据
     * @param memberId
     * @param bean
     */
    public void  requestMeasureData(String  memberId, HomeDeviceDataBean bean){
        // Set at request time; openDeviceData reads it later whenever the tag is a
        // MeasureDataBean.
        this.memberId = memberId;
        InterfaceAPI.getInstance().getNewestMemberData(memberId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                // The payload is parsed as a HomeDeviceDataBean and only its measureData is kept.
                // It is attached to the caller's bean before setMedicalKitData redraws the items,
                // and the tag is set last, so taps stay inert until this succeeds.
                MeasureDataBean measureData = response.getData(new TypeToken<HomeDeviceDataBean>() {
                }).getMeasureData();
                bean.setMeasureData(measureData);
                setMedicalKitData(bean);
                deviceGroup.setTag(measureData);
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                // On failure the items fall back to placeholders and the tag stays null.
                showEmptyMedicalKitData();
            }
        });
    }

    /**
     * Placeholder state for the three kit items: '-' for both value and status, with unstyled
     * labels.
     */
    private void showEmptyMedicalKitData( ) {
        setItemData(deviceItem1Group, "胆固醇(mmol/L)", PLACEHOLDER, PLACEHOLDER, -1);
        setItemData(deviceItem2Group, "血糖(mmol/L)",PLACEHOLDER, PLACEHOLDER, -1);
        setItemData(deviceItem3Group, "血压(mmhg)", PLACEHOLDER, PLACEHOLDER, -1);
    }

    /**
     * int 值为 0 时显示‘-’
     */
    private String formatIntValue(int data) {
        String resultStr ;
        // Both branches append a space, so 0 gives '- ' and 120 gives '120 '.
        if(data == 0){
            resultStr = PLACEHOLDER + " ";
        }else {
            resultStr = data + " ";
        }
        return resultStr;
    }

    /**
     * 处理医疗套件数据
     * @param bean
     */
    public void setMedicalKitData(HomeDeviceDataBean bean){
        // Fills up to three items from the list in order, and each entry supplies its own suffix
        // start index. If there are fewer entries, the remaining groups keep whatever they last
        // showed. kitType comes from entry 0 only.
        List<HomeDeviceDataBean.MedicalKitListBean> listBeans = bean.getMedicalKitList();
        if(listBeans.size() > 0){
            HomeDeviceDataBean.MedicalKitListBean kitListBean =listBeans.get(0);
            kitType = kitListBean.getType();
            setItemData(deviceItem1Group,  kitListBean.getDataLabel(), kitListBean.getData(), kitListBean.getStatusStr(),kitListBean.getStartIndex());
        }
        if(listBeans.size() > 1){
            HomeDeviceDataBean.MedicalKitListBean kitListBean =listBeans.get(1);
            setItemData(deviceItem2Group,  kitListBean.getDataLabel(), kitListBean.getData(), kitListBean.getStatusStr(),kitListBean.getStartIndex());
        }
        if(listBeans.size() > 2){
            HomeDeviceDataBean.MedicalKitListBean kitListBean =listBeans.get(2);
            setItemData(deviceItem3Group,  kitListBean.getDataLabel(), kitListBean.getData(), kitListBean.getStatusStr(),kitListBean.getStartIndex());
        }
    }


    /**
     * 请求医疗套件成员，再用第一个成员请求测量数据
     * @param bean
     */
    private void requestMedicalKitUser(HomeDeviceDataBean bean) {
        // Asks for the family members of the bound kit; the first member's id drives the
        // measurement request.
        InterfaceAPI.getInstance().listFamilyMembers(bean.getLittleBearId(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                List<MedicalKitUserBean> json = response.getData(new TypeToken<List<MedicalKitUserBean>>() {
                });
                // A null or empty member list shows placeholders and stops here, leaving the tag
                // null.
                if (json == null || json.isEmpty()) {
                    showEmptyMedicalKitData();
                    return;
                }
                String memberId = json.get(0).getId();
                requestMeasureData(memberId ,bean);
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                showEmptyMedicalKitData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOrderClose:
                // Hidden locally at once; the server request that follows does not report back to
                // the UI.
                orderNotification.setVisibility(GONE);
                closeOrderNotification();
                break;
            case R.id.tvBindDevice:
                if (checkLogin()) {
                    Intent intent = new Intent(getContext(), DeviceListActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.tvOrderCheck:
                if (checkLogin()) {
                    // Unboxes the order id that setData stored as the tag; the button is only
                    // visible when that id was positive.
                    int orderId = (int) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("orderId", orderId);
                    bundle.putBoolean("is_consultant_order", true);
                    Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.vgDevice:
                if (checkLogin()) {
                    openDeviceData(v);
                }
                break;
            case R.id.vgMore:
                if (checkLogin()) {
                    Intent intent = new Intent(getContext(), HomeDeviceActivity.class);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.vgService:
                // Needs imInfo from the last setData; without it the tap is ignored before the
                // login check is even made.
                if (imInfo != null) {
                    if (checkLogin()) {
                        MyP2PMessageActivity.start(getContext(),
                                imInfo.getImId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Picks the detail screen from the tag's type. Meter readings open the blood data screen, and
     * bracelet data opens the step screen. Kit measurements open the kit list with userId,
     * memberId and kitType. A null tag or any other type does nothing.
     */
    private void openDeviceData(View v) {
        Object tag = v.getTag();
        if (tag == null) return;
        if (tag instanceof HomeDeviceDataBean.BloodPressBean) {
            HomeDeviceDataBean.BloodPressBean bean = (HomeDeviceDataBean.BloodPressBean) tag;
            BloodDataActivity.start(getContext());
        } else if (tag instanceof HomeDeviceDataBean.BraceletDataBean) {
            Bundle bundle = new Bundle();
            // The bracelet screen receives the stored account's user id as an int, while the kit
            // screen gets the kit id as a string.
            bundle.putInt("user_id", SPDataManager.getInstance().getUserId());
            Intent intent = new Intent(getContext(), BraceletStepNumActivity.class);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } else if(tag instanceof  MeasureDataBean){
            MeasureDataBean measureData = (MeasureDataBean) tag;
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            bundle.putString("member_id", memberId);
            bundle.putInt("type", kitType);
            Intent intent = new Intent(getContext(), MedicalKitListActivity.class);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        }

    }

    private void closeOrderNotification() {
        InterfaceAPI.getInstance().hideOrder(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {

            }

        });
    }


    /**
     * Returns true when a user is logged in. Otherwise it opens the login screen and returns
     * false, so the caller skips its navigation.
     */
    private boolean checkLogin() {
        if (!isLogin()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
            return false;
        }
        return true;
    }

    private boolean isLogin() {
        return SPDataManager.getInstance().isLogin();
    }

    /**
     * Writes one reading into an item group, which must contain tvDataLabel, tvData and
     * tvDataStatus. An empty or null value becomes '-', an empty status becomes blank, and the
     * label gets the suffix style from dataSuffixIndex.
     */
    private void setItemData(ViewGroup group, String dataDesc, String data, String dataStatus, int dataSuffixIndex) {
        TextView dataDescText = group.findViewById(R.id.tvDataLabel);
        TextView dataText = group.findViewById(R.id.tvData);
        TextView dataStatusText = group.findViewById(R.id.tvDataStatus);
        dataDescText.setText(dataDesc);
        if (!TextUtils.isEmpty(data)) {
            dataText.setText(data);
        }else {
            dataText.setText(PLACEHOLDER);
        }
        if (!TextUtils.isEmpty(dataStatus)) {
            dataStatusText.setText(dataStatus);
        }else {
            dataStatusText.setText("");
        }
        setSuffixStyle(dataDescText, dataDescText.getText().toString(), 0.8f, dataSuffixIndex);
    }

    /**
     * Shrinks the text from rateStart to the end to 80 percent and recolors it; a negative start
     * leaves the text as already set. rateStart must not exceed the text length, or setSpan
     * throws.
     */
    private void setSuffixStyle(TextView textView, String text, float rate, int rateStart) {
        if (rateStart < 0) return;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new RelativeSizeSpan(rate), rateStart, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_717894)), rateStart, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

}
