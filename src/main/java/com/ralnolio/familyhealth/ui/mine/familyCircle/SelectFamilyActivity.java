/*
 * Shows the families returned by one server request as a list of buttons, and tapping a family
 * opens the invite screen for that family. initData turns off pull-to-refresh and load-more, then
 * fetches the whole list once. The success callback appends the parsed items to dataList and
 * refreshes the adapter, and bindViewHolder reads from that same dataList. A failed request only
 * shows a toast and leaves the list empty.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.SelectFamilyInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class SelectFamilyActivity extends BaseRecyclerActivity<SelectFamilyInfo> {
    @Override
    protected void initData() {
        // Paging stays off because the full list arrives in one call and loadPage does nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        loadFamilyList();
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.select_family), "", true);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_select_family_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new SelectFamilyHoder(view);
    }
    
    class SelectFamilyHoder extends RecyclerView.ViewHolder {
        private Button nameButton;

        public SelectFamilyHoder(View itemView) {
            super(itemView);
            nameButton = (Button) itemView.findViewById(R.id.btnFamilyName);
        }
        
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectFamilyHoder selectFamilyHoder = (SelectFamilyHoder) holder;
        // Declared final so the click listener below can capture this row's item.
        final SelectFamilyInfo info = dataList.get(position);
        selectFamilyHoder.nameButton.setText(info.getFamilyName());
        // A new listener is set on every bind, so a recycled holder opens the family it now shows.
        selectFamilyHoder.nameButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("activity", "SelectFamilyActivity");
                bundle.putString("familyId", info.getFamilyId());
                openActivityNotClose(InvateJoinFamilyActivity.class, bundle);
            }
        });
    }

    private void loadFamilyList() {
        InterfaceAPI.getInstance().getFamilyBySelect(new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The anonymous TypeToken subclass keeps the generic List type for parsing.
                List<SelectFamilyInfo> list = jsonResponse
                        .getData(new TypeToken<List<SelectFamilyInfo>>() {
                        });
                // Items are appended rather than replacing old ones, and the list is loaded only
                // once, from initData.
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errcode) {
                // The error code string itself is shown as the toast text.
                ToastUtils.showToast(errcode);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_family;
    }

    @Override
    public void loadPage(int pageIndex) {
        
    }
    
}
