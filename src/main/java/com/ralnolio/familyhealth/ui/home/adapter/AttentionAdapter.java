/*
 * Binds user cards in a RecyclerView, each showing an avatar, nickname, introduction, up to three
 * cover images, tag chips, a dismiss icon and a follow button. The adapter keeps the list it is
 * given and changes it directly: dismissing a card removes the entry, and following or unfollowing
 * flips the entry's attention flag so later rebinds match. Before each network action, the dismiss
 * and follow handlers check the stored login state and open LoginActivity instead when the user is
 * logged out. Click listeners are attached again on every bind and capture that bind's entry and
 * holder.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeAttentionList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.recycleGallery.AdapterMeasureHelper;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.RoundImage;
import com.ralnolio.familyhealth.widget.TagLayout;

import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Shared with the caller, not copied, so removals made on dismiss are visible to whoever
     * passed the list in.
     */
    private List<HomeAttentionList> attentionList;

    public AttentionAdapter(Context context, List<HomeAttentionList> attentionList) {
        this.attentionList = attentionList;
        this.context = context;
    }

    /**
     * Swaps in the new list reference and redraws every row, with no diffing.
     */
    public void updateAttentionList(List<HomeAttentionList> attentionList) {
        this.attentionList = attentionList;
        notifyDataSetChanged();
    }

    /**
     * Gets each created item view and, on every bind, the position and total item count.
     */
    private AdapterMeasureHelper measureHelper = new AdapterMeasureHelper();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        bindItem((ViewHolder) viewHolder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_attention_list, parent, false);
        measureHelper.onCreateViewHolder(parent, view);  // 需要自定义宽度时，就加上吧
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        measureHelper.onBindViewHolder(holder.itemView, position, getItemCount());  // for interval
        HomeAttentionList attention = attentionList.get(position);
        // A null or empty portrait URL falls back to the bundled default icon, so a recycled
        // avatar never keeps another user's image.
        if (!StringUtils.isNullOrEmpty(attention.getPortraitUrl())) {
            ImageUtils.loadImage(context, holder.headPortrait, attention.getPortraitUrl());
        } else {
            holder.headPortrait.setImageResource(R.drawable.default_head_icon);
        }
        holder.nicknameText.setText(attention.getNickName());
        // A missing introduction shows a default string resource instead of a blank line.
        holder.briefText.setText(StringUtils.isNullOrEmpty(attention.getIntroduction()) ? context.getResources().getString(R.string.persion_introduction) : attention.getIntroduction());

        // Covers are cleared first because holders are recycled. Without this, a card with fewer
        // images would keep the previous user's pictures.
        holder.cover1.setImageDrawable(null);
        holder.cover2.setImageDrawable(null);
        holder.cover3.setImageDrawable(null);
        // At most three covers are filled, in order. For example, five URLs fill the three slots
        // with the first three; one URL fills only cover1 and leaves the other two empty.
        if (attention.getMatterImgUrls() != null && attention.getMatterImgUrls().size() > 0) {
            if (attention.getMatterImgUrls().size()>2) {
                ImageUtils.loadImage(context, holder.cover1, attention.getMatterImgUrls().get(0));
                ImageUtils.loadImage(context, holder.cover2, attention.getMatterImgUrls().get(1));
                ImageUtils.loadImage(context, holder.cover3, attention.getMatterImgUrls().get(2));
            } else if (attention.getMatterImgUrls().size() == 2) {
                ImageUtils.loadImage(context, holder.cover1, attention.getMatterImgUrls().get(0));
                ImageUtils.loadImage(context, holder.cover2, attention.getMatterImgUrls().get(1));
            } else if (attention.getMatterImgUrls().size() == 1) {
                ImageUtils.loadImage(context, holder.cover1, attention.getMatterImgUrls().get(0));
            }

        }

        bindTalentTags(attention.getTalentTags(), holder.tagLayout);
        // The button's background and label follow the entry's attention flag at bind time.
        if(attention.isAttention()){  // 已经关注
            holder.attentionButton.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
            holder.attentionButton.setText("已关注");
        }else {
            holder.attentionButton.setBackgroundResource(R.drawable.bg_7470e4_radius_r6);
            holder.attentionButton.setText("关注");
        }

        // Dismissing asks the server to stop recommending this user. Only on success is the entry
        // removed from the list.
        holder.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPDataManager.getInstance().isLogin()){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                // The id sent depends on the user type: type 0 sends getSockpuppetUserId, and any
                // other type sends getUserId. The follow button uses the same rule.
                InterfaceAPI.getInstance().cancelRecommendTalentUser(attention.getUserType(), attention.getUserType() == 0 ? attention.getSockpuppetUserId() : attention.getUserId(), new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse response) {
                        ToastUtils.showToast("删除成功！此用户关注栏不在出现此达人卡片");

                        // The entry is removed by object rather than by position, so it is still
                        // found if positions shifted after this bind. notifyDataSetChanged then
                        // redraws every row.
                        attentionList.remove(attention);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                        ToastUtils.showToast(errMsg);
                    }
                });
            }
        });


        holder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SPDataManager.getInstance().isLogin()){
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }

               int  id = attention.getUserType() == 0 ? attention.getSockpuppetUserId() : attention.getUserId();
                // The current flag picks the request: a followed entry is unfollowed, otherwise it
                // is followed. The button and flag change only after the server confirms, so a
                // failed request leaves both as they were.
                if(attention.isAttention()){  // 已经关注

                    InterfaceAPI.getInstance().unfollowUser(attention.getUserType(), id, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse response) {
                            ToastUtils.showToast("取消关注成功！");
                            holder.attentionButton.setBackgroundResource(R.drawable.bg_7470e4_radius_r6);
                            holder.attentionButton.setText("关注");
                            // Updating the model keeps any later rebind of this entry consistent
                            // with the button that was just changed.
                            attention.setAttention(false);
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                            ToastUtils.showToast(errMsg);
                        }
                    });
                }else {
                    InterfaceAPI.getInstance().followUser(attention.getUserType(), id, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse response) {
                            ToastUtils.showToast("关注成功！");
                            holder.attentionButton.setBackgroundResource(R.drawable.bg_e3e2fa_radius_r6);
                            holder.attentionButton.setText("已关注");
                            attention.setAttention(true);
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                            ToastUtils.showToast(errMsg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attentionList.size();
    }


    /**
     * Caches the card's child views, looked up by id once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView closeIcon;
        private CircleImageView headPortrait;
        private TextView nicknameText;
        private TextView briefText;
        private TagLayout tagLayout;
        private RoundImage cover1;
        private RoundImage cover2;
        private RoundImage cover3;
        private Button attentionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            closeIcon = itemView.findViewById(R.id.ivCloseAttention);
            headPortrait = itemView.findViewById(R.id.ivUserHeadPortrait);
            nicknameText = itemView.findViewById(R.id.tvUserNickname);
            briefText = itemView.findViewById(R.id.tvUserBrief);
            tagLayout = itemView.findViewById(R.id.userTags);
            cover1 = itemView.findViewById(R.id.ivCoverImage1);
            cover2 = itemView.findViewById(R.id.ivCoverImage2);
            cover3 = itemView.findViewById(R.id.ivCoverImage3);
            attentionButton = itemView.findViewById(R.id.btnAttention);
        }
    }

    /**
     * Rebuilds the tag chips by removing existing children and adding one TextView per tag. The
     * chips share one wrap-content LayoutParams and use 6dp horizontal and 4dp vertical padding,
     * converted to pixels for the device density.
     */
    private void bindTalentTags(List<HomeAttentionList.TalentTags> tags, TagLayout tagLayout) {
        if (tags == null) return;
        tagLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < tags.size(); i++) {
            HomeAttentionList.TalentTags info = tags.get(i);
            String name = info.getName();
            TextView tagView = new TextView(context);
            tagView.setTextColor(context.getResources().getColor(R.color.color_999999));
            tagView.setTextSize(10);
            tagView.setBackgroundResource(R.drawable.bg_tab_f6f7fa_radius_r4);
            int padding = DensityUtils.dp2px(context, 6);
            int padding2 = DensityUtils.dp2px(context, 4);
            tagView.setPadding(padding, padding2, padding, padding2);
            tagView.setText(name);
            tagLayout.addView(tagView, params);
        }
    }
}
