/*
 * Shows a paged list of service orders for the account stored in preferences, building on a base
 * recycler screen that supplies dataList, adapter, recyclerView, pageIndex, pageSize and the
 * no-data views. initData creates the view model, subscribes to its error and order-list LiveData,
 * shows a loading dialog and requests the current page. Each loaded page reaches showList, which
 * merges it into dataList and sets refresh and load-more state. bindViewHolder fills each row,
 * including a nested horizontal list of consultants.
 */
package com.ralnolio.familyhealth.ui.mine.serviceOrder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.ServiceOrderList;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.mine.adapter.ConsultInfoAdapter;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.List;

public class ServiceOrderListActivity extends BaseRecyclerActivity<ServiceOrderList.ServiceOrderInfo> {

	private ServiceOrderViewModel viewModel;


	@Override
	protected int provideContentViewId() {
		return R.layout.activity_service_order_list;
	}

	@Override
	protected void initView() {
		super.initView();
		setToolbarContent("", getString(R.string.service_order), "", true);
	}


	@Override
	public void loadPage(int pageIndex) {
		// The request is keyed by the "account" preference, and its result comes back later
		// through the order-list LiveData rather than as a return value.
		viewModel.loadOrderList(preUtils.getString("account"), pageIndex, pageSize);
	}



	@Override
	protected void initData() {
		viewModel = BaseViewModel.create(this, ServiceOrderViewModel.class);
		//订阅一个错误消息的LiveData，主要用来统一处理每次请求产生的错误消息
		viewModel.getErrorMsg().observe(this, this::showError);
		viewModel.getOrderList().observe(this, this::showList);
		// Either showError or showList hides this dialog, whichever observer fires first.
		showLoadingDialog();
		loadPage(pageIndex);
	}

	/**
	 * Ends any pending refresh and load-more spinners so the list can be pulled again; the error
	 * itself is not shown here.
	 */
	private void showError(Throwable e) {
		hideLoadingDialog();
		recyclerView.refreshComplete();
		recyclerView.loadMoreComplete();
	}

	private void showList(ServiceOrderList list) {
		hideLoadingDialog();
		List<ServiceOrderList.ServiceOrderInfo> listMember = list.getList();
		// Page 1 replaces the list, and when the server reports a single page (pages == 1),
		// load-more is switched off.
		if (pageIndex == 1) {
			dataList.clear();
			recyclerView.refreshComplete();
			if (pageIndex == list.getPages()) {
				recyclerView.setLoadingMoreEnabled(false);
			}
		} else {
			// For later pages, load-more stays on only while pageIndex is below pages: with pages
			// = 3 it stays on after page 2 and is switched off after page 3.
			if (pageIndex > 1 && pageIndex < list.getPages()) {
				recyclerView.loadMoreComplete();
			} else {
				recyclerView.setLoadingMoreEnabled(false);
			}
		}

		if (null != listMember) {
			if (listMember.size() == 0) {
				// An empty later page marks the end and returns before the adapter is touched. An
				// empty first page shows the no-data message and still falls through to notify, so
				// the cleared rows disappear.
				if (pageIndex != 1) {
					recyclerView.setNoMore(true);//没有更多数据
					return;
				} else {
					nodataText.setText("您暂无服务单噢！");
					nodataLayout.setVisibility(View.VISIBLE);
				}
			} else {
				nodataLayout.setVisibility(View.GONE);
			}

			dataList.addAll(listMember);
			adapter.notifyDataSetChanged();
		} else {
			// A null first page refreshes the adapter over the list cleared above and shows the
			// no-data message; a null later page changes nothing more.
			if (pageIndex == 1) {
				adapter.notifyDataSetChanged();
				nodataText.setText("您暂无服务单噢！");
				nodataLayout.setVisibility(View.VISIBLE);
			}
		}


	}


	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(View view) {
		return new ViewHolder(view);
	}


	@Override
	protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		if (!StringUtils.isNullOrEmpty(dataList.get(position).getPhotoPath())) {
			ImageUtils.loadImageWithPlaceholder(holder.iconView, dataList.get(position).getPhotoPath());
		}
		holder.orderNoView.setText("服务单号：" + dataList.get(position).getServiceNo());
		holder.nameView.setText(dataList.get(position).getPlanName());
		// Status codes map as 1 in service, 2 closed and 3 expired; any other value leaves the
		// text as it was.
		if (dataList.get(position).getServiceStatus() == 1) {
			holder.statusView.setText("服务中");
		} else if (dataList.get(position).getServiceStatus() == 2) {
			holder.statusView.setText("已关闭");
		} else if (dataList.get(position).getServiceStatus() == 3) {
			holder.statusView.setText("已失效");
		}

		holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener captures the position given at bind time.
				ServiceOrderDetailsActivity.start(ServiceOrderListActivity.this, dataList.get(position).getServiceNo());
			}
		});
		//顾问列表
		if (dataList.get(position).getAfterFilterServiceOrderIncrements() != null && dataList.get(position).getAfterFilterServiceOrderIncrements().size() > 0) {
			// Each bind builds a new horizontal layout manager and consultant adapter for this
			// row. Rows without consultants get a null adapter, so a reused holder shows none.
			List<ServiceOrderList.AfterFilterServiceOrderIncrements> afterFilterIncrements = dataList.get(position).getAfterFilterServiceOrderIncrements();
			LinearLayoutManager layout = new LinearLayoutManager(this);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			holder.consultantRecycler.setLayoutManager(layout);
			ConsultInfoAdapter consultAdapter = new ConsultInfoAdapter(this, afterFilterIncrements, dataList.get(position), false);
			holder.consultantRecycler.setAdapter(consultAdapter);
		} else {
			holder.consultantRecycler.setAdapter(null);
		}
	}

	@Override
	protected int getItemLayoutId() {
		return R.layout.item_service_order_list;
	}

	/**
	 * Looks up the row's child views by id once per inflated row, and bindViewHolder reuses them.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout detailsLayout;
		private TextView orderNoView;
		private TextView statusView;
		private RoundImage iconView;
		private TextView nameView;
		private RecyclerView consultantRecycler;



		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			detailsLayout = itemView.findViewById(R.id.llServiceDetails);
			orderNoView = itemView.findViewById(R.id.tvServiceOrderNo);
			statusView = itemView.findViewById(R.id.tvServiceOrderStatue);
			iconView = itemView.findViewById(R.id.ivServicIcon);
			nameView = itemView.findViewById(R.id.tvServiceName);
			consultantRecycler = itemView.findViewById(R.id.rcConsultant);

		}
	}

}
