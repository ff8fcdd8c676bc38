/*
 * Shows the attendants of one service order as RecyclerView rows, keeping only entries that have a
 * non-empty IM account id. The constructor and updateData copy and filter the caller's entries
 * into the adapter's own list. onBindViewHolder labels each row by attendant type and styles it as
 * active or greyed using the service status of the shared order. Tapping an active row sends a
 * custom plan message to that attendant through the NIM SDK and opens a one-to-one chat. Tapping
 * any other row opens the order details, unless the adapter is read-only.
 */
package com.ralnolio.familyhealth.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.ServiceOrderList;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.nim.extension.MethodAttachment;
import com.ralnolio.familyhealth.ui.mine.serviceOrder.ServiceOrderDetailsActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.ArrayList;
import java.util.List;

public class ConsultInfoAdapter extends RecyclerView.Adapter<ConsultInfoAdapter.ViewHolder>{

    private Context context;
    /**
     * Owned by the adapter and filled only through the IM-id filter, so later changes to the
     * caller's list show up only after updateData.
     */
    private List<ServiceOrderList.AfterFilterServiceOrderIncrements> increments=new ArrayList<>();
    /**
     * One order shared by every row; its service status decides both the row styling and what a
     * tap does.
     */
    private ServiceOrderList.ServiceOrderInfo orderInfo;
    /**
     * When true, tapping an inactive row does nothing.
     */
    private boolean readOnly=false;
     public ConsultInfoAdapter(Context context,List<ServiceOrderList.AfterFilterServiceOrderIncrements> increments,ServiceOrderList.ServiceOrderInfo orderInfo,boolean readOnly) {
         this.context=context;
         this.orderInfo=orderInfo;
         this.readOnly=readOnly;
         // Entries with an empty IM id are dropped because a tap uses that id as the chat target;
         // for example, three entries with one empty id give an item count of 2.
         for (int i=0;i<increments.size();i++){
             ServiceOrderList.AfterFilterServiceOrderIncrements order=increments.get(i);
             if (!TextUtils.isEmpty(increments.get(i).getAttendantImId())) {
                 this.increments.add(order);

             }
         }
    }
    public void updateData(List<ServiceOrderList.AfterFilterServiceOrderIncrements> increments,ServiceOrderList.ServiceOrderInfo orderInfo){
         this.orderInfo=orderInfo;
        // Cleared before refilling so repeated updates don't duplicate rows; orderInfo is replaced
        // first so rebound rows use the new status.
        this.increments.clear();
        for (int i=0;i<increments.size();i++){
            ServiceOrderList.AfterFilterServiceOrderIncrements order=increments.get(i);
            if (!TextUtils.isEmpty(increments.get(i).getAttendantImId())) {
                this.increments.add(order);

            }
        }
        // A full refresh, since the filtered list may differ in length and order from what was
        // shown.
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_consult_info_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ServiceOrderList.AfterFilterServiceOrderIncrements consultInfo=increments.get(position);
        // The image is loaded only when a URL is present.
        if (!StringUtils.isNullOrEmpty(consultInfo.getAttendantHeadImgUrl())) {
            ImageUtils.loadImageWithPlaceholder(holder.headImage, consultInfo.getAttendantHeadImgUrl());
        }
            holder.nicknameView.setText(consultInfo.getAttendantNickname());
            // Maps attendant types 1 to 5 and 7 to fixed labels; any other type sets no label text
            // here.
            if (consultInfo.getAttendantType()==1){
                holder.tagView.setText("专属顾问");
            } else if (consultInfo.getAttendantType()==2){
                holder.tagView.setText("健康顾问");
            } else if (consultInfo.getAttendantType()==3){
                holder.tagView.setText("医生");
            } else if (consultInfo.getAttendantType()==4){
                holder.tagView.setText("营养师");
            } else if (consultInfo.getAttendantType()==5){
                holder.tagView.setText("健管顾问");
            }else if (consultInfo.getAttendantType()==7){
                holder.tagView.setText("心理咨询师");
            }
            // A row counts as active only when the order's service status is 1 and the attendant
            // type is 1 or 2; for example, status 1 with type 3 takes the grey branch.
            if (orderInfo.getServiceStatus()==1&&(consultInfo.getAttendantType()==1||consultInfo.getAttendantType()==2)){
                holder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.tagView.setBackgroundResource(R.drawable.bg_f1f0ff_raduis_r4);
                holder.tagView.setTextColor(context.getResources().getColor(R.color.color_7470E4));
            }else{
                // Picks the tag background by whether the label set above has any text.
                holder.tagView.setBackgroundResource(StringUtils.isNullOrEmpty(holder.tagView.getText().toString()) ? context.getResources().getColor(R.color.transparent):R.drawable.bg_f5f5f5_raduis_r4 );
                holder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
                holder.tagView.setTextColor(context.getResources().getColor(R.color.color_CCCCCC));
            }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition as the styling, so only rows drawn as active start a chat.
                if (orderInfo.getServiceStatus()==1&&(consultInfo.getAttendantType()==1||consultInfo.getAttendantType()==2)) {/** 自己定义发送的消息
                 */
                    MethodAttachment attachment = new MethodAttachment();
                    // Copies the order's number, plan name, synopsis, amount, photo, status and id
                    // into the attachment that carries the plan card.
                    attachment.setServiceNo(orderInfo.getServiceNo());
                    attachment.setPlanTitle(orderInfo.getPlanName());
                    attachment.setPlanDetails(orderInfo.getSynopsis());
                    attachment.setPrice(orderInfo.getTotalAmount());
                    attachment.setPlanImg(orderInfo.getPhotoPath());
                    attachment.setPlanType(3);
                    attachment.setStatus(orderInfo.getServiceStatus());
                    attachment.setServiceOrderId(orderInfo.getId());
                    CustomMessageConfig config = new CustomMessageConfig();
                    // A one-to-one custom message addressed to the attendant's IM id, with a fixed
                    // text and default message config.
                    IMMessage msg = MessageBuilder.createCustomMessage(consultInfo.getAttendantImId(), SessionTypeEnum.P2P, "顾问方案", attachment, config);
                    NIMClient.getService(MsgService.class).sendMessage(msg, true);
                    // The chat opens after the send call, on the same IM id, with the SDK's common
                    // one-to-one session customization.
                    MyP2PMessageActivity.start(context, consultInfo.getAttendantImId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }else{
                   // Inactive rows open the order details by service number.
                   if (!readOnly) {
                       ServiceOrderDetailsActivity.start(context, orderInfo.getServiceNo());
                   }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts only the filtered entries, so positions in onBindViewHolder index the filtered
        // list.
        return increments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout container;
        private RoundImage headImage;
        private TextView nicknameView;
        private TextView tagView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // View ids come from the item_consult_info_list layout inflated in onCreateViewHolder.
            container=itemView.findViewById(R.id.llConsultInfo);
            headImage=itemView.findViewById(R.id.ivConsultHead);
            nicknameView=itemView.findViewById(R.id.tvConsultNickname);
            tagView=itemView.findViewById(R.id.tvConsultTag);
        }
    }
}
