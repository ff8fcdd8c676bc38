/*
 * Shown as a dialog-style window for ordering chat services from the provider identified by mcId.
 * On start it requests the provider's service items. On success it shows the portrait, nickname
 * and online state, and builds one tab per item and one order fragment per known item type. On
 * failure it shows the error message as a toast. In both cases the hidden root layout is revealed
 * after a short delay. Selecting a tab swaps the matching fragment into the container. The screen
 * closes on a tap outside the inner panel, on a pay-status event of 1, or on a continue-pay dialog
 * close event.
 */
package com.ralnolio.yjkapp.ui.chatbusiness;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ChatServiceItemInfo;
import com.ralnolio.yjkapp.model.TabEntity;
import com.ralnolio.yjkapp.model.event.ContinuePayDialogCloseEvent;
import com.ralnolio.yjkapp.model.event.ListenerPayStatuseEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PlaceOrderDialogActivity extends BaseActivity implements View.OnClickListener {

    public static final String MC_ID = "mcId";
    public static final String ITEM_INFO = "itemInfo";
    /**
     * Item type codes: text (1) and voice (2) items both use VoiceOrderFragment, and combo items
     * (3) use ComboOrderFragment. Any other type gets a tab but no fragment.
     */
    public static final int TYPE_CHARACTERS = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_COMBO = 3;
    private CommonTabLayout mCommonTab;
    private ImageView portraitIv;
    private TextView nickNameTv;
    private TextView stateTv;
    private LinearLayout innerLl;
    private RelativeLayout layoutRl;
    private RequestOptions options;
    private String mcId;
    /**
     * Tabs are added for every item but fragments only for types 1 to 3. Tab positions therefore
     * match indexes in this list only when every item has one of those types.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Created during construction on the main thread, so the delayed reveal in showView runs on
     * the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_place_order_dialog;
    }

    @Override
    protected void initData() {
        mcId = getIntent().getStringExtra(MC_ID);
        // The request result drives all content. Until a callback runs, the root layout stays
        // GONE, as set in initView.
        getChatServiceItems(mcId);
    }

    private void getChatServiceItems(String mcId) {
        InterfaceAPI.getInstance().getChatServiceItems(mcId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ChatServiceItemInfo chatServiceItemInfo = jsonResponse.getData(ChatServiceItemInfo.class);
                initFragments(chatServiceItemInfo);
                showView();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // A failed request still reveals the layout, showing the dialog shell without tabs
                // or fragments.
                showView();
            }
        });
    }

    private void showView() {
        // The layout is made visible 100 ms after either callback, not immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutRl.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    //初始化Fragment
    private void initFragments(ChatServiceItemInfo chatServiceItemInfo) {
        Glide.with(this).load(chatServiceItemInfo.getPortraitUrl()).apply(options).into(portraitIv);
        nickNameTv.setText(chatServiceItemInfo.getNickname());

        // Online state comes from a local cache keyed by mcId, and a missing entry is shown as
        // offline. When online, the server's state text is wrapped in parentheses, giving "(" +
        // state + ")". Enum values not listed in the switch leave the text unchanged.
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(mcId);
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    stateTv.setText(new StringBuilder("(").append(chatServiceItemInfo.getState()).append(")").toString());
                    break;
                case Offline:
                    stateTv.setText(new StringBuilder("(").append(getString(R.string.offline)).append(")").toString());
                    break;
            }
        } else {
            stateTv.setText(new StringBuilder("(").append(getString(R.string.offline)).append(")").toString());
        }

        List<ChatServiceItemInfo.ItemInfo> items = chatServiceItemInfo.getItems();
        for (ChatServiceItemInfo.ItemInfo itemInfo : items) {
            int type = itemInfo.getType();
            // The tab title is the item name. Both icon arguments are 0.
            mTabEntities.add(new TabEntity(itemInfo.getName(), 0, 0));
            switch (type) {
                case TYPE_CHARACTERS:
                case TYPE_VOICE:
                    VoiceOrderFragment voiceOrderFragment = new VoiceOrderFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ITEM_INFO, itemInfo);
                    // mcId is stored with putSerializable, and the fragments read it back with
                    // getString. That works because a String is Serializable.
                    bundle.putSerializable(MC_ID, mcId);
                    voiceOrderFragment.setArguments(bundle);
                    mFragments.add(voiceOrderFragment);
                    break;
                case TYPE_COMBO:
                    ComboOrderFragment comboOrderFragment = new ComboOrderFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable(ITEM_INFO, itemInfo);
                    bundle1.putSerializable(MC_ID, mcId);
                    comboOrderFragment.setArguments(bundle1);
                    mFragments.add(comboOrderFragment);
                    break;
            }
        }
        mCommonTab.setTabData(mTabEntities);
        // The first fragment is shown only if at least one was built, matching the tab that is
        // selected by default.
        if (mFragments.size() > 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragments.get(0)).commit();
        }
    }

    @Override
    protected void initView() {
        // The window fills the width and wraps its content in height, so the dialog covers only
        // part of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        layoutRl = (RelativeLayout) findViewById(R.id.rl_layout);
        layoutRl.setVisibility(View.GONE);
        innerLl = (LinearLayout) findViewById(R.id.ll_inner);

        portraitIv = (ImageView) findViewById(R.id.iv_portrait);
        nickNameTv = (TextView) findViewById(R.id.tv_nick_name);
        stateTv = (TextView) findViewById(R.id.tv_state);

        mCommonTab = (CommonTabLayout) findViewById(R.id.commonTab);

        // Portrait transform: center-crop, then corners rounded by 4 dp converted to pixels.
        options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(this, 4))));
    }

    @Override
    protected void initListener() {
        layoutRl.setOnClickListener(this);
        innerLl.setOnClickListener(this);//屏蔽点击内部事件  防止点击内部关闭弹窗
        mCommonTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab position indexes mFragments directly. This relies on every tab having a
                // fragment at the same position.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragments.get(position)).commit();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Subscribe
    public void onListenerPayEvent(ListenerPayStatuseEvent payStatuse) {
        // Only status 1 closes the dialog; status 2 and other values leave it open.
        if (payStatuse.getPayStatus() == 1) {
            finish();
        } else if (payStatuse.getPayStatus() == 2) {

        }
    }

    @Subscribe
    public void onContinuePayDialogCloseEvent(ContinuePayDialogCloseEvent continuePayDialogCloseEvent) {
        // Any continue-pay dialog close event closes this dialog too, whatever the event's
        // content.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only taps on the outer rl_layout area close the dialog. innerLl registers its own
            // listener, so taps on the inner panel stop there and do not reach this case.
            case R.id.rl_layout:
                finish();
                break;
        }
    }

}
