/*
 * Loads one listening service by the id passed in SERVICE_ID and shows its listener portrait,
 * name, remaining amount and validity date. The request starts in initData, and all views are
 * filled inside the success callback; a failure only shows a toast with the error message. The
 * chat button appears only when the caller passed isMyService as true, and it opens a one-to-one
 * message session with the service's mc id.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.McServiceList;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

/**
 * 倾听服务详情 (SERVICE_ID): 倾听者、剩余、有效期; 自己买的服务 (isMyService) 可去聊天
 */
public class ListenerServiceDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the service id. A missing extra sends id 0 to the request.
     */
    public static final String SERVICE_ID = "serviceId";

    private ImageView ivPortrait;
    private TextView tvServiceName, tvSurplus, tvValidDate;
    private View btnChat;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_listener_service_details;
    }

    @Override
    protected void initView() {
        setUpToolbar("服务详情", true);
        ivPortrait = findViewById(R.id.iv_portrait);
        tvServiceName = findViewById(R.id.tv_service_name);
        tvSurplus = findViewById(R.id.tv_surplus);
        tvValidDate = findViewById(R.id.tv_valid_date);
        btnChat = findViewById(R.id.btn_chat);
    }

    @Override
    protected void initData() {
        // Read before the request and declared final so the callback can use it. An absent extra
        // means false, which hides the chat button.
        final boolean isMyService = getIntent().getBooleanExtra("isMyService", false);
        InterfaceAPI.getInstance().getMcServiceDetails(getIntent().getIntExtra(SERVICE_ID, 0), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response data is parsed as a single McServiceList.ServiceList item, the same
                // type used for entries in the service list.
                final McServiceList.ServiceList service = jsonResponse.getData(McServiceList.ServiceList.class);
                Glide.with(ListenerServiceDetailsActivity.this).load(service.getPortraitUrl()).into(ivPortrait);
                tvServiceName.setText(service.getName());
                tvSurplus.setText("剩余: " + service.getSurplus());
                tvValidDate.setText("有效期: " + service.getValidDate());
                btnChat.setVisibility(isMyService ? View.VISIBLE : View.GONE);
                // The listener captures the final service object, so chat opens for the service
                // that was loaded, using the common P2P session customization from the NIM UI kit.
                btnChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyP2PMessageActivity.start(ListenerServiceDetailsActivity.this, service.getMcId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                    }
                });
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
