/*
 * Shows product-package goods in a RecyclerView, with one row per GoodsInfo in the constructor's
 * list. onCreateViewHolder inflates item_product_package, and the holder caches the picture and
 * name views. onBindViewHolder loads the picture with Glide and sets the goods name. A tap on a
 * row passes its view and position to the listener set by setOnItemClickListener.
 */
package com.ralnolio.yjkapp.ui.scantling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.StandardProductInfo;

import java.util.List;

/**
 * 产品包列表
 */
public class ProductPackageAdapter extends RecyclerView.Adapter<ProductPackageAdapter.ProductPackageViewHolder> {

    private Context mContext;
    /**
     * The list is held by reference, not copied. Changes to it show only after the adapter is
     * notified, and it must not be null.
     */
    private List<StandardProductInfo.GoodsInfo> mDatas;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * Only the position is passed, so the receiver must look the GoodsInfo up in its own copy
         * of the list.
         */
        void onItemClick(View view, int position);
    }

    public ProductPackageAdapter(Context context, List<StandardProductInfo.GoodsInfo> list) {
        this.mContext = context;
        this.mDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ProductPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_product_package, parent, false);
        return new ProductPackageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductPackageViewHolder holder, final int position) {
        StandardProductInfo.GoodsInfo item = mDatas.get(position);

        // When the load fails, Glide shows icon_product_default in place of the product picture.
        Glide.with(mContext).load(item.getPicUrl())
                .apply(new RequestOptions().error(R.drawable.icon_product_default))
                .into(holder.productIv);

        holder.productNameTv.setText(item.getGoodsName());

        // A new listener is made on each bind and captures the position at that time. While no
        // listener is set, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public class ProductPackageViewHolder extends RecyclerView.ViewHolder {

        ImageView productIv;
        TextView productNameTv;

        /**
         * Both views are found once per inflated row and reused on every later bind.
         */
        public ProductPackageViewHolder(View itemView) {
            super(itemView);

            productIv = (ImageView) itemView.findViewById(R.id.iv_product);
            productNameTv = (TextView) itemView.findViewById(R.id.tv_product_name);
        }
    }
}
