/*
 * Shows the latest uric-acid reading on the shared measure-device layout, using the same request,
 * observe and render cycle as the cholesterol screen but with indicator key 3. initData builds the
 * view model, observes errors and results, requests data and relabels the layout, including a
 * fourth range slot and a umol/L unit. Tapping the device button while Bluetooth is on opens a
 * MeasureDeviceDialog. The dialog reports the picked option through onTypeSelected into
 * selectedCondition, and its OK callback reads that field when it launches BloodSugarActivity.
 */
package com.ralnolio.familyhealth.ui.devices.gi.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.MeasureInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.devices.gi.BloodSugarActivity;
import com.ralnolio.familyhealth.ui.devices.gi.MeasureRecordListActivity;
import com.ralnolio.familyhealth.ui.devices.viewmodel.FastBleViewModel;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothUtils;
import com.ralnolio.familyhealth.widget.dialog.MeasureDeviceDialog;

public class UricAcidFragment extends BaseFragment implements View.OnClickListener, MeasureDeviceDialog.IClickListener {

    private Button deviceButton;
    private TextView measureText;
    private TextView timeText;
    private TextView deviceNameText;
    private TextView deviceMethodText;
    private LinearLayout dataLayout;
    private LinearLayout noDataLayout;
    private TextView valueText;
    private TextView unitText;
    private TextView resultText;
    private ImageView backgroundIcon;
    private ImageView lowIcon;
    private ImageView normalIcon;
    private ImageView diabetesIcon;
    private ImageView highIcon;
    private TextView lowText;
    private TextView normalText;
    private TextView diabetesText;
    private TextView highText;
    private Button recordButton;
    private TextView interpretationText;
    private FastBleViewModel bleViewModel;
    /**
     * Holds the option reported by the dialog; it starts at 1 and is reset to 1 each time the
     * dialog opens.
     */
    private int selectedCondition = 1;

    @Override
    protected void bindViews(View view) {
        deviceButton = (Button) view.findViewById(R.id.btnDevice);
        measureText = (TextView) view.findViewById(R.id.tvMeasure);
        timeText = (TextView) view.findViewById(R.id.tvMeasureTime);
        deviceNameText = (TextView) view.findViewById(R.id.tvDeviceName);
        deviceMethodText = (TextView) view.findViewById(R.id.tvDeviceMethod);
        dataLayout = (LinearLayout) view.findViewById(R.id.llMeasureData);
        noDataLayout = (LinearLayout) view.findViewById(R.id.llNoData);
        valueText = (TextView) view.findViewById(R.id.tvMeasureValue);
        unitText = (TextView) view.findViewById(R.id.tvUnit);
        resultText = (TextView) view.findViewById(R.id.tvMeasureReslut);
        lowIcon = (ImageView) view.findViewById(R.id.ivLowIcon);
        normalIcon = (ImageView) view.findViewById(R.id.ivNormalIcon);
        diabetesIcon = (ImageView) view.findViewById(R.id.ivDiabetesIcon);
        highIcon = (ImageView) view.findViewById(R.id.ivHighIcon);
        backgroundIcon = (ImageView) view.findViewById(R.id.ivMeasureBg);
        lowText = (TextView) view.findViewById(R.id.tvLow);
        normalText = (TextView) view.findViewById(R.id.tvNormal);
        diabetesText = (TextView) view.findViewById(R.id.tvDiabetes);
        highText = (TextView) view.findViewById(R.id.tvHigh);
        recordButton = (Button) view.findViewById(R.id.btnRecord);
        interpretationText = (TextView) view.findViewById(R.id.tvDataInterpretation);
    }

