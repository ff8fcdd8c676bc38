/*
 * Lets the user choose which family members appear on the home page and in what order. Two lists
 * are shown: members already on the home page, which can be reordered by long-press drag and
 * removed in edit mode, and members not shown, which can be added by tapping. Each add or remove
 * calls the server and then reloads both lists through loadFamilyDisplaySet. A finished drag sends
 * the new id order to the server. The drag callback and the show-home adapter share the activity's
 * attentionItems list, so both see the same order. Leaving by the toolbar back item or the back
 * key posts UpdateHomePageView on EventBus before finishing.
 */
package com.ralnolio.familyhealth.ui.home;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ExceptionHint;
import com.ralnolio.familyhealth.mode.FamilyDisplaySet;
import com.ralnolio.familyhealth.mode.event.UpdateHomePageView;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.home.adapter.FamilyDisplaySetAdapter;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyDisplaySetActivity extends BaseActivity implements View.OnClickListener, FamilyDisplaySetAdapter.IClickCListener{
    private RecyclerView showHomeList;
    private FamilyShowHomeAdapter showHomeAdapter;
    private LinearLayout noShownFamilyLayout;
    private RecyclerView noAttentionList;
    private TextView editTextView;
    private FamilyDisplaySetAdapter noAttentionAdapter;

    /**
     * Both lists are replaced with new objects on every successful load, and each adapter is then
     * handed the new reference.
     */
    private List<FamilyDisplaySet.NoAttention> noAttentionItems = new ArrayList<>();
    private List<FamilyDisplaySet.Attention> attentionItems = new ArrayList<>();
    /**
     * Toggled by the tvEdit text and read by bindItem on every bind, so a full refresh is needed
     * after each change.
     */
    private boolean editMode = false;
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_family_display_set;
    }
    /**
     * Drag-to-reorder support for the home-page list; it is attached in initView.
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //首先回调的方法 返回int表示是否监听该方向
            int dragFlags;
            // GridLayoutManager is a subclass of LinearLayoutManager, so the grid case must be
            // tested first or grids would only get up and down. The home list uses a
            // LinearLayoutManager, so it gets up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP
                        | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;//表示支持上下左右的拖动
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;//表示支持上下的拖动
            } else {
                dragFlags = 0;
            }
            // Swipe flags are zero, so no swipe-to-dismiss happens and onSwiped is not reached by
            // a swipe.
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            //滑动事件
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            // Adjacent swaps shift the items in between by one place. For example, from 1 to 3
            // swaps (1,2) and then (2,3), so the dragged item lands at index 3 and the old items 2
            // and 3 move up to 1 and 2.
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(attentionItems, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(attentionItems, i, i - 1);
                }
            }
            // Only animates the move; the rows are not rebound until clearView's deferred refresh.
            showHomeAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            //滑动删除的时候会回调
        }

        @Override
        public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, int actionState) {
            //状态改变时回调
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                // Highlights the row while it is picked up; clearView resets the background when
                // the drag ends.
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.color_00BBAA));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //拖拽结束后保存新的排序
            super.clearView(recyclerView, viewHolder);
            // Collects user ids in the list's current order. For example, after dragging c to the
            // top of [a, b, c], the list sent is [c, a, b].
            List<Integer> ids = new ArrayList<>();
            for (FamilyDisplaySet.Attention item:attentionItems){
                ids.add(item.getFamilyUserId());
            }
            saveAttentionOrder(ids);
            // Zero is a fully transparent colour, which removes the drag highlight.
            viewHolder.itemView.setBackgroundColor(0);
            // Posted to the current thread's looper so that the full rebind runs after the touch
            // helper's callback returns, not inside it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showHomeAdapter.notifyDataSetChanged();
                }
            });
        }

        // A long press on any row starts a drag, whether or not edit mode is on.
        @Override
        public boolean isLongPressDragEnabled() {
            //是否可以拖拽
            return true;
        }
    });
    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.family_dispaly_set), "", true);
        editTextView = (TextView) findViewById(R.id.tvEdit);
        showHomeList = (RecyclerView) findViewById(R.id.rvShowHome);
        showHomeList.setLayoutManager(new LinearLayoutManager(this));
        // Hands over the same list object that onMove swaps in.
        showHomeAdapter = new FamilyShowHomeAdapter(this, attentionItems);
        showHomeList.setAdapter(showHomeAdapter);
        itemTouchHelper.attachToRecyclerView(showHomeList);

        noShownFamilyLayout = (LinearLayout) findViewById(R.id.llNoShownFamily);
        noAttentionList = (RecyclerView) findViewById(R.id.rvNoAttention);
        noAttentionList.setLayoutManager(new LinearLayoutManager(this));
        noAttentionAdapter = new FamilyDisplaySetAdapter(this, noAttentionItems);
        noAttentionList.setAdapter(noAttentionAdapter);
    }

    @Override
    protected void initData() {
        loadFamilyDisplaySet();
    }

    @Override
    protected void initListener() {
        // tvLeftContent is the toolbar's left item, set up by the base activity.
        tvLeftContent.setOnClickListener(this);
        noAttentionAdapter.setListener(this);
        editTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The event is posted before finishing so the home page can redraw with the new
            // selection.
            case R.id.tvLeftContent:
                EventBus.getDefault().post(new UpdateHomePageView());
                finish();
                break;
            case R.id.tvEdit:
                if (editMode){
                    editMode = false;
                    editTextView.setText(getString(R.string.edit));
                }else {
                    editMode = true;
                    editTextView.setText(getString(R.string.finish));
                }
                // Rebinds every row so the icons switch between sort and remove.
                showHomeAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key gets the same refresh event as the toolbar back item.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new UpdateHomePageView());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFamilyMemberClick(FamilyDisplaySetAdapter adapter, int position) {
        // Passes the value reported by the adapter to addFamilyMember, which sends it as the user
        // id.
        addFamilyMember(position);
    }

    class FamilyShowHomeAdapter extends RecyclerView.Adapter{

        private Context context;
        /**
         * Replaced by the constructor and by setItems. getItemCount reads this field, while
         * bindItem reads the activity's list; after a load, both point to the same object.
         */
        private List<FamilyDisplaySet.Attention> attentionItems = new ArrayList<>();
        public FamilyShowHomeAdapter(Context context, List<FamilyDisplaySet.Attention> attentionItems) {
            this.context = context;
            this.attentionItems = attentionItems;
        }

        public void setItems(List<FamilyDisplaySet.Attention> attentionItems){
            this.attentionItems = attentionItems;
            notifyDataSetChanged();
        }
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent,  viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return attentionItems.size();
        }
        @NonNull
        public ViewHolder createItemView(@NonNull ViewGroup parent, int viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.item_family_display_set_list,parent,false);
            return new ViewHolder(view);
        }

        public void bindItem(@NonNull ViewHolder holder, final int position){
            final FamilyDisplaySet.Attention attention = FamilyDisplaySetActivity.this.attentionItems.get(position);
            holder.remarkView.setText(attention.getRemark());
            // Gender 1 shows male and 2 shows female; any other value sets no text.
            if (attention.getGender() == 1){
                holder.sexView.setText(getString(R.string.male));
            }else if (attention.getGender() == 2){
                holder.sexView.setText(getString(R.string.female));
            }
            // A null age shows empty; otherwise the number is followed by the years-old suffix.
            holder.ageView.setText(attention.getAge() != null? attention.getAge()+"岁" : "");
            // In edit mode the member's own row shows the delete-self text instead of the icon.
            // Every other row shows the remove icon.
            holder.deleteSelfView.setVisibility(editMode && attention.isSelf()? View.VISIBLE:View.GONE);
            holder.iconView.setVisibility(editMode && attention.isSelf()? View.GONE:View.VISIBLE);
            holder.iconView.setImageResource(editMode ? R.drawable.remove_family_member: R.drawable.family_display_set_list_sort);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode the icon only marks the row as sortable, so taps on it are
                    // ignored.
                    if (editMode){
                        removeFamilyMember(attention.getFamilyUserId());
                    }

                }
            });

        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView remarkView;
            private TextView sexView;
            private TextView ageView;
            private ImageView iconView;
            private TextView deleteSelfView;

            ViewHolder(View itemView) {
                super(itemView);
                remarkView = (TextView) itemView.findViewById(R.id.tvDisplayRemak);
                sexView = (TextView) itemView.findViewById(R.id.tvDisplaySex);
                ageView = (TextView) itemView.findViewById(R.id.tvDisplayAge);
                iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
                // This starting image is always replaced in bindItem.
                iconView.setImageResource(R.drawable.family_display_set_list_add);
                deleteSelfView = (TextView) itemView.findViewById(R.id.tvDeleteSelf);
            }
        }
    }

    private void loadFamilyDisplaySet() {
        hideLoadingDialog();
        InterfaceAPI.getInstance().getFamilyUserSortList(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();
                    attentionItems.clear();
                    noAttentionItems.clear();
                    // Both lists are taken from one response, so the two sections stay consistent
                    // with each other.
                    FamilyDisplaySet familyDisplaySet = jsonResponse.getData(FamilyDisplaySet.class);
                    attentionItems = familyDisplaySet.getAttention();
                    showHomeAdapter.setItems(attentionItems);
                    noAttentionItems = familyDisplaySet.getNotAttention();
                    // The not-shown section is visible only when at least one such member exists.
                    noShownFamilyLayout.setVisibility(noAttentionItems != null && noAttentionItems.size() > 0 ? View.VISIBLE : View.GONE);
                    noAttentionAdapter.updateItems(noAttentionItems);
                }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void addFamilyMember(int familyUserId){
        showLoadingDialog();
        InterfaceAPI.getInstance().addAttentionFamilyUser(familyUserId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                ToastUtils.show("添加成功！");
                // Reloading moves the added member from the not-shown list into the home list.
                loadFamilyDisplaySet();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ExceptionHint hint = jsonResponse.getData(ExceptionHint.class);
                // Only a server code of "010" with a parsable hint gets the dialog, which shows
                // the title and content on separate lines. Its single button closes it with no
                // other action; every other failure shows the plain error text.
                if (null != hint && jsonResponse.getCode().equals("010")){
                    String content = hint.getTitle() + "\n" + hint.getContent();
                    TipsDialog tipsDialog = TipsDialog.createOneButton(FamilyDisplaySetActivity.this, content, "", getString(R.string.know), new TipsDialog.onDialogListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onOkClick() {

                        }
                    });
                    tipsDialog.show();
                }else{
                    ToastUtils.show(errorMsg);
                }

            }
        });
    }

    private void removeFamilyMember(int familyUserId){
        showLoadingDialog();
        InterfaceAPI.getInstance().removeAttentionFamilyUser(familyUserId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                ToastUtils.show("移除成功！");
                // Reloading updates both lists, so the removed member can reappear in the
                // not-shown section.
                loadFamilyDisplaySet();
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void saveAttentionOrder(List<Integer> ids){
        // Both results are ignored; on failure the local order is kept with no message to the
        // user.
        InterfaceAPI.getInstance().sortAttentionFamilyUsers(ids, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {

            }
        });
    }
}
