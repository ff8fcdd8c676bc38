/*
 * Shows the user's tags in a list and lets the user add or delete them, with each change sent
 * through InterfaceAPI. loadTags replaces dataList with the server's list. A successful add
 * reloads the whole list, while a successful delete removes only the tapped row locally. One
 * onClick handles the add button and the two buttons of the add-tag dialog, whose views are stored
 * in fields each time the dialog is built. A new dialog is refused while the list holds five tags.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.PersionTagInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.MyFlexboxLayoutManager;

import java.util.List;

public class PersionTagActivity extends BaseRecyclerActivity<PersionTagInfo> implements View.OnClickListener {

    private Button addTagButton;
    private Dialog tagDialog;
    private EditText tagEditText;
    private Button cancelTagButton ;
    private Button confirmTagButton ;

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.persion_tag), "", true);
        addTagButton = findViewById(R.id.btnAddTag);

        // All tags come in one request, so pull-to-refresh and paging are turned off and loadPage
        // does nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Replaces the recycler's layout manager with MyFlexboxLayoutManager for the tag rows.
        recyclerView.setLayoutManager(new MyFlexboxLayoutManager(PersionTagActivity.this));
    }

    @Override
    protected void initData() {
        addTagButton =   findViewById(R.id.btnAddTag);
        loadTags();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_persion_tag;
    }

    @Override
    protected void initListener() {
        super.initListener();
        addTagButton.setOnClickListener(this);
    }


    /**
     * Paging is disabled in initView, so there is no page to load; loadTags fills the list
     * instead.
     */
    @Override
    public void loadPage(int pageIndex) {

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_tag_list;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        // The listener captures this tag and position, so the row's delete button acts on the item
        // bound here. Delete sends the tag's id to the server and uses the position to drop the
        // local row.
        final PersionTagInfo tag = dataList.get(position);
        viewHolder.tagText.setText(tag.getName());

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTag(tag.getId(),position);
            }
        });
    }

    /**
     * Holds the tag text and delete button of one item_tag_list row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView tagText;
        private ImageButton deleteButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tvTagStr);
            deleteButton = itemView.findViewById(R.id.ivBtnTagStr);
        }


    }

    /**
     * 添加标签
     */
    private void showAddTagDialog(){
        // The dialog view is inflated again on every call, and tagEditText and the two button
        // fields are overwritten, so onClick always reads the dialog that is open now.
        View alertView = LayoutInflater.from(this).inflate(R.layout.dialog_persion_tag, null);
        tagEditText = alertView.findViewById(R.id.mEdTag);
        cancelTagButton = alertView.findViewById(R.id.btnCancelTag);
        cancelTagButton.setOnClickListener(this);
        confirmTagButton = alertView.findViewById(R.id.btnYesTag);
        confirmTagButton.setOnClickListener(this);

        // The dialog uses the TransparentDialog style, and its window gets a gray background
        // drawable set just below.
        tagDialog = new  Dialog(PersionTagActivity.this,R.style.TransparentDialog);
        tagDialog.setContentView(alertView);
        tagDialog.setCanceledOnTouchOutside(true); /** 外部点击取消 **/
        //设置对话框的大小
        Window dialogWindow = tagDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
        // The width, height and gravity are written onto the window's attributes object.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;

        tagDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnAddTag:

                // The test is equality with 5. With four tags the dialog still opens; once a fifth
                // is added and the list reloads, the next tap only shows the toast.
                if (dataList != null  && dataList.size() == 5){
                    ToastUtils.show("每位示例达人可新增5个标签喔！");
                    return;
                }

                showAddTagDialog();
                break;

            case R.id.btnCancelTag:

                // tagDialog is only assigned in showAddTagDialog, and this button exists only
                // inside that dialog, so the field is set by the time it is clicked.
                tagDialog.dismiss();

                break;


            case R.id.btnYesTag:

                String tag = tagEditText.getText().toString().trim();
                // Whitespace-only input counts as empty, so the dialog stays open and a toast asks
                // for a tag.
                if (TextUtils.isEmpty(tag)){
                    ToastUtils.show("请输入达人标签");
                }else {
                    // The dialog closes right away without waiting for the server; the list
                    // changes only when addTag's reload returns.
                    addTag(tag);
                    tagDialog.dismiss();
                }

                break;
        }
    }

    private void loadTags(){
        InterfaceAPI.getInstance().getTalentTags( new ReqCallBack<List<PersionTagInfo>>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // The list is cleared before parsing, so an empty or null server list leaves
                // dataList empty.
                dataList.clear();
                // The TypeToken gives Gson the generic List<PersionTagInfo> type, which a plain
                // class literal cannot express.
                List<PersionTagInfo> tags = result.getData(new TypeToken<List<PersionTagInfo>>(){});
                if (tags != null && tags.size() > 0) {
                    dataList.addAll(tags);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReqFailed(JsonResponse error, String msg) {
                ToastUtils.show(msg);

            }
        });
    }

    private void addTag(String tag ){
        InterfaceAPI.getInstance().saveTalentTag(tag,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ToastUtils.show("添加成功");
                // Reloads instead of adding a local entry, so the new tag comes back with its
                // server id, which deleteTag needs later.
                loadTags();
            }

            @Override
            public void onReqFailed(JsonResponse error, String msg) {
                ToastUtils.show(msg);
            }
        });
    }


    private void deleteTag(int id, final int position){
        showLoadingDialog();
        InterfaceAPI.getInstance().deleteTalentTag(id,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                ToastUtils.show("删除成功");
                // Removes by the position captured when the row was bound, then refreshes the
                // whole adapter.
                dataList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onReqFailed(JsonResponse error, String msg) {
                // On failure the list is left unchanged and the server's message is shown.
                hideLoadingDialog();
                ToastUtils.show(msg);
            }
        });
    }
}
