/*
 * Shows the details of one service order, chosen by the "serviceNo" extra. initView binds the
 * views and sets up two RecyclerViews whose adapters start on empty lists. initData reads the
 * extra, creates the view model, observes its error and detail LiveData, shows a loading dialog
 * and asks for the detail. The answer reaches showDetail, which fills the header, switches the
 * consultant and added-service sections on or off, and pushes the lists into the adapters. Both
 * showDetail and showError close the dialog, and showDetail relies on the adapters that initView
 * created.
 */
package com.ralnolio.familyhealth.ui.mine.serviceOrder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.ServiceOrderList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.mine.adapter.AddedServiceAdapter;
import com.ralnolio.familyhealth.ui.mine.adapter.ConsultInfoAdapter;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RoundImage;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView statusView;
	private TextView orderNoView;
	private RoundImage iconView;
	private TextView nameView;
	private TextView createTimeView;

	private LinearLayout noConsultantLayout;
	private TextView hintView;
	private RecyclerView consultantRecycler;

	private LinearLayout servicesLayout;
	private RecyclerView servicesRecycler;

	private ConsultInfoAdapter consultAdapter;
	private AddedServiceAdapter addedServiceAdapter;

	private List<ServiceOrderList.AfterFilterServiceOrderIncrements> afterFilterIncrements = new ArrayList<>();
	private List<ServiceOrderList.ServiceOrderIncrements> serviceIncrements = new ArrayList<>();
	private ServiceOrderList.ServiceOrderInfo serviceInfo = null;

	private String serviceNo;
	private ServiceOrderViewModel viewModel;


	/**
	 * The extra key "serviceNo" written here must match the key that initData reads back.
	 */
	public static void start(Context context, String serviceNo) {
		Intent starter = new Intent(context, ServiceOrderDetailsActivity.class);
		starter.putExtra("serviceNo", serviceNo);
		context.startActivity(starter);
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_service_order_details;
	}

	@Override
	protected void initView() {
		backButton = findViewById(R.id.iv_service_back);
		statusView = findViewById(R.id.tvServiceStatue);
		orderNoView = findViewById(R.id.tvServiceOrderNo);
		iconView = findViewById(R.id.ivServicIcon);
		nameView = findViewById(R.id.tvServiceName);
		createTimeView = findViewById(R.id.tvCreateTime);

		noConsultantLayout = findViewById(R.id.llNoServiceConsultant);
		hintView = findViewById(R.id.tvServiceHint);
		consultantRecycler = findViewById(R.id.rcConsultant);

		servicesLayout = findViewById(R.id.llServices);
		servicesRecycler = findViewById(R.id.rcServices);

		// Consultants scroll horizontally, while added services use the default vertical layout.
		LinearLayoutManager consultLayout = new LinearLayoutManager(this);
		consultLayout.setOrientation(LinearLayout.HORIZONTAL);
		consultantRecycler.setLayoutManager(consultLayout);
		// The adapters start with the empty field lists and a null order info; showDetail later
		// pushes real data through updateData and setIncrements instead of creating new adapters.
		consultAdapter = new ConsultInfoAdapter(this, afterFilterIncrements, serviceInfo, true);
		consultantRecycler.setAdapter(consultAdapter);

		servicesRecycler.setLayoutManager(new LinearLayoutManager(this));
		addedServiceAdapter = new AddedServiceAdapter(this, serviceIncrements);
		servicesRecycler.setAdapter(addedServiceAdapter);
	}

	@Override
	protected void initData() {
		// Needs the extras that start puts in; an Intent launched with no extras gives null from
		// getExtras, and this line would then throw.
		serviceNo = getIntent().getExtras().getString("serviceNo");
		viewModel = BaseViewModel.create(this, ServiceOrderViewModel.class);
		//订阅一个错误消息的LiveData，主要用来统一处理每次请求产生的错误消息
		viewModel.getErrorMsg().observe(this, this::showError);
		// Observing with this activity as lifecycle owner delivers values only while it is started
		// and drops the observer when it is destroyed.
		viewModel.getOrderDetail().observe(this, this::showDetail);
		// The dialog opened here is closed by whichever of showError or showDetail handles this
		// request's outcome.
		showLoadingDialog();
		viewModel.loadOrderDetail(serviceNo);
	}

	/**
	 * The view model wraps the server's failure message in a RuntimeException, so getMessage
	 * returns that text for the toast.
	 */
	private void showError(Throwable e) {
		ToastUtils.showToast(e.getMessage());
		hideLoadingDialog();
	}


	private void showDetail(JsonResponse response) {
		hideLoadingDialog();
		// The detail LiveData carries the raw response, so the payload is parsed into
		// ServiceOrderInfo here rather than in the view model.
		ServiceOrderList.ServiceOrderInfo orderInfo = response.getData(ServiceOrderList.ServiceOrderInfo.class);
		// Only statuses 1, 2 and 3 have labels; any other value leaves the status text as the
		// layout set it.
		int serviceStatus = orderInfo.getServiceStatus();
		if (serviceStatus == 1) {
			statusView.setText("服务中");
		} else if (serviceStatus == 2) {
			statusView.setText("已关闭");
		} else if (serviceStatus == 3) {
			statusView.setText("已失效");
		}
		orderNoView.setText("服务单号：" + orderInfo.getServiceNo());
		nameView.setText(orderInfo.getPlanName());
		createTimeView.setText("创建时间：" + orderInfo.getCreateTime());
		// A null or empty photo path skips image loading, so the icon keeps what the layout shows.
		if (!StringUtils.isNullOrEmpty(orderInfo.getPhotoPath())) {
			ImageUtils.loadImageWithPlaceholder(iconView, orderInfo.getPhotoPath());
		}

		//顾问
		List<ServiceOrderList.AfterFilterServiceOrderIncrements> afterFilterIncrements = orderInfo.getAfterFilterServiceOrderIncrements();
		//增项服务
		List<ServiceOrderList.ServiceOrderIncrements> serviceIncrements = orderInfo.getServiceOrderIncrements();

		//顾问
		noConsultantLayout.setVisibility(afterFilterIncrements != null  && afterFilterIncrements.size() > 0 ? View.GONE : View.VISIBLE);
		// The empty-state layout and the hint are opposites: at least one consultant shows the
		// hint and hides the empty state, and a null or empty list does the reverse.
		hintView.setVisibility(afterFilterIncrements != null  && afterFilterIncrements.size() > 0 ? View.VISIBLE : View.GONE);
		if (afterFilterIncrements != null  && afterFilterIncrements.size() > 0) {
			// The order info goes in with the list, replacing the null the adapter was given at
			// construction.
			consultAdapter.updateData(afterFilterIncrements, orderInfo);
		}

		//增项服务
		servicesLayout.setVisibility(serviceIncrements != null && serviceIncrements.size() > 0 ? View.VISIBLE : View.GONE);
		// The added-services section appears only for a non-empty list, and only then does the
		// adapter get new items.
		if (serviceIncrements != null && serviceIncrements.size() > 0) {
			addedServiceAdapter.setIncrements(serviceIncrements);
		}

	}


	@Override
	protected void initListener() {
		backButton.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, in initListener, and it closes
		// the screen.
		switch (v.getId()) {
			case R.id.iv_service_back:
				finish();
				break;
			default:
				break;
		}
	}

}
