/*
 * Shows family-circle members in a RecyclerView, one row per FamilyUser in the list passed to the
 * constructor. onCreateViewHolder inflates a row and ViewHolder caches its child views.
 * onBindViewHolder fills each row with portrait, remark, age, gender and admin badge, and sets a
 * click handler. A click opens PersonalInfoActivity for the user id stored in SPDataManager, and
 * FamilyInfoActivity with the member's id for anyone else.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.FamilyList;
import com.ralnolio.familyhealth.ui.mine.PersonalInfoActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.FamilyInfoActivity;
import com.ralnolio.familyhealth.utils.SPDataManager;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.ViewHolder> {
    private Context context;

    private List<FamilyList.FamilyListInfo.FamilyUser> familyUsers = new ArrayList<>();

    public FamilyAdapter(Context context, List<FamilyList.FamilyListInfo.FamilyUser> familyUsers) {
        this.context = context;
        // Replaces the empty default list with the caller's list reference, so getItemCount and
        // onBindViewHolder read whatever that list holds.
        this.familyUsers = familyUsers;
    }

    @NonNull
    @Override
    public FamilyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false gives the row its parent's layout params without attaching it,
        // since RecyclerView attaches rows itself.
        View item = LayoutInflater.from(context).inflate(R.layout.item_famile_member_info, parent, false);
        return new FamilyAdapter.ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyAdapter.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this row's member.
        final FamilyList.FamilyListInfo.FamilyUser familyUser = familyUsers.get(position);
        if (!StringUtils.isNullOrEmpty(familyUser.getPortraitUrl())) {
            Glide.with(context).load(familyUser.getPortraitUrl()).into(holder.headImage);
        } else {
            // The default icon also replaces an image left in a recycled holder by an earlier row.
            holder.headImage.setImageResource(R.drawable.default_head_icon);
        }
        holder.nameText.setText(familyUser.getRemark());
        // A null age shows as empty text, and an age of 30 shows as "30岁".
        String age = familyUser.getAge() == null ? "" : familyUser.getAge() + "岁";
        holder.ageText.setText(age);

        // Only gender codes 1 and 2 set the text. Other values leave sexText unchanged.
        if (familyUser.getGender() == 1) {
            holder.sexText.setText(context.getString(R.string.male));
        } else if (familyUser.getGender() == 2) {
            holder.sexText.setText(context.getString(R.string.female));
        }

        // INVISIBLE rather than GONE keeps the badge's space, so non-admin rows keep the same
        // layout.
        holder.manageText.setVisibility(familyUser.isAdmin() ? View.VISIBLE : View.INVISIBLE);

        // 跳转到个人详细信息页面
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (familyUser.getFamilyUserId() == SPDataManager.getInstance().getUserId()) {
                    Intent intent = new Intent(context, PersonalInfoActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, FamilyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // FamilyInfoActivity gets the member id under the "familyUserId" extra.
                    bundle.putInt("familyUserId", familyUser.getFamilyUserId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return familyUsers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText;
        private TextView sexText;
        private TextView ageText;
        private TextView manageText;
        private LinearLayout infoLayout;

        /**
         * Looks up each child view once per inflated row, so binding does not search the view tree
         * again.
         */
        ViewHolder(View item) {
            super(item);
            headImage = item.findViewById(R.id.ivFamilyMemberHead);
            nameText = item.findViewById(R.id.tvFamilyMemberName);
            sexText = item.findViewById(R.id.tvFamilyMemberSex);
            ageText = item.findViewById(R.id.tvFamilyMemberAge);
            manageText = item.findViewById(R.id.tvFamilyMemberManage);
            infoLayout = item.findViewById(R.id.llFamilyInfo);
        }
    }
}
