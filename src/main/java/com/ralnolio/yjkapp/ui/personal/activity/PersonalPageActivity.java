/*
 * Shows a profile page whose data source and button depend on the integer "type" extra. Type 2
 * loads a record through getConsultantDetailInfo, and any other type loads a MediaChatterInfo
 * through one of two practitioner calls. initView binds the views, initData reads the extras,
 * labels the button and starts the request, and the shared callback feeds showInfo. The button
 * opens PersonalDataActivity for types 3 and 4, or a one-to-one chat with userId after a login
 * check, so initData must set type and userId before any click is handled.
 */
package com.ralnolio.yjkapp.ui.personal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.ConsultantListInfo;
import com.ralnolio.yjkapp.model.MediaChatterInfo;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;

import java.util.List;

/**
 * 个人主页 (user_id, type): 1 倾听者/咨询师, 2 前线顾问 (可私聊); 3 倾听者、4 咨询师看自己的主页 (可编辑资料)
 */
public class PersonalPageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivPortrait;
    private TextView tvNickname, tvSignature, tvTags;
    private Button btnAction;
    private String userId;
    /**
     * Read once from the intent in initData. A missing extra gives 0, which gets the chat label
     * and the practitioner request.
     */
    private int type;

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_personal_page;
    }

    @Override
    protected void initView() {
        setUpToolbar("个人主页", true);
        ivPortrait = findViewById(R.id.iv_portrait);
        tvNickname = findViewById(R.id.tv_nickname);
        tvSignature = findViewById(R.id.tv_signature);
        tvTags = findViewById(R.id.tv_tags);
        btnAction = findViewById(R.id.btn_action);
    }

    @Override
    protected void initListener() {
        btnAction.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userId = getIntent().getStringExtra("user_id");
        type = getIntent().getIntExtra("type", 0);
        // Example: type 4 shows the edit label, while 0, 1 and 2 show the chat label. onClick
        // tests the same pair of values, so the label and the action stay in step.
        btnAction.setText(type == 3 || type == 4 ? "编辑资料" : "私聊");
        ReqCallBack<String> callBack = new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The callback reads the field type, which initData set before sending the
                // request, so the parsing here matches the endpoint chosen below: type 2 pairs
                // with getConsultantDetailInfo, and every other type pairs with a practitioner
                // call.
                if (type == 2) {
                    ConsultantListInfo.DataList consultant = jsonResponse.getData(ConsultantListInfo.DataList.class);
                    showInfo(consultant.getPortraitUrl(), consultant.getNickname(), consultant.getSignature(), consultant.getTags());
                } else {
                    MediaChatterInfo chatter = jsonResponse.getData(MediaChatterInfo.class);
                    showInfo(chatter.getPortraitUrl(), chatter.getNickname(), chatter.getSignature(), chatter.getTags());
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        };
        // For type 2, userId is passed as is. For any other type, a null or empty userId selects
        // the call that takes no id.
        if (type == 2) {
            InterfaceAPI.getInstance().getConsultantDetailInfo(userId, callBack);
        } else if (StringUtils.isNullOrEmpty(userId)) {
            InterfaceAPI.getInstance().getPractitionerInfo(callBack);
        } else {
            InterfaceAPI.getInstance().getPractitionerInfoById(userId, callBack);
        }
    }

    private void showInfo(String portraitUrl, String nickname, String signature, List<String> tags) {
        Glide.with(this).load(portraitUrl).into(ivPortrait);
        tvNickname.setText(nickname);
        tvSignature.setText(signature);
        // Null tags clear the view instead of reaching TextUtils.join. For example, ["a", "b"]
        // shows "a  b", joined by two spaces.
        tvTags.setText(tags == null ? "" : TextUtils.join("  ", tags));
    }

    @Override
    public void onClick(View v) {
        if (type == 3 || type == 4) {
            Intent intent = new Intent(this, PersonalDataActivity.class);
            intent.putExtra("type", type);
            startActivity(intent);
        } else if (isAuthLogin()) {
            MyP2PMessageActivity.start(this, userId, NimUIKitImpl.commonP2PSessionCustomization, null);
        }
    }
}
