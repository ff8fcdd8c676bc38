/*
 * Lists blood pressure measurement records page by page. LoadMoreAdapterWrapper wraps MyAdapter
 * and calls back into loadRecords whenever it wants more rows. Each successful page is added
 * through the wrapper to the shared records list, which MyAdapter reads, and then pageIndex moves
 * on. MyHolder turns one record into a formatted row with a status label and color.
 */
package com.ralnolio.familyhealth.ui.devices.blood;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BaseListBean;
import com.ralnolio.familyhealth.mode.BloodCheckInfoBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.LoadMoreAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

public class BloodChecklistActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_device_blood_checklist;
    }

    private RecyclerView recyclerView;
    private View errorView;
    /**
     * Next page to request, starting at 1 and advancing only after a successful response.
     */
    int pageIndex = 1;
    /**
     * Backing list shared by MyAdapter and adapterWrapper.addData; rows appear in the order the
     * pages arrive.
     */
    List<BloodCheckInfoBean> records = new ArrayList<>();
    LoadMoreAdapterWrapper adapterWrapper;


    public static void start(Context context) {
        Intent starter = new Intent(context, BloodChecklistActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        setToolbarContent("", "测量记录", "", true);
        recyclerView = findViewById(R.id.v_recyclerview);
        errorView = findViewById(R.id.error_replay);
    }

    @Override
    protected void initData() {
        // No request is made directly here; pages load only when the wrapper calls onLoadMore.
        adapterWrapper = new LoadMoreAdapterWrapper(new MyAdapter(), new LoadMoreAdapterWrapper.RequestToLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRecords();
            }
        });
        recyclerView.setAdapter(adapterWrapper);
    }

    private void loadRecords() {
        InterfaceAPI.getInstance().getBloodPressureRecordPage(pageIndex, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                BaseListBean<BloodCheckInfoBean> listBean = jsonResponse.getData(new TypeToken<BaseListBean<BloodCheckInfoBean>>() {
                });
                if (ValidateUtil.isEmpty(listBean.dataList) && pageIndex == 1) {
                    throw new NullPointerException();
                }
                adapterWrapper.addData(records, listBean.dataList);
                // For example, after page 1 loads, the next request asks for page 2; a failure
                // leaves the index unchanged, so the next attempt repeats the same page.
                pageIndex++;
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String s) {
                // Only the error view is shown here; nothing in this class hides it again.
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(android.view.View view) {

    }


    public class MyAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder takes the parent and inflates its own row layout.
            return new MyHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyHolder) holder).bind(records.get(position));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView descView;
        private final TextView statusView;
        private final TextView timeView;

        public MyHolder(View parent) {
            // Inflates with attachToRoot false because RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_bloodlist, (ViewGroup) parent, false));
            titleView = itemView.findViewById(R.id.v_title);
            descView = itemView.findViewById(R.id.v_desc);
            statusView = itemView.findViewById(R.id.v_status);
            timeView = itemView.findViewById(R.id.v_time);
        }

        public void bind(BloodCheckInfoBean bloodCheckInfoBean) {
            // Shows shrinkp and diastolep separated by a slash, followed by the heart value on the
            // second line.
            titleView.setText("血压:" + bloodCheckInfoBean.shrinkp + "/" + bloodCheckInfoBean.diastolep);
            descView.setText("心率:" + bloodCheckInfoBean.heart);
            timeView.setText(bloodCheckInfoBean.createTime);
            // Result 0 and any value other than 0 or 1 share the color 0xffff5862 but have
            // different labels; only 1 uses 0xff01d750.
            if (bloodCheckInfoBean.results == 0) {
                statusView.setText("血压偏低");
                statusView.setTextColor(0xffff5862);
            } else if (bloodCheckInfoBean.results == 1) {
                statusView.setText("血压正常");
                statusView.setTextColor(0xff01d750);
            } else {
                statusView.setText("血压偏高");
                statusView.setTextColor(0xffff5862);
            }
        }
    }
}
