/*
 * Shows a paged list of the user's family circles and lets them create, join, open, manage, invite
 * to or quit one. The inherited recycler activity drives the list: initData requests the current
 * page, loadPage routes every page request to fetchFamilyList, and that request's callback fills
 * the shared dataList and ends the refresh or load-more state. Each row is bound into a
 * FamilyCircleHolder with a nested member list, and its buttons change with whether the user
 * created that family. A bottom sheet opened from the toolbar add icon offers create or join, and
 * one onClick method serves the toolbar, the empty-state button and both sheet entries, told apart
 * by view id. A FamilyCircleEvent makes the list refresh.
 */
package com.ralnolio.familyhealth.ui.mine.familyCircle;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.FamilyList;
import com.ralnolio.familyhealth.mode.event.FamilyCircleEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.mine.familyCircle.adapter.FamilyAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyFamilyCircleActivity extends BaseRecyclerActivity<FamilyList.FamilyListInfo> implements View.OnClickListener {
    /**
     * Empty-state panel, made visible only when the first page returns no families and hidden
     * whenever a page returns rows.
     */
    private RelativeLayout openFamilyLayout;
    private Button openFamilyButton;
    private TextView newCreateView;
    private TextView joinView;
    /**
     * Holds the most recently built add-family sheet; the create and join click cases dismiss
     * through it, and those views get this listener only inside showAddFamilyDialog, which assigns
     * it first.
     */
    private Dialog addFamilyDialog;

    @Override
    protected void initData() {
        // Starts from whatever pageIndex the base class holds; the rows arrive later, in
        // fetchFamilyList's callback.
        loadPage(pageIndex);
    }

    @Override
    public void loadPage(int pageIndex) {
        fetchFamilyList(pageIndex);
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.my_family_circle), "", true);
        if (tvRightContent != null) {
            // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized to
            // its minimum width and height before being placed to the right of the toolbar text.
            Drawable addIcon = getResources().getDrawable(R.drawable.add_icon);
            addIcon.setBounds(0, 0, addIcon.getMinimumWidth(), addIcon.getMinimumHeight());
            tvRightContent.setCompoundDrawables(null, null, addIcon, null);
        }
        tvRightContent.setOnClickListener(this);
        openFamilyLayout = (RelativeLayout) findViewById(R.id.rlOpenFamily);
        openFamilyButton = (Button) findViewById(R.id.btnOpenFamily);
    }

    @Override
    protected void initListener() {
        super.initListener();
        openFamilyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRightContent:
                showAddFamilyDialog();
                break;
            case R.id.btnOpenFamily:
                openActivityNotClose(OpenFamilyCircleActivity.class, null);
                break;
            case R.id.tvNewCreateFamily:
                openActivityNotClose(CreateFamilyCircleActivity.class, null);
                // The sheet is closed after the next screen is opened; addFamilyDialog is set at
                // this point because this view belongs to that sheet.
                addFamilyDialog.dismiss();
                break;
            case R.id.tvJoinFamily:
                openActivityNotClose(ApplyJoinFamilyActivity.class, null);
                addFamilyDialog.dismiss();
                break;
        }
    }

    @Subscribe
    public void onUpdateList(FamilyCircleEvent event){
        // Any FamilyCircleEvent asks the list view to refresh; none of the event's fields are
        // read.
        recyclerView.refresh();
    }

    /**
     * 添加家庭
     */
    private void showAddFamilyDialog() {
        // A new view and Dialog are built on each call, so the view and dialog fields always point
        // at the latest sheet.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_family_list, null);
        newCreateView = (TextView) view.findViewById(R.id.tvNewCreateFamily);
        newCreateView.setOnClickListener(this);
        joinView = (TextView) view.findViewById(R.id.tvJoinFamily);
        joinView.setOnClickListener(this);
        addFamilyDialog = new Dialog(this, R.style.TransparentDialog);
        addFamilyDialog.setContentView(view);
        // Full-width, content-height window pinned to the bottom edge, closable by tapping outside
        // it.
        addFamilyDialog.setCanceledOnTouchOutside(true);
        Window window = addFamilyDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        addFamilyDialog.show();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_faimly_circle_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new FamilyCircleHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyCircleHolder familyCircleHolder = (FamilyCircleHolder) holder;
        final FamilyList.FamilyListInfo info = dataList.get(position);
        List<FamilyList.FamilyListInfo.FamilyUser> familyUserList = info.getFamilyUserList();
        // Each bind gives the nested list a new vertical layout manager and a FamilyAdapter over
        // this family's users, so a recycled row cannot keep showing another family's members.
        familyCircleHolder.memberList.setLayoutManager(new LinearLayoutManager(this));
        FamilyAdapter familyAdapter = new FamilyAdapter(this, familyUserList);
        familyCircleHolder.memberList.setAdapter(familyAdapter);
        familyCircleHolder.nameView.setText(info.getFamilyName());
        familyCircleHolder.idView.setText("ID: " + info.getFamilyId());
        // Final so the listeners below can capture it; creator rows show the settings link and a
        // white invite button on btn_click_bg, other rows hide settings and show an exit button in
        // color_FF5862 with a red border.
        final boolean isCreator = info.isCreator();
        familyCircleHolder.setView.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        familyCircleHolder.actionButton.setTextColor(isCreator ? getResources().getColor(R.color.white)
                : getResources().getColor(R.color.color_FF5862));
        familyCircleHolder.actionButton.setBackgroundResource(isCreator ? R.drawable.btn_click_bg
                : R.drawable.bg_border_red_radius);
        familyCircleHolder.actionButton.setText(getString(isCreator ? R.string.invite_family_member : R.string
                .exit_family));
        familyCircleHolder.setView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The target screen receives the family id under the key "familyId"; the invite
                // branch below uses the same key.
                bundle.putString("familyId", info.getFamilyId());
                openActivityNotClose(FamilySetActivity.class, bundle);
            }
        });
        familyCircleHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCreator) {
                    Bundle bundle = new Bundle();
                    bundle.putString("familyId", info.getFamilyId());
                    openActivityNotClose(InvateJoinFamilyActivity.class, bundle);
                } else {
                    // Quitting takes two steps, a confirmation dialog and then the quitFamily
                    // request; the cancel handler is empty, so cancelling only closes the dialog.
                    TipsDialog.createTwoButton(MyFamilyCircleActivity.this, getString(R.string.exit_family_circle), "", getString(
                            R.string.enter), getString(R.string.cancel), new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            InterfaceAPI.getInstance().quitFamily(info.getFamilyId(), new ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(JsonResponse jsonResponse) {
                                    ToastUtils.showToast(getString(R.string.quit_succeed));
                                    // Drops the captured row object locally instead of reloading
                                    // the page, then redraws the whole list.
                                    dataList.remove(info);
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onReqFailed(JsonResponse jsonResponse, String errcode) {
                                    // On failure the row stays in place and the error code string
                                    // is shown as the toast.
                                    ToastUtils.showToast(errcode);
                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Looks each row view up once when the holder is created, so every later bind reuses the
     * stored references.
     */
    class FamilyCircleHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView idView;
        private TextView setView;
        private RecyclerView memberList;
        private Button actionButton;

        public FamilyCircleHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvFamilyName);
            idView = (TextView) itemView.findViewById(R.id.tvFamilyId);
            setView = (TextView) itemView.findViewById(R.id.tvFamilySet);
            memberList = (RecyclerView) itemView.findViewById(R.id.rvFamilyMember);
            actionButton = (Button) itemView.findViewById(R.id.btnFamily);
        }
    }

    private void fetchFamilyList(int pageIndex) {
        // Both callback branches hide this loading dialog before doing anything else.
        showLoadingDialog();
        InterfaceAPI.getInstance().getMyFamilyList(pageIndex, pageSize, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                FamilyList familyList = jsonResponse.getData(FamilyList.class);
                List<FamilyList.FamilyListInfo> list = familyList.getDataList();
                // Reads the activity's pageIndex field, not the argument. Page 1 is a first load
                // or pull-to-refresh, so old rows are cleared and the refresh indicator stops; any
                // later page only ends the load-more indicator.
                if (MyFamilyCircleActivity.this.pageIndex == 1) {
                    dataList.clear();
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }

                // Example: page 1 with 0 families shows the open-family panel; page 3 with 0
                // families marks the list as having no more; any page with rows hides the panel.
                if (list.size() == 0) {
                    if (MyFamilyCircleActivity.this.pageIndex == 1) {
                        openFamilyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    openFamilyLayout.setVisibility(View.GONE);
                }

                // Appended after the clear above, so page 1 replaces the list and each later page
                // extends it.
                dataList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errcode) {
                hideLoadingDialog();
                // Ends the same indicator as the success path so the list does not stay stuck
                // refreshing or loading, then shows the error code.
                if (MyFamilyCircleActivity.this.pageIndex == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                ToastUtils.showToast(errcode);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        // Screen layout that the base class inflates for this activity.
        return R.layout.activity_my_family_circle;
    }

}
