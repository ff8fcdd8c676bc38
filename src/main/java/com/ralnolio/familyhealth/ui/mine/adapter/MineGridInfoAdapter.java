/*
 * Feeds the grid section of the mine screen: updateData swaps in a list of menu entries plus a web
 * base URL and redraws, and each bound cell loads its icon with Glide, shows its name and red dot,
 * and on click routes by the entry's numeric code to another screen. Every click first asks the
 * owning fragment's canClick, and screens are started from that fragment, so the adapter needs a
 * fragment that is attached to an activity. Codes with no case do nothing. The web entry uses
 * whatever URL the last updateData call passed in.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.EnjoyServiceInfo;
import com.ralnolio.familyhealth.mode.MineInfoList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.MyFamilyCircleActivity;
import com.ralnolio.familyhealth.ui.mine.fragment.MineFragement;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.InterrogationRecordActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.ServiceOrderListActivity;
import com.ralnolio.familyhealth.ui.order.MyOrderListActivity;
import com.ralnolio.familyhealth.ui.pay.OnlinePayActivity;
import com.ralnolio.familyhealth.ui.shop.ShopActivity180;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;

public class MineGridInfoAdapter extends RecyclerView.Adapter<MineGridInfoAdapter.ViewHolder> {

  /**
   * Replaced by reference in the constructor and in updateData, never copied; getItemCount reads
   * its size, so the list must not be null.
   */
  private List<MineInfoList.MenuGridInfos> menuItems = new ArrayList<>();
  private MineFragement fragment;
  /**
   * Base address for the code 8 web entry; it stays null until updateData runs, and while null or
   * empty a code 8 click opens nothing.
   */
  private String webBaseUrl;

  public MineGridInfoAdapter(MineFragement fragment, List<MineInfoList.MenuGridInfos> menuItems) {
    this.fragment = fragment;
    this.menuItems = menuItems;
  }

  /**
   * Both values are replaced together and the whole grid is rebound, since any cell may change.
   */
  public void updateData(List<MineInfoList.MenuGridInfos> menuItems, String baseUrl) {
    this.menuItems = menuItems;
    this.webBaseUrl = baseUrl;
    this.notifyDataSetChanged();
  }

  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @NonNull
  public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflated through the fragment's activity with attachToRoot false, so the parent supplies
    // layout params while the RecyclerView adds the view itself.
    View view = LayoutInflater.from(fragment.getActivity())
      .inflate(R.layout.item_mine_info_list, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  public void bindHolder(@NonNull ViewHolder viewHolder, int position) {
    // info is final so the click listener below captures this row's own entry; a recycled holder
    // gets a fresh listener on each bind, replacing the old one.
    final MineInfoList.MenuGridInfos info = menuItems.get(position);
    Glide.with(fragment).load(info.getIcon()).into(viewHolder.iconView);
    viewHolder.contentView.setText(info.getName());
    // GONE rather than INVISIBLE, so a hidden dot takes no space in the cell.
    viewHolder.redDot.setVisibility(info.isShowRedDot() ? View.VISIBLE : View.GONE);
    viewHolder.menuRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checked before the switch, so a refused click neither logs an event nor starts a screen.
        if(!fragment.canClick()) return;
        // Example: an entry with code 2 logs an analytics event and then opens the online pay
        // screen; an entry with code 6 or 7 matches no case and the click is ignored.
        switch (info.getCode()) {
          case 5:
            ShopActivity180.start(v.getContext());
            break;
          case 1:
            MobclickAgent.onEvent(fragment.getActivity(), "event_18");
            fragment.startActivity(new Intent(fragment.getActivity(), MyOrderListActivity.class));
            break;
          case 2:
            MobclickAgent.onEvent(fragment.getActivity(), "event_19");
            fragment.startActivity(new Intent(fragment.getActivity(), OnlinePayActivity.class));
            break;
          case 3: {
            fragment.startActivity(new Intent(fragment.getActivity(), DeviceListActivity.class));
            break;
          }
          case 8: {
            // 在网页地址后追加手机号参数
            if(!TextUtils.isEmpty(webBaseUrl)){
                if(webBaseUrl.contains("?")){
                    BaseWebViewActivity.startActivity(fragment.getActivity(),webBaseUrl+"&mobile="+ PreUtils.getInstance().getString("account"),info.getName());
                }else {
                    BaseWebViewActivity.startActivity(fragment.getActivity(),webBaseUrl+"?mobile="+ PreUtils.getInstance().getString("account"),info.getName());
                }
            }
            break;
          }
          case 4: {
            fragment.startActivity(new Intent(fragment.getActivity(), MyFamilyCircleActivity.class));
            break;
          }
            case 9: {
                fragment.startActivity(new Intent(fragment.getActivity(), ServiceOrderListActivity.class));
                break;
            }
          case 10: {
          fragment.startActivity(new Intent(fragment.getActivity(), InterrogationRecordActivity.class));
          break;
          }
            case 11: {
                MyNotesActivity.start(fragment.getActivity());
                break;
            }
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return menuItems.size();
  }


  public class ViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout menuLayout;
    private RelativeLayout menuRoot;
    private ImageView iconView;
    private TextView contentView;
    private View redDot;

    ViewHolder(View itemView) {
      super(itemView);
      menuLayout = itemView.findViewById(R.id.llMenu);
      menuRoot = itemView.findViewById(R.id.rlMenu);
      iconView = itemView.findViewById(R.id.ivMineIcon);
      contentView = itemView.findViewById(R.id.tvMineContent);
      redDot = itemView.findViewById(R.id.vRedDot);
    }
  }



  /**
   * Asks the server for the service status: a buy status of 1 opens the respectingService page,
   * otherwise an expired service opens moreRespectingService and a non-expired one opens
   * respectingService. Each URL carries the stored token and uses the health_goods string as
   * title; a failed request opens nothing.
   */
  private void openServiceWebPage() {
    InterfaceAPI.getInstance().getRespectService(new ReqCallBack<String>() {
      @Override
      public void onReqSuccess(JsonResponse content) {
        // 是否过期
        EnjoyServiceInfo serviceInfo = content.getData(EnjoyServiceInfo.class);
        // Order matters here: buy status 1 is tested first, so it wins even when isExpired also
        // returns true.
        if (serviceInfo.getBuyStatus() == 1) {
          String ssoUrl = "https://h5.health.example" +
            "/inner/#/respectingService?token=" + PreUtils.getInstance().getString("token");
          BaseWebViewActivity.startActivity(fragment.getActivity(), ssoUrl, fragment.getString(R.string.health_goods));
        } else if (serviceInfo.isExpired()) {
          String ssoNewUrl = "https://h5.health.example" +
            "/inner/#/moreRespectingService?token=" + PreUtils.getInstance().getString("token");
          BaseWebViewActivity.startActivity(fragment.getActivity(), ssoNewUrl, fragment.getString(R.string.health_goods));
        } else {
          String ssoUrl = "https://h5.health.example" +
            "/inner/#/respectingService?token=" + PreUtils.getInstance().getString("token");
          BaseWebViewActivity.startActivity(fragment.getActivity(), ssoUrl, fragment.getString(R.string.health_goods));
        }
      }

      @Override
      public void onReqFailed(JsonResponse content, String errMsg) {

      }
    });
  }

}
