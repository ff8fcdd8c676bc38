/*
 * Lets the user pick one topic from a paged list and hands it back to the calling screen. initData
 * wires MyNotesViewModel's error and topic-list streams and loads the first page. Pages replace or
 * extend dataList the same way as on a list page, using the empty-state views nodataLayout,
 * nodataImage and nodataText, which are not declared here and so come from BaseRecyclerActivity.
 * Tapping a row sets the result and finishes the activity.
 */
package com.ralnolio.familyhealth.ui.mine.myNotes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.TopicInfo;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

/**
 * 功能： 选择话题页面
 */
public class TopicSelectListActivity extends BaseRecyclerActivity<TopicInfo.TopicRecords> {
    private MyNotesViewModel viewModel;

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.topic_select_title), "", true);
    }

    @Override
    public void loadPage(int page) {
        // Uses the pageIndex field, not the page argument, so pageIndex must hold the page to
        // fetch.
        viewModel.loadTopics(pageIndex, pageSize);
    }

    @Override
    protected void initData() {
        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);

        viewModel.getErrorMsg().observe(this, error -> showError(error));
        viewModel.getTopicList().observe(this, list -> showTopics(list));

        loadPage(pageIndex);
    }

    private void showTopics(List<TopicInfo.TopicRecords> topicList) {
        hideLoadingDialog();
        // Page 1 clears earlier rows and ends the refresh; any other page ends load-more.
        if (pageIndex == 1) {
            dataList.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        // An empty later page only stops further paging. An empty first page shows the empty-state
        // view and redraws the now-empty list.
        if (topicList.size() == 0) {
            if (pageIndex != 1) {
                recyclerView.setNoMore(true);
                return;
            } else {
                nodataLayout.setVisibility(View.VISIBLE);
                nodataImage.setImageResource(R.drawable.notes_list_nodata);
                nodataText.setText("暂无话题噢！");
            }
        } else {
            nodataLayout.setVisibility(View.GONE);
        }

        dataList.addAll(topicList);
        adapter.notifyDataSetChanged();
    }

    private void showError(Throwable error) {
        hideLoadingDialog();
        ToastUtils.showToast(error.getMessage());
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_topic_select_list;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder selectHolder = (ViewHolder) holder;
        TopicInfo.TopicRecords topic = dataList.get(position);
        // Here the title is shown as-is, without surrounding hash marks.
        selectHolder.titleText.setText(topic.getTitle());
        selectHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check icon is shown just before finish, so it is visible only briefly.
                selectHolder.selectedIcon.setVisibility(View.VISIBLE);
                //回传话题数据
                Intent intent = new Intent();
                intent.putExtra("topicId", topic.getId());
                intent.putExtra("topicTitle", topic.getTitle());
                // The caller must match result code 8192 to read the "topicId" and "topicTitle"
                // extras.
                setResult(8192, intent);
                finish();
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_topic_select;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View itemLayout;
        private TextView titleText;
        private ImageView selectedIcon;

        /**
         * The constructor is package-private; holders are created through createItemViewHolder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.llSelcetTopic);
            titleText = itemView.findViewById(R.id.tvTopicTitle);
            selectedIcon = itemView.findViewById(R.id.ivSelectTopic);
        }
    }
}
