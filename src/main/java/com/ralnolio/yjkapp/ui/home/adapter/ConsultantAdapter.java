/*
 * Shows the home screen's frontline consultants as styled cards with a portrait, a name, remarks,
 * an online marker, a free-consultation button and a person-info button. Binding follows the same
 * scheme as ChatListAdapter: colours come from the row position, and online status comes from
 * OnlineStateEventCache with a fallback to the consultant's own onlineState field. The two click
 * areas route differently. The consult area opens a one-to-one chat with the consultant's id only
 * after the fragment's login check, while the person-info area opens PersonalPageActivity with
 * that id and type 2 without any check. refChatList redraws every row without replacing the list.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ConsultantList;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ConsultantAdapter extends RecyclerView.Adapter<ConsultantAdapter.ViewHolder> {
    /**
     * Host fragment; it supplies the activity for inflation and chat launch, the resources for
     * colours, the Glide lifecycle, the login check and startActivity.
     */
    private NewHomeFragement context;
    /**
     * The empty ArrayList is always replaced by the constructor argument, so the adapter shares
     * the caller's list and sees changes the caller makes to it.
     */
    private List<ConsultantList.Consltant.FrontlineConsltant> consltantList = new ArrayList<>();

    public ConsultantAdapter(NewHomeFragement context, List<ConsultantList.Consltant.FrontlineConsltant> consltantList) {
        this.context = context;
        this.consltantList = consltantList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewHolder, int i) {
        View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_consultant_list, viewHolder, false);
        return new ViewHolder(view);
    }

    /**
     * Only notifies: the caller changes its own shared list first, then calls this so every row
     * rebinds, which also rereads the online cache for each consultant.
     */
    public void refChatList(){
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so both click listeners below capture this row's consultant and use its
        // id.
        final ConsultantList.Consltant.FrontlineConsltant frontlineConsltant = consltantList.get(position);
        Glide.with(context).load(frontlineConsltant.getPortraitUrl()).into(holder.ivPortrait);
        holder.tvConsultNickName.setText(frontlineConsltant.getName());
        holder.tvServiceCount.setText(frontlineConsltant.getRemarks());
        // Rank styling by position: 0 is red, 1 is yellow, 2 is a violet background with blue
        // accents, and 3 and above are navy. The person-info label's text colour and border follow
        // the same rank; at position 0 its text colour differs slightly from the service-count
        // colour.
        if (position == 0) {
            holder.llConsult.setBackgroundResource(R.drawable.bg_consult_red);
            holder.ivCrown.setImageResource(R.drawable.consult_red_crown);
            holder.ivMedal.setImageResource(R.drawable.consult_red_medal);
            holder.tvFreeConsultation.setBackgroundResource(R.drawable.bg_radius_red);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_FC7B82));
            holder.tvPersonInfo.setTextColor(context.getResources().getColor(R.color.color_FF8A91));
            holder.tvPersonInfo.setBackgroundResource(R.drawable.border_cosultant_persion_radius_prick);

        } else if (position == 1) {
            holder.llConsult.setBackgroundResource(R.drawable.bg_consult_yellow);
            holder.ivCrown.setImageResource(R.drawable.consult_yellow_crown);
            holder.ivMedal.setImageResource(R.drawable.consult_yellow_medal);
            holder.tvFreeConsultation.setBackgroundResource(R.drawable.bg_radius_yellow);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_FFC007));
            holder.tvPersonInfo.setTextColor(context.getResources().getColor(R.color.color_FFC007));
            holder.tvPersonInfo.setBackgroundResource(R.drawable.border_cosultant_persion_radius_yellow);

        } else if (position == 2) {
            holder.llConsult.setBackgroundResource(R.drawable.bg_consult_violet);
            holder.ivCrown.setImageResource(R.drawable.consult_blue_crown);
            holder.ivMedal.setImageResource(R.drawable.consult_blue_medal);
            holder.tvFreeConsultation.setBackgroundResource(R.drawable.bg_radius_blue);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_38B9FF));
            holder.tvPersonInfo.setTextColor(context.getResources().getColor(R.color.color_38B9FF));
            holder.tvPersonInfo.setBackgroundResource(R.drawable.border_cosultant_persion_radius_blue);
        } else {
            holder.llConsult.setBackgroundResource(R.drawable.bg_consult_blue);
            holder.tvFreeConsultation.setBackgroundResource(R.drawable.bg_radius_navy_blue);
            holder.tvServiceCount.setTextColor(context.getResources().getColor(R.color.color_83B6DF));
            holder.tvPersonInfo.setTextColor(context.getResources().getColor(R.color.color_83B6DF));
            holder.tvPersonInfo.setBackgroundResource(R.drawable.border_cosultant_persion_radius_navy_blue);
        }
        // The consultant id keys the online cache here and is also the chat account and profile id
        // used by the click handlers.
        OnlineState onlineState = OnlineStateEventCache.getOnlineState(frontlineConsltant.getId());
        // A cached Online or Offline state takes precedence over the consultant's own field.
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    holder.ivOnline.setImageResource(R.drawable.chat_online);
                    break;
                case Offline:
                    holder.ivOnline.setImageResource(R.drawable.chat_offline);
                    break;
            }
        } else {
            // Fallback when the cache has no entry: the marker shows online only if the stored
            // "userId" preference equals the literal "123" and the consultant's onlineState is 1
            // or 2; every other combination shows offline.
            if (PreUtils.getInstance().getString("userId").equals("123") && (frontlineConsltant.getOnlineState() == 1 || frontlineConsltant.getOnlineState() == 2)) {
                holder.ivOnline.setImageResource(R.drawable.chat_online);
            } else {
                holder.ivOnline.setImageResource(R.drawable.chat_offline);
            }
        }
        // Starting a chat requires the fragment's login check to pass; otherwise the tap does
        // nothing here.
        holder.llConsultInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context.isAuthLogin()) {// **判断是否登录
                    MyP2PMessageActivity.start(context.getActivity(),  frontlineConsltant.getId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
        });
        // Unlike the consult area, opening the profile page has no login check; the page receives
        // the consultant id as "user_id" and 2 as "type".
        holder.rlPersonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context.getActivity(), PersonalPageActivity.class);
                intent.putExtra("user_id", frontlineConsltant.getId());
                intent.putExtra("type", 2);//前线顾问
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the shared list's size, so refChatList after a change makes added or
        // removed consultants appear.
        return consltantList.size();
    }

    /**
     * Holds every styled child view of a card, looked up once per holder so that binding only sets
     * content, colours and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llConsult;
        private CircleImageView ivPortrait;
        private ImageView ivCrown;
        private ImageView ivMedal;
        private TextView tvConsultNickName;
        private TextView tvServiceCount;
        private TextView tvFreeConsultation;
        private ImageView ivOnline;
        private TextView tvPersonInfo;
        private RelativeLayout rlPersonInfo;
        private LinearLayout llConsultInfo;

        ViewHolder(View view) {
            super(view);
            llConsult = (LinearLayout) view.findViewById(R.id.llConsult);
            ivPortrait = (CircleImageView) view.findViewById(R.id.ivPortrait);
            ivCrown = (ImageView) view.findViewById(R.id.ivCrown);
            ivMedal = (ImageView) view.findViewById(R.id.ivMedal);
            tvConsultNickName = (TextView) view.findViewById(R.id.tvConsultNickName);
            tvServiceCount = (TextView) view.findViewById(R.id.tvServiceCount);
            tvFreeConsultation = (TextView) view.findViewById(R.id.tvFreeConsultation);
            ivOnline = (ImageView) view.findViewById(R.id.ivOnline);
            tvPersonInfo = (TextView) view.findViewById(R.id.tvPersonInfo);
            rlPersonInfo = (RelativeLayout) view.findViewById(R.id.rlPersonInfo);
            llConsultInfo = (LinearLayout) view.findViewById(R.id.llConsultInfo);
        }
    }
}
