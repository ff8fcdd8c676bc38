/*
 * Feeds the list section of the mine screen: updateData stores the entries, the chat account and a
 * web URL, then redraws. Each row shows an icon loaded with Glide and a name, and a click, allowed
 * only when the fragment's canClick returns true, switches on the entry's code to open chat,
 * service orders, consultation records, a web page, settings, notes, a share page, live streaming
 * or note publishing. Codes without a case are ignored.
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
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.MineInfoList;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.live.LivePusherActivity;
import com.ralnolio.familyhealth.ui.mine.SettingCentralActivity;
import com.ralnolio.familyhealth.ui.mine.fragment.MineFragement;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesActivity;
import com.ralnolio.familyhealth.ui.mine.myNotes.PublishNotesActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.InterrogationRecordActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.ServiceOrderListActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MineMenuListAdapter extends RecyclerView.Adapter<MineMenuListAdapter.ViewHolder> {

  private List<MineInfoList.MenuListInfos> menuItems = new ArrayList<>();
  private MineFragement fragment;
  /**
   * Account handed to the chat screen for code 6; it stays null until updateData runs.
   */
  private String sessionAccount;
  /**
   * Base address for code 8, extended with a mobile parameter in the same way as in the grid
   * adapter.
   */
  private String webUrl;

  public MineMenuListAdapter(MineFragement fragment, List<MineInfoList.MenuListInfos> menuItems) {
    this.fragment = fragment;
    this.menuItems = menuItems;
  }

  /**
   * All three values are replaced together and every row is rebound.
   */
  public void updateData(List<MineInfoList.MenuListInfos> menuItems, String sessionAccount,String webUrl) {
    this.menuItems = menuItems;
    this.sessionAccount = sessionAccount;
    this.webUrl = webUrl;
    this.notifyDataSetChanged();
  }

  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @NonNull
  public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false so the parent only supplies layout params and the RecyclerView adds
    // the row itself.
    View view = LayoutInflater.from(fragment.getActivity())
      .inflate(R.layout.item_mine_set, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  public void bindHolder(@NonNull ViewHolder viewHolder, int position) {
    // Final so the listener set below keeps this row's entry; each bind replaces the listener on a
    // recycled holder.
    final MineInfoList.MenuListInfos info = menuItems.get(position);
    Glide.with(fragment).load(info.getIcon()).into(viewHolder.iconView);
    viewHolder.contentView.setText(info.getName());
    viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When the fragment refuses the click the whole switch is skipped.
        if (fragment.canClick()) {
          switch (info.getCode()) {
            case 6:
              // Opens a one-to-one chat with sessionAccount using the UI kit's common session
              // customization and no extra anchor.
              MyP2PMessageActivity.start(fragment.getContext(), sessionAccount, NimUIKitImpl.commonP2PSessionCustomization, null);
              break;
            case 9:
              fragment.startActivity(new Intent(fragment.getActivity(), ServiceOrderListActivity.class));
              break;
            case 10:
              // 问诊记录
              fragment.startActivity(new Intent(fragment.getActivity(), InterrogationRecordActivity.class));
              break;
              case 8: // 在网页地址后追加手机号参数
                  // Example: "x?y" gets "&mobile=" plus the stored account and "x" gets
                  // "?mobile="; a null or empty URL opens nothing.
                  if (!TextUtils.isEmpty(webUrl)) {
                      if (webUrl.contains("?")) {
                          BaseWebViewActivity.startActivity(fragment.getActivity(), webUrl + "&mobile=" + PreUtils.getInstance().getString("account"), info.getName());
                      } else {
                          BaseWebViewActivity.startActivity(fragment.getActivity(), webUrl + "?mobile=" + PreUtils.getInstance().getString("account"), info.getName());
                      }
                  }
                  break;
              case 7: // 系统设置
                  fragment.startActivity(new Intent(fragment.getActivity(), SettingCentralActivity.class));
                  break;
              case 11:        // 我的笔记
                  MyNotesActivity.start(fragment.getActivity());
                  break;
              case 12:
                  // Fixed share page opened with an empty title.
                  BaseWebViewActivity.startActivity(fragment.getActivity(), "https://h5.health.example/share/#/enter","");
                  break;
              case 13:
                  // Only the exact value offline blocks streaming with a toast; any other status
                  // opens the pusher screen, and getOnlineStatus must not be null for a code 13
                  // entry.
                  if(info.getOnlineStatus().equals("offline")){
                      ToastUtils.showToast("不好意思，因平台规划暂不能直播。");
                      return;
                  }else {
                      fragment.startActivity(new Intent(fragment.getActivity(), LivePusherActivity.class));
                  }
                  break;
              case 15:
                  fragment.startActivity(new Intent(fragment.getActivity(), PublishNotesActivity.class));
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
    private RelativeLayout rootLayout;
    private ImageView iconView;
    private TextView contentView;

    ViewHolder(View itemView) {
      super(itemView);
      rootLayout = itemView.findViewById(R.id.rlSet);
      iconView = itemView.findViewById(R.id.ivIcon);
      contentView = itemView.findViewById(R.id.tvContent);
    }
  }

}
