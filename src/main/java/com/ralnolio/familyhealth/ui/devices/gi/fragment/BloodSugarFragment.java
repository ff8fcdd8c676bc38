/*
 * Shows the latest blood sugar reading and lets the user start a new measurement or open the
 * record history. initData uses the views found by bindViews. It creates the FastBleViewModel,
 * sends its info LiveData to showResult and its errors to a toast, requests the latest record for
 * indicator 1, and fills the range labels. The device button opens MeasureDeviceDialog when
 * Bluetooth is on. The dialog reports the chosen condition through onTypeSelected into
 * selectedCondition, which its OK callback passes to BloodSugarActivity.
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
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.bluetooth.BlueToothUtils;
import com.ralnolio.familyhealth.widget.dialog.MeasureDeviceDialog;

public class BloodSugarFragment extends BaseFragment implements View.OnClickListener, MeasureDeviceDialog.IClickListener {


    private Button deviceButton;
    private TextView measureText;
    private TextView timeText;
    private TextView deviceNameText;
    private TextView deviceMethodText;
    private LinearLayout dataLayout;
    private LinearLayout noDataLayout;
    private TextView valueText;
    private TextView resultText;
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
     * Condition handed to BloodSugarActivity; reset to 3 each time the dialog opens and changed
     * only by onTypeSelected.
     */
    private int selectedCondition = 3;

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
        resultText = (TextView) view.findViewById(R.id.tvMeasureReslut);
        lowIcon = (ImageView) view.findViewById(R.id.ivLowIcon);
        normalIcon = (ImageView) view.findViewById(R.id.ivNormalIcon);
        diabetesIcon = (ImageView) view.findViewById(R.id.ivDiabetesIcon);
        highIcon = (ImageView) view.findViewById(R.id.ivHighIcon);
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
        // The record arrives asynchronously through getInfoData; indicator 1 is the same type this
        // fragment passes to MeasureRecordListActivity.
        bleViewModel.requestDeviceInfo(AppUtils.getIndicatorKey(1));

        //界面改变
        measureText.setText(getString(R.string.measure_blood_sugar));
        deviceNameText.setText(getString(R.string.blood_sugar));
        lowText.setText(getString(R.string.low_blood_sugar));
        normalText.setText(getString(R.string.measure_normal));
        diabetesText.setText(getString(R.string.diabetes));
        highText.setText(getString(R.string.high_blood_sugar));
    }

    //刷新数据
    public void refreshData() {
        // Must only be called after initData, which creates bleViewModel; the new record again
        // reaches showResult through the observer set up there.
        bleViewModel.requestDeviceInfo(AppUtils.getIndicatorKey(1));
    }

    private void showError(Throwable e) {
        ToastUtils.showToast(e.getMessage());
    }

    //结果展示
    private void showResult(JsonResponse response) {
        MeasureInfo info = response.getData(MeasureInfo.class);
        // A null record swaps the data area for the no-data layout; the values from any earlier
        // record stay in the hidden views.
        if (info != null) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            timeText.setText(info.getCreateTime());
            valueText.setText(AppUtils.buildSmallDecimalSpan(info.getVal()));
            deviceMethodText.setText(info.getMeasureCond());
            resultText.setText(info.getMeasureResult());
            // The color uses an exact match on "正常", while the range icons below use contains. So
            // a result text holding extra words can mark the normal icon yet get the second color.
            resultText.setTextColor(info.getMeasureResult().equals("正常")
                    ? getResources().getColor(R.color.color_01D750)
                    : getResources().getColor(R.color.color_FF5862));
            interpretationText.setText(info.getDataExplain());

            // Each of the four range icons is set independently from a substring of the result
            // text; resource id 0 clears the image. Only matching ranges show the marker, and
            // several can show at once if the text contains several keywords.
            lowIcon.setImageResource(info.getMeasureResult().contains("低血糖") ? R.drawable.measure_result : 0);
            normalIcon.setImageResource(info.getMeasureResult().contains("正常") ? R.drawable.measure_result : 0);
            diabetesIcon.setImageResource(info.getMeasureResult().contains("糖尿病") ? R.drawable.measure_result : 0);
            highIcon.setImageResource(info.getMeasureResult().contains("高血糖") ? R.drawable.measure_result : 0);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDevice:
                // Without Bluetooth enabled, the tap only asks to turn it on; nothing here reopens
                // the dialog afterwards, so the user taps again.
                if (BlueToothUtils.isBluetoothEnabled(getActivity())) {
                    // Resetting here stops a choice from an earlier, cancelled dialog from
                    // carrying into this measurement when the user picks nothing.
                    selectedCondition = 3;
                    // Passing this as the click listener lets the dialog call onTypeSelected
                    // before OK; onOkClick reads selectedCondition at that moment and starts the
                    // measurement with type 1.
                    new MeasureDeviceDialog(getActivity(), "选择测量条件", getString(R.string.empty_stomach), getString(R.string.after_the_meal), getString(R.string.other), 1, new MeasureDeviceDialog.OnDialogListener() {
                        @Override
                        public void onOkClick() {
                            BloodSugarActivity.start(getActivity(), selectedCondition, 1);
                        }
                    }).setClickListener(this).show();
                } else {
                    BlueToothUtils.openBluetooth(getActivity());
                }
                break;
            case R.id.btnRecord:
                // Type 1 makes the list show blood sugar rows, with the type 1 layout and name.
                MeasureRecordListActivity.start(getActivity(), 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTypeSelected(int type) {
        // Stores whatever type the dialog reports, without checking it; it only takes effect when
        // OK is pressed.
        selectedCondition = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_measure_device;
    }
}
