/*
 * Binds each consultant entry of a list into a row showing portrait, name, remarks, an online or
 * offline badge, and either one task reminder or a flipper of service messages. onCreateViewHolder
 * inflates the rows and onBindViewHolder fills them. onBindViewHolder also wires three click
 * handlers, and each one starts a screen only when the host fragment's isAuthLogin returns true.
 * The online state comes from OnlineStateEventCache first; the entry's own onlineState field is
 * used only when the cache has nothing for that id. getServices rebuilds the flipper's children on
 * every bind.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ConsultantList;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.ui.home.activity.TaskRemindActivity;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.yjkapp.ui.scantling.activity.HealthEvaluatActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.List;

public class ExclusiveConsultantListAdapter extends RecyclerView.Adapter<ExclusiveConsultantListAdapter.ViewHolder> {

    /**
     * Host fragment. It supplies the Activity for inflating and for Glide, and it is the object
     * that starts activities and checks login.
     */
    private NewHomeFragement context;

    public ExclusiveConsultantListAdapter(NewHomeFragement context, List<ConsultantList.Consltant.FrontlineConsltant> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Backing list, kept by reference as passed in. getItemCount reads its size.
     */
    private List<ConsultantList.Consltant.FrontlineConsltant> list;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to that parent here.
        View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.second_line_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final ConsultantList.Consltant.FrontlineConsltant consltantList = list.get(position);

        // Glide is tied to the fragment's Activity, so image loads follow that Activity's
        // lifecycle.
        Glide.with(context.getActivity())
                .load(consltantList.getPortraitUrl())
                .into(holder.ivConsultHead);

        holder.tvConsultName.setText(consltantList.getName());
        holder.tvConsultSeverCount.setText(consltantList.getRemarks());

        // Binding has a side effect: any id containing "cs" is stored under "csId". After a bind
        // pass the stored value is the id of the last such row bound; binding "cs1" then "cs2"
        // leaves "cs2".
        if (!StringUtils.isNullOrEmpty(consltantList.getId()) && consltantList.getId().contains("cs")) {
            PreUtils.getInstance().putString2("csId", consltantList.getId());
        }

        // The cache is looked up by id, and a non-null cached state takes priority over the
        // entry's own field.
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(consltantList.getId());
        if (onlineState != null) {
            // Only Online and Offline set the badge. Any other state leaves the drawable the
            // recycled holder showed before.
            switch (onlineState.getOnlineState()) {
                case Online:
                    holder.ivConsultOnline.setImageResource(R.drawable.chat_online);
                    break;
                case Offline:
                    holder.ivConsultOnline.setImageResource(R.drawable.chat_offline);
                    break;
            }
        } else {
            // Fallback case: the online badge appears only when the stored userId equals "123" and
            // the entry's state is 1 or 2. Every other combination shows offline.
            if (PreUtils.getInstance().getString("userId").equals("123") && (consltantList.getOnlineState() == 1 || consltantList.getOnlineState() == 2)) {
                holder.ivConsultOnline.setImageResource(R.drawable.chat_online);
            } else {
                holder.ivConsultOnline.setImageResource(R.drawable.chat_offline);
            }
        }

        holder.rlTaskRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提醒任务 弹窗
                if (context.isAuthLogin()) {
                    context.startActivity(new Intent(context.getActivity(), TaskRemindActivity.class));
                }
            }
        });

        holder.rlCosultInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.isAuthLogin()) {
                    // Opens a peer-to-peer message screen keyed by this consultant's id, using the
                    // shared P2P session customization and passing null as the last argument.
                    MyP2PMessageActivity.start(context.getActivity(), consltantList.getId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
        });

        holder.tvHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context.isAuthLogin()) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context.getActivity(), HealthEvaluatActivity.class);
                    // The "health_evaluat" value of 1 travels to HealthEvaluatActivity as an
                    // intent extra.
                    bundle.putInt("health_evaluat", 1);

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        final ConsultantList.Consltant.FrontlineConsltant.TaskRemind taskRemind = consltantList.getTasks();

        // The service count decides visibility. More than one service shows the flipper and hides
        // the single reminder text; zero or one does the reverse. For example, 3 services give a
        // VISIBLE flipper and a GONE tvTaskRemind.
        holder.filpper.setVisibility(consltantList.getServices().size() > 1 ? View.VISIBLE : View.GONE);
        holder.tvTaskRemind.setVisibility(consltantList.getServices().size() > 1 ? View.GONE : View.VISIBLE);

        if (consltantList.getServices().size() > 1) {//多个服务任务消息轮播
            getServices(consltantList, holder);
        } else {//单条任务提醒

            // With zero or one service, the text is set only when a task with a non-empty title
            // exists, formatted as "【title】msg". Otherwise the view keeps whatever text the
            // recycled holder already showed.
            if (taskRemind != null && !StringUtils.isNullOrEmpty(taskRemind.getTitle())) {
                holder.tvTaskRemind.setText("【" + taskRemind.getTitle() + "】" + taskRemind.getMsg());
            }
        }

    }

    /**
     * Clears the flipper first because holders are recycled; without this, a rebind would append
     * this entry's messages after the previous entry's. Each service then gets one inflated
     * layout_task_remind view showing its msg, in list order.
     */
    private void getServices(ConsultantList.Consltant.FrontlineConsltant consltantList, ViewHolder holder) {
        holder.filpper.removeAllViews();
        for (int i = 0; i < consltantList.getServices().size(); i++) {
            // The layout is inflated with a null parent, so its root layout params are not
            // applied. addView then gives the view the flipper's default params.
            View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.layout_task_remind, null);

            TextView textView = (TextView) view.findViewById(R.id.tvHomeCustTask);
            textView.setText(consltantList.getServices().get(i).getMsg());

            holder.filpper.addView(view);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up its views once, through field initializers. These run after super(itemView) has set
     * itemView, so itemView is available to them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivConsultHead = itemView.findViewById(R.id.ivConsultHead);

        private TextView tvConsultName = itemView.findViewById(R.id.tvConsultName);

        private TextView tvConsultSeverCount = itemView.findViewById(R.id.tvConsultSeverCount);

        private TextView tvHealth = itemView.findViewById(R.id.tvHealth);

        private ImageView ivConsultOnline = itemView.findViewById(R.id.ivConsultOnline);

        private TextView tvTaskRemind = itemView.findViewById(R.id.tvTaskRemind);

        private RelativeLayout rlCosultInfo = itemView.findViewById(R.id.rlCosultInfo);

        private RelativeLayout rlTaskRemind = itemView.findViewById(R.id.rlTaskRemind);

        private ViewFlipper filpper = itemView.findViewById(R.id.filpper);

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
