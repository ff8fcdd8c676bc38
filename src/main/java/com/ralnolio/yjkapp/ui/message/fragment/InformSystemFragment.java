/*
 * Shows a paged list of system notices of one notice type and turns each notice into a row that
 * can open the screen its code names. initData reads the type from the fragment arguments and asks
 * for page 1. getData fetches a page through InterfaceAPI; its callback clears or extends the
 * shared mDatas list and ends the refresh or load-more state of mRecyclerView. bindView lays out
 * each row in a picture or no-picture variant, colors a link phrase in the text and, only when one
 * is found, attaches a click handler that switches on the notice code. One code starts
 * getInviteUser, a second request whose reply decides between opening a chat and showing a toast.
 */
package com.ralnolio.yjkapp.ui.message.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.InviteUserResultInfo;
import com.ralnolio.yjkapp.model.SystemInformListInfo;
import com.ralnolio.yjkapp.model.SystemInformListInfo.SystemInformInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerFragment;
import com.ralnolio.yjkapp.ui.message.activity.LogisticsNoticeActivity;
import com.ralnolio.yjkapp.ui.mine.activity.AssignedAuditFailedActivity;
import com.ralnolio.yjkapp.ui.mine.activity.BillDetailActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ChatAuditFailedActivity;
import com.ralnolio.yjkapp.ui.mine.activity.ListenerServiceDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MemberCenterActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderDetailsActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderPayActivity;
import com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * Relies on BaseRecyclerFragment for mDatas, mAdapter, mRecyclerView, mPage, mPageSize,
 * ll_list_nodata and openActivity; this class only supplies the request, the row layout and the
 * binding.
 */
public class InformSystemFragment extends BaseRecyclerFragment<SystemInformInfo> {
    private static final String TAG = InformSystemFragment.class.getSimpleName();
    /**
     * Argument key under which the caller puts the notice type as an int before initData runs;
     * Bundle.getInt returns 0 when the key is absent.
     */
    public  final static String TYPE = "type";
    /**
     * Notice type sent with every list request; set once in initData.
     */
    public int mType;

    @Override
    protected void initData() {
        // Read before the first request so that getData sends the right type from the start.
        mType = getArguments().getInt(TYPE);
        getData(1);
    }

