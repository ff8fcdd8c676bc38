/*
 * Binds a list of order goods into rows inflated from item_goods_info. The salesLine value chooses
 * which fields each row shows, and isGoodsDetails decides whether rows can be clicked. For each
 * position, onBindViewHolder reads one GoodInfo, loads its picture with Glide and builds an amount
 * label from points and price. It then fills the name, quantity and description according to
 * salesLine. When salesLine is 3 or 4 and isGoodsDetails is set, a row click passes the position
 * and an id to the listener registered through setItemClickListener.
 */
package com.ralnolio.yjkapp.ui.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.OrderListInfo2;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {
    private List<OrderListInfo2.OrderInfo.GoodInfo> datas;
    private Context context;
    private boolean isGoodsDetails;

    /**
     * Selects what each row shows. With 0, the row shows the nickname, service type and creation
     * date, and no quantity. With 3 or 4, the amount is coloured color_FF9308 and rows can be
     * clicked. With 3, the row shows the pay description. Any value other than 0 and 3 shows the
     * logistic fee instead.
     */
    private int salesLine;

    /**
     * The list is stored by reference, so later changes to it appear only after a notify call on
     * this adapter.
     */
    public GoodsAdapter(Context context, List<OrderListInfo2.OrderInfo.GoodInfo> goodInfos,int salesLine,boolean isGoodsDetails){
        this.context=context;
        this.datas=goodInfos;
        this.salesLine=salesLine;
        this.isGoodsDetails = isGoodsDetails;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_goods_info,parent,false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsHolder goodsHolder, final int position) {
        final OrderListInfo2.OrderInfo.GoodInfo goodInfo = datas.get(position);
        // Only salesLine 0 falls back to the default head image when the picture URL is null or
        // empty; every other line passes the URL straight to Glide.
        if (salesLine == 0 && StringUtils.isNullOrEmpty(goodInfo.getPicUrl())){
            goodsHolder.orderPicIv.setImageResource(R.drawable.defult_cust_head);
        }else {
            Glide.with(context).load(goodInfo.getPicUrl())
                    .into(goodsHolder.orderPicIv);
        }
        goodsHolder.orderNameTv.setText(salesLine==0?goodInfo.getNickname():goodInfo.getGoodsName());
        // Stays empty when both points and price are 0. For example, points 50 with price 0 gives
        // "50" plus the integral string, and points 50 with price 1200 gives "50", the integral
        // string, "+", the RMB symbol and formatCents(1200).
        String str="";
        int points = goodInfo.getPoints();
        int price = goodInfo.getPrice();
        if (points==0 && price!=0){
            str = context.getString(R.string.rmb_symbol)+ AppUtils.formatCents(price);
        }else if (points!=0 && price==0){
            str = points+context.getString(R.string.integral);
        }else if (points!=0 && price!=0){
            str = points+context.getString(R.string.integral)+"+"+context.getString(R.string.rmb_symbol)+AppUtils.formatCents(price);
        }
        goodsHolder.orderAmountTv.setTextColor((salesLine==3||salesLine==4)?context.getResources().getColor(R.color.color_FF9308):context.getResources().getColor(R.color.color_333));
        goodsHolder.orderAmountTv.setText(str);
        // An empty string hides the quantity for salesLine 0; otherwise a qty of 2 shows "x2".
        goodsHolder.qtyTv.setText(salesLine==0?"":"x"+goodInfo.getQty());
        if (salesLine==0){
            goodsHolder.tvServiceType.setText(goodInfo.getGoodsName());
            // Prefixes the creation date with the Chinese label for order time.
            goodsHolder.payDescTv.setText("下单时间："+goodInfo.getCreateDate());
        }else {
            if (salesLine==3){
                goodsHolder.payDescTv.setText(goodInfo.getPayDesc());
            }else {
                goodsHolder.payDescTv.setText(goodInfo.getLogisticFee());
            }
        }
        // The listener is attached only for salesLine 3 or 4 with isGoodsDetails set. It reads
        // mItemClickListener when the click happens, so a listener set after binding is still
        // reached.
        if ((salesLine==3||salesLine==4)&&isGoodsDetails){
            goodsHolder.llGoodsOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener!=null){
                        // salesLine 4 reports the standard id, while 3 reports the goods id.
                        mItemClickListener.onItemClick(v, position,salesLine==4?goodInfo.getStandardId():goodInfo.getGoodsId());
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // datas must be non-null because size() is called on it directly.
        return datas.size();
    }

    /**
     * Caches each row's views once per inflated item so that binding does not repeat the view
     * lookups.
     */
    public class GoodsHolder extends RecyclerView.ViewHolder{
        private ImageView orderPicIv;
        private TextView orderNameTv,orderAmountTv,payDescTv,qtyTv,tvServiceType;
        private LinearLayout llGoodsOrder;

        public GoodsHolder(View itemView) {
            super(itemView);
            orderPicIv=itemView.findViewById(R.id.iv_order_pic);
            orderNameTv=itemView.findViewById(R.id.tv_order_name);
            orderAmountTv=itemView.findViewById(R.id.tv_order_amount);
            payDescTv=itemView.findViewById(R.id.tv_pay_desc);
            qtyTv=itemView.findViewById(R.id.tv_qty);
            llGoodsOrder = itemView.findViewById(R.id.llGoodsOrder);
            tvServiceType = itemView.findViewById(R.id.tvServiceType);
        }
    }

    /**
     * 设置Item点击监听
     * @param listener
     */
    public void setItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Null until setItemClickListener is called; row clicks are ignored while it is null.
     */
    private GoodsAdapter.MyItemClickListener mItemClickListener;
    /**
     * Row click callback; its third argument carries either the standard id or the goods id, as
     * chosen in onBindViewHolder.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view,int postion, int standarId);
    }
}
