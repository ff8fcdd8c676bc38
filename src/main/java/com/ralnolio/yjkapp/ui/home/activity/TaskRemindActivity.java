/*
 * Shows the user's task reminders as a list and routes a tap on each task to the screen that
 * completes or reviews it. Each onResume calls getData, which ignores its page argument and calls
 * getIndexTasks. When mPage is 1, the response replaces mDatas. bindView copies each task's fields
 * into a TaskRemindHolder so the row's click listener can pick a destination by taskType and
 * taskStatue. Loading more is turned off in initData, so the list shows a single page of up to
 * mPageSize items. When that page is empty, the no-data panel's button is relabelled to contact an
 * advisor, and tapping it calls getLinkcs to open a chat.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.LinkcsInfo;
import com.ralnolio.yjkapp.model.TaskList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.base.WebViewActivity;
import com.ralnolio.yjkapp.ui.mine.activity.DiseasesHistoryActivity;
import com.ralnolio.yjkapp.ui.mine.activity.MyAppointmentActivity;
import com.ralnolio.yjkapp.ui.mine.activity.OnLinePayActivity;
import com.ralnolio.yjkapp.ui.mine.activity.OnlinePayDetailsActivity;
import com.ralnolio.yjkapp.ui.mine.activity.PersonalSettingActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderDetailsActivity;
import com.ralnolio.yjkapp.ui.order.activity.OrderPayActivity;
import com.ralnolio.yjkapp.ui.scantling.activity.HealthEvaluatActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.Date;
import java.util.List;

/**
 * 任务提醒
 */
public class TaskRemindActivity extends BaseRecyclerActivity<TaskList.AppUserTask> implements View.OnClickListener {

