/*
 * Shows a paged list of the user's followed people on a recycler screen provided by the base
 * class. Each page comes from the attention-list API and is bound to rows with avatar, nickname,
 * role label and a tag line. The request callback relies on the shared mPage, mDatas, mAdapter and
 * mRecyclerView: it clears old items on page 1, ends the refresh or load-more spinner, shows an
 * empty placeholder or a no-more marker, then appends the page. Tapping a row opens a personal
 * page or a chat, depending on the entry's type.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.AttentionList;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.yjkapp.ui.personal.activity.PersonalPageActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.List;

public class FollowListActivity extends BaseRecyclerActivity<AttentionList.Attention> {
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.follow_list), true);

    }

    @Override
    protected void initData() {
        getData(mPage);
    }

    /**
     * Only delegates to the superclass, so the list is not reloaded when the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_follow_list;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View view) {
        return new FollowHolder(view);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder holder, int position) {
        FollowHolder followHolder = (FollowHolder) holder;
        // Declared final so the click listener below can capture this entry.
        final AttentionList.Attention attention = mDatas.get(position);

        Glide.with(FollowListActivity.this).load(attention.getPortaitUrl()).into(followHolder.ivFollowHead);
        followHolder.ivFollowNickName.setText(attention.getNickname());
        // Types 1 to 4 each get a label; any other type leaves the label unchanged, so a recycled
        // row keeps the text set by an earlier row.
        if (attention.getType() == 1) {
            followHolder.ivFollowTag.setText("健康顾问");
        } else if (attention.getType() == 2) {
            followHolder.ivFollowTag.setText("专属顾问");
        } else if (attention.getType() == 3) {
            followHolder.ivFollowTag.setText("解忧师");
        } else if (attention.getType() == 4) {
            followHolder.ivFollowTag.setText("情感咨询");
        }

        List<String> tags = attention.getTags();

        // Expects a non-null tag list. Type 4 uses an expertise prefix and other types a
        // personal-tag prefix; for example, tags ["a","b"] on type 1 show "个人标签：a、b".
        if (tags.size() > 0) {
            followHolder.tvConsultDes.setText(attention.getType() == 4 ? "擅长领域：" + getTags(tags) : "个人标签：" + getTags(tags));
        } else {
            followHolder.tvConsultDes.setText("个人标签：暂无标签");
            // The type-dependent fallback written here is the text the row finally shows for an
            // empty tag list.
            followHolder.tvConsultDes.setText(attention.getType() == 4 ? "擅长领域: 万能的炎黄子孙，没有什么不擅长!" : "个人标签: 奔驰的老司机，不需要标签!");
        }

        followHolder.llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 1, 3 and 4 open the personal page and pass the id as user_id, with type 2
                // for type 1 and type 1 for types 3 and 4. Type 2 starts a peer-to-peer chat using
                // the id as the account. Any other type ignores the tap.
                if (attention.getType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", attention.getId());
                    bundle.putInt("type", 2);
                    openActivityNotClose(PersonalPageActivity.class, bundle);
                } else if (attention.getType() == 2) {
                    MyP2PMessageActivity.start(FollowListActivity.this, attention.getId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                } else if (attention.getType() == 3 || attention.getType() == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", attention.getId());
                    bundle.putInt("type", 1);
                    openActivityNotClose(PersonalPageActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Joins tags with "、" between them and none after the last, so ["x","y","z"] becomes "x、y、z".
     */
    private String getTags(List<String> tags) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            String tvTags = tags.get(i);
            if (i == tags.size() - 1) {
                sb.append(tvTags);
            } else {
                sb.append(tvTags.concat("、"));
            }
        }
        return sb.toString();
    }

    @Override
    public void getData(int page) {
        getAttentionList(page);
    }

    /**
     * The page argument only goes into the request; the callback branches on the mPage field as it
     * stands when the response arrives.
     */
    private void getAttentionList(final int page) {
        InterfaceAPI.getInstance().getAttentionList(page, mPageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                AttentionList attentionList = jsonResponse.getData(AttentionList.class);
                List<AttentionList.Attention> list = attentionList.getDataList();

                // A first-page response replaces the existing items, which makes a refresh start
                // over, while later pages are appended.
                if (mPage == 1) {
                    mDatas.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                // An empty first page shows the no-data image, while an empty later page marks the
                // list as having no more pages.
                if (list.size() == 0) {
                    if (mPage == 1) {
                        ivDefault.setImageResource(R.drawable.default_list_nodata);
                        ll_list_nodata.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                // Appending before notifyDataSetChanged makes every visible row rebind against the
                // updated list.
                mDatas.addAll(list);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // Stops whichever spinner matches the page so it does not keep running; the items
                // already loaded stay shown.
                if (mPage == 1) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Looks up each row's views once when the row is inflated, so bindView only sets their
     * content.
     */
    class FollowHolder extends RecyclerView.ViewHolder {

        private ImageView ivFollowHead;
        private TextView ivFollowNickName, ivFollowTag, tvConsultDes;
        private LinearLayout llFollow;

        public FollowHolder(View itemView) {
            super(itemView);
            ivFollowHead = (ImageView) itemView.findViewById(R.id.ivFollowHead);
            ivFollowNickName = (TextView) itemView.findViewById(R.id.ivFollowNickName);
            ivFollowTag = (TextView) itemView.findViewById(R.id.ivFollowTag);
            tvConsultDes = (TextView) itemView.findViewById(R.id.tvConsultDes);
            llFollow = (LinearLayout) itemView.findViewById(R.id.llFollow);
        }
    }
}
