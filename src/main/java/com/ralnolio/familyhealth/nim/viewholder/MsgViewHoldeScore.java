/*
 * Renders a score chat message as a three-choice radio group and turns the user's choice into an
 * UpdateScoreEven on the default EventBus. Each bind clears the choices and reads the score id
 * from the ScoreAttachem attachment. When the attachment type is non-zero, it asks the server
 * about that id, and a non-zero "data" in the reply posts a DeleteScoreEven for the message. The
 * score id is kept in a field so that a later check reports against the message bound last.
 */
package com.ralnolio.familyhealth.nim.viewholder;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.event.DeleteScoreEven;
import com.ralnolio.familyhealth.mode.event.UpdateScoreEven;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.extension.ScoreAttachem;

import org.greenrobot.eventbus.EventBus;

/**
 * 评分消息界面
 */
public class MsgViewHoldeScore extends MsgViewHolderBase implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rgScore;
    private String scoreId;
    private RadioButton rbNoSatisfaction;
    private RadioButton rbSatisfaction;
    private RadioButton rbVerySatisfaction;
    /**
     * Last chosen score code: 1 for rbVerySatisfaction, 2 for rbSatisfaction, 3 for
     * rbNoSatisfaction, as set in onCheckedChanged.
     */
    private int type;

    public MsgViewHoldeScore(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rgScore = findViewById(R.id.rgScore);
        rgScore.setOnCheckedChangeListener(this);

        rbNoSatisfaction = findViewById(R.id.rbNoSatisfaction);
        rbSatisfaction = findViewById(R.id.rbSatisfaction);
        rbVerySatisfaction = findViewById(R.id.rbVerySatisfaction);
    }

    @Override
    protected void bindContentView() {
        // The listener is detached while the buttons are unchecked so that resetting a recycled
        // row posts no UpdateScoreEven; it is reattached before any user input can arrive.
        rgScore.setOnCheckedChangeListener(null);
        rbNoSatisfaction.setChecked(false);
        rbSatisfaction.setChecked(false);
        rbVerySatisfaction.setChecked(false);
        rgScore.setOnCheckedChangeListener(this);

        ScoreAttachem scoreInfo = (ScoreAttachem) message.getAttachment();
        scoreId = scoreInfo.getScoreId();

        // Type 0 skips the server lookup; any other type queries it with the score id.
        if (scoreInfo.getType() != 0) {
            getScoreInfoById(scoreId);
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected int getContentResId() {
        return R.layout.score_msg;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }


    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }


    /**
     * 评分
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // An id matching no case leaves type at its previous value, so the posted event carries
        // that earlier score.
        switch (i) {
            case R.id.rbNoSatisfaction:
                type = 3;
                break;
            case R.id.rbSatisfaction:
                type = 2;
                break;
            case R.id.rbVerySatisfaction:
                type = 1;
                break;
        }
        EventBus.getDefault().post(new UpdateScoreEven(message, type, scoreId));

    }

    /**
     * 根据id 专家评分详情
     */
    private void getScoreInfoById(String id) {
        InterfaceAPI.getInstance().getServiceScoreById(id, new ReqCallBack() {

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The response text is parsed as JSON and its integer "data" field read; a
                // non-zero value posts DeleteScoreEven for this row's message, while zero posts
                // nothing.
                int state = JSON.parseObject(jsonResponse.toString()).getIntValue("data");
                if (0 != state)
                    EventBus.getDefault().post(new DeleteScoreEven(message));
            }

            // A failed request posts no event.
            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errString) {
            }
        });
    }

}
