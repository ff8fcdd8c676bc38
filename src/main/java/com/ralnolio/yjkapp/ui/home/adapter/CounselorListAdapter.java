/*
 * Binds each counselor entry to a card showing a portrait loaded by Glide, price, nickname, age,
 * service count, working years, favorable rate, a " | "-joined line of groups served, and one tag
 * chip per good field, coloured by sex. The online marker first checks OnlineStateEventCache by
 * the entry's mcId and falls back to the entry's own onlineState value. Tapping the info area
 * opens a P2P chat with that mcId once the fragment's isAuthLogin check passes. The list reference
 * is kept as passed in.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.EmotionalInfo;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.nim.event.OnlineState;
import com.ralnolio.yjkapp.nim.event.OnlineStateEventCache;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.widget.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 导师列表 / 倾听师列表
 */

public class CounselorListAdapter extends RecyclerView.Adapter<CounselorListAdapter.ViewHolder> {

    private NewHomeFragement context;
    /**
     * The constructor replaces this empty ArrayList with its argument, so a null argument leaves
     * list null.
     */
    private List<EmotionalInfo.EmotionChatter.EmotionList> list = new ArrayList<>();

    public CounselorListAdapter(NewHomeFragement context, List<EmotionalInfo.EmotionChatter.EmotionList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.getActivity()).
                inflate(R.layout.item_counselor_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final EmotionalInfo.EmotionChatter.EmotionList emotionList = list.get(position);
        // Glide.with receives the fragment, which ties the image request to the fragment's
        // lifecycle.
        Glide.with(context).load(emotionList.getPortraitUrl()).
                into(viewHolder.ivCounselorHead);
        // Appending "" turns each numeric field into its text before it is set on the view.
        viewHolder.tvEbeanPrice.setText(emotionList.getPrice() + "");
        viewHolder.tvCounselorNickName.setText(emotionList.getNickname());
        viewHolder.tvCounselorAge.setText(emotionList.getAge() + "");
        viewHolder.tvServiceNum.setText(emotionList.getServiceNum() + "");
        viewHolder.tvServiceYears.setText(emotionList.getWorkingYears() + "");
        viewHolder.tvfavorableRate.setText(emotionList.getFavorRate());

        // The served-groups line comes from useGroups, while the tag chips come from goodFields, a
        // separate list.
        viewHolder.tvServiceCrowd.setText(getGoodFields(emotionList));//需要拼接
        setTagsLayoutData(viewHolder, emotionList.getGoodFields(), emotionList.getSex());

        // Sex 1 gets pink age text plus the female icon and background, and sex 2 gets the blue
        // and male versions. For any other value these three views keep whatever a previous
        // binding of the recycled row set.
        if (emotionList.getSex() == 1) {
            viewHolder.tvCounselorAge.setTextColor(
                    context.getResources().getColor(R.color.color_FF9B9B));
            viewHolder.ivSex.setImageResource(R.drawable.counselor_female);
            viewHolder.llSexAge.setBackgroundResource(R.drawable.bg_countselor_female_radius_prick);
        } else if (emotionList.getSex() == 2) {
            viewHolder.tvCounselorAge.setTextColor(
                    context.getResources().getColor(R.color.color_6AB0E8));
            viewHolder.ivSex.setImageResource(R.drawable.counselor_male);
            viewHolder.llSexAge.setBackgroundResource(R.drawable.bg_countselor_male_radius_blue);
        }

        // A cached state takes priority over the entry's own field. If a cached state is neither
        // Online nor Offline, the marker keeps its earlier image.
        OnlineState onlineState = OnlineStateEventCache.
                getOnlineState(emotionList.getMcId());
        if (onlineState != null) {
            switch (onlineState.getOnlineState()) {
                case Online:
                    viewHolder.ivChatLine.setImageResource(R.drawable.chat_online);
                    break;
                case Offline:
                    viewHolder.ivChatLine.setImageResource(R.drawable.chat_offline);
                    break;
                default:
                    break;
            }
        } else if (PreUtils.getInstance().getString("userId").equals("123") &&
                emotionList.getOnlineState() == 1 || emotionList.getOnlineState() == 2) {
            // This branch is reached when no cached state exists. Because && binds tighter than
            // ||, the condition reads as (stored userId is "123" and onlineState 1) or onlineState
            // 2. For example, userId "456" with state 2 shows online, while the same user with
            // state 1 shows offline.
            viewHolder.ivChatLine.setImageResource(R.drawable.chat_online);
        } else {
            // This covers every other case with no cached state, including onlineState 0 and state
            // 1 for any user other than "123".
            viewHolder.ivChatLine.setImageResource(R.drawable.chat_offline);
        }


        // The listener captures the final emotionList, so the tap acts on the entry bound here
        // even though the row may be rebound later.
        viewHolder.llCounselorInfo.setOnClickListener(new View.OnClickListener() {//跳转聊天页面
            @Override
            public void onClick(View v) {
                // When isAuthLogin returns false, this adapter opens nothing.
                if (context.isAuthLogin()) { //判断登录
                    MyP2PMessageActivity.start(context.getActivity(), emotionList.getMcId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
        });
    }


    /**
     * Joins useGroups with " | " between items and nothing after the last one. For example, ["A",
     * "B", "C"] gives "A | B | C", a one-item list gives that item alone, and an empty list gives
     * "". A null list would throw on size().
     */
    private String getGoodFields(EmotionalInfo.EmotionChatter.EmotionList emotionList) {

        StringBuffer stringBuffer = new StringBuffer();
        List<String> useGroups = emotionList.getUseGroups();
        for (int i = 0; i < useGroups.size(); i++) {
            String fields = useGroups.get(i);
            if (i == useGroups.size() - 1) {
                stringBuffer.append(fields);
            } else {
                fields= fields.concat(" | ");
                stringBuffer.append(fields);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 设置标签 动态(xml，godofields)
     *
     * @param holder
     * @param goodFields
     * @param sex
     */
    private void setTagsLayoutData(ViewHolder holder, List<String> goodFields, int sex) {
        // When goodFields is null the chips from the row's previous binding stay. Otherwise the
        // old chips are removed first, so a recycled row does not pile up tags.
        if (goodFields != null) {
            holder.tags.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < goodFields.size(); i++) {
                String goodField = goodFields.get(i);
                TextView mTextView = new TextView(context.getActivity());
                mTextView.setText(goodField);
                // Sex 2 gets blue text and a blue background. Every other value, including 1, gets
                // pink.
                mTextView.setTextColor(sex == 2 ? context.getResources().getColor(R.color.color_6BB1E9) : context.getResources().getColor(R.color.color_FA8484));
                // setTextSize(10) is in sp, while the padding values passed to setPadding are raw
                // pixels.
                mTextView.setTextSize(10);
                mTextView.setBackgroundResource(sex == 2 ? R.drawable.bg_radius_tags_blue : R.drawable.bg_radius_tags_pink);
                mTextView.setPadding(8, 2, 8, 2);
                holder.tags.addView(mTextView, lp);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds every view lookup, done once per created row, so onBindViewHolder does not search the
     * view tree on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llCounselorInfo;// 导师信息：head，ebean，昵称，标志，职业等
        private ImageView ivCounselorHead;// 导师头像
        private TextView tvEbeanPrice;// E币 / 分钟
        private TextView tvCounselorNickName; // 昵称
        private LinearLayout llSexAge;// 标志
        private ImageView ivSex;// 性别
        private TextView tvCounselorAge;// 年龄
        private TextView tvServiceNum;// 服务人次
        private TextView tvServiceYears;// 服务年限
        private TextView tvfavorableRate;// 好评率
        private ImageView ivChatLine;// 在线离线

        private TextView tvServiceCrowd;// 服务人群
        private TagLayout tags;// 擅长领域

        ViewHolder(View itemView) {
            super(itemView);

            llCounselorInfo = (LinearLayout) itemView.findViewById(R.id.llCounselorInfo);
            ivCounselorHead = (ImageView) itemView.findViewById(R.id.ivCounselorHead);
            tvEbeanPrice = (TextView) itemView.findViewById(R.id.tvEbeanPrice);
            tvCounselorNickName = (TextView) itemView.findViewById(R.id.tv_counselorNickName);
            llSexAge = (LinearLayout) itemView.findViewById(R.id.llSexAge);
            ivSex = (ImageView) itemView.findViewById(R.id.ivSex);
            tvCounselorAge = (TextView) itemView.findViewById(R.id.tvCounselorAge);
            tvServiceNum = (TextView) itemView.findViewById(R.id.tvServiceNum);
            tvServiceYears = (TextView) itemView.findViewById(R.id.tvServiceYears);
            tvfavorableRate = (TextView) itemView.findViewById(R.id.tvfavorableRate);
            ivChatLine = (ImageView) itemView.findViewById(R.id.ivChatLine);

            tvServiceCrowd = (TextView) itemView.findViewById(R.id.tvServiceCrowd);
            tags = (TagLayout) itemView.findViewById(R.id.tags);
        }
    }
}
