/*
 * Shows the tag list passed in as "tags_array" in a flexbox RecyclerView. Tags are added through
 * AddTagsDialogFragment and removed through the adapter's remove callback. After the user confirms
 * a save dialog, the edited list is returned as "tags_array" with RESULT_OK. The toolbar right
 * button's text also serves as the mode flag: "edit" means not yet editing, and "save" means edit
 * mode with changes to confirm. Both the back and right-button handlers read that text.
 */
package com.ralnolio.yjkapp.ui.personal.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.personal.adapter.TagsEditAdapter;
import com.ralnolio.yjkapp.ui.personal.fragment.AddTagsDialogFragment;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签编辑界面
 */
public class EditTagsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = EditTagsActivity.class.getSimpleName();

    private TextView addTagsTv;

    private TextView addTv;

    private RecyclerView tagsRv;
    private TagsEditAdapter tagsEditAdapter;

    /**
     * This list is handed to TagsEditAdapter, and each change to it is followed by
     * notifyDataSetChanged. It is created as an ArrayList, which the casts before
     * putStringArrayListExtra rely on.
     */
    private List<String> tagsDatas = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_edit_tags;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        ArrayList<String> tagsArrayList = intent.getStringArrayListExtra("tags_array");

        tagsDatas.addAll(tagsArrayList);
        // initData uses tagsEditAdapter, so initView must have run first. The caller must supply
        // "tags_array", because a null list makes addAll throw.
        tagsEditAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        setToolbarRight(getString(R.string.personalized_signature), getString(R.string.edit), true);
        addTv = (TextView) findViewById(R.id.tv_add);

        tagsRv = (RecyclerView) findViewById(R.id.rv_tags);

        FlexboxLayoutManager recentSearchLayoutManager = new FlexboxLayoutManager(this);
        tagsRv.setLayoutManager(recentSearchLayoutManager);

        tagsEditAdapter = new TagsEditAdapter(this, tagsDatas);
        tagsRv.setAdapter(tagsEditAdapter);

        addTagsTv = (TextView) findViewById(R.id.tv_add_tags);
    }



    @Override
    protected void initListener() {
        tvRightConten.setOnClickListener(this);
        addTv.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tagsEditAdapter.setOnItemRemoveListener(new TagsEditAdapter.OnItemRemoveListener() {
            @Override
            public void remove(int position) {

                // The remove callback removes by value. It fetches the element at position, then
                // remove(Object) deletes the first equal element. Since addTag rejects duplicates,
                // that is the element at position.
                tagsDatas.remove(tagsDatas.get(position));
                tagsEditAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack://返回按钮监听

                // If the button reads "save", leaving asks first. Confirming returns the list, and
                // cancelling discards the changes but still finishes. Otherwise the activity
                // finishes with no result.
                String rightContent = tvRightConten.getText().toString();
                if (getString(R.string.save).equals(rightContent)) {

                    TipsDialog.createTwoButton(this, "",
                            getString(R.string.whether_save_the_personality_tag), getString(R.string.save), getString(R.string.cancel),
                            new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {

                                    Intent intent = new Intent();
                                    ArrayList<String> tempTagsDatas = (ArrayList<String>) tagsDatas;
                                    intent.putStringArrayListExtra("tags_array", tempTagsDatas);
                                    EditTagsActivity.this.setResult(RESULT_OK, intent);


                                    EditTagsActivity.this.finish();
                                }

                                @Override
                                public void onCancelClick() {

                                    EditTagsActivity.this.finish();
                                }
                            }).show();
                } else {

                    EditTagsActivity.this.finish();
                }
                break;


            case R.id.tvRightContent://右侧按钮监听
                String rightContent1 = tvRightConten.getText().toString();
                // The first press switches the adapter to edit mode and relabels the button
                // "save". A later press asks for confirmation. Unlike the back dialog, cancelling
                // here keeps the screen open.
                if (getString(R.string.edit).equals(rightContent1)) {
                    tagsEditAdapter.setEditStatus(true);
                    tagsEditAdapter.notifyDataSetChanged();
                    tvRightConten.setText(getString(R.string.save));
                } else if (getString(R.string.save).equals(rightContent1)) {
                    TipsDialog.createTwoButton(this, "",
                            getString(R.string.whether_save_the_personality_tag), getString(R.string.save), getString(R.string.cancel),
                            new TipsDialog.onDialogListener() {
                                @Override
                                public void onOkClick() {



                                    Intent intent = new Intent();
                                    ArrayList<String> tempTagsDatas = (ArrayList<String>) tagsDatas;
                                    intent.putStringArrayListExtra("tags_array", tempTagsDatas);
                                    EditTagsActivity.this.setResult(RESULT_OK, intent);


                                    EditTagsActivity.this.finish();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            }).show();
                }


                break;
            case R.id.tv_add:
                //限制标签个数
                if (tagsDatas.size() >= getResources().getInteger(R.integer.tag_number)){

                    ToastUtils.showToast(getString(R.string.label_limit));
                    return;
                }
                AddTagsDialogFragment addTagsDialogFragment = AddTagsDialogFragment.newInstance();
                addTagsDialogFragment.show(getSupportFragmentManager(), "AddTagsDialogFragment");
                // The listener is attached after show and runs when the fragment reports a tag.
                // The duplicate check is exact and case-sensitive. A duplicate is not added, and
                // the hint dialog is shown instead.
                addTagsDialogFragment.setOnTagAddListener(new AddTagsDialogFragment.OnTagAddListener() {
                    @Override
                    public void addTag(String tag) {

                        if (tagsDatas.contains(tag)) {
                            showRepeatTagsDialog(getString(R.string.repeat_tags_hint1) + "\n" + getString(R.string.repeat_tags_hint2));
                        } else {

                            tagsDatas.add(tag);
                            // Adding a tag also enters edit mode and relabels the button "save",
                            // so pressing back afterwards asks before discarding.
                            tagsEditAdapter.setEditStatus(true);
                            tvRightConten.setText(getString(R.string.save));
                            tagsEditAdapter.notifyDataSetChanged();

                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 弹出添加重复标签提示框
     *
     * @param content
     */
    private void showRepeatTagsDialog(String content) {

        // Both callbacks are empty, so acknowledging the dialog changes neither the tag list nor
        // the mode.
        TipsDialog.createOneButton(this, "", content,
                getString(R.string.got_it), new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();

    }
}
