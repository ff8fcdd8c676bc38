/*
 * Single-choice picker for one profile field. The caller passes a title, the currently selected
 * value and the options, and the title decides which field a tap updates on the server. A tap
 * moves the tick to the tapped option at once. For a gender, marital status, profession or
 * education title it also sends an update, and once the server accepts it the screen returns the
 * option text under CONTENT with RESULT_OK and closes. The selected extra must be non-null, since
 * bindView compares it with each option.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectUserInfoActivity extends BaseRecyclerActivity<String> {

    public static final String CONTENT = "content";

    /**
     * The option that carries the tick. It is replaced on every tap, before any server reply.
     */
    private String mSelected;
    /**
     * Kept so the gender branch can compare a tapped option with the first two entries.
     */
    private String[] stringArray;
    private String mTitle;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_user_info;
    }

    @Override
    protected void initData() {
        // The toolbar title is only known from the intent, so it is set here. All options arrive
        // at once, so refresh and paging stay off and getData does nothing.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mSelected = intent.getStringExtra("selected");
        setUpToolbar(mTitle, true);

        stringArray = intent.getStringArrayExtra("string_array");
        // Options keep the array's order, which the gender branch depends on.
        List<String> datas = Arrays.asList(stringArray);
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_select_user_info;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ItemHolder(itemView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        ItemHolder itemHolder = (ItemHolder) viewHolder;
        final String content = mDatas.get(position);

        itemHolder.contentTv.setText(content);
        // The listener is replaced on each bind, so a recycled row acts on the option it now
        // shows.
        itemHolder.itemSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen by comparing the title with string resources, so the caller
                // must pass exactly one of those strings. Any other title sends no request and
                // only moves the tick.
                if (getString(R.string.gender).equals(mTitle)) {
                    // Gender is sent as a number based on the option's position: the first array
                    // entry sends 1, the second sends 2, and any other entry sends 0. Tapping the
                    // second item of a two-option array sends 2.
                    int gender = 0;
                    if (content.equals(stringArray[0])) {
                        gender = 1;
                    } else if (content.equals(stringArray[1])) {
                        gender = 2;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("gender", gender);
                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse response) {
                            ToastUtils.showToast(getString(R.string.gender) + getString(R.string.modify_successfully));

                            Intent intent = new Intent();
                            // Each success returns the option text, not the number sent, so the
                            // caller receives the label the user saw.
                            intent.putExtra(CONTENT, content);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse response, String error) {
                            ToastUtils.showToast(error);
                        }
                    });
                } else if (getString(R.string.marital_status).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    // The remaining fields are sent as the option text itself.
                    map.put("marriageInfo", content);
                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse response) {
                            ToastUtils.showToast(getString(R.string.marital_status) + getString(R.string.modify_successfully));

                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse response, String error) {
                            ToastUtils.showToast(error);
                        }
                    });
                } else if (getString(R.string.profession).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("career", content);
                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse response) {
                            ToastUtils.showToast(getString(R.string.profession) + getString(R.string.modify_successfully));

                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse response, String error) {
                            ToastUtils.showToast(error);
                        }
                    });
                } else if (getString(R.string.educational_level).equals(mTitle)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("educationLevel", content);
                    InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse response) {
                            ToastUtils.showToast(getString(R.string.educational_level) + getString(R.string.modify_successfully));

                            Intent intent = new Intent();
                            intent.putExtra(CONTENT, content);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onReqFailed(JsonResponse response, String error) {
                            ToastUtils.showToast(error);
                        }
                    });
                }
                // Runs right after the request is started, without waiting for its reply. The tick
                // therefore shows the tapped option while the update is pending and whatever the
                // reply turns out to be.
                mSelected = content;
                mAdapter.notifyDataSetChanged();
            }
        });

        // The whole list is redrawn by notifyDataSetChanged after a tap, so this comparison is
        // what moves the tick from row to row.
        if (mSelected.equals(content)) {
            itemHolder.tickIv.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tickIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void getData(int page) {

    }

    class ItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemSelectRl;
        TextView contentTv;
        ImageView tickIv;

        public ItemHolder(View itemView) {
            super(itemView);
            itemSelectRl = (RelativeLayout) itemView.findViewById(R.id.rl_item_select);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
            tickIv = (ImageView) itemView.findViewById(R.id.iv_tick);
        }
    }
}
