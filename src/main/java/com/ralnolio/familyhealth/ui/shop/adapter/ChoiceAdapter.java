/*
 * Builds a shop home list in a RecyclerView with one points-summary row, an optional banner
 * carousel row and one row for each product group. The constructor fixes the section boundaries
 * and the item count once. View creation and binding both compare a position against those
 * boundaries to choose the holder and its data. The points row and a group's more button open
 * other screens, and banner clicks go through JumpUtils.
 */
package com.ralnolio.familyhealth.ui.shop.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.ChoiceBean;
import com.ralnolio.familyhealth.mode.HomeBannerBean;
import com.ralnolio.familyhealth.mode.TaskIntegralBean;
import com.ralnolio.familyhealth.ui.points.MyPointsActivity;
import com.ralnolio.familyhealth.ui.recommend.adapter.RecommendBannerAdapter;
import com.ralnolio.familyhealth.ui.shop.CommodityView;
import com.ralnolio.familyhealth.ui.shop.GoodsGroupActivity;
import com.ralnolio.familyhealth.utils.JumpUtils;
import com.ralnolio.familyhealth.utils.ValidateUtil;
import com.ralnolio.familyhealth.widget.BannerLayout;
import com.ralnolio.familyhealth.widget.BannerLayout2;

import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter {

    /**
     * May be null; the points row at position 0 is still shown.
     */
    TaskIntegralBean taskIntegral;

    /**
     * Left null when the given list is empty, in which case no banner row exists.
     */
    List<HomeBannerBean> banners;

    List<ChoiceBean> choices;

    // Exclusive end positions of each section; the view type is the position itself.
    private int taskIntegralEnd = 1;
    /**
     * Becomes 2 only when banners is non-empty, so the banner row takes position 1; otherwise
     * product groups begin at position 1.
     */
    private int bannerEnd = 1;

    /**
     * Stays fixed after construction, so later changes to the lists do not change the count.
     */
    private int itemTotal = 0;


    /**
     * Example: three banners and four choices give bannerEnd 2 and itemTotal 6. With no banners
     * and no choices, itemTotal is 1, which is just the points row.
     */
    public ChoiceAdapter(TaskIntegralBean taskIntegral, List<HomeBannerBean> banners, List<ChoiceBean> choices) {
        this.taskIntegral = taskIntegral;
        if (ValidateUtil.isNotEmpty(banners)){
            this.banners = banners;
            bannerEnd = taskIntegralEnd + 1;
        }
        if (ValidateUtil.isNotEmpty(choices)){
            this.choices = choices;
            itemTotal = bannerEnd + choices.size();
        }else {
            itemTotal = bannerEnd;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type equals the position, position 0 always gets the points row and
        // position 1 gets the banner row only when bannerEnd is 2.
        if (viewType<taskIntegralEnd){
            return new TaskIntegralHolder(parent);
        }else if (viewType<bannerEnd){
            return new BannerHolder(parent);
        }else {
            return new ChoiceHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A choice row's index is its position minus bannerEnd: with a banner row, position 3
        // binds choices.get(1); without one, it binds choices.get(2).
        if (holder instanceof TaskIntegralHolder){
            ((TaskIntegralHolder) holder).bindTaskIntegral(taskIntegral);
        }else if (holder instanceof BannerHolder){
            ((BannerHolder) holder).bindBanners(banners);
        }else if (holder instanceof ChoiceHolder){
            ((ChoiceHolder) holder).bindChoice(choices.get(position - bannerEnd));
        }
    }

    @Override
    public int getItemCount() {
        return itemTotal;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is only reused at
        // its own position and onCreateViewHolder can choose by position alone.
        return position;
    }

    static class ChoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView titleView;
        private final View moreView;
        private final CommodityView commodityView1,commodityView2,commodityView3,commodityView4;

        private ChoiceBean choice;

        public ChoiceHolder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice, (ViewGroup) parent, false));
            titleView = (TextView) itemView.findViewById(R.id.v_title);
            moreView = itemView.findViewById(R.id.v_more);
            commodityView1 = (CommodityView) itemView.findViewById(R.id.v_commodity_1);
            commodityView2 = (CommodityView) itemView.findViewById(R.id.v_commodity_2);
            commodityView3 = (CommodityView) itemView.findViewById(R.id.v_commodity_3);
            commodityView4 = (CommodityView) itemView.findViewById(R.id.v_commodity_4);
            moreView.setOnClickListener(this);
        }

        public void bindChoice(ChoiceBean choice){
            this.choice = choice;
            titleView.setText(choice.title);
            moreView.setVisibility(choice.more ? View.VISIBLE : View.INVISIBLE);
            // Resets the optional slots before filling: slot 2 keeps its space while slots 3 and 4
            // collapse.
            commodityView2.setVisibility(View.INVISIBLE);
            commodityView3.setVisibility(View.GONE);
            commodityView4.setVisibility(View.GONE);
            // The fills stop at the first missing index. With two commodities, get(2) throws, the
            // exception is caught, and slots 3 and 4 keep the state set above.
            try {
                commodityView1.setData(this.choice.list.get(0));
                commodityView2.setData(this.choice.list.get(1));
                commodityView3.setData(this.choice.list.get(2));
                commodityView4.setData(this.choice.list.get(3));
            }catch (Exception e){ }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.v_more:
                    // Only opens the group screen when the group allows more, passing the numeric
                    // groupId as a string.
                    if (choice.more){
                        GoodsGroupActivity.start(v.getContext(),String.valueOf(choice.groupId),choice.title);
                    }
                    break;
            }
        }
    }

    static class TaskIntegralHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView msgNumView,yidouView,gotoView;

        public TaskIntegralHolder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_taskintegral, (ViewGroup) parent, false));
            msgNumView = (TextView) itemView.findViewById(R.id.v_msg_num);
            yidouView = (TextView) itemView.findViewById(R.id.v_yidou);
            gotoView = (TextView) itemView.findViewById(R.id.v_goto);
            // The whole row is clickable and always opens the points screen, whatever the bound
            // data.
            itemView.setOnClickListener(this);
        }

        public void bindTaskIntegral(TaskIntegralBean taskIntegral){
            if (taskIntegral!=null){
                yidouView.setText("我的壹豆:"+taskIntegral.integral);
                // A pending amount of zero hides the badge and shows the view-points text. Any
                // other amount shows the badge with that amount and the claim text instead.
                if (taskIntegral.undoIntegral == 0){
                    msgNumView.setVisibility(View.GONE);
                    gotoView.setText("查看我的壹豆  ");
                }else {
                    msgNumView.setVisibility(View.VISIBLE);
                    gotoView.setText("领壹豆  ");
                    msgNumView.setText(taskIntegral.undoIntegral+"待领");
                }
            }else {
                // With no data, only the badge is hidden; the other texts keep their inflated
                // values.
                msgNumView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            MyPointsActivity.launch(v.getContext());
        }
    }

    static class BannerHolder extends RecyclerView.ViewHolder {

        BannerLayout2 bannerLayout;

        public BannerHolder(View parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_banner, (ViewGroup) parent, false));
            bannerLayout = (BannerLayout2) itemView.findViewById(R.id.v_banner_layout);
        }

        public void bindBanners(final List<HomeBannerBean> banners){

            // A new banner adapter is built on every bind, replacing the previous one on the
            // layout.
            RecommendBannerAdapter adapter = new RecommendBannerAdapter(itemView.getContext(), banners);

            adapter.setItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Looks up the clicked banner by position in the same list given to the
                    // adapter, then jumps using its title, ad URL and jump type.
                    HomeBannerBean bean = banners.get(position);
                    JumpUtils.jump(itemView.getContext(), bean.getTitle(), bean.getAdUrl(), bean.getJumpType());
                }
            });
            bannerLayout.setAdapter(adapter);
            // Auto-play is switched on after the adapter is set.
            bannerLayout.setAutoPlaying(true);
        }

    }

}
