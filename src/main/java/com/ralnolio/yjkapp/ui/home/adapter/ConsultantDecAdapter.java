/*
 * Builds the home-page consultant cards, one per consultant group, each with a title, a subtitle
 * and a nested list of that group's frontline consultants. The fragment supplies the activity used
 * for inflating views and loading images, and it starts the list screen. The type value, set in
 * the constructor or by getAddItem, picks one layout for every card: type 1 gives a three-column
 * grid, up to three avatar heads and a look-more row. Any other value gives a vertical list and
 * hides those extras.
 */
package com.ralnolio.yjkapp.ui.home.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ConsultantList;
import com.ralnolio.yjkapp.ui.home.activity.ConsultantListActivity;
import com.ralnolio.yjkapp.ui.home.fragment.NewHomeFragement;
import com.ralnolio.familyhealth.widget.CircleImageView;

import java.util.List;

public class ConsultantDecAdapter extends RecyclerView.Adapter<ConsultantDecAdapter.ViewHolder> {

    private NewHomeFragement context;
    private List<ConsultantList.Consltant> list;
    /**
     * Mode flag shared by all rows rather than stored per item; only the value 1 is tested, and
     * every other value falls to the vertical-list branch.
     */
    private int type;

    public ConsultantDecAdapter(NewHomeFragement context, List<ConsultantList.Consltant> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    /**
     * Replaces the list reference instead of appending to it, so callers must pass the complete
     * list; notifyDataSetChanged then rebinds every visible card with the new type.
     */
    public void getAddItem(List<ConsultantList.Consltant> list, int type) {
        this.list = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context.getActivity()).
                inflate(R.layout.item_consultant_des, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder consultantHolder, int position) {
        // With an empty list getItemCount returns 0 and binding is not requested, so this check
        // only guards the list.get calls below.
        if (list.size() > 0) {
            List<ConsultantList.Consltant.FrontlineConsltant> frontlineConsltants = list.get(position).getList();

            if (type == 1) {//type=1 才有查看更多
                consultantHolder.ivLookList.setVisibility(View.VISIBLE);
                consultantHolder.consultantList.setVisibility(View.VISIBLE);
                consultantHolder.rcExcluConsultList.setVisibility(View.GONE);

                // A new layout manager and child adapter are made on every bind, so a recycled
                // holder never keeps the previous group's consultants.
                consultantHolder.consultantList.setLayoutManager(new GridLayoutManager(context.getActivity(), 3));
                ConsultantAdapter adapter = new ConsultantAdapter(context, frontlineConsltants);
                consultantHolder.consultantList.setAdapter(adapter);
            } else {
                consultantHolder.ivLookList.setVisibility(View.GONE);
                consultantHolder.consultantList.setVisibility(View.GONE);
                consultantHolder.rcExcluConsultList.setVisibility(View.VISIBLE);

                // Vertical list used for every non-1 type, filled with the same frontline
                // consultant data as the grid branch.
                consultantHolder.rcExcluConsultList.setLayoutManager(new LinearLayoutManager(context.getActivity()));
                ExclusiveConsultantListAdapter consultantListAdapter = new ExclusiveConsultantListAdapter(context, frontlineConsltants);
                consultantHolder.rcExcluConsultList.setAdapter(consultantListAdapter);
            }


            ConsultantList.Consltant consltant = list.get(position);
            //隐藏显示头像
            if (type == 1) {
                List<String> moreHead = consltant.getMore();
                if (moreHead.size() > 0) {
                    // Each frame is shown only when a URL exists for it. For example, with two
                    // URLs, portrait and portrait2 are visible and portrait3 is gone.
                    consultantHolder.portrait.setVisibility(moreHead.size() > 0 ? View.VISIBLE : View.GONE);
                    consultantHolder.portrait2.setVisibility(moreHead.size() > 1 ? View.VISIBLE : View.GONE);
                    consultantHolder.portrait3.setVisibility(moreHead.size() > 2 ? View.VISIBLE : View.GONE);
                    // Only indexes 0 to 2 match a branch, so URLs beyond the third are skipped;
                    // each index loads into its own head view.
                    for (int i = 0; i < moreHead.size(); i++) {
                        String head = moreHead.get(i);
                        //加载显示头像
                        if (moreHead.size() >= 1 && i == 0) {
                            Glide.with(context.getActivity()).load(head).
                                    into(consultantHolder.ivHead1);
                        } else if (moreHead.size() >= 2 && i == 1) {
                            Glide.with(context.getActivity()).load(head).
                                    into(consultantHolder.ivHead2);
                        } else if (moreHead.size() >= 3 && i == 2) {
                            Glide.with(context.getActivity()).load(head).
                                    into(consultantHolder.ivHead3);
                        }
                    }
                }
            }

            consultantHolder.tvClassify.setText(consltant.getTitle());
            consultantHolder.tvEffect.setText(consltant.getSubtitle());

            // The row is hidden for non-1 types, but the listener is still attached; a click
            // starts ConsultantListActivity through the fragment without passing any extras.
            consultantHolder.rlLookList.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            consultantHolder.rlLookList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context.getActivity(), ConsultantListActivity.class));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One card per consultant group, so the count equals the size of the outer list.
        return list.size();
    }

    /**
     * Field initializers run after the super(itemView) call, so itemView is already set when each
     * findViewById lookup runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvClassify = (TextView) itemView.findViewById(R.id.tvClassify);
        private TextView tvEffect = (TextView) itemView.findViewById(R.id.tvEffect);
        /**
         * This field holds the grid view under the rcList id, which only type 1 shows.
         */
        private RecyclerView consultantList = (RecyclerView) itemView.findViewById(R.id.rcList);
        private RecyclerView rcExcluConsultList = (RecyclerView) itemView.findViewById(R.id.rcExcluConsultList);
        private ImageView ivLookList = (ImageView) itemView.findViewById(R.id.ivLookList);
        private RelativeLayout rlLookList = (RelativeLayout) itemView.findViewById(R.id.rlLookList);

        private CircleImageView ivHead1 = (CircleImageView) itemView.findViewById(R.id.ivHead1);
        private CircleImageView ivHead2 = (CircleImageView) itemView.findViewById(R.id.ivHead2);
        private CircleImageView ivHead3 = (CircleImageView) itemView.findViewById(R.id.ivHead3);
        /**
         * Frames wrapping the three head images; bind hides them to match how many avatar URLs a
         * group has.
         */
        private FrameLayout portrait = (FrameLayout) itemView.findViewById(R.id.portrait);
        private FrameLayout portrait2 = (FrameLayout) itemView.findViewById(R.id.portrait2);
        private FrameLayout portrait3 = (FrameLayout) itemView.findViewById(R.id.portrait3);

        ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
