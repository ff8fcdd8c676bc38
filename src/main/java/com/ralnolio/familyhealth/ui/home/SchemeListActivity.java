/*
 * Shows a paged list of schemes for one category, taking the category id and title from a data URI
 * or from intent extras. Pages are fetched ten at a time through InterfaceAPI and passed to the
 * inherited recycler list with setItems. Tapping a row opens the scheme's web page. After a login
 * check, a row's consult button counts the consult on the server, sends the scheme into an IM chat
 * and opens that chat. When login state changes, the list is refreshed.
 */
package com.ralnolio.familyhealth.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.SchemeListBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.ParseUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class SchemeListActivity extends BaseRecyclerActivity<SchemeListBean.DataListBean> {

    /**
     * Category sent with every list request; readIntentExtras fills it from the URI or the extras.
     */
    private int categoryId;
    private String title;

    @Override
    protected void initView() {
        super.initView();
        // Extras are read before the toolbar is set, or title would still be null when it is
        // passed as the toolbar title.
        readIntentExtras();
        setToolbarContent("", title, "", true);
    }

    private void readIntentExtras(){
        // A data URI takes priority: when one is present, its query parameters are used and the
        // extras bundle is not read at all.
        if (readIntentData(getIntent())) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("NAME");
        categoryId = bundle.getInt("id");
    }

    /**
     * Returns true only when the intent carries a data URI; for example, a link ending in
     * ?title=Diet&id=7 gives title "Diet" and categoryId 7.
     */
    private boolean readIntentData(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        title = uri.getQueryParameter("title");
        categoryId = ParseUtils.safeParseInt(uri.getQueryParameter("id"));
        return true;
    }

    private void loadSchemeList(int page){
        // Requests one page of 10 schemes for the current category, using the page number that
        // loadPage passes in.
        InterfaceAPI.getInstance().getSchemeGoodsList(categoryId, page, 10, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The loading dialog shown by initData is dismissed on both success and failure.
                hideLoadingDialog();
                SchemeListBean schemeListBean = jsonResponse.getData(new TypeToken<SchemeListBean>(){});
                List<SchemeListBean.DataListBean> items = schemeListBean.getDataList();
                setItems(items);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
                // On failure, the error text is shown as a toast and the empty state replaces the
                // list.
                showEmptyState();
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final SchemeListBean.DataListBean item = dataList.get(position);
        viewHolder.consultView.setTag(item);
        ImageUtils.loadImageWithPlaceholder(viewHolder.iconView,item.getScheImg());

        viewHolder.titleView.setText(item.getScheName());
        viewHolder.descView.setText(item.getScheInfo());
        // The item's consult count is inserted as the format argument of the person-count string
        // resource.
        viewHolder.personCountView.setText(
                getResources().getString(R.string.home_scheme_person_count, item.getConsultNum()));
        viewHolder.consultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consulting requires login, and the IM id addresses the chat, so rows with no
                // imInfo or an empty IM id do nothing when tapped.
                if (!checkLogin()) {
                    return;
                }
                final SchemeListBean.ImInfoBean imInfo = item.getImInfo();
                if (imInfo == null || TextUtils.isEmpty(imInfo.getImId())) {
                    return;
                }
                // The consult is counted first, then the scheme's name, info, web URL and goods
                // name are sent to the IM contact before the chat with that contact opens.
                recordConsult(item.getId());
                MyP2PMessageActivity.sendFangAn(imInfo.getImId(), item.getScheName(), item.getScheInfo(), item.getH5Url(),item.getBrmGoodsName());
                MyP2PMessageActivity.start(ToastUtils.getContext(), imInfo.getImId(), NimUIKitImpl.commonP2PSessionCustomization, null);
            }
        });
        // Tapping elsewhere on the row opens the scheme's web page, titled with the scheme name.
        viewHolder.itemView.setOnClickListener(buildOpenWebListener(item));
    }

    private View.OnClickListener buildOpenWebListener(final SchemeListBean.DataListBean item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewActivity.startActivity(ToastUtils.getContext(), item.getH5Url(), item.getScheName());
            }
        };
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_scheme;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_list_default;
    }


    /**
     * Looks up the row's views once per holder, so bindViewHolder can reuse them without calling
     * findViewById again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public TextView personCountView;
        public TextView consultView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivMain);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);
            personCountView = (TextView) itemView.findViewById(R.id.tvPersonCount);
            consultView = (TextView) itemView.findViewById(R.id.tvConsult);

        }
    }

    /**
     * Neither callback does anything, so a failed count is not shown or retried, and the chat
     * opens regardless.
     */
    private void recordConsult(int schemeId){
        InterfaceAPI.getInstance().increaseGoodsUv(schemeId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
            }
        });
    }

    @Override
    public void loadPage(int page) {
        loadSchemeList(page);
    }

    @Override
    protected void onLoginChange(boolean loginState) {
        // When login state changes, the list reloads through recyclerView.refresh.
        recyclerView.refresh();
    }

    @Override
    protected void initData() {
        // The first load shows a loading dialog, which the callbacks in loadSchemeList dismiss.
        showLoadingDialog();
        loadPage(1);
    }
}
