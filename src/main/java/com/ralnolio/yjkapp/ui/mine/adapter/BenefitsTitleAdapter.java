/*
 * Binds a list of BenefitsItemInfo entries to rows that show an icon and a title, and keeps one
 * row selected. A row click passes its position to the registered listener. It then clears every
 * item's select flag, sets the clicked item's flag, and redraws all rows, so each row's selected
 * state follows its item's flag. An item marked as default-selected replays a click on its row 200
 * ms after it is bound, which runs the same click path.
 */
package com.ralnolio.yjkapp.ui.mine.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.BenefitsItemInfo;

import java.util.List;

/**
 *  权益说明  title adapter
 */

public class BenefitsTitleAdapter extends RecyclerView.Adapter<BenefitsTitleAdapter.BenefitsTitleHolder>
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BenefitsItemInfo> mDatas;
    /**
     * Selection only changes while this is set; when it is null, row clicks do nothing at all.
     */
    private OnItemClickListener onItemClickListener;

    public BenefitsTitleAdapter(Context mContext, List<BenefitsItemInfo> mDatas)
    {
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BenefitsTitleHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.item_benefits_title, parent, false);
        BenefitsTitleHolder bth = new BenefitsTitleHolder(view);
        return bth;
    }

    @Override
    public void onBindViewHolder(final BenefitsTitleHolder holder, final int position)
    {
        final BenefitsItemInfo benefitsItemInfo = mDatas.get(position);
        holder.iconIv.setImageResource(benefitsItemInfo.getIconResId());
        holder.benefitsTitleTv.setText(benefitsItemInfo.getTitle());
        holder.benefistsItemLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position);
                    // Clearing every flag before setting one leaves a single selected item.
                    // notifyDataSetChanged then rebinds every row, so the previously selected row
                    // is drawn unselected.
                    for (BenefitsItemInfo item:mDatas){
                        item.setSelect(false);
                    }
                    benefitsItemInfo.setSelect(true);
                    notifyDataSetChanged();
                }
            }
        });
        // Both branches set the state because a recycled row view would otherwise keep the
        // selected state of the item it last showed.
        if (benefitsItemInfo.isSelect()){
            holder.benefistsItemLl.setSelected(true);
        }else {
            holder.benefistsItemLl.setSelected(false);
        }
        if (benefitsItemInfo.isDefultSelect()){
            // The delay gives the row time to attach and a listener time to be registered before
            // the click is replayed. The Handler posts to the looper of the thread doing the
            // binding.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.benefistsItemLl.performClick();
                }
            }, 200);
            // Cleared at once so that later rebinds, including the one notifyDataSetChanged causes
            // after the replayed click, schedule no further clicks.
            benefitsItemInfo.setDefultSelect(false);
        }
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    class BenefitsTitleHolder extends RecyclerView.ViewHolder{

        ImageView iconIv;
        TextView benefitsTitleTv;
        LinearLayout benefistsItemLl;

        public BenefitsTitleHolder(View itemView) {
            super(itemView);

            iconIv = (ImageView) itemView.findViewById(R.id.iv_icon);
            benefitsTitleTv = (TextView) itemView.findViewById(R.id.tv_benefits_title);
            benefistsItemLl = (LinearLayout) itemView.findViewById(R.id.ll_benefists_item);

        }
    }


    public void setOnItemClickListener(OnItemClickListener i){
        this.onItemClickListener = i;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