    /**
     * Today's date from AppUtils.formatDate, fixed once in initView; effect-feedback tasks (type
     * 4) pass it as "time", so a screen left open past midnight still sends the earlier day.
     */
    private String dateStr;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_task_remind;
    }

    @Override
    protected void initView() {
        super.initView();

        setUpToolbar(getString(R.string.task_remind), true);

        dateStr = AppUtils.formatDate(new Date());

        //无数据时的联系顾问按钮
        btnReload.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //禁止上拉加载更多
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, so a task finished on a screen opened from
        // this list shows its new state on return.
        getData(mPage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // btnReload is the only view this activity registers itself on, in initView.
            case R.id.btnReload:
                getLinkcs();
                break;
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new TaskRemindHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        TaskRemindHolder remindHolder = ((TaskRemindHolder) holder);
        // The holder keeps these values because its click listener reads them later; a recycled
        // holder is overwritten here each time it is bound to a new position.
        TaskList.AppUserTask list = mDatas.get(position);
        //绑定事件
        remindHolder.orderId = list.getOrderId();
        remindHolder.id = list.getId();
        remindHolder.taskType = list.getTaskType();
        remindHolder.taskStatue = list.getTaskState();
        remindHolder.title = list.getTitle();
        remindHolder.contentUrl = list.getContentUrl();

        int taskType = list.getTaskType();

        remindHolder.tvTaskTitle.setText(list.getTitle());

        // Only medication tasks (type 1) show a time, wrapped in parentheses, e.g. a time of 08:00
        // gives "(08:00)"; other types get empty text, so a recycled row does not keep an old
        // time.
        remindHolder.tvTaskTime.setText(taskType == 1 ? ("(" + list.getTime() + ")") : "");
        remindHolder.tvTaskContent.setText(list.getMsg());
        remindHolder.tvTaskIntegral.setText(list.getScore());
        //1为已完成
        remindHolder.taskBtn.setTextColor(list.getTaskState() == 1
                ? getResources().getColor(R.color.color_999)
                : getResources().getColor(R.color.color_3688FF));
        remindHolder.taskBtn.setText(list.getTaskState() == 1 ? "已完成" : "去完成");
        // Type 1 overrides the state-based label and colour set just above: it shows the
        // in-progress label in white on the blue background whatever taskState is, while other
        // types pick a gray or normal background by state.
        if (taskType == 1) {
            remindHolder.taskBtn.setText("进行中...");
            remindHolder.taskBtn.setTextColor(getResources().getColor(R.color.white));
            remindHolder.taskBtn.setBackgroundResource(R.drawable.home_list_btn_blue);
        } else {
            remindHolder.taskBtn.setBackgroundResource(list.getTaskState() == 1
                    ? R.drawable.selector_gray_btn_rounded_rect
                    : R.drawable.selector_btn_rounded_rect);
        }

    }

    @Override
    public void getData(int page) {
        getIndexTasks();
    }

    /**
     * Row view holder that also carries the bound task's ids, type, state, title and content URL,
     * which bindView refreshes on each bind and the row's click listener reads when tapped.
     */
    class TaskRemindHolder extends RecyclerView.ViewHolder {

        private TextView tvTaskTitle;
        private TextView tvTaskContent;
        private TextView tvTaskIntegral;
        private TextView tvTaskTime;
        private LinearLayout ll_task;
        private TextView taskBtn;

        private int orderId;
        private int id;
        private int taskType;
        private int taskStatue;
        private String title;
        private String contentUrl;

        public TaskRemindHolder(View itemView) {
            super(itemView);
            tvTaskTitle = (TextView) itemView.findViewById(R.id.tvTaskTitle);
            tvTaskContent = (TextView) itemView.findViewById(R.id.tvTaskContent);
            tvTaskIntegral = (TextView) itemView.findViewById(R.id.tvTaskIntegral);
            ll_task = (LinearLayout) itemView.findViewById(R.id.ll_task);
            taskBtn = (TextView) itemView.findViewById(R.id.taskBtn);
            tvTaskTime = (TextView) itemView.findViewById(R.id.tvTaskTime);

            // Only the ll_task container is clickable; field initialisers run right after super(),
            // before this constructor body, so onClickListener is already set here.
            ll_task.setOnClickListener(onClickListener);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Routing by taskType. The key each target screen expects decides which id is
                // sent, e.g. type 2 sends the task id as "orderId" while type 11 sends the task's
                // orderId.
                switch (taskType) {
                    case 1:
                        //吃药任务提醒
                        bundle.putInt("orderId", orderId);
                        bundle.putInt("id", id);
                        bundle.putInt("taskState", taskStatue);
                        openActivityNotClose(DrugRemindActivity.class, bundle);
                        break;
                    case 2:
                        //未付款去付款,已付款查看订单
                        if (taskStatue == 0) {
                            bundle.putInt("orderId", id);
                            // "type" carries the task type (2 here, 6 below) to OrderPayActivity.
                            bundle.putInt("type", 2);
                            openActivityNotClose(OrderPayActivity.class, bundle);
                        } else {
                            bundle.putInt("orderId", id);
                            openActivityNotClose(OrderDetailsActivity.class, bundle);
                        }
                        break;
                    case 3:
                        //预约咨询
                        if (taskStatue == 0) {
                            openActivityNotClose(AppointAdvisorActivity.class, null);
                        } else if (taskStatue == 1) {
                            openActivityNotClose(MyAppointmentActivity.class, null);
                        }
                        break;
                    case 4:
                        //用药效果反馈
                        if (taskStatue == 1) {
                            bundle.putString("time", dateStr);
                            openActivityNotClose(EffectFeedbackHistoryActivity.class, bundle);
                        } else {
                            bundle.putInt("orderId", orderId);
                            bundle.putString("time", dateStr);
                            bundle.putInt("taskId", id);
                            openActivityNotClose(EffectFeedbackActivity.class, bundle);
                        }
                        break;
                    case 5:
                        //完善个人资料
                        openActivityNotClose(PersonalSettingActivity.class, null);
                        break;
                    // Type 6 only acts when unpaid; a tap in any other state is ignored.
                    case 6:
                        //未付款去付款
                        if (taskStatue == 0) {
                            bundle.putInt("orderId", id);
                            bundle.putInt("type", 6);
                            openActivityNotClose(OrderPayActivity.class, bundle);
                        }
                        break;
                    case 9:
                        //用药史
                        bundle.putInt("taskId", id);
                        openActivityNotClose(DiseasesHistoryActivity.class, bundle);
                        break;
                    // health_evaluat is 1 for done, 2 for pending, and left unset for other
                    // states, but the screen opens in every case.
                    case 10:
                        //健康评测
                        if (taskStatue == 1) {
                            //已完成
                            bundle.putInt("health_evaluat", 1);
                        } else if (taskStatue == 0) {
                            //待完成
                            bundle.putInt("health_evaluat", 2);
                        }
                        openActivityNotClose(HealthEvaluatActivity.class, bundle);
                        break;
                    // Type 11 sends orderId under "orderId" when unpaid but under "id" when paid,
                    // matching the two target screens.
                    case 11:
                        //预约支付
                        if (taskStatue == 0) {
                            //未支付
                            bundle.putInt("orderId", orderId);
                            openActivityNotClose(OnLinePayActivity.class, bundle);
                        } else {
                            //已支付
                            bundle.putInt("id", orderId);
                            openActivityNotClose(OnlinePayDetailsActivity.class, bundle);
                        }
                        break;
                    // Every other type, including 7, 8 and unknown values, opens the task's
                    // content URL in WebViewActivity. Type 8 first reports a click keyed by device
                    // id and task id; both callbacks are empty, so the page opens without waiting
                    // for that result.
                    default:
                        if (taskType == 8) {//保存统计点击量
                            InterfaceAPI.getInstance().saveClickNum(AppUtils.getDeviceUniqueId(TaskRemindActivity.this), id, new ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(JsonResponse jsonResponse) {

                                }

                                @Override
                                public void onReqFailed(JsonResponse jsonResponse, String message) {

                                }
                            });
                        }
                        bundle.putString("title", title);
                        bundle.putInt("taskId", id);
                        bundle.putString("url", contentUrl);
                        bundle.putInt("taskState", taskStatue);
                        openActivityNotClose(WebViewActivity.class, bundle);
                        break;
                }
            }

        };
    }


    //联系在线顾问
    private void getLinkcs() {
        // Asks the server for a consultant using the app version name, then opens a P2P chat with
        // the returned consultant id. An id containing "cs" is also stored under "csId" in
        // preferences. Failure only shows a toast.
        InterfaceAPI.getInstance().getLinkcs(AppUtils.getAppVersionName(this), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LinkcsInfo linkcsInfo = jsonResponse.getData(LinkcsInfo.class);
                MyP2PMessageActivity.start(TaskRemindActivity.this, linkcsInfo.getConsultantId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                if (linkcsInfo.getConsultantId().contains("cs")) {
                    PreUtils.getInstance().putString2("csId", linkcsInfo.getConsultantId());
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    //任务提醒接口
    private void getIndexTasks() {
        // Requests page 1 with mPageSize items regardless of getData's argument; the branches
        // below still test mPage to end either the refresh or the load-more spinner.
        InterfaceAPI.getInstance().getIndexTasks(1, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                TaskList task = jsonResponse.getData(TaskList.class);
                List<TaskList.AppUserTask> datas = task.getDataList();
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty first page hides the list and shows the no-data panel, with btnReload
                // relabelled as the contact-advisor button; an empty later page only marks the
                // list as having no more items.
                if (datas.size() == 0) {
                    if (mPage == 1) {
                        mRecyclerView.setVisibility(View.GONE);
                        ll_list_nodata.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                        btnReload.setText(getString(R.string.contact_advisor));
                    } else mRecyclerView.setNoMore(true);
                } else {
                    // A non-empty result hides the no-data panel again; btnReload keeps whatever
                    // text it had.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // Added after the clear above, so on page 1 the list ends up holding exactly this
                // response's tasks.
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String message) {
                ToastUtils.showToast(message);
                // On failure the old items stay; only the spinner is stopped.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

}
