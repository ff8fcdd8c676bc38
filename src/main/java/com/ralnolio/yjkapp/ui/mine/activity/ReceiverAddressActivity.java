/*
 * Manages the user's receiving addresses: it lists them, sets one as default, deletes one, edits
 * one or adds one. The whole list comes from one request, getAddressData, so paging and pull
 * refresh are switched off. Every change reloads the full list rather than patching mDatas. Add
 * and edit run in AddAddressActivity through startForResult, and onActivityResult reloads when
 * that screen returns RESULT_OK. When the caller passes the extra "isSelectAddr" as true, tapping
 * a row makes it the default and closes this screen with RESULT_OK.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ReceiverAddressListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.List;

public class ReceiverAddressActivity extends BaseRecyclerActivity<ReceiverAddressListInfo.ReceiverAddressInfo> implements View.OnClickListener {
    private Button addAddressBtn;
    /**
     * Bundle key under which a row's address object is passed, serialized, to the edit screen.
     */
    public static final String ADDRESS_INFO = "address_info";

    /**
     * Request codes that let onActivityResult tell a return from adding apart from a return from
     * editing.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS = 101;
    private static final int REQUEST_CODE_EDIT_ADDRESS = 102;
    private static final int REQUEST_CODE_SELECT_ADDRESS = 103;
    /**
     * Shared by every bound row; the checked icon marks the address whose status is 1.
     */
    private Drawable iconAddressChecked;
    private Drawable iconAddressUnchecked;

    /**
     * Set once from the launch extras in initData and fixed afterwards, so every bound row follows
     * the same mode.
     */
    private boolean isSelectAddr = false;

    /**
     * Loads the two icons once and gives each bounds equal to its minimum size, then returns the
     * layout id.
     */
    @Override
    protected int provideContentViewId() {
        iconAddressChecked = getResources().getDrawable(R.drawable.icon_address_checked);
        iconAddressChecked.setBounds(0, 0, iconAddressChecked.getMinimumWidth(), iconAddressChecked.getMinimumHeight());
        iconAddressUnchecked = getResources().getDrawable(R.drawable.icon_address_unchecked);
        iconAddressUnchecked.setBounds(0, 0, iconAddressUnchecked.getMinimumWidth(), iconAddressUnchecked.getMinimumHeight());

        return R.layout.activity_receiver_address;
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.manage_receiver_address),true);
        addAddressBtn = (Button) findViewById(R.id.btn_add_address);
        // The list arrives complete, so pull refresh and load-more are disabled.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    @Override
    protected void initData() {
        // Without extras the screen stays in plain management mode, because the flag keeps its
        // false default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isSelectAddr = bundle.getBoolean("isSelectAddr",false);
        }
        getAddressData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        addAddressBtn.setOnClickListener(this);
        // btnReload is the base empty-state button; getAddressData relabels it to add an address,
        // so it opens the same add screen as the bottom button.
        btnReload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReload:
                startForResult(null, AddAddressActivity.class, REQUEST_CODE_ADD_ADDRESS);
                break;
            case R.id.btn_add_address:
                startForResult(null, AddAddressActivity.class, REQUEST_CODE_ADD_ADDRESS);
                break;
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_receiver_address;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new ReceiverAddressHolder(view);
    }

    /**
     * Listeners are re-attached on every bind and capture this position's address and status, so a
     * recycled row always acts on the item it currently shows.
     */
    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        ReceiverAddressHolder receiverAddressHolder = (ReceiverAddressHolder) holder;
        final ReceiverAddressListInfo.ReceiverAddressInfo receiverAddressInfo = mDatas.get(position);
        receiverAddressHolder.receiverTv.setText(receiverAddressInfo.getReceiver());
        receiverAddressHolder.mobileTv.setText(receiverAddressInfo.getMobile());
        receiverAddressHolder.addressTv.setText(receiverAddressInfo.getArea() + " " + receiverAddressInfo.getAddress());

        final int status = receiverAddressInfo.getStatus();
        // A status of 1 marks the default address.
        if (status == 1) {
            receiverAddressHolder.defaultCheckedIv.setImageDrawable(iconAddressChecked);
        } else {
            receiverAddressHolder.defaultCheckedIv.setImageDrawable(iconAddressUnchecked);
        }

        // In select mode, picking a row also makes it the default on the server. Success returns
        // RESULT_OK and finishes, so the caller can re-read the default. Failure only hides the
        // dialog and stays on this screen.
        if (isSelectAddr) {
            receiverAddressHolder.ll_selectAddr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showLoadingDialog();

                    InterfaceAPI.getInstance().editDefaultAddress(receiverAddressInfo.getId(), new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            hideLoadingDialog();

                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            hideLoadingDialog();
                        }
                    });
                }
            });
        }

        receiverAddressHolder.defaultAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the address that is already the default does nothing. For any other
                // address, the server call is followed by a full reload, so the checked icon moves
                // to the new default.
                if (status != 1) {
                    InterfaceAPI.getInstance().editDefaultAddress(receiverAddressInfo.getId(), new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            getAddressData();
                            ToastUtils.showToast(getString(R.string.set_default_address_successful));
                        }

                        @Override
                        public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                            ToastUtils.showToast(errorMsg);
                        }
                    });
                }
            }
        });

        receiverAddressHolder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation in a two-button dialog with an empty title. Only "confirm"
                // deletes the address and reloads; "cancel" does nothing.
                final TipsDialog tipsDialog = TipsDialog.createTwoButton(ReceiverAddressActivity.this, "",
                        getString(R.string.sure_want_to_delete_this_address),
                        getString(R.string.confirm), getString(R.string.cancel),
                        new TipsDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                                InterfaceAPI.getInstance().deleteAddress(receiverAddressInfo.getId(), new ReqCallBack<String>() {
                                    @Override
                                    public void onReqSuccess(JsonResponse jsonResponse) {
                                        getAddressData();
                                    }

                                    @Override
                                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                        ToastUtils.showToast(errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                tipsDialog.show();
            }
        });

        receiverAddressHolder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends this row's address to AddAddressActivity under ADDRESS_INFO so it opens
                // prefilled; REQUEST_CODE_EDIT_ADDRESS triggers a reload on return.
                Bundle bundle = new Bundle();
                bundle.putSerializable(ADDRESS_INFO, receiverAddressInfo);
                startForResult(bundle, AddAddressActivity.class, REQUEST_CODE_EDIT_ADDRESS);
            }
        });
    }

    /**
     * Holds the views of one address row, including the default toggle, the edit and delete
     * actions, and the whole-row area used in select mode.
     */
    class ReceiverAddressHolder extends RecyclerView.ViewHolder {
        TextView receiverTv;
        TextView mobileTv;
        TextView addressTv;
        LinearLayout defaultAddressLl;
        ImageView defaultCheckedIv;
        TextView editTv;
        TextView deleteTv;
        LinearLayout ll_selectAddr;

        public ReceiverAddressHolder(View itemView) {
            super(itemView);
            receiverTv = (TextView) itemView.findViewById(R.id.tv_receiver);
            mobileTv = (TextView) itemView.findViewById(R.id.tv_mobile);
            addressTv = (TextView) itemView.findViewById(R.id.tv_address);
            defaultAddressLl = (LinearLayout) itemView.findViewById(R.id.ll_default_address);
            defaultCheckedIv = (ImageView) itemView.findViewById(R.id.iv_default_checked);
            editTv = (TextView) itemView.findViewById(R.id.tv_edit);
            deleteTv = (TextView) itemView.findViewById(R.id.tv_delete);
            ll_selectAddr = (LinearLayout) itemView.findViewById(R.id.ll_selectAddr);
        }
    }

    /**
     * Left empty because this screen does not page; all loading goes through getAddressData.
     */
    @Override
    public void getData(int page) {

    }

    /**
     * Replaces mDatas with the server list and refreshes the adapter, then switches the screen
     * between list and empty state.
     */
    public void getAddressData() {

        InterfaceAPI.getInstance().getAddressList(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                ReceiverAddressListInfo receiverAddressListInfo = jsonResponse.getData(ReceiverAddressListInfo.class);
                List<ReceiverAddressListInfo.ReceiverAddressInfo> datas = receiverAddressListInfo.getAppUserAddress();

                mDatas.clear();
                mDatas.addAll(datas);
                mAdapter.notifyDataSetChanged();

                // An empty first page hides the bottom add button and shows the empty view, with
                // its no-address image and the reload button relabelled as "add address". On a
                // later page an empty result only marks the end of the list.
                if (datas.size() == 0) {
                    if (mPage == 1) {
                        addAddressBtn.setVisibility(View.GONE);
                        ll_list_nodata.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                        ivDefault.setImageResource(R.drawable.default_no_receipt_address);
                        btnReload.setText(getString(R.string.add_receiver_addr));
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    // With at least one address, the bottom add button returns and the empty view
                    // is hidden.
                    addAddressBtn.setVisibility(View.VISIBLE);
                    ll_list_nodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit both reload the list only on RESULT_OK; a cancelled child screen leaves the
        // list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_ADDRESS:
                    getAddressData();
                    break;

                case REQUEST_CODE_EDIT_ADDRESS:
                    getAddressData();
                    break;

                default:
                    break;
            }
        }
    }
}
