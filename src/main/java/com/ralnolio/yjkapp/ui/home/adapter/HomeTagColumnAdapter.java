/*
 * Fills a RecyclerView with home menu entries, each showing an icon and a name from a ClassMenu,
 * and routes taps by the entry's type. onBindViewHolder copies the type into the holder, and the
 * holder's click listener switches on it. Type 1 opens ConsultantListActivity; types 2 and 3 open
 * ChatListActivity with MC_TYPE set to that number; type 4 opens CharmMallActivity only when the
 * fragment's isAuthLogin is true. Any other type does nothing on tap. getAddItem swaps the whole
 * list and redraws.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ClassifyMenu;
import com.ralnolio.yjkapp.ui.find.activity.ChatListActivity;
import com.ralnolio.yjkapp.ui.home.activity.ConsultantListActivity;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.yjkapp.ui.mine.activity.CharmMallActivity;

import java.util.List;

public class HomeTagColumnAdapter extends RecyclerView.Adapter<HomeTagColumnAdapter.ViewHolder> {

    public HomeTagColumnAdapter(NewHomeFragement context, List<ClassifyMenu.ClassMenu> classMenus) {
        this.context = context;
        this.classMenus = classMenus;
    }

    /**
     * Host fragment, used for inflating, for Glide and for starting activities.
     */
    private NewHomeFragement context;

    private List<ClassifyMenu.ClassMenu> classMenus;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.item_tag_column, parent, false);

        return new ViewHolder(view);

    }

    /**
     * Despite its name, replaces the list reference rather than appending to it.
     * notifyDataSetChanged then rebinds every row.
     */
    public void getAddItem(List<ClassifyMenu.ClassMenu> classMenus) {
        this.classMenus = classMenus;
        this.notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ClassifyMenu.ClassMenu classMenu = classMenus.get(position);

        // Glide is bound to the fragment itself here, so image loads follow the fragment's
        // lifecycle, while inflation uses its Activity.
        Glide.with(context)
                .load(classMenu.getIcon())
                .into(holder.ivIcon);

        holder.tvContent.setText(classMenu.getName());

        // The holder stores the type at bind time so that its click listener, created once per
        // holder, acts on the entry currently shown.
        holder.type = classMenu.getType();
    }

    /**
     * Returns the position as the id. RecyclerView relies on this only when stable ids are
     * enabled.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return classMenus.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;

        private TextView tvContent;

        private int type;

        private LinearLayout llItem;

        public ViewHolder(View view) {
            super(view);

            ivIcon = view.findViewById(R.id.icon);
            tvContent = view.findViewById(R.id.tvContent);
            llItem = view.findViewById(R.id.llItem);

            // onClickListener is a field initializer, so it is already assigned by the time the
            // constructor body reaches this line.
            llItem.setOnClickListener(onClickListener);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: an entry of type 3 starts ChatListActivity with MC_TYPE 3. Types 1 to 3
                // need no login check; type 4 does.
                switch (type) {
                    case 1://找专家
                        context.startActivity(new Intent(context.getActivity(), ConsultantListActivity.class));
                        break;
                    case 2://问常规
                    {
                        Intent intent = new Intent(context.getActivity(), ChatListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(ChatListActivity.MC_TYPE, 2);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
                    case 3://交流区
                    {
                        Intent intent = new Intent(context.getActivity(), ChatListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(ChatListActivity.MC_TYPE, 3);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                    break;
                    case 4://魅力商城
                    {
                        if (context.isAuthLogin()) {
                            context.startActivity(new Intent(context.getActivity(), CharmMallActivity.class));
                        }
                    }
                    break;
                }
            }
        };
    }
}
