/*
 * Lists family members who are not yet followed, showing each one's remark, sex and age. Each row
 * has an add icon, and tapping it sends the member's familyUserId, together with this adapter, to
 * an IClickCListener. updateItems replaces the list and redraws every row. setListener must be
 * called before any icon is tapped, because dispatchClick does not check for null.
 */
package com.ralnolio.familyhealth.ui.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.FamilyDisplaySet;

import java.util.ArrayList;
import java.util.List;

public class FamilyDisplaySetAdapter extends RecyclerView.Adapter {
    /**
     * The empty ArrayList is overwritten by the constructor argument, so the list passed in must
     * itself be non-null.
     */
    private List<FamilyDisplaySet.NoAttention> items = new ArrayList<>();
    private Context context;

    public FamilyDisplaySetAdapter(Context context, List<FamilyDisplaySet.NoAttention> items) {
        this.context = context;
        this.items = items;
    }

    public void updateItems(List<FamilyDisplaySet.NoAttention> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @NonNull
    public ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_display_set_list, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        FamilyDisplaySet.NoAttention item = items.get(position);
        holder.remarkText.setText(item.getRemark());
        // 男
        if (item.getGender() == 1) {
            holder.sexText.setText(context.getString(R.string.male));
            // 女
        } else if (item.getGender() == 2) {
            holder.sexText.setText(context.getString(R.string.female));
        }

        // A non-null age gets the 岁 suffix (30 becomes "30岁"), and a null age clears the field so
        // that text from a recycled row does not show through.
        holder.ageText.setText(item.getAge() != null ? item.getAge() + "岁" : "");
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(item.getFamilyUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private IClickCListener listener;


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView remarkText;
        private TextView sexText;
        private TextView ageText;
        private ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            remarkText = itemView.findViewById(R.id.tvDisplayRemak);
            sexText = itemView.findViewById(R.id.tvDisplaySex);
            ageText = itemView.findViewById(R.id.tvDisplayAge);
            icon = itemView.findViewById(R.id.ivIcon);
            // The icon is set once per holder at creation time, not on each bind, because every
            // row uses the same add image.
            icon.setImageResource(R.drawable.family_display_set_list_add);
        }
    }

    private void dispatchClick(int userId) {
        // Calls the listener without a null check, so a tap before setListener throws a
        // NullPointerException.
        listener.onFamilyMemberClick(this, userId);
    }


    public void setListener(IClickCListener listener) {
        this.listener = listener;
    }

    public interface IClickCListener {
        void onFamilyMemberClick(FamilyDisplaySetAdapter adapter, int userId);

    }

}
