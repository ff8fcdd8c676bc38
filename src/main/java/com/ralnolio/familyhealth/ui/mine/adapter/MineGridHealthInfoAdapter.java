/*
 * Fills the owning fragment's grid of menu entries and sends taps to the matching screens.
 * setMenuData supplies the menu list together with an IM account and a web address that two of the
 * entries use. Binding loads each entry's icon with Glide, sets its name and attaches a click
 * listener. The listener does nothing unless the fragment reports a logged-in user. It then
 * switches on the entry's numeric code to pick the target, and codes outside 1 to 14 fall through
 * with no action.
 */
package com.ralnolio.familyhealth.ui.mine.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.MineInfoList;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.live.LivePusherActivity;
import com.ralnolio.familyhealth.ui.mine.MyReportListActivity;
import com.ralnolio.familyhealth.ui.mine.SettingCentralActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.MyFamilyCircleActivity;
import com.ralnolio.familyhealth.ui.mine.fragment.MineFragement;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.InterrogationRecordActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.ServiceOrderListActivity;
import com.ralnolio.familyhealth.ui.order.MyOrderListActivity;
import com.ralnolio.familyhealth.ui.pay.OnlinePayActivity;
import com.ralnolio.familyhealth.ui.shop.ShopActivity180;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MineGridHealthInfoAdapter extends RecyclerView.Adapter<MineGridHealthInfoAdapter.ViewHolder> {
    /**
     * The fragment serves three purposes: it is the source of the activity context, it starts the
     * target screens, and it scopes Glide image loads to its lifecycle.
     */
    private MineFragement fragment;
    private List<MineInfoList.MenuListInfos> menuItems=new ArrayList<>();
    /**
     * webUrl and imAccount stay null until setMenuData runs; the code-8 entry checks webUrl for
     * emptiness, while the code-6 entry passes imAccount on as it is.
     */
    private String webUrl;
    private String imAccount;
    public MineGridHealthInfoAdapter(MineFragement fragment,List<MineInfoList.MenuListInfos> menuItems) {
        this.fragment=fragment;
        this.menuItems=menuItems;
    }
    /**
     * All three fields are replaced together before notifyDataSetChanged, so every rebound row and
     * click listener sees the same data set.
     */
    public void setMenuData(List<MineInfoList.MenuListInfos> menuItems,String imAccount,String webUrl){
        this.menuItems=menuItems;
        this.webUrl=webUrl;
        this.imAccount=imAccount;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses fragment.getActivity(), so rows can only be created while the fragment is
        // attached to an activity.
        View view= LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_mine_health_menu_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MineInfoList.MenuListInfos menuInfo=menuItems.get(position);
        // Binding the load to the fragment lets Glide pause or cancel it as the fragment stops or
        // is destroyed.
        Glide.with(fragment).load(menuInfo.getIcon()).into(holder.iconView);
        holder.titleView.setText(menuInfo.getName());
        // A fresh listener is attached on every bind and captures the final menuInfo, so a
        // recycled row always acts on the entry it currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fragment.isLoggedIn()){
                    return;
                }
                // There is no default branch, so an unknown code does nothing after the login
                // check.
                switch (menuInfo.getCode()){
                    case 1://我的订单
                        // The analytics event is recorded before the screen opens; the event ids
                        // are passed exactly as written.
                        MobclickAgent.onEvent(fragment.getActivity(),"event_18");
                        fragment.startActivity(new Intent(fragment.getActivity(), MyOrderListActivity.class));
                        break;
                    case 2:
                        MobclickAgent.onEvent(fragment.getActivity(),"event_19");
                        fragment.startActivity(new Intent(fragment.getActivity(), OnlinePayActivity.class));
                        break;
                    case 3://我的设备
                        fragment.startActivity(new Intent(fragment.getActivity(), DeviceListActivity.class));
                        break;
                    case 4://我的家圈
                        fragment.startActivity(new Intent(fragment.getActivity(), MyFamilyCircleActivity.class));
                        break;
                    case 5://健康商城
                        ShopActivity180.start(view.getContext());
                        break;
                    case 6:
                        // Opens a one-to-one chat with the account stored by setMenuData, using
                        // the shared session customization and a null final argument.
                        MyP2PMessageActivity.start(fragment.getContext(), imAccount, NimUIKitImpl.commonP2PSessionCustomization, null);
                        break;
                    case 7://设置中心
                        fragment.startActivity(new Intent(fragment.getActivity(), SettingCentralActivity.class));
                        break;
                    case 8:
                        // The stored account is appended as a mobile query parameter. For example,
                        // "page?x=1" with account 123 becomes "page?x=1&mobile=123", and "page"
                        // becomes "page?mobile=123". The entry's name is used as the page title.
                        if (!TextUtils.isEmpty(webUrl)) {
                            if (webUrl.contains("?")) {

                                BaseWebViewActivity.startActivity(fragment.getActivity(), webUrl+"&mobile="+PreUtils.getInstance().getString("account"), menuInfo.getName());
                            }else{
                                BaseWebViewActivity.startActivity(fragment.getActivity(), webUrl + "?mobile=" + PreUtils.getInstance().getString("account"), menuInfo.getName());
                            }
                        }
                        break;
                    case 9://我的服务
                        fragment.startActivity(new Intent(fragment.getActivity(), ServiceOrderListActivity.class));
                        break;
                    case 10://我的问诊
                        fragment.startActivity(new Intent(fragment.getActivity(), InterrogationRecordActivity.class));
                        break;
                    case 11://日常纪录
                        MyNotesActivity.start(fragment.getActivity());
                        break;
                    case 12:
                        // This entry opens a fixed address and passes an empty title instead of
                        // the entry's name.
                        BaseWebViewActivity.startActivity(fragment.getActivity(),"https://h5.healthapp.example/share/#/enter", "");
                        break;
                    case 13://直播
                        // When the status is "offline", a toast is shown and the method returns
                        // before the live screen opens; any other status goes straight on to the
                        // live screen.
                        if (menuInfo.getOnlineStatus().equals("offline")){
                            ToastUtils.show("不好意思，因平台规划暂不能直播。");
                            return;
                        }
                        fragment.startActivity(new Intent(fragment.getActivity(), LivePusherActivity.class));
                        break;
                    case 14:
                        fragment.startActivity(new Intent(fragment.getActivity(), MyReportListActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView titleView;
        private ImageView iconView;
        ViewHolder(View view) {
            super(view);
            // Taps are caught on this inner layout rather than on the whole itemView, so clicks
            // count only where this layout covers the row.
            itemLayout=view.findViewById(R.id.rlMenuDetails);
            titleView=view.findViewById(R.id.tvMenuTitle);
            iconView=view.findViewById(R.id.ivMenuIcon);
        }
    }
}
