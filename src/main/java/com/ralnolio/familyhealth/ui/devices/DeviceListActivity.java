/*
 * Shows the catalog of measuring devices as a list, marks which ones the user has bound, and opens
 * the matching device screen when a row is tapped. Loading happens in two chained requests:
 * loadDevices fills dataList with the catalog, then loadBindStatus overlays each entry's bind flag
 * and MAC from the user's own devices. DeviceBindEvent and UpdateMedicalKit events rerun only the
 * second step, so the catalog is fetched once per activity. For type 7, a chooser dialog reports
 * its choice through onTypeSelected into selectedIndex before the measure screen opens.
 */
package com.ralnolio.familyhealth.ui.devices;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.DevicesBean;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.mode.event.UpdateMedicalKit;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.devices.blood.BloodActivity;
import com.ralnolio.familyhealth.ui.devices.bracelet.BraceletActivity;
import com.ralnolio.familyhealth.ui.devices.gi.MeasureDeviceActivity;
import com.ralnolio.familyhealth.ui.devices.medicalkit.MedicalKitActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.widget.dialog.MeasureDeviceDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DeviceListActivity extends BaseRecyclerActivity<DevicesBean> implements View.OnClickListener,
        MeasureDeviceDialog.IClickListener {

    /**
     * Intent extra key; when true the toolbar back action opens NewMainActivity instead of
     * finishing.
     */
    public final static String EXTRA_IS_JUMP_HOME = "isJumpHome";

    private boolean jumpHome = false;
    /**
     * One-based choice from MeasureDeviceDialog, set through onTypeSelected; the measure screen
     * receives it shifted to zero-based.
     */
    private int selectedIndex = 1;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_list_with_toolbar;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getResources().getString(R.string.measure_device), "", true);
        tvLeftContent.setOnClickListener(this);

        // Paging and refresh are off, so loadPage is never needed and the whole list comes from
        // one request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);

        // A 20dp spacer header; -1 is the platform MATCH_PARENT value, so it spans the full width.
        View space = new View(this);
        space.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtils.dp2px(this, 20.0F)));
        recyclerView.addHeaderView(space);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final DevicesBean device = dataList.get(position);

        holder.titleView.setText(device.getDeviceName());

        // Only types 1, 2, 3, 5 and 7 set an icon; any other type leaves the image view unchanged.
        switch (device.getDeviceType()) {
            case 1:
                holder.iconView.setImageResource(R.drawable.ic_smart_bracelet);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.ic_smart_medical_kit);
                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.ic_smart_shoes);
                break;
            case 5:
                holder.iconView.setImageResource(R.drawable.device_blood);
                break;
            case 7:
                holder.iconView.setImageResource(R.drawable.device_gi);
                break;
        }

        // The bound badge shows only for bound devices, while the button text changes in both
        // states.
        holder.bindLayout.setVisibility(device.isBind ? View.VISIBLE : View.GONE);
        if (device.isBind) {
            holder.actionButton.setText(getString(R.string.already_bind));
        } else {
            holder.actionButton.setText(getString(R.string.go_and_bind));
        }
        holder.detailsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Type 1 gets the bind flag and goods id, and type 2 also gets the MAC filled in
                // by loadBindStatus. Type 5 opens a screen that loads its own binding state, and
                // type 7 asks for a measurement first; type 3 and unknown types do nothing on tap.
                switch (device.getDeviceType()) {
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_BINDED", device.isBind);
                        bundle.putInt("goods_id", device.getGoodsId());
                        openActivityNotClose(BraceletActivity.class, bundle);
                        break;
                    case 2:
                        Bundle bundle2 = new Bundle();
                        bundle2.putBoolean("IS_BINDED", device.isBind);
                        bundle2.putInt("goods_id", device.getGoodsId());
                        bundle2.putString("MAC", device.getDeviceMac());
                        openActivityNotClose(MedicalKitActivity.class, bundle2);
                        break;
                    case 5:
                        BloodActivity.start(view.getContext());
                        break;
                    case 7:
                        // Resets the choice each time the dialog opens, so confirming without
                        // picking anything sends index 0 rather than a choice left over from an
                        // earlier dialog.
                        selectedIndex = 1;

                        new MeasureDeviceDialog(DeviceListActivity.this,
                                "选择一项测量指标",
                                getString(R.string.test_blood_sugar),
                                getString(R.string.test_cholesterol),
                                getString(R.string.test_uric_acid),
                                0,
                                new MeasureDeviceDialog.OnDialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        Bundle bundle = new Bundle();
                                        // Converts the one-based choice, e.g. selectedIndex 3
                                        // becomes index 2.
                                        bundle.putInt("index", selectedIndex - 1);
                                        openActivityNotClose(MeasureDeviceActivity.class, bundle);
                                    }
                                }).setClickListener(DeviceListActivity.this).show();

                        break;
                }

            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Extras are absent when the screen starts without them, so jumpHome keeps its false
        // default.
        if (bundle != null) {
            jumpHome = bundle.getBoolean(EXTRA_IS_JUMP_HOME, false);
        }
        loadDevices();
    }

    /**
     * The loading dialog stays up across both chained requests and is hidden only by
     * loadBindStatus's callbacks or by this request's failure. Results are appended to dataList
     * without clearing it, which relies on this running once from initData.
     */
    private void loadDevices() {
        showLoadingDialog();
        InterfaceAPI.getInstance().getDevices(new ReqCallBack() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<DevicesBean> devices = jsonResponse.getData(new TypeToken<List<DevicesBean>>() {
                });
                dataList.addAll(devices);
                adapter.notifyDataSetChanged();
                // Bind status is requested only after the catalog is in dataList, because it is
                // matched against those entries.
                loadBindStatus();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Matches by device type alone: every user device whose type equals a catalog entry's type
     * copies its bind flag and MAC onto that entry, and if several match, the last one in the
     * response wins. For example, a response of one type-2 entry with bind true marks only the
     * medical kit row as bound.
     */
    private void loadBindStatus() {
        InterfaceAPI.getInstance().getUserDevice(new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                List<DevicesBean> devices = jsonResponse.getData(new TypeToken<List<DevicesBean>>() {
                });
                for (int i = 0; i < dataList.size(); i++) {
                    DevicesBean device = dataList.get(i);
                    // Clearing first means a device missing from the response, e.g. just unbound,
                    // shows as unbound instead of keeping its old flag.
                    device.setBind(false);

                    if (devices != null && devices.size() > 0) {
                        for (int j = 0; j < devices.size(); j++) {
                            int deviceType = devices.get(j).getDeviceType();
                            boolean bindStatus = devices.get(j).isBind();
                            String mac = devices.get(j).getDeviceMac();
                            if (device.getDeviceType() == deviceType) {
                                device.setBind(bindStatus);
                                device.setDeviceMac(mac);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void loadPage(int pageIndex) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLeftContent:
                if (jumpHome) {
                    openActivityNotClose(NewMainActivity.class, null);
                } else {
                    finish();
                }
                break;
        }
    }

    @Subscribe
    public void onUpdateMedicalKit(UpdateMedicalKit event) {
        loadBindStatus();
    }

    @Subscribe
    public void onDevicesChange(DeviceBindEvent event) {
        loadBindStatus();
    }

    /**
     * Caches the row views from item_device_list; detailsLayout is the tap target wired in
     * bindViewHolder.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;
        public RelativeLayout bindLayout;
        public TextView actionButton;
        public ViewGroup detailsLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            iconView = itemView.findViewById(R.id.ivMain);
            bindLayout = itemView.findViewById(R.id.rlIsbind);
            actionButton = itemView.findViewById(R.id.tvBtn);
            detailsLayout = itemView.findViewById(R.id.llDetails);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_device_list;
    }

    @Override
    public void onTypeSelected(int type) {
        selectedIndex = type;
    }
}
