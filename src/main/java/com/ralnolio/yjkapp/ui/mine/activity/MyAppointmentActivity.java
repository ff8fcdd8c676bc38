/*
 * Lists the user's appointments with consultants in a paged, pull-to-refresh list built on
 * BaseRecyclerActivity. getData requests one page and merges it into mDatas: page 1 replaces the
 * list, later pages append, and a page shorter than mPageSize switches off further loading.
 * bindView fills each row from mDatas through AppointmentHolder and shows the reject reason only
 * when one exists.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.MyAppointmentList;
import com.ralnolio.yjkapp.model.MyAppointmentList.ConsultantReservation;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;

import java.util.List;

/**
 * 我的预约: 向顾问提交的预约 (顾问、主题、预约时间、驳回原因)
 */
public class MyAppointmentActivity extends BaseRecyclerActivity<ConsultantReservation> {

    @Override
    protected void initView() {
        // super.initView runs first so the inherited list setup is kept. This override only adds
        // the toolbar.
        super.initView();
        setUpToolbar("我的预约", true);
    }

    @Override
    protected void initData() {
        // Loads the first page, using the inherited mPage as the page number.
        getData(mPage);
    }

    @Override
    public void getData(int page) {
        // The request uses the page argument, while the branches below read the inherited mPage,
        // so callers must keep the two equal. The third argument is passed as 0.
        InterfaceAPI.getInstance().getConsultantReservation(page, mPageSize, 0, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<ConsultantReservation> datas = jsonResponse.getData(MyAppointmentList.class).getConsultantReservation();
                // Page 1 means a refresh, so old rows are dropped and the refresh indicator is
                // ended. Any other page ends the load-more indicator instead.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();
                // The empty-state view depends on the merged list, not on this page, so an empty
                // later page keeps the existing rows visible.
                ll_list_nodata.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                // Example: with mPageSize 10, a page of 10 rows leaves loading on, while a page of
                // 7 rows marks the end of the list.
                if (datas.size() < mPageSize) {
                    mRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.yjk_item_my_appointment;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new AppointmentHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        AppointmentHolder appointmentHolder = (AppointmentHolder) holder;
        ConsultantReservation reservation = mDatas.get(position);
        appointmentHolder.nickNameTv.setText(reservation.getNickName());
        appointmentHolder.titleTv.setText(reservation.getReservationTitle());
        appointmentHolder.dateTv.setText(reservation.getReserveDate());
        // Hidden for a null or empty reason, so rows without a rejection show no blank line.
        appointmentHolder.rejectReasonTv.setVisibility(StringUtils.isNullOrEmpty(reservation.getRejectReason()) ? View.GONE : View.VISIBLE);
        appointmentHolder.rejectReasonTv.setText(reservation.getRejectReason());
    }

    /**
     * Holds the four text views of one row, looked up once per holder instead of on every bind.
     */
    class AppointmentHolder extends RecyclerView.ViewHolder {

        TextView nickNameTv, titleTv, dateTv, rejectReasonTv;

        AppointmentHolder(View itemView) {
            super(itemView);
            nickNameTv = itemView.findViewById(R.id.tv_nick_name);
            titleTv = itemView.findViewById(R.id.tv_reservation_title);
            dateTv = itemView.findViewById(R.id.tv_reserve_date);
            rejectReasonTv = itemView.findViewById(R.id.tv_reject_reason);
        }
    }
}
