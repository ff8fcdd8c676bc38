/*
 * Shows one family group's settings: its name, a member list, and actions to rename the group,
 * disband it, invite someone or remove a member. initData reads the group id from the launching
 * Intent, and loadFamilyDetail fetches the group once, filling the name view and the base class's
 * dataList before refreshing the adapter. Renaming goes through FamilyNameSetActivity, whose
 * result onActivityResult writes back into the name view. Disbanding and member removal each ask
 * for confirmation in a TipsDialog before calling InterfaceAPI, and a successful call posts a
 * FamilyCircleEvent on EventBus for any subscriber.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.FamilySet;
import com.ralnolio.familyhealth.mode.event.FamilyCircleEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 家庭成员设置
 */

public class FamilySetActivity extends BaseRecyclerActivity<FamilySet.FamilyUser> implements View.OnClickListener {
    private RelativeLayout familyNameLayout;
    private TextView familyNameView, dismissFamilyView;
    private Button inviteButton;
    /**
     * Group id read in initData; it is sent with every request made here and handed to the rename
     * and invite screens.
     */
    private String familyId;

    public static final String EXTRA_FAMILY_ID = "familyId";
    /**
     * Request code that ties the rename screen's result back to onActivityResult.
     */
    public static final int REQUEST_CODE_FAMILY_NAME = 0x37;

    /**
     * Set to the current screen in initData; InvateJoinFamilyActivity calls finish on it after an
     * invite started from this screen is acknowledged.
     */
    public static FamilySetActivity instance = null;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_family_set;
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.family_set), "", true);
        familyNameLayout = (RelativeLayout) findViewById(R.id.rlFamily);
        familyNameView = (TextView) findViewById(R.id.tvFamilyName);
        dismissFamilyView = (TextView) findViewById(R.id.tvDismissFamily);
        inviteButton = (Button) findViewById(R.id.btnInviteFamilyCircle);
    }

    @Override
    protected void initListener() {
        super.initListener();
        familyNameLayout.setOnClickListener(this);
        dismissFamilyView.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Published before any loading so the invite screen can reach this activity later.
        instance = this;
        Bundle bundle = getIntent().getExtras();
        // The id is expected in the launching Intent under EXTRA_FAMILY_ID and is used unchanged
        // in later requests.
        familyId = bundle.getString(EXTRA_FAMILY_ID);
        // All members arrive in a single response, so paging and pull-to-refresh are turned off
        // and loadPage does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        loadFamilyDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlFamily:
                Bundle bundle = new Bundle();
                // The current name is passed so the rename screen can prefill it; the plain
                // "familyName" key matches the extra read back in onActivityResult.
                bundle.putString("familyName", familyNameView.getText().toString().trim());
                bundle.putString("familyId", familyId);
                startForResult(bundle, FamilyNameSetActivity.class, REQUEST_CODE_FAMILY_NAME);
                break;
            case R.id.tvDismissFamily:
                // Disbanding runs only after OK is pressed in the two-button dialog; cancel does
                // nothing.
                TipsDialog.createTwoButton(this, getString(R.string.dialog_dismiss_family), "", getString(R.string.enter), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        dismissFamily();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            case R.id.btnInviteFamilyCircle:
                Bundle bd = new Bundle();
                // The source tag tells the invite screen to finish this activity through instance
                // once the invite is acknowledged.
                bd.putString(InvateJoinFamilyActivity.EXTRA_ACTIVITY, "FamilySetActivity");
                bd.putString(InvateJoinFamilyActivity.EXTRA_FAMILY_ID, familyId);
                openActivityNotClose(InvateJoinFamilyActivity.class, bd);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the rename request updates the view, so a cancelled rename
        // leaves the shown name unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FAMILY_NAME) {
            String familyName = data.getStringExtra("familyName");
            familyNameView.setText(familyName);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new FamilyHolde(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyHolde familyHolde = (FamilyHolde) holder;
        final FamilySet.FamilyUser familyUser = dataList.get(position);
        familyHolde.remarkView.setText(familyUser.getRemark());
        // Age gets the "岁" suffix, so 35 is shown as "35岁"; a null age shows empty text.
        familyHolde.ageView.setText(familyUser.getAge() != null ? familyUser.getAge() + "岁" : "");
        // Gender 1 maps to male and 2 to female; for any other value nothing is written to the sex
        // view.
        if (familyUser.getGender() == 1) {
            familyHolde.sexView.setText(getString(R.string.male));
        } else if (familyUser.getGender() == 2) {
            familyHolde.sexView.setText(getString(R.string.female));
        }
        // Admins get no remove icon. INVISIBLE rather than GONE keeps the icon's space in the row.
        familyHolde.removeView.setVisibility(familyUser.isAdmin() ?View.INVISIBLE:View.VISIBLE);
        // The listener captures the familyUser object rather than the position, so it still
        // targets the right member after earlier rows are removed.
        familyHolde.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsDialog.createTwoButton(FamilySetActivity.this, getString(R.string.dialog_remove_family), "", getString(R.string.enter), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        InterfaceAPI.getInstance().removeFamilyUser(familyUser.getId(), new ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(JsonResponse jsonResponse) {
                                ToastUtils.showToast(getString(R.string.remove_succeed));
                                // Removed by object, not by index, and then fully refreshed,
                                // because the positions of later rows shift.
                                dataList.remove(familyUser);
                                adapter.notifyDataSetChanged();
                                // Tells subscribers that the circle's membership changed.
                                EventBus.getDefault().post(new FamilyCircleEvent());
                            }

                            @Override
                            public void onReqFailed(JsonResponse response, String errorMsg) {
                                ToastUtils.showToast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();

            }
        });

    }

    /**
     * 查询家庭组信息
     */
    private void loadFamilyDetail() {
        // The loading dialog is hidden in both the success and failure callbacks.
        showLoadingDialog();
        InterfaceAPI.getInstance().getFamilyBySetting(familyId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                FamilySet familySet = jsonResponse.getData(FamilySet.class);
                familyNameView.setText(familySet.getFamilyName());
                List<FamilySet.FamilyUser> familyUsers = familySet.getFamilyUserList();
                // Appends to dataList; this runs once from initData, so the list starts empty.
                dataList.addAll(familyUsers);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * 解散家庭组
     */
    private void dismissFamily() {
        InterfaceAPI.getInstance().disbandFamily(familyId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ToastUtils.showToast(getString(R.string.dismiss_succeed));
                // The event is posted before finish so subscribers learn of the change, and then
                // the screen for the disbanded group closes.
                EventBus.getDefault().post(new FamilyCircleEvent());
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse response, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_family_set_list;
    }

    @Override
    public void loadPage(int page) {

    }

    /**
     * Holds the remark, sex and age views and the remove icon for one item_family_set_list row;
     * createItemViewHolder creates one per row.
     */
    class FamilyHolde extends RecyclerView.ViewHolder {
        private TextView remarkView, sexView, ageView;
        private ImageView removeView;

        public FamilyHolde(View itemView) {
            super(itemView);
            remarkView = (TextView) itemView.findViewById(R.id.tvRemark);
            sexView = (TextView) itemView.findViewById(R.id.tvFamilySex);
            ageView = (TextView) itemView.findViewById(R.id.tvFamilyAge);
            removeView = (ImageView) itemView.findViewById(R.id.ivRemove);
        }
    }
}
