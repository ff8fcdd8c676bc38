/*
 * Shows the combo options of one chat service item in a two-column grid, tracks which one is
 * picked, and opens the payment screen for it. initView builds the views and an adapter over the
 * shared mDatas list, initData fills that list from the fragment arguments and preselects the
 * first combo, and the adapter's item click listener updates selectComboInfo with the price and
 * remark texts. The confirm button then passes the user id, mcId and the selected combo id to
 * ChatPayOrderActivity.
 */
package com.ralnolio.yjkapp.ui.chatbusiness;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ChatServiceItemInfo;
import com.ralnolio.yjkapp.ui.base.BaseFragment;
import com.ralnolio.yjkapp.ui.chatbusiness.adapter.ComboAdapter;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.util.ArrayList;
import java.util.List;

public class ComboOrderFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView comboRv;
    /**
     * The adapter is built over this same list instance, so it is filled in place with addAll and
     * notifyDataSetChanged rather than replaced.
     */
    private List<ChatServiceItemInfo.ItemInfo.ComboInfo> mDatas = new ArrayList<>();
    private ComboAdapter mComboAdapter;
    private TextView totalPriceTv;
    private TextView confirmOrderTv;
    private ChatServiceItemInfo.ItemInfo mItemInfo;
    /**
     * Stays null until initData finds at least one combo; onClick checks it before confirming.
     */
    private ChatServiceItemInfo.ItemInfo.ComboInfo selectComboInfo;
    private String mcId;
    private TextView remarkTv;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_combo_order;
    }

    @Override
    protected void initData() {
        // Expects arguments holding a serializable "itemInfo" and a "mcId" string; it also uses
        // mComboAdapter, totalPriceTv and remarkTv, so initView must have run first.
        Bundle arguments = getArguments();
        mItemInfo = (ChatServiceItemInfo.ItemInfo) arguments.getSerializable("itemInfo");
        mcId = arguments.getString("mcId");
        List<ChatServiceItemInfo.ItemInfo.ComboInfo> datas = mItemInfo.getList();

        // With a null or empty list nothing is selected and the texts keep their layout values;
        // with, say, three combos, the first is flagged selected and its price and explanation are
        // shown.
        if (datas != null && datas.size() > 0) {
            ChatServiceItemInfo.ItemInfo.ComboInfo comboInfo = datas.get(0);
            comboInfo.setSelect(true);
            selectComboInfo = comboInfo;
            mDatas.addAll(datas);
            mComboAdapter.notifyDataSetChanged();
            totalPriceTv.setText(AppUtils.formatCents(selectComboInfo.getPrice()));
            remarkTv.setText(selectComboInfo.getExplain());
        }
    }

    @Override
    protected void initView(View rootView) {
        comboRv = (RecyclerView) rootView.findViewById(R.id.rv_combo);
        mComboAdapter = new ComboAdapter(getContext(), mDatas);
        comboRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        comboRv.setAdapter(mComboAdapter);

        totalPriceTv = (TextView) rootView.findViewById(R.id.tv_total_price);
        confirmOrderTv = (TextView) rootView.findViewById(R.id.tv_confirm_order);
        remarkTv = (TextView) rootView.findViewById(R.id.tv_remark);
    }

    @Override
    protected void initListener() {
        confirmOrderTv.setOnClickListener(this);

        mComboAdapter.setOnItemClickListener(new ComboAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes mDatas, the same list the adapter displays, so the tapped
                // cell maps to the same combo object.
                selectComboInfo = mDatas.get(position);
                totalPriceTv.setText(AppUtils.formatCents(selectComboInfo.getPrice()));
                remarkTv.setText(selectComboInfo.getExplain());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm_order:
                // Only happens when the item had no combos, so confirming does nothing.
                if (selectComboInfo == null) {
                    break;
                }

                LogUtils.logDebug("ComboOrderFragment","itemId:" + selectComboInfo.getId() +" mcId:" + mcId);

                Bundle bundle = new Bundle();
                // The user id comes from the values kept by PreUtils under "userId".
                bundle.putString(ChatPayOrderActivity.USER_ID, PreUtils.getInstance().getString("userId"));
                bundle.putString(ChatPayOrderActivity.MC_ID, mcId);
                bundle.putInt(ChatPayOrderActivity.ITEM_ID, selectComboInfo.getId());
                openActivity(ChatPayOrderActivity.class, bundle);
                break;
        }
    }
}
