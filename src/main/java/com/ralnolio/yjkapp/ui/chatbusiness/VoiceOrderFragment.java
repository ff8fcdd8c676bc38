/*
 * Order page for a per-minute chat item, either text or voice. It shows the unit price and lets
 * the user step the minute count from the item's base duration up toward its maximum. The total is
 * recomputed each time as minutes times unit price. initData reads the item from the arguments and
 * needs the views from initView. initListener sets the starting enabled state of the buttons from
 * the values initData loaded, so the three must run in that order. Confirming sends the user id,
 * the mcId, the item id and the chosen minutes to ChatPayOrderActivity.
 */
package com.ralnolio.yjkapp.ui.chatbusiness;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.model.ChatServiceItemInfo;
import com.ralnolio.yjkapp.ui.base.BaseFragment;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.PreUtils;

/**
 * 语音聊天的订单页
 */
public class VoiceOrderFragment extends BaseFragment implements View.OnClickListener {

    private TextView priceTv;
    private RelativeLayout minusRl;
    private RelativeLayout plusRl;
    private TextView remarkTv;
    private TextView totalPriceTv;
    private TextView confirmOrderTv;
    private TextView timeTv;
    private ChatServiceItemInfo.ItemInfo mItemInfo;
    private String mcId;
    /**
     * Unit price per minute, as an integer passed to AppUtils.formatCents.
     */
    private int mPrice;
    private int mDuration;
    /**
     * Number of minutes added or removed by each plus or minus tap.
     */
    private int mStep;
    /**
     * Currently chosen minutes. It starts at mDuration and is the value sent as DURATION.
     */
    private int mTotalTime;
    private int mItemId;
    private int mMaxDuration;
    private int mType;

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_voice_order;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        mItemInfo = (ChatServiceItemInfo.ItemInfo) arguments.getSerializable("itemInfo");
        mcId = arguments.getString("mcId");

        mPrice = mItemInfo.getPrice();
        mDuration = mItemInfo.getDuration();
        mMaxDuration = mItemInfo.getMaxDuration();
        mTotalTime = mDuration;
        mStep = mItemInfo.getStep();
        mType = mItemInfo.getType();
        mItemId = mItemInfo.getId();
        priceTv.setText(new StringBuilder()
                .append(getString(R.string.rmb_symbol))
                .append(AppUtils.formatCents(mPrice))
                .append("/")
                .append(getString(R.string.minute)));
        timeTv.setText("" + mDuration);
        remarkTv.setText(mItemInfo.getExplain());
        // Initial total for the base duration. For example, a price of 50 and a duration of 10
        // give 500, which is passed to formatCents.
        int totalPrice = mPrice * mDuration;
        totalPriceTv.setText(AppUtils.formatCents(totalPrice));
    }

    @Override
    protected void initView(View rootView) {
        priceTv = (TextView) rootView.findViewById(R.id.tv_price);
        timeTv = (TextView) rootView.findViewById(R.id.tv_time);
        minusRl = (RelativeLayout) rootView.findViewById(R.id.rl_minus);
        plusRl = (RelativeLayout) rootView.findViewById(R.id.rl_plus);
        remarkTv = (TextView) rootView.findViewById(R.id.tv_remark);
        totalPriceTv = (TextView) rootView.findViewById(R.id.tv_total_price);
        confirmOrderTv = (TextView) rootView.findViewById(R.id.tv_confirm_order);
    }

    @Override
    protected void initListener() {
        minusRl.setOnClickListener(this);
        plusRl.setOnClickListener(this);
        confirmOrderTv.setOnClickListener(this);

        // Minus starts disabled because the count begins at the base duration. Plus starts
        // disabled only when the base already equals the maximum.
        minusRl.setEnabled(false);
        if (mDuration == mMaxDuration) {
            plusRl.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_minus:
                // Each minus tap re-enables plus and disables itself once the count is back at the
                // base. With a duration of 10 and a step of 5, going from 15 to 10 disables minus.
                mTotalTime -= mStep;
                timeTv.setText("" + mTotalTime);
                totalPriceTv.setText(AppUtils.formatCents(mTotalTime * mPrice));
                plusRl.setEnabled(true);
                if (mTotalTime == mDuration) {
                    minusRl.setEnabled(false);
                }
                break;
            case R.id.rl_plus:
                mTotalTime += mStep;
                timeTv.setText("" + mTotalTime);
                totalPriceTv.setText(AppUtils.formatCents(mTotalTime * mPrice));
                minusRl.setEnabled(true);
                // Plus disables itself when one more step would pass the maximum. With a duration
                // of 10, a step of 5 and a maximum of 20: going from 10 to 15 leaves plus enabled
                // because 20 is not over 20. Going from 15 to 20 disables it because 25 is over
                // 20.
                if (mTotalTime + mStep > mMaxDuration) {
                    plusRl.setEnabled(false);
                }
                break;
            case R.id.tv_confirm_order:
                Bundle bundle = new Bundle();
                bundle.putString(ChatPayOrderActivity.USER_ID, PreUtils.getInstance().getString("userId"));
                bundle.putString(ChatPayOrderActivity.MC_ID, mcId);
                bundle.putInt(ChatPayOrderActivity.ITEM_ID, mItemId);
                // Sends the minutes chosen with the plus and minus buttons, not the base duration.
                bundle.putInt(ChatPayOrderActivity.DURATION, mTotalTime);
                openActivity(ChatPayOrderActivity.class, bundle);
                break;
        }
    }
}