    @Override
    protected void setListeners() {
        deviceButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bleViewModel = BaseViewModel.create(this, FastBleViewModel.class);
        bleViewModel.getErrorMsg().observe(this, e -> showError(e));
        bleViewModel.getInfoData().observe(this, r -> showResult(r));
        // Key 3 matches the 3 passed to BloodSugarActivity and MeasureRecordListActivity, so these
        // values must stay in step.
        bleViewModel.requestDeviceInfo(AppUtils.getIndicatorKey(3));

        deviceButton.setText(getString(R.string.my_mesaure_uric_acid));
        deviceButton.setBackgroundResource(R.drawable.bg_774122_radius_r8);
        measureText.setText(getString(R.string.measure_uric_acid));
        deviceNameText.setText(getString(R.string.uric_acid));
        // The unit is set as a literal rather than from string resources.
        unitText.setText("(umol/L)");
        lowText.setText(getString(R.string.low));
        normalText.setText(getString(R.string.measure_normal));
        // The diabetesText/diabetesIcon slot carries the little_high label here and, unlike on the
        // cholesterol screen, stays visible.
        diabetesText.setText(getString(R.string.little_high));
        highText.setText(getString(R.string.high));
    }

    //刷新数据
    public void refreshData() {
        // The fresh response arrives through the observer set in initData, not as a return value.
        bleViewModel.requestDeviceInfo(AppUtils.getIndicatorKey(3));
    }

    private void showError(Throwable e) {
        ToastUtils.showToast(e.getMessage());
    }

    //结果展示
    private void showResult(JsonResponse response) {
        LogUtils.logInfo("dev", "----->" + response);
        // A null payload shows the no-data layout and hides the data block.
        MeasureInfo info = response.getData(MeasureInfo.class);
        if (info != null) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            timeText.setText(info.getCreateTime());
            valueText.setText(AppUtils.buildSmallDecimalSpan(info.getVal()));
            resultText.setText(info.getMeasureResult());
            // Green only for an exact "正常"; every other result text, including the graded high
            // ones, is red.
            resultText.setTextColor(info.getMeasureResult().equals("正常")
                    ? getResources().getColor(R.color.color_01D750)
                    : getResources().getColor(R.color.color_FF5862));
            interpretationText.setText(info.getDataExplain());

            lowIcon.setImageResource(info.getMeasureResult().contains("偏低") ? R.drawable.measure_result : 0);
            normalIcon.setImageResource(info.getMeasureResult().contains("正常") ? R.drawable.measure_result : 0);
            // Results containing "轻度偏高" are marked in the fourth (diabetes-named) slot.
            diabetesIcon.setImageResource(info.getMeasureResult().contains("轻度偏高") ? R.drawable.measure_result : 0);
            // "偏高" is a substring of "轻度偏高", so the exclusion is needed: "轻度偏高" marks only the
            // fourth slot, and a plain "偏高" marks only the high slot. Without the exclusion, both
            // slots would be marked.
            highIcon.setImageResource(info.getMeasureResult().contains("偏高") && !info.getMeasureResult().contains("轻度偏高") ? R.drawable.measure_result : 0);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDevice:
                if (BlueToothUtils.isBluetoothEnabled(getActivity())) {
                    // Reset before each dialog opening so that a choice made in an earlier opening
                    // does not carry over.
                    selectedCondition = 1;
                    // The dialog gets a sex prompt, the male and female labels, an empty fourth
                    // text and 3; setClickListener(this) routes the user's pick back to
                    // onTypeSelected.
                    new MeasureDeviceDialog(getActivity(), "请选择你的性别", getString(R.string.male), getString(R.string.female), "", 3, new MeasureDeviceDialog.OnDialogListener() {
                        @Override
                        public void onOkClick() {
                            // selectedCondition is read when OK is pressed, not when the dialog is
                            // built, so the latest value from onTypeSelected is sent along with
                            // the same 3 used for the indicator key.
                            BloodSugarActivity.start(getActivity(), selectedCondition, 3);
                        }
                    }).setClickListener(this).show();
                } else {
                    // With Bluetooth off, no dialog opens; the user is only asked to turn
                    // Bluetooth on.
                    BlueToothUtils.openBluetooth(getActivity());
                }
                break;
            case R.id.btnRecord:
                MeasureRecordListActivity.start(getActivity(), 3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTypeSelected(int type) {
        // Called by the dialog through IClickListener. It only stores the value; nothing starts
        // until the dialog's OK callback runs.
        selectedCondition = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_measure_device;
    }
}
