/*
 * Paged list of the user's points history. initData wraps MyAdapter in a LoadMoreAdapterWrapper,
 * and the wrapper's load-more callback calls loadPage. Each successful page is appended to
 * checklistItems, the list MyAdapter reads from, and then pageIndex moves to the next page. A
 * failed request shows the error view.
 */
package com.ralnolio.familyhealth.ui.points;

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
import com.ralnolio.familyhealth.mode.PointsChecklistBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.LoadMoreAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

public class MyPointsChecklistActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private View errorReplayView;
    /**
     * Starts at 1 and is incremented only after a successful page, so a failed request is retried
     * at the same index.
     */
    int pageIndex = 1;
    /**
     * The list is shared: MyAdapter reads rows from it, and addData appends each new page into it.
     */
    List<PointsChecklistBean> checklistItems = new ArrayList<>();
    LoadMoreAdapterWrapper adapterWrapper;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyPointsChecklistActivity.class));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_mypoints_checklist;
    }


    @Override
    protected void initView() {
        setToolbarContent("", "壹豆明细", "", true);

        recyclerView = findViewById(R.id.v_recyclerview);
        errorReplayView = findViewById(R.id.error_replay);

    }

    @Override
    protected void initData() {
        // loadPage is called only from this listener, so every page, including the first, is
        // requested through the wrapper.
        adapterWrapper = new LoadMoreAdapterWrapper(new MyAdapter(), new LoadMoreAdapterWrapper.RequestToLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        recyclerView.setAdapter(adapterWrapper);
    }

    private void loadPage() {

        InterfaceAPI.getInstance().getIntegralList(pageIndex, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                BaseListBean<PointsChecklistBean> listBean = result.getData(new TypeToken<BaseListBean<PointsChecklistBean>>() {
                });

                // An empty first page throws instead of adding data. An empty later page is still
                // passed to addData and advances pageIndex.
                if (ValidateUtil.isEmpty(listBean.dataList) && pageIndex == 1) {
                    throw new NullPointerException();
                }

                // The target list is passed in so the wrapper can append the new items to the list
                // the adapter reads.
                adapterWrapper.addData(checklistItems, listBean.dataList);
                pageIndex++;
            }

            @Override
            public void onReqFailed(JsonResponse response, String desc) {

                // Nothing in this class hides the error view again once it is shown.
                errorReplayView.setVisibility(View.VISIBLE);

            }
        });


    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Supplies the rows that LoadMoreAdapterWrapper wraps; positions index directly into
     * checklistItems.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.bind(checklistItems.get(position));
        }

        @Override
        public int getItemCount() {
            return checklistItems.size();
        }
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        private final TextView timeView;
        private final TextView pointsView;
        private final TextView titleView;

        public MyHolder(View parent) {
            // The parent is used only for layout params; the row is not attached to it, because
            // RecyclerView attaches rows itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_points_checklist, (ViewGroup) parent, false));

            timeView = itemView.findViewById(R.id.v_time);
            pointsView = itemView.findViewById(R.id.v_points);
            titleView = itemView.findViewById(R.id.v_title);
        }

        public void bind(PointsChecklistBean item) {
            titleView.setText(item.taskName);
            timeView.setText(item.createTime);
            // Positive changes get a plus sign and red text (#FE6265), for example 5 shows "+5".
            // Zero or negative changes show the number as is in grey, for example -3 shows "-3".
            pointsView.setText((item.chgVal > 0 ? "+" : "") + item.chgVal);
            pointsView.setTextColor(item.chgVal > 0 ? 0xfffe6265 : 0xff999999);
        }
    }
}
