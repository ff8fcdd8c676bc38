/*
 * Lists home-screen function entries in a RecyclerView and sends a tap on an entry to the matching
 * screen. Each row inflates one layout that holds two alternative presentations: a linear one used
 * when the list has more than two entries and a relative one used otherwise. Both are filled with
 * the same image, name and description, so only visibility decides which one shows. Both click
 * listeners pass the entry's function name to handleMenuClick. That method picks the destination
 * by comparing the name with localized string resources, and checks login state before opening the
 * device and live screens.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.HomeMenuList;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.devices.DeviceListActivity;
import com.ralnolio.familyhealth.ui.faq.FaqActivity;
import com.ralnolio.familyhealth.ui.live.LiveListActivity;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.OnlineInterrogationList;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;

import java.util.ArrayList;
import java.util.List;

public class FunctionMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor and setMenus both assign the caller's list directly, so later changes to
     * that list show only after a notify call such as setMenus.
     */
    private List<HomeMenuList.HomeMenu> menus = new ArrayList<>();

    public FunctionMenuAdapter(Context context, List<HomeMenuList.HomeMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    /**
     * Swaps the whole list and redraws every row, so the choice between the two layouts below is
     * made again against the new size.
     */
    public void setMenus(List<HomeMenuList.HomeMenu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_function_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final HomeMenuList.HomeMenu menu=menus.get(i);
        // The layout choice depends on the list size, not on the item. With 3 or more entries
        // every row shows the linear layout; with 1 or 2 entries every row shows the relative
        // layout. For a non-null list the two conditions are exact complements, so exactly one of
        // the two is visible.
        holder.moreMenuLayout.setVisibility(menus!=null && menus.size()>2 ? View.VISIBLE : View.GONE);
        holder.twoMenuLayout.setVisibility(menus==null || menus.size()>2 ? View.GONE : View.VISIBLE);

        // Both presentations get the same image URL and texts whatever their visibility, so
        // whichever one is visible shows the full entry.
        ImageUtils.loadImageWithPlaceholder(holder.twoMenuIcon,menu.getAdvertImgUrl());
        ImageUtils.loadImageWithPlaceholder(holder.moreMenuIcon,menu.getAdvertImgUrl());

        holder.moreMenuTitle.setText(menu.getFunctionName());
        holder.twoMenuTitle.setText(menu.getFunctionName());
        holder.moreMenuDesc.setText(menu.getAdvertContent());
        holder.twoMenuDesc.setText(menu.getAdvertContent());


        // The listener captures this bind's menu entry, and each rebind replaces it, so a recycled
        // row always routes by the entry it currently shows.
        holder.moreMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMenuClick(menu.getFunctionName());
            }
        });
        holder.twoMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMenuClick(menu.getFunctionName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return menus.size();
    }

    /**
     * Holds the views of both presentations; onBindViewHolder decides which parent layout is
     * visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private LinearLayout moreMenuLayout;
        private ImageView moreMenuIcon;
        private TextView moreMenuTitle,moreMenuDesc;
        private RelativeLayout twoMenuLayout;
        private ImageView twoMenuIcon;
        private TextView twoMenuTitle,twoMenuDesc;

        ViewHolder(View itemView) {
            super(itemView);
            moreMenuLayout = itemView.findViewById(R.id.llMoreMenu);
            moreMenuIcon = itemView.findViewById(R.id.ivMoreMenuIcon);
            moreMenuTitle = itemView.findViewById(R.id.tvMoreMenuTitle);
            moreMenuDesc =  itemView.findViewById(R.id.tvMoreMenuDes);
            twoMenuLayout =  itemView.findViewById(R.id.llTwoMenu);
            twoMenuIcon =  itemView.findViewById(R.id.ivTwoMenuIcon);
            twoMenuTitle =  itemView.findViewById(R.id.tvTwoMenuTitle);
            twoMenuDesc = itemView.findViewById(R.id.tvTitleDesc);
        }
    }

    /**
     * Chooses the destination by exact string equality between the entry's name and localized
     * resources, so entry names must match the strings for the current locale. A name that matches
     * none of the four branches does nothing.
     */
    private void handleMenuClick(String title){
        if (title.equals(context.getResources().getString(R.string.online_interrogation)))
        {
            //在线问诊
            context.startActivity(new Intent(context, OnlineInterrogationList.class));
        }else if (title.equals(context.getResources().getString( R.string.measure_device )))
        {
            // The analytics event is recorded before the login check, so it counts taps whether or
            // not the device list opens.
            MobclickAgent.onEvent(this.context, "event_14");
            //测量设备
            if (!SPDataManager.getInstance().isLogin()){
                //判断是否登录
                context.startActivity(new Intent(this.context, LoginActivity.class));
            }else {
                context.startActivity(new Intent(context, DeviceListActivity.class));
            }
        }else if (title.equals(context.getResources().getString(R.string.question))){
            MobclickAgent.onEvent(context, "event_13");
            context.startActivity(new Intent(context, FaqActivity.class));
        }else if (title.equals(context.getResources().getString(R.string.doctor_live))) {
            // Like the device entry and unlike the online_interrogation and question entries, this
            // one sends a logged-out user to the login screen instead.
            if (!SPDataManager.getInstance().isLogin()) {
                //判断是否登录
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                context.startActivity(new Intent(context, LiveListActivity.class));
            }
        }
    }

}
