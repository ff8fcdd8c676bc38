/*
 * Shows the latest blood-pressure reading for one family member as a card on the home device
 * screen. newInstance stores the user and the host activity. initView binds the views, sets the
 * title icon and makes the whole card open BloodDataActivity. initData and onItemSelected both
 * call loadBloodData, which fetches the reading through InterfaceAPI and fills in systolic,
 * diastolic, heart rate and status, or dashes if the request fails. Both outcomes call the host's
 * finishRefresh, and formatValue with applyUnitSpan renders each number followed by a smaller grey
 * unit.
 */
package com.ralnolio.familyhealth.ui.home.fragment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BloodCheckInfoBean;
import com.ralnolio.familyhealth.mode.FamilyUserBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.devices.blood.BloodDataActivity;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;
import com.ralnolio.familyhealth.ui.home.HomeDevicePresenter;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;

public class HomeBloodFragment extends BaseFragment implements HomeDevicePresenter {
    private TextView timeText;
    private TextView titleText;
    private TextView systolicText;
    private TextView diastolicText;
    private TextView heartRateText;
    private ViewGroup systolicGroup;
    private ViewGroup diastolicGroup;
    private ViewGroup heartRateGroup;
    private TextView statusText;

    private FamilyUserBean familyUsers;
    private FamilyUserBean.DataListBean userItem;
    /**
     * Host screen, supplied only through newInstance; every load result calls its finishRefresh.
     */
    private HomeDeviceActivity activity;

    /**
     * Fields are assigned directly rather than through fragment arguments, so the fragment has to
     * be built here for initData to find userItem.
     */
    public static HomeBloodFragment newInstance(FamilyUserBean users, FamilyUserBean.DataListBean userItem, HomeDeviceActivity activity) {
        HomeBloodFragment fragment = new HomeBloodFragment();
        fragment.activity = activity;
        fragment.userItem = userItem;
        fragment.familyUsers = users;
        return fragment;
    }


    @Override
    public void onItemSelected(int position) {
        // The position is not used; a reselect reloads the reading for the user stored by
        // newInstance.
        loadBloodData(userItem.getUserId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_blood;
    }

    @Override
    protected void initView(View view) {
        timeText = view.findViewById(R.id.tvTime);
        titleText = view.findViewById(R.id.tvTitle);
        systolicText = view.findViewById(R.id.tvNum1);
        diastolicText = view.findViewById(R.id.tvNum2);
        heartRateText = view.findViewById(R.id.tvNum3);
        systolicGroup = view.findViewById(R.id.vgNum1);
        diastolicGroup = view.findViewById(R.id.vgNum2);
        heartRateGroup = view.findViewById(R.id.vgNum3);
        statusText = view.findViewById(R.id.tvStatus);

        // The title icon is drawn 18 dp square, converted to pixels for the current screen
        // density.
        int dp18Px = DensityUtils.dp2px(getContext(), 18);
        ImageUtils.setLeftDrawable(titleText, R.drawable.ic_bear_bloodpress, dp18Px, dp18Px);

        // Tapping anywhere on the card opens the blood-pressure data screen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BloodDataActivity.start(getContext());
            }
        });

    }

    @Override
    protected void initData() {
        loadBloodData(userItem.getUserId());
    }

    private void loadBloodData(int uid) {
        InterfaceAPI.getInstance().getLatestBloodPressureRecordByUser(uid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                // The response body is parsed into BloodCheckInfoBean through a Gson TypeToken.
                BloodCheckInfoBean infoBean = response.getData(new TypeToken<BloodCheckInfoBean>() {
                });
                timeText.setText(infoBean.createTime);

                // The last argument is where the unit span starts: for shrinkp 120 the text is
                // "120 mmHg" and the span starts at 3, covering " mmHg"; for 0 formatValue gives
                // "- " and the length of "0" is 1, so the span again begins right after the dash.
                applyUnitSpan(systolicText, formatValue(infoBean.shrinkp) + "mmHg", 0.467F, String.valueOf(infoBean.shrinkp).length());
                applyUnitSpan(diastolicText, formatValue(infoBean.diastolep) + "mmHg", 0.467F, String.valueOf(infoBean.diastolep).length());
                applyUnitSpan(heartRateText, formatValue(infoBean.heart) + "次/分钟", 0.467F, String.valueOf(infoBean.heart).length());
                // Results 0, 1 and 2 map to low, normal and high; any other value leaves the
                // previous status text in place.
                switch (infoBean.results) {
                    case 0:
                        statusText.setText("血压偏低");
                        break;
                    case 1:
                        statusText.setText("血压正常");
                        break;
                    case 2:
                        statusText.setText("血压偏高");
                        break;
                }
                // Only the normal result is shown in green; every other value, including unknown
                // ones, is shown in red.
                if (infoBean.results == 1) {
                    statusText.setTextColor(getResources().getColor(R.color.color_01D750));
                } else {
                    statusText.setTextColor(getResources().getColor(R.color.color_FF2019));
                }

                // Ends the host's refresh state once the card has been filled.
                activity.finishRefresh();
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                // On failure each value shows a dash; the span starts at 1, the length of "-", so
                // only the unit is shrunk and greyed.
                activity.finishRefresh();

                applyUnitSpan(systolicText, "- mmHg", 0.467F, "-".length());
                applyUnitSpan(diastolicText, "- mmHg", 0.467F, "-".length());
                applyUnitSpan(heartRateText, "- 次/分钟", 0.467F, "-".length());
                statusText.setText("- -");
            }
        });
    }

    /**
     * 给textView设置文本以及单位，单位的大小size可以和内容不一致
     */
    private void applyUnitSpan(TextView textView, String str, float scale, int start) {
        // The size span shrinks the text from start to the end, and the grey colour span covers
        // the same range; SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end inherit both
        // spans.
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(scale);
        ssb.setSpan(sizeSpan, start, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        ssb.setSpan(foregroundColorSpan, start, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(ssb);
    }

    /**
     * Zero is treated as no reading and becomes a dash; the trailing space separates the number
     * from the unit that callers append, so 72 becomes "72 ".
     */
    private String formatValue(int value) {
        String newValue;
        if (value == 0) {
            newValue = "- ";
        } else {
            newValue = value + " ";
        }
        return newValue;
    }

    @Override
    protected void initListener() {

    }

    /**
     * Ignored here; this fragment always shows the user passed to newInstance.
     */
    @Override
    public void onUserSelected(FamilyUserBean.DataListBean userItem) {

    }
}
