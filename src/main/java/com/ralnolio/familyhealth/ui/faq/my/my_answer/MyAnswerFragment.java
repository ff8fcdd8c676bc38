/*
 * Lists the current user's answers in a paged recycler view, where each row can be edited, deleted
 * or opened. observeData creates an AnswerViewModel, observes its answer list, error and
 * removed-answer LiveData, and requests page 1; the base class's dataList and adapter hold the
 * rows. A delete passes through a confirmation dialog and then viewModel.removeAnswer, and the
 * removed bean comes back through getRemovedAnswer to removeAnswer. The fragment stays registered
 * with EventBus from initView to onDestroy, so a saved new or edited answer reloads the first
 * page.
 */
package com.ralnolio.familyhealth.ui.faq.my.my_answer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.event.NewOrEditAnswerSuccessEvent;
import com.ralnolio.familyhealth.mode.AnswerBean;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.faq.AnswerViewModel;
import com.ralnolio.familyhealth.ui.faq.answer.NewAnswerActivity;
import com.ralnolio.familyhealth.ui.faq.answer_detail.AnswerDetailActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAnswerFragment extends BaseRecyclerFragment<AnswerBean> {
    private AnswerViewModel viewModel;

    @Override
    protected int provideContentViewId() {
        return R.layout.my_answer_fragment;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.my_answer_list_item;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Paired with the unregister in onDestroy; while registered, onNewAnswerEvent receives
        // posted NewOrEditAnswerSuccessEvent objects.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void observeData() {
        // viewModel is set only here, so loadPage and the delete dialog need observeData to have
        // run first.
        viewModel = BaseViewModel.create(this, AnswerViewModel.class);
        viewModel.getAnswerList().observe(this, this::setItems);
        viewModel.getErrorMsg().observe(this, this::stopLoading);
        viewModel.getRemovedAnswer().observe(this, this::removeAnswer);
        // A second observer on the same error LiveData: each error first switches the list to its
        // empty state, then hides the loading indicator and toasts the message.
        viewModel.getErrorMsg().observe(this, this::showError);
        loadPage(1);
    }

    private void stopLoading(Throwable throwable) {
        showEmptyState();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void loadPage(int pageIndex) {
        viewModel.loadAnswers(pageIndex, pageSize);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new CommonViewHolder(getContext(), itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        // position indexes the base class's dataList; the click lambdas below capture this bean,
        // so edit, delete and detail act on the row that was bound.
        AnswerBean answer = dataList.get(position);
        viewHolder.setText(R.id.my_answer_list_item_title_tv, answer.title);
        viewHolder.setText(R.id.my_answer_list_item_content_tv, answer.answerDetail);
        viewHolder.setText(R.id.my_answer_list_item_time_tv, answer.answerTime);
        viewHolder.setOnClickListener(R.id.my_answer_list_item_edit_tv, v -> editAnswer(answer, v));
        viewHolder.setOnClickListener(R.id.my_answer_list_item_delete_tv, v -> deleteAnswer(answer, v));
        viewHolder.setOnClickListener(R.id.my_answer_list_item_root_ll, v -> openDetail(answer, v));
    }

    private void editAnswer(AnswerBean answer, View view) {
        // 编辑回答
        NewAnswerActivity.start(getActivity(), null, answer);
    }

    private void deleteAnswer(AnswerBean answer, View view) {
        //删除
        confirmDelete(answer);
    }

    private void openDetail(AnswerBean answer, View view) {
        AnswerDetailActivity.start(getActivity(), answer.id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void confirmDelete(AnswerBean answer) {
        TipsDialog.createTwoButton(getContext(), "确认删除回答吗？", "", "删除", "取消", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                // The loading indicator shown here is hidden by removeAnswer when the deletion
                // succeeds or by showError when it fails.
                showLoading();
                viewModel.removeAnswer(answer);
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    private void removeAnswer(AnswerBean answer) {
        // Removes the bean delivered by the view model from dataList, then redraws every row.
        dataList.remove(answer);
        adapter.notifyDataSetChanged();
        hideLoading();
        ToastUtils.show("删除成功！");
    }

    private void showError(Throwable e) {
        hideLoading();
        ToastUtils.show(e.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAnswerEvent(NewOrEditAnswerSuccessEvent success) {
        // Resets the base paging index to 1 to match the page being reloaded.
        pageIndex = 1;
        loadPage(1);
    }
}
