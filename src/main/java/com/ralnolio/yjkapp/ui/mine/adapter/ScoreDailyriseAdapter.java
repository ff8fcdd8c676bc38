/*
 * Shows daily score tasks as rows with a title, a hint, an icon and an action button, each styled
 * and routed by the entry's numeric code. Code 4 gets a gray button with the finish text. Codes 1
 * to 3 get an orange button with the go text. Clicking them opens MainActivity, after posting tab
 * index 1 on the EventBus, or opens the consultant list. getAddItem swaps in a new list and
 * redraws every row. A private helper fetches a consultant id from the server and opens a
 * peer-to-peer chat with it.
 */
package com.ralnolio.yjkapp.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.LinkcsInfo;
import com.ralnolio.yjkapp.model.ScoreDailyrise;
import com.ralnolio.yjkapp.model.event.MainTabMessage;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.MainActivity;
import com.ralnolio.yjkapp.ui.home.activity.ConsultantListActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @function 每日积分adapter
 */

public class ScoreDailyriseAdapter extends RecyclerView.Adapter<ScoreDailyriseAdapter.ViewHolder> {
    public Context context;
    /**
     * May be null; getItemCount then reports zero, so no row is bound and the list is never
     * indexed.
     */
    private List<ScoreDailyrise.ScoreDailyriseList> list = null;
    private final LayoutInflater layoutInflater;
    private int type;

    public ScoreDailyriseAdapter(Context context, List<ScoreDailyrise.ScoreDailyriseList> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.enhance_charm_value, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvScoreTitle.setText(list.get(position).getTitle());
        holder.tvSocreHint.setText(list.get(position).getMsg());

        // Only code 4 gets the gray background and gray text color. Every other code gets orange,
        // including codes the switch below does not handle.
        holder.btnSocre.setBackgroundResource(list.get(position).getCode() == 4 ? R.drawable.selector_btn_radius_gray : R.drawable.selector_btn_radius_orange);
        holder.btnSocre.setTextColor(list.get(position).getCode() == 4 ? context.getResources().getColor(R.color.color_D2D2) : context.getResources().getColor(R.color.color_C68F65));

        // A code outside 1 to 4 leaves the button text and icon untouched, so a recycled row keeps
        // whatever the previous item set.
        switch (list.get(position).getCode()) {
            case 1:
                holder.btnSocre.setText(context.getString(R.string.go_immediately));
                holder.ivSocre.setImageResource(R.drawable.charm_look_article);
                break;
            case 2:
                holder.btnSocre.setText(context.getString(R.string.go_immediately));
                holder.ivSocre.setImageResource(R.drawable.charm_look_voice);
                break;
            case 3:
                holder.btnSocre.setText(context.getString(R.string.go_immediately));
                holder.ivSocre.setImageResource(R.drawable.charm_consultation);
                break;
            case 4:
                holder.btnSocre.setText(context.getString(R.string.charm_finish));
                holder.ivSocre.setImageResource(R.drawable.charm_login);
                break;
        }

        holder.btnSocre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read again from the current list at click time, so a list replaced
                // through getAddItem is used for the same position. Code 4 and any unknown code do
                // nothing on click.
                switch(list.get(position).getCode()){
                    case 1:
                    case 2:
                        // Posted before MainActivity starts, so a subscriber for MainTabMessage
                        // receives tab index 1 before the activity is launched.
                        EventBus.getDefault().post(new MainTabMessage(1));
                        context.startActivity(new Intent(context, MainActivity.class));
                        break;
                    case 3:
                        context.startActivity(new Intent(context, ConsultantListActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder has no null check of its own and relies on this returning zero for a
        // null list.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the list by reference and rebinds every row; passing null empties the view.
     */
    public void getAddItem(List<ScoreDailyrise.ScoreDailyriseList> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSocre;
        private TextView tvScoreTitle,tvSocreHint, btnSocre;

        ViewHolder(View view) {
            super(view);
            ivSocre = (ImageView)view.findViewById(R.id.ivSocre);
            tvScoreTitle = (TextView)view.findViewById(R.id.tvScoreTitle);
            tvSocreHint = (TextView)view.findViewById(R.id.tvSocreHint);
            btnSocre = (TextView)view.findViewById(R.id.btnSocre);
        }
    }

    /**
     *   跳转 点击联系客服
     */
    private void getLinkcs(){
        // Sends the app version name with the request. On success the response data is parsed into
        // LinkcsInfo.
        InterfaceAPI.getInstance().getLinkcs(AppUtils.getAppVersionName(context), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LinkcsInfo linkcsInfo = jsonResponse.getData(LinkcsInfo.class);
                // The chat opens before the id is checked, so it starts for any returned id.
                MyP2PMessageActivity.start(context, linkcsInfo.getConsultantId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                // Only ids containing "cs" are saved under the csId preference key; other ids are
                // not stored.
                if (linkcsInfo.getConsultantId().contains("cs")){
                    PreUtils.getInstance().putString2("csId", linkcsInfo.getConsultantId());
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure only the error message is shown as a toast and no chat is opened.
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