    /**
     * Requests one page of mPageSize notices of type mType. The callbacks choose between replacing
     * and extending the list by mPage, the base class field, not by the page argument. Which of
     * the two happens therefore depends on that field's value when the reply arrives.
     */
    @Override
    public void getData(int page) {
        InterfaceAPI.getInstance().getNoticeList(mType, page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(final JsonResponse jsonResponse) {
                LogUtils.logInfo(TAG, "jsonResponse:" + jsonResponse + " mType:" + mType);
                // Parses the data payload into the list wrapper; its list drives both the
                // empty-state view and the append below.
                SystemInformListInfo systemInformListInfo = jsonResponse.getData(SystemInformListInfo.class);

                List<SystemInformInfo> datas = systemInformListInfo.getDataList();
                // On the first page the old rows are dropped before appending, so a
                // pull-to-refresh replaces the list. Later pages only end the load-more spinner
                // and keep the earlier rows.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                // An empty reply on page 1 means there are no notices at all, so the empty view is
                // shown. On a later page it means the end of the list, so further load-more calls
                // stop. For example, with 10 rows loaded and an empty page 2, the 10 rows stay and
                // setNoMore(true) is set.
                if (datas.size() == 0) {
                    if (mPage == 1) {
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    // Any non-empty page hides the empty view again, for example after a refresh
                    // that now returns rows.
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // Appending an empty list changes nothing, so this runs in every case; one
                // notifyDataSetChanged then redraws all rows.
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                LogUtils.logInfo(TAG, "errorMsg:" + errorMsg + " jsonResponse:" + jsonResponse);
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.item_inform_vip;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        // Every row uses InformVipHolder, which bindView casts back to without a check.
        return new InformVipHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        InformVipHolder informPaymentHolder = (InformVipHolder) holder;
        final SystemInformInfo systemInformInfo = mDatas.get(position);
        informPaymentHolder.titleTv.setText(systemInformInfo.getTitle());
        String picUrl = systemInformInfo.getNoticePic();
        String content = systemInformInfo.getContent();
        // Captured as final so the click handler can switch on it after binding has returned.
        final int code = systemInformInfo.getCode();
        int startIndex;
        // indexOf gives where the link phrase starts, or -1 when it does not occur. When content
        // is null, startIndex is also -1, because the null case is caught before any call on
        // content.
        if (!StringUtil.isEmpty(content) && content.contains(getString(R.string.view_click_look))) {
            startIndex = content.indexOf(getString(R.string.view_click_look));
        } else {
            startIndex = content == null ? -1 : content.indexOf(getString(R.string.view_details));
        }
        int endInex;
        // Repeats the same test so that the end adds the length of whichever phrase gave
        // startIndex. Example: a phrase of 4 characters found at index 10 yields the range 10 to
        // 14. When neither phrase is present, startIndex is -1 and endInex is never used, because
        // the checks below need startIndex > 0.
        if (!StringUtil.isEmpty(content) && content.contains(getString(R.string.view_click_look))) {
            endInex = startIndex + getString(R.string.view_click_look).length();
        } else {
            endInex = startIndex + getString(R.string.view_details).length();
        }
        // Notices without a picture URL use the first text block and time; those with one use the
        // second block plus the image.
        if (StringUtils.isNullOrEmpty(picUrl)) {
            informPaymentHolder.hasNoPicLl.setVisibility(View.VISIBLE);
            informPaymentHolder.hasPicLl.setVisibility(View.GONE);
            // Only a phrase that starts after the first character is colored and made tappable. A
            // phrase at index 0, or no phrase at all, leaves plain text and no handler.
            if (startIndex > 0) {
                Spannable span = new SpannableString(content);
                // The color covers exactly startIndex up to but not including endInex.
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3688FF)),
                        startIndex, endInex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                informPaymentHolder.content1Tv.setText(span);
                // The handler reads the notice attachment only at tap time and uses the fields
                // that fit its code; codes not listed do nothing.
                informPaymentHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each case maps a notice code to a target screen and the id that screen
                        // is given: the pay page, order details, member center, bill details, a
                        // one-to-one chat, an audit-failed page, the personal page, a service
                        // details page or the logistics notice page.
                        switch (code) {
                            case 1210:
                                SystemInformListInfo.SystemInformInfo.Attch attch = systemInformInfo.getAttch();
                                Bundle orderPayPageBundle = new Bundle();
                                // The pay id is put under the key orderId, with type set to 6.
                                int payId = attch.getPayId();
                                orderPayPageBundle.putInt("orderId", payId);
                                orderPayPageBundle.putInt("type", 6);//支付页面入口
                                openActivity(OrderPayActivity.class, orderPayPageBundle);
                                break;
                            case 1230:
                                SystemInformListInfo.SystemInformInfo.Attch order = systemInformInfo.getAttch();
                                int orderId = order.getOrderId();
                                Bundle orderDetailBundle = new Bundle();
                                orderDetailBundle.putInt("orderId", orderId);
                                openActivity(OrderDetailsActivity.class, orderDetailBundle);
                                break;
                            case 1310:
                                openActivity(MemberCenterActivity.class, null);
                                break;
                            case 1270:
                            case 1271:
                            case 1272:
                            case 1580:
                            case 1590:
                                SystemInformListInfo.SystemInformInfo.Attch bill = systemInformInfo.getAttch();
                                Bundle billDetailBundle = new Bundle();
                                // Five codes share the bill page, which gets the flow number and
                                // the business type from the attachment.
                                billDetailBundle.putString("flow_no", bill.getFlowNo());
                                billDetailBundle.putInt("business_type", bill.getBusinessType());
                                openActivity(BillDetailActivity.class, billDetailBundle);
                                break;
                            case 1600://----客户
                            case 1611:
                                SystemInformListInfo.SystemInformInfo.Attch customer = systemInformInfo.getAttch();
                                String userId = customer.getUserId();
                                // Chats open with the common P2P session customization and no
                                // extra data; here the peer id is the attachment's user id.
                                MyP2PMessageActivity.start(getActivity(), userId, NimUIKitImpl.commonP2PSessionCustomization, null);
                                break;
                            case 1510://----专家
                                SystemInformListInfo.SystemInformInfo.Attch master = systemInformInfo.getAttch();
                                String masterId = master.getUserId();
                                MyP2PMessageActivity.start(getActivity(), masterId, NimUIKitImpl.commonP2PSessionCustomization, null);
                                break;
                            case 1530://----驳回
                            case 1570://----退回
                                SystemInformListInfo.SystemInformInfo.Attch back = systemInformInfo.getAttch();
                                final int auditDataId = back.getAuditDataId();
                                Bundle auditBundle = new Bundle();
                                auditBundle.putInt("auditDataId", auditDataId);
                                openActivity(ChatAuditFailedActivity.class, auditBundle);
                                break;
                            case 1536://个人认证
                                Bundle perBundle = new Bundle();
                                int certifyType = 3;//个人认证页面入口
                                perBundle.putInt("type", certifyType);
                                openActivity(PersonalPageActivity.class, perBundle);
                                break;
                            case 1415://----会话提醒
                            case 1420:
                            case 1430:
                            case 1440:
                                SystemInformListInfo.SystemInformInfo.Attch remind = systemInformInfo.getAttch();
                                // These reminder codes open the chat with the attachment's mcId
                                // rather than a user id.
                                String mcId = remind.getMcId();
                                MyP2PMessageActivity.start(getActivity(), mcId, NimUIKitImpl.commonP2PSessionCustomization, null);
                                break;
                            case 1421://---服务失效、退回
                                SystemInformListInfo.SystemInformInfo.Attch failed = systemInformInfo.getAttch();
                                int mcServiceId = failed.getMcServiceId();
                                Bundle uBundle = new Bundle();
                                uBundle.putInt(ListenerServiceDetailsActivity.SERVICE_ID, mcServiceId);
                                // The service id goes under the activity's own SERVICE_ID key,
                                // with isMyService set to true.
                                uBundle.putBoolean("isMyService", true);
                                openActivity(ListenerServiceDetailsActivity.class, uBundle);
                                break;
                            case 1417:
                                SystemInformListInfo.SystemInformInfo.Attch audit = systemInformInfo.getAttch();
                                int applyId = audit.getApplyId();
                                Bundle bundle = new Bundle();
                                // The apply id is sent under auditDataId, the same key that codes
                                // 1530 and 1570 use for the chat audit page.
                                bundle.putInt("auditDataId", applyId);
                                openActivity(AssignedAuditFailedActivity.class, bundle);
                                break;
                            case 2200://物流-催家人
                                SystemInformListInfo.SystemInformInfo.Attch logistics = systemInformInfo.getAttch();
                                final String userId2 = logistics.getUserId();
                                // Code 2200 does not open a screen directly; getInviteUser asks
                                // the server first and decides on the reply.
                                getInviteUser(userId2);
                                break;
                            case 2160://物流-启单
                            case 2170://物流-单收货
                            case 2180://物流-疾派再家
                                SystemInformListInfo.SystemInformInfo.Attch logistics2 = systemInformInfo.getAttch();
                                int id = logistics2.getId();
                                Bundle logisticsBundle = new Bundle();
                                // Three logistics codes share one page and pass only the
                                // attachment id.
                                logisticsBundle.putInt("id", id);
                                openActivity(LogisticsNoticeActivity.class, logisticsBundle);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                informPaymentHolder.content1Tv.setText(content);
                // Clearing the listener stops a recycled row from keeping a handler bound to a
                // different notice.
                informPaymentHolder.itemLl.setOnClickListener(null);
            }
            // The time is set in both text cases, so it shows even when no phrase was found.
            informPaymentHolder.createTime1Tv.setText(systemInformInfo.getCreateTime());
        } else {
            informPaymentHolder.hasNoPicLl.setVisibility(View.GONE);
            informPaymentHolder.hasPicLl.setVisibility(View.VISIBLE);
            if (startIndex > 0) {
                Spannable span = new SpannableString(content);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3688FF)),
                        startIndex, endInex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                informPaymentHolder.content2Tv.setText(span);
                // Same code-to-screen mapping as the no-picture branch. A change to one switch has
                // to be made in the other as well, or rows with and without pictures will open
                // different screens for the same code.
                informPaymentHolder.itemLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (code) {
                            case 1210:
                                SystemInformListInfo.SystemInformInfo.Attch attch = systemInformInfo.getAttch();
                                Bundle orderPayPageBundle = new Bundle();
                                int payId = attch.getPayId();
                                orderPayPageBundle.putInt("orderId", payId);
                                orderPayPageBundle.putInt("type", 6);//支付页面入口
                                openActivity(OrderPayActivity.class, orderPayPageBundle);
                                break;
                            case 1230:
                                SystemInformListInfo.SystemInformInfo.Attch order = systemInformInfo.getAttch();
                                int orderId = order.getOrderId();
                                Bundle orderDetailBundle = new Bundle();
                                orderDetailBundle.putInt("orderId", orderId);
                                openActivity(OrderDetailsActivity.class, orderDetailBundle);
                                break;
                            case 1310:
                                openActivity(MemberCenterActivity.class, null);
                                break;
                            case 1270:
                            case 1271:
                            case 1272:
                            case 1580:
                            case 1590:
                                SystemInformListInfo.SystemInformInfo.Attch bill = systemInformInfo.getAttch();
                                Bundle billDetailBundle = new Bundle();
                                billDetailBundle.putString("flow_no", bill.getFlowNo());
                                billDetailBundle.putInt("business_type", bill.getBusinessType());
                                openActivity(BillDetailActivity.class, billDetailBundle);
                                break;
                            case 1600://----客户
                            case 1611:
                                SystemInformListInfo.SystemInformInfo.Attch customer = systemInformInfo.getAttch();
                                String userId = customer.getUserId();
                                MyP2PMessageActivity.start(getActivity(), userId, NimUIKitImpl.commonP2PSessionCustomization, null);
                                break;
                            case 1510://----专家
                                SystemInformListInfo.SystemInformInfo.Attch master = systemInformInfo.getAttch();
                                String masterId = master.getUserId();
                                MyP2PMessageActivity.start(getActivity(), masterId, NimUIKitImpl.commonP2PSessionCustomization, null);
                                break;
                            case 1530://----驳回
                            case 1570://----退回
                                SystemInformListInfo.SystemInformInfo.Attch back = systemInformInfo.getAttch();
                                final int auditDataId = back.getAuditDataId();
                                Bundle auditBundle = new Bundle();
                                auditBundle.putInt("auditDataId", auditDataId);
                                openActivity(ChatAuditFailedActivity.class, auditBundle);
                                break;
                            case 1536://个人认证
                                Bundle perBundle = new Bundle();
                                int certifyType = 3;//个人认证页面入口
                                perBundle.putInt("type", certifyType);
                                openActivity(PersonalPageActivity.class, perBundle);
                                break;
                            case 1415://----会话提醒
                            case 1420:
                            case 1430:
                            case 1440:
                                SystemInformListInfo.SystemInformInfo.Attch remind = systemInformInfo.getAttch();
                                String mcId = remind.getMcId();
                                MyP2PMessageActivity.start(getActivity(), mcId, NimUIKitImpl.commonP2PSessionCustomization, null);
                                break;
                            case 1421://---服务失效、退回
                                SystemInformListInfo.SystemInformInfo.Attch failed = systemInformInfo.getAttch();
                                int mcServiceId = failed.getMcServiceId();
                                Bundle uBundle = new Bundle();
                                uBundle.putInt(ListenerServiceDetailsActivity.SERVICE_ID, mcServiceId);
                                uBundle.putBoolean("isMyService", true);
                                openActivity(ListenerServiceDetailsActivity.class, uBundle);
                                break;
                            case 1417://认证失败（applyId）
                                SystemInformListInfo.SystemInformInfo.Attch audit = systemInformInfo.getAttch();
                                int applyId = audit.getApplyId();
                                Bundle bundle = new Bundle();
                                bundle.putInt("auditDataId", applyId);
                                openActivity(AssignedAuditFailedActivity.class, bundle);
                                break;
                            case 2200://物流-催家人
                                SystemInformListInfo.SystemInformInfo.Attch logistics = systemInformInfo.getAttch();
                                final String userId2 = logistics.getUserId();
                                getInviteUser(userId2);
                                break;
                            case 2160://物流-启单
                            case 2170://物流-单收货
                            case 2180://物流-疾派再家
                                SystemInformListInfo.SystemInformInfo.Attch logistics2 = systemInformInfo.getAttch();
                                int id = logistics2.getId();
                                Bundle logisticsBundle = new Bundle();
                                logisticsBundle.putInt("id", id);
                                openActivity(LogisticsNoticeActivity.class, logisticsBundle);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                // Plain text, since no phrase was found after the first character.
                informPaymentHolder.content2Tv.setText(content);
                informPaymentHolder.itemLl.setOnClickListener(null);
            }
            informPaymentHolder.createTime2Tv.setText(systemInformInfo.getCreateTime());
            // Glide loads picUrl into the image view, tied to the fragment's activity, on every
            // bind of a picture row.
            Glide.with(getActivity()).load(picUrl).into(informPaymentHolder.noticePicIv);
        }
    }

    /**
     * Asks the server about the user named by a code 2200 notice. When the reply says hasLogin, a
     * chat with that user id opens; otherwise the server's message is shown as a toast. A failed
     * request only shows the error text, so such a tap can leave the screen unchanged.
     */
    private void getInviteUser(final String userId) {
        InterfaceAPI.getInstance().getInviteUser(userId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The reply payload is parsed into InviteUserResultInfo, whose flag and message
                // are read once here.
                InviteUserResultInfo uInfo = jsonResponse.getData(InviteUserResultInfo.class);
                final boolean hasLogin = uInfo.isHasLogin();
                final String msg = uInfo.getMsg();
                if (hasLogin) {
                    MyP2PMessageActivity.start(getActivity(), userId, NimUIKitImpl.commonP2PSessionCustomization, null);
                } else {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });

    }

    /**
     * Holds both row variants of item_inform_vip: a no-picture block with its own text and time,
     * and a picture block with text, time and image. bindView shows one block and hides the other.
     */
    class InformVipHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLl;
        TextView titleTv;
        LinearLayout hasNoPicLl;
        TextView content1Tv;
        TextView createTime1Tv;
        LinearLayout hasPicLl;
        TextView content2Tv;
        TextView createTime2Tv;
        ImageView noticePicIv;

        public InformVipHolder(View itemView) {
            super(itemView);
            // All views are looked up once here so bindView can reuse them on every rebind of this
            // holder.
            itemLl = itemView.findViewById(R.id.ll_item);
            titleTv = itemView.findViewById(R.id.tv_title);
            hasNoPicLl = itemView.findViewById(R.id.ll_has_no_pic);
            content1Tv = itemView.findViewById(R.id.tv_content1);
            createTime1Tv = itemView.findViewById(R.id.tv_create_time1);
            hasPicLl = itemView.findViewById(R.id.ll_has_pic);
            content2Tv = itemView.findViewById(R.id.tv_content2);
            createTime2Tv = itemView.findViewById(R.id.tv_create_time2);
            noticePicIv = itemView.findViewById(R.id.iv_notice_pic);
        }
    }
}
