/*
 * Shows a search box over a list of recommended tags, as a dialog-style screen. The tags are laid
 * out in a flexbox grid and come from a view model whose tag list and error message are observed
 * for the life of this screen. Pressing the keyboard search key with non-blank text opens the
 * search results list with the trimmed word. Tapping a tag returns its position, id and type to
 * the caller and closes the screen. Tapping the top or bottom layout also closes it.
 */
package com.ralnolio.familyhealth.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.RecommendTagBean;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseViewModel;
import com.ralnolio.familyhealth.ui.home.adapter.DialogNoteChannerAdapter;
import com.ralnolio.familyhealth.ui.mine.myNotes.MyNotesViewModel;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchNotesDialogActivity extends BaseActivity implements OnClickListener, DialogNoteChannerAdapter.OnItemClickListener {
    private MyNotesViewModel viewModel;
    private RelativeLayout topLayout;

    private EditText searchEditText;
    private ImageView deleteButton;

    private FrameLayout bottomLayout;
    private RecyclerView hotSearchList;
    private DialogNoteChannerAdapter adapter;
    /**
     * Starts empty so the adapter can be built in initView before any tags arrive; setTags later
     * points this field at each list the view model emits.
     */
    private List<RecommendTagBean> tags = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.dialog_search_notes;
    }

    @Override
    protected void initView() {
        searchEditText = (EditText) findViewById(R.id.etSearchContent);
        deleteButton = (ImageView) findViewById(R.id.ivDeleteContent);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);
        bottomLayout = (FrameLayout) findViewById(R.id.flBottom);
        hotSearchList = (RecyclerView) findViewById(R.id.rv_hot_search);


        // The flexbox manager wraps the tag items onto as many rows as their widths need, instead
        // of using a fixed column count.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        hotSearchList.setLayoutManager(flexboxLayoutManager);
        adapter = new DialogNoteChannerAdapter(this, tags);
        hotSearchList.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        viewModel = BaseViewModel.create(this, MyNotesViewModel.class);
        // Every emitted error is shown as a toast with its message, and every emitted tag list
        // replaces the shown tags.
        viewModel.getErrorMsg().observe(this, this::showError);
        viewModel.getTagList().observe(this, this::setTags);
        viewModel.loadTags(0);
    }

    private void setTags(List<RecommendTagBean> tagList) {
        // Clearing empties the list object handed to the adapter in initView before the field
        // switches to the incoming list, which is then passed to updateTags.
        this.tags.clear();
        this.tags = tagList;
        adapter.updateTags(this.tags);
    }

    private void showError(Throwable e) {
        ToastUtils.showToast(e.getMessage());
    }

    @Override
    protected void initListener() {
        topLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        //软键盘回车键
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other editor action falls through to the
                // final return.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes input of only spaces count as empty, so the toast is shown
                    // instead of opening the results list.
                    String word = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(word)) {
                        ToastUtils.showToast("请输入搜索内容");
                        return false;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(SearchNotesListAcivity.SEARCH_WORD_KEY, word);
                        openActivity(SearchNotesListAcivity.class, bundle);
                    }
                }
                // Every path returns false, so the editor action is never reported as consumed.
                return false;
            }
        });
    }

    @Override
    public void onItemClick(int position, int id, int type) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        // The caller reads the tapped tag's position, id and type from the extras under result
        // code 12288.
        setResult(12288, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDeleteContent://删除内容
                searchEditText.setText("");
                break;
            // The top and bottom layouts share one branch, so a tap on either one finishes the
            // activity.
            case R.id.rlTop://点击头部布局
            case R.id.flBottom://点击底部布局
                finish();
                break;

        }
    }
}
