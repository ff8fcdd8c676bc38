/*
 * Lists the user's system notifications page by page and reacts to each one by its numeric code.
 * loadNotifications fetches a page with the inherited pageIndex and pageSize. It replaces the list
 * on page one and stops load-more when a later page comes back empty. bindViewHolder picks the
 * text view, the accept and reject buttons and the status label from the code and msgStatus, and
 * routes a row tap to a web page, another screen or a phone call. Accept and reject go through
 * updateMsgStatus, which patches the item on success and refreshes the list on failure.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.NotificationList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.ui.faq.question_detail.QuestionDetailActivity;
import com.ralnolio.familyhealth.ui.home.Information_details.InformationDetailsActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.MyFamilyCircleActivity;
import com.ralnolio.familyhealth.ui.order.RefundDetailActivity;
import com.ralnolio.familyhealth.ui.points.MyPointsActivity;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * @des 系统消息列表
 */

public class NotificationListActivity extends BaseRecyclerActivity<NotificationList.Notifcation> {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_notification_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.notification), "", true);
    }

    @Override
    protected void initData() {
        // The first load goes through loadPage, which shows its own loading dialog.
        loadPage(pageIndex);
    }

    class NotifyHolder extends RecyclerView.ViewHolder {
        private LinearLayout notifyLayout;/*通知*/
        private TextView timeView;/*时间*/
        private TextView titleView;/*标题*/
        private TextView contentView;/*内容*/
        private TextView telPhoneView;/*电话*/
        private TextView msgStatusView;/*消息状态*/
        /**
         * Holds the reject and accept buttons; it is visible only for codes 1170 and 1180 while
         * msgStatus is 0.
         */
        private LinearLayout buttonLayout;
        private Button refuseButton;/*拒绝*/
        private Button agreeButton;/*接收*/

        public NotifyHolder(View itemView) {
            super(itemView);
            notifyLayout = (LinearLayout) itemView.findViewById(R.id.llNotify);
            timeView = (TextView) itemView.findViewById(R.id.tvNotifyTime);
            titleView = (TextView) itemView.findViewById(R.id.tvNotifyTitle);
            contentView = (TextView) itemView.findViewById(R.id.tvNotifyContent);
            telPhoneView = (TextView) itemView.findViewById(R.id.tvTelPhone);
            msgStatusView = (TextView) itemView.findViewById(R.id.tvMsgStatus);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.llNotifyBtn);
            refuseButton = (Button) itemView.findViewById(R.id.btnRefuse);
            agreeButton = (Button) itemView.findViewById(R.id.btnAgreen);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new NotificationListActivity.NotifyHolder(itemView);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_notification_list;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotifyHolder notifyHolder = (NotifyHolder) holder;
        NotificationList.Notifcation notification = dataList.get(position);
        notifyHolder.timeView.setText(notification.getCreatedTime());/*设置更新的时间*/
        notifyHolder.titleView.setText(notification.getTitle());/*设置标题*/
        notifyHolder.titleView.setVisibility(StringUtils.isNullOrEmpty(notification.getTitle()) ? View.GONE : View.VISIBLE);/*当通知标题为空时则隐藏*/
        notifyHolder.telPhoneView.setVisibility(notification.getCode() == 1200 ? View.VISIBLE : View.GONE);/*当code为1200时为电话*/
        notifyHolder.contentView.setVisibility(notification.getCode() == 1200 ? View.GONE : View.VISIBLE);
        // Both text views get the same content; the code 1200 check above decides which one is
        // visible.
        notifyHolder.telPhoneView.setText(notification.getContent());/*设置电话的内容*/
        notifyHolder.contentView.setText(notification.getContent());/*设置要显示的内容*/
        /*code是1170或者1180并且msgStatus为0时展示，0是未操作*/
        notifyHolder.buttonLayout.setVisibility((notification.getCode() == 1170 || notification.getCode() == 1180) && notification.getMsgStatus() == 0 ? View.VISIBLE : View.GONE);
        // Statuses 1, -1 and -2 show a result label, while 0 and any other value hide it. A
        // pending 1170 notice therefore shows the buttons and no label, and after accepting it
        // shows the label and no buttons.
        notifyHolder.msgStatusView.setVisibility(notification.getMsgStatus() == 1 || notification.getMsgStatus() == -1 || notification.getMsgStatus() == -2 ? View.VISIBLE : View.GONE);/*对方答复的信息*/
        if (notification.getMsgStatus() == 1) {
            notifyHolder.msgStatusView.setText(getString(R.string.accepted));/*接收*/
        } else if (notification.getMsgStatus() == -1) {
            notifyHolder.msgStatusView.setText(getString(R.string.rejected));/*拒绝*/
        } else if (notification.getMsgStatus() == -2) {
            notifyHolder.msgStatusView.setText(getString(R.string.failure));/*失效*/
        }
        // Listeners are set again on every bind, so a recycled holder acts on its current
        // notification. -1 means reject and 1 means accept, as in updateMsgStatus.
        notifyHolder.refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {/*拒绝*/
                updateMsgStatus(dataList, position, notification.getReceiverId(), -1);
            }
        });
        notifyHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {/*同意*/
                updateMsgStatus(dataList, position, notification.getReceiverId(), 1);
            }
        });
        notifyHolder.notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {/*点击整行*/
                // Codes without a case, such as 1170 or 1180, do nothing when the row is tapped.
                switch (notification.getCode()) {
                    case 999:
                    case 666:/*打开附带的网页*/
                        // Codes 999 and 666 both open the attached URL only when an attachment
                        // with a non-empty URL exists. Only 999 also records an analytics event.
                        if (notification.getAttach() != null && !StringUtils.isNullOrEmpty(notification.getAttach().getUrl())) {
                            if (notification.getCode() == 999)
                                MobclickAgent.onEvent(NotificationListActivity.this, "event_6");
                            BaseWebViewActivity.startActivity(NotificationListActivity.this, notification.getAttach().getUrl(), "推送");
                        }
                        break;
                    case 1175:/*跳转到我的家庭圈*/
                        // Code 1175 opens the family circle only while the notice is unhandled;
                        // handled notices ignore the tap.
                        if (notification.getMsgStatus() == 0) {/*0是未操作*/
                            openActivityNotClose(MyFamilyCircleActivity.class, null);
                        }
                        break;
                    case 1200:/*拨打电话*/
                        if (notification.getAttach() != null) {
                            // The number dialled comes from the attachment, not from the content
                            // shown in telPhoneView.
                            telPhone(notification.getAttach().getTelephone());
                        }
                        break;
                    case 1193:/*积分引导跳转到我的积分界面*/
                        openActivityNotClose(MyPointsActivity.class, null);
                        break;
                    case 7009:/*跳转到问答详情*/
                        QuestionDetailActivity.start(NotificationListActivity.this, notification.getAttach().getId());
                        break;
                    case 8001:/*打开分享页*/
                    case 8002:
                        // Codes 8001 and 8002 both open the same fixed share page with an empty
                        // title.
                        BaseWebViewActivity.startActivity(NotificationListActivity.this, "https://h5.app.example/share/#/enter", "");
                        break;
                    case 8004:/*跳转到文章*/
                        InformationDetailsActivity.start(NotificationListActivity.this, notification.getAttach().getId(), false);
                        break;
                    case 2002:/*跳转到退款详情*/
                        if (notification.getAttach() != null) {
                            Bundle bundle = new Bundle();
                            // The attached refund service order id is passed in the bundle under
                            // "refund_order_id".
                            bundle.putInt("refund_order_id", notification.getAttach().getRefundServiceOrderId());
                            openActivityNotClose(RefundDetailActivity.class, bundle);
                        }
                        break;

                }
            }
        });
    }

    @Override
    public void loadPage(int page) {
        loadNotifications(page);
    }

    /**
     * 加载通知
     *
     * @param page
     */
    private void loadNotifications(int page) {
        showLoadingDialog();
        InterfaceAPI.getInstance().getNoticeList(page, pageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse data) {
                hideLoadingDialog();
                // The page is read as a NotificationList, and its getDataList supplies the rows.
                List<NotificationList.Notifcation> notifcationList = data.getData(NotificationList.class).getDataList();
                // The inherited pageIndex decides whether this response replaces the list and ends
                // a pull-to-refresh, or is appended and ends a load-more.
                if (pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // An empty first page shows the no-data layout. An empty later page, such as page
                // 3 returning nothing, sets no-more so load-more stops.
                if (notifcationList.size() == 0) {
                    if (pageIndex == 1) {
                        nodataLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                // Appending an empty list changes nothing, so these two calls run in every case.
                dataList.addAll(notifcationList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse failResult, String errorMessage) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMessage);
            }
        });
    }

    /**
     * 更新消息状态
     *
     * @param list       消息列表
     * @param pos        更新状态的消息position
     * @param receiverId 接收者id
     * @param status     更改的消息状态 -1拒绝 0未操作  1同意 -2失效
     */
    private void updateMsgStatus(List<NotificationList.Notifcation> list, int pos, int receiverId, int status) {
        showLoadingDialog();
        InterfaceAPI.getInstance().updateNoticeMsgStatus(receiverId, status, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse data) {
                hideLoadingDialog();
                // On success only the local item changes. The buttons hide and the result label
                // appears on redraw, without a reload. pos indexes the list passed in, which is
                // dataList from bindViewHolder.
                list.get(pos).setMsgStatus(status);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse failResult, String errorMessage) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMessage);
                // A failed update leaves the local status untouched and asks the list to refresh.
                recyclerView.refresh();
            }
        });
    }
}
