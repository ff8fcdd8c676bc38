/*
 * Keeps one MutableLiveData per request type, and failures go to the error LiveData inherited from
 * BaseViewModel. Each load method calls a method on the InterfaceAPI singleton. Its callback
 * either posts the result to the matching LiveData or wraps the failure message in a
 * RuntimeException on the shared error LiveData. Observers such as ServiceOrderDetailsActivity can
 * then handle every request's errors in one place, but the error value alone does not say which
 * request failed. Because setValue is used, ReqCallBack methods have to be called on the main
 * thread.
 */
package com.ralnolio.familyhealth.ui.mine.serviceOrder;

import android.arch.lifecycle.MutableLiveData;

import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.AllocationImId;
import com.ralnolio.familyhealth.mode.InterrogationRecordList;
import com.ralnolio.familyhealth.mode.ServiceOrderList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.LogUtils;

import java.util.List;

public class ServiceOrderViewModel extends BaseViewModel {

	/**
	 * Each field is final and exposed through a getter; screens observe the getter's result, and
	 * only this class's callbacks write to it.
	 */
	private final MutableLiveData<ServiceOrderList> orderList = new MutableLiveData<>();
	private final MutableLiveData<JsonResponse> orderDetail = new MutableLiveData<>();
	private final MutableLiveData<List<InterrogationRecordList.InterrogationRecord>> inquisitionRecords = new MutableLiveData<>();
	private final MutableLiveData<JsonResponse> closeResult = new MutableLiveData<>();
	private final MutableLiveData<AllocationImId> allocationImId = new MutableLiveData<>();

	public MutableLiveData<ServiceOrderList> getOrderList() {
		return orderList;
	}

	public MutableLiveData<JsonResponse> getOrderDetail() {
		return orderDetail;
	}

	public MutableLiveData<List<InterrogationRecordList.InterrogationRecord>> getInquisitionRecords() {
		return inquisitionRecords;
	}

	public MutableLiveData<JsonResponse> getCloseResult() {
		return closeResult;
	}

	public MutableLiveData<AllocationImId> getAllocationImId() {
		return allocationImId;
	}

	/**
	 * 服务订单列表
	 * @param phone
	 * @param pageIndex
	 * @param pageSize
	 */
	public void loadOrderList(String phone, int pageIndex, int pageSize) {
		InterfaceAPI.getInstance().getMyServiceOrders(phone, pageIndex, pageSize, new ReqCallBack() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				// Each response replaces the previous value, so observers get each loaded page on
				// its own rather than a merged list.
				ServiceOrderList serviceOrderList = jsonResponse.getData(ServiceOrderList.class);
				getOrderList().setValue(serviceOrderList);
			}

			@Override
			public void onReqFailed(JsonResponse jsonResponse, String message) {
				getErrorMsg().setValue(new RuntimeException(message));
			}
		});
	}

	/**
	 * 服务订单详情
	 * @param orderNo
	 */
	public void loadOrderDetail(String orderNo) {
		InterfaceAPI.getInstance().getServiceOrderInfo(orderNo, new ReqCallBack() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				// The response is posted unparsed; showDetail in the activity turns it into
				// ServiceOrderInfo.
				getOrderDetail().setValue(jsonResponse);
			}

			@Override
			public void onReqFailed(JsonResponse jsonResponse, String message) {
				// The failure's JsonResponse is dropped, and only the message reaches observers,
				// as the text of a RuntimeException.
				getErrorMsg().setValue(new RuntimeException(message));
			}
		});
	}

	/**
	 * 问诊记录列表
	 * @param phone
	 * @param pageIndex
	 * @param pageSize
	 */
	public void loadInquisitionRecords(String phone, int pageIndex, int pageSize) {
		InterfaceAPI.getInstance().getInquisitionAppointments(phone, pageIndex, pageSize, new ReqCallBack() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				LogUtils.logInfo("lina","-----jsonResponse---->" + jsonResponse);
				InterrogationRecordList interrogationRecordList = jsonResponse.getData(InterrogationRecordList.class);
				// Only the inquisitionAppointment list is posted, not the wrapper object that
				// holds it.
				List<InterrogationRecordList.InterrogationRecord> inquisitionAppointment = interrogationRecordList.getInquisitionAppointment();
				getInquisitionRecords().setValue(inquisitionAppointment);

			}

			@Override
			public void onReqFailed(JsonResponse jsonResponse, String message) {
				getErrorMsg().setValue(new RuntimeException(message));
			}
		});
	}

	public void closeOrder(String orderNo, int pageIndex, int pageSize) {
		// Only orderNo goes into this request, and the raw response is posted to closeResult for
		// the observer to read.
		InterfaceAPI.getInstance().getOnlineConsultationList(orderNo, new ReqCallBack() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				getCloseResult().setValue(jsonResponse);
			}

			@Override
			public void onReqFailed(JsonResponse jsonResponse, String message) {
				getErrorMsg().setValue(new RuntimeException(message));
			}
		});
	}

	/**
	 * 分配IM账号
	 */
	public void loadAllocationImId() {
		// Needs no arguments; a successful response is parsed into AllocationImId before it is
		// posted.
		InterfaceAPI.getInstance().getAllocationImId(new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				AllocationImId allocationImId = jsonResponse.getData(AllocationImId.class);
				getAllocationImId().setValue(allocationImId);
			}

			@Override
			public void onReqFailed(JsonResponse jsonResponse, String message) {
				getErrorMsg().setValue(new RuntimeException(message));
			}
		});

	}



}
