/*
 * Lists the current user's questions in a paged recycler view, with counts for each question, and
 * each row can be edited, deleted or opened. observeData creates a QuestionViewModel, observes its
 * question list, error and deletion-result LiveData, and requests page 1 through loadMyQuestions.
 * A delete is confirmed in a dialog and sent through viewModel.deleteQuestion, and removeQuestion
 * handles its JsonResponse result. EventBus registration lasts from initView to onDestroy, so a
 * NewOrEditQuestionSuccessEvent reloads the first page on the main thread.
 */
package com.ralnolio.familyhealth.ui.faq.my.my_question;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.event.NewOrEditQuestionSuccessEvent;
import com.ralnolio.familyhealth.mode.QuestionBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerFragment;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.base.CommonViewHolder;
import com.ralnolio.familyhealth.ui.faq.QuestionViewModel;
import com.ralnolio.familyhealth.ui.faq.question.NewQuestionActivity;
import com.ralnolio.familyhealth.ui.faq.question_detail.QuestionDetailActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyQuestionFragment extends BaseRecyclerFragment<QuestionBean> {
    private QuestionViewModel viewModel;

    @Override
    protected int provideContentViewId() {
        return R.layout.my_question_fragment;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.my_question_list_item;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Lets onNewAnswerEvent receive question events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void observeData() {
        // loadPage and the delete dialog call viewModel, so they depend on this assignment having
        // happened.
        viewModel = BaseViewModel.create(this, QuestionViewModel.class);
        viewModel.getQuestionList().observe(this, this::setItems);
        viewModel.getErrorMsg().observe(this, this::stopLoading);
        viewModel.getDeletedQuestionResult().observe(this, this::removeQuestion);
        // Both error observers run for each error: the list shows its empty state, then the
        // loading indicator is hidden and the message toasted.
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
        viewModel.loadMyQuestions(pageIndex, pageSize);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new CommonViewHolder(getContext(), itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder viewHolder = (CommonViewHolder) holder;
        QuestionBean question = dataList.get(position);
        viewHolder.setText(R.id.my_question_list_item_title_tv, question.title);
        // The answer and follow counts are shown as plain numbers, while the like count goes
        // through AppUtils.formatCount.
        viewHolder.setText(R.id.my_question_list_item_comment_tv, String.valueOf(question.answerCnt));
        viewHolder.setText(R.id.my_question_list_item_like_tv, AppUtils.formatCount(question.likeCnt));
        viewHolder.setText(R.id.my_question_list_item_sub_tv, String.valueOf(question.followCnt));
        viewHolder.setText(R.id.my_question_list_item_time_tv, question.createdTime);
        // The lambdas capture this row's QuestionBean, so each button acts on the question bound
        // at this position.
        viewHolder.setOnClickListener(R.id.my_question_list_item_edit_tv, v -> editQuestion(question, v));
        viewHolder.setOnClickListener(R.id.my_question_list_item_del_tv, v -> deleteQuestion(question, v));
        viewHolder.setOnClickListener(R.id.my_question_list_item_root_ll, v -> openDetail(question, v));
    }

    private void editQuestion(QuestionBean question, View view) {
        NewQuestionActivity.start(getActivity(), question);
    }

    private void deleteQuestion(QuestionBean question, View view) {
        confirmDelete(question);
    }

    private void openDetail(QuestionBean answer, View view) {
        QuestionDetailActivity.start(getActivity(), answer.id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void confirmDelete(QuestionBean question) {
        TipsDialog.createTwoButton(getContext(), "确认删除问题吗？", "", "删除", "取消", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {
                // Hidden again by removeQuestion on success or by showError on failure.
                showLoading();
                viewModel.deleteQuestion(question);
            }

            @Override
            public void onCancelClick() {

            }
        }).show();
    }

    private void removeQuestion(JsonResponse success) {
        // The response's data must be a QuestionBean, since it is cast before being removed from
        // dataList by equality; the adapter then redraws every row.
        dataList.remove((QuestionBean) success.data);
        adapter.notifyDataSetChanged();
        hideLoading();
        ToastUtils.show("删除成功！");
    }

    private void showError(Throwable e) {
        hideLoading();
        ToastUtils.show(e.getMessage());
    }

    /**
     * MAIN thread mode runs the reload on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewAnswerEvent(NewOrEditQuestionSuccessEvent success) {
        // Resets the base paging index to 1 to match the page being reloaded.
        pageIndex = 1;
        loadPage(1);
    }
}
