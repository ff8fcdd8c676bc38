/*
 * Collects a consultation questionnaire, submits it as a reservation, and on success notifies the
 * assigned consultant through a NIM custom message. Five grid adapters report each selection
 * through their own onClick overload, which stores the latest choice in a string field. Confirm
 * checks that all five fields are set before submitting, while the toolbar action fills the first
 * three with "无" and submits after the user confirms a dialog. After a successful save,
 * getAppointmentAdisorData turns the stored answers into JSON for the message, and a dialog then
 * leads on to MyAppointmentActivity.
 */
package com.ralnolio.yjkapp.ui.home.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.AppointmentInfo;
import com.ralnolio.yjkapp.model.TaskScore;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.extension.AppointmentMsgAttachment;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.home.adapter.AppointmentQuestionAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.ErectioneSpeedAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.FrequentUrinationAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.SexualImpulseAdapter;
import com.ralnolio.yjkapp.ui.home.adapter.SleepConditionAdapter;
import com.ralnolio.yjkapp.ui.mine.activity.MyAppointmentActivity;
import com.ralnolio.familyhealth.utils.JsonUtil;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.yjkapp.widget.view.MyGridView;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 预约顾问
 */
public class AppointAdvisorActivity extends BaseActivity implements ErectioneSpeedAdapter.IClickCListener,
        FrequentUrinationAdapter.IClickCListener, SexualImpulseAdapter.IClickCListener, AppointmentQuestionAdapter.IClickCListener,
        SleepConditionAdapter.IClickCListener, View.OnClickListener {

    /**
     * Grids holding one question group each; every grid gets its own adapter, and this activity is
     * registered as that adapter's click listener.
     */
    private MyGridView grQuestionMore, grHouse, grEjaculation, grFingerCrescent, grPenileErectile;
    private AppointmentQuestionAdapter questionAdapter;
    private FrequentUrinationAdapter houseAdapter;
    private SexualImpulseAdapter ejaculationAdapter;
    private SleepConditionAdapter crescentAdapter;
    private ErectioneSpeedAdapter penileErectileAdapter;
    private Button btnOk;
    private EditText etQuestion;
    /**
     * The current answers sent to the server and put into the message. fingerCrescentStr and
     * penileErectileStr start as "无" and so pass validation without a choice; the first three
     * start null and must be picked or filled by the skip action; otherQuestion is set only on the
     * confirm path.
     */
    private String questionMoreStr, houseStr, ejaculationStr, fingerCrescentStr = "无", penileErectileStr = "无", otherQuestion;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_appoint__advisor;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The toolbar's right text ("jump") is the skip action handled as tvRightContent in
        // onClick.
        setToolbarRight(getString(R.string.appoint_advisor_title), getString(R.string.jump), true);
        tvRightConten.setTextColor(getResources().getColor(R.color.color_999));

        grQuestionMore = (MyGridView) findViewById(R.id.grQuestionMore);
        questionAdapter = new AppointmentQuestionAdapter(this);
        grQuestionMore.setAdapter(questionAdapter);

        grHouse = (MyGridView) findViewById(R.id.grHouse);
        houseAdapter = new FrequentUrinationAdapter(this, 2);
        grHouse.setAdapter(houseAdapter);

        grEjaculation = (MyGridView) findViewById(R.id.grEjaculation);
        ejaculationAdapter = new SexualImpulseAdapter(this, 2);
        grEjaculation.setAdapter(ejaculationAdapter);

        grFingerCrescent = (MyGridView) findViewById(R.id.grFingerCrescent);
        crescentAdapter = new SleepConditionAdapter(this, 2);
        grFingerCrescent.setAdapter(crescentAdapter);

        grPenileErectile = (MyGridView) findViewById(R.id.grPenileErectile);
        penileErectileAdapter = new ErectioneSpeedAdapter(this, 1);
        grPenileErectile.setAdapter(penileErectileAdapter);
        etQuestion = (EditText) findViewById(R.id.etQuestion);
        btnOk = (Button) findViewById(R.id.btnOk);
    }

    @Override
    protected void initListener() {
        // Each adapter reports back through the matching typed onClick overload below, so one
        // listener object serves all five groups.
        questionAdapter.registerOnClickButton(this);
        houseAdapter.registerOnClickButton(this);
        crescentAdapter.registerOnClickButton(this);
        ejaculationAdapter.registerOnClickButton(this);
        penileErectileAdapter.registerOnClickButton(this);

        btnOk.setOnClickListener(this);
        tvRightConten.setOnClickListener(this);
    }

    @Override
    public void onClick(ErectioneSpeedAdapter context, String contentStr) {
        // Each overload keeps only the most recent selection; a later tap in the same grid
        // replaces it.
        this.penileErectileStr = contentStr;
    }

    @Override
    public void onClick(FrequentUrinationAdapter context, String contentStr) {
        this.houseStr = contentStr;
    }

    @Override
    public void onClick(SexualImpulseAdapter context, String contentStr) {
        this.ejaculationStr = contentStr;
    }

    @Override
    public void onClick(AppointmentQuestionAdapter context, String questionStr) {
        this.questionMoreStr = questionStr;
    }

    @Override
    public void onClick(SleepConditionAdapter context, String contentStr) {
        this.fingerCrescentStr = contentStr;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                // Trimming first makes whitespace-only input count as empty, and an empty answer
                // is stored as "" so the request carries an empty string.
                otherQuestion = etQuestion.getText().toString().trim();
                if (StringUtils.isNullOrEmpty(otherQuestion)) {
                    otherQuestion = "";
                }
                // Checks run in display order, and only the first missing choice is toasted before
                // returning without a request.
                if (StringUtils.isNullOrEmpty(questionMoreStr)){
                    ToastUtils.showToast("请选择想要咨询的问题");
                    return;
                }
                if (StringUtils.isNullOrEmpty(houseStr)){
                    ToastUtils.showToast("请选择房事情况");
                    return;
                }
                if (StringUtils.isNullOrEmpty(ejaculationStr)){
                    ToastUtils.showToast("请选择射精情况");
                    return;
                }
                if (StringUtils.isNullOrEmpty(fingerCrescentStr)){
                    ToastUtils.showToast("请选择手指月牙情况");
                    return;
                }
                if (StringUtils.isNullOrEmpty(penileErectileStr)){
                    ToastUtils.showToast("请选择阴茎勃起度情况");
                    return;
                }

                getSaveReservation();
                break;
            case R.id.tvRightContent:
                // Skipping fills only the first three answers; the last two keep their defaults or
                // the user's choices, and otherQuestion keeps whatever an earlier confirm left in
                // it.
                questionMoreStr ="无";
                houseStr = "无";
                ejaculationStr = "无";
                TipsDialog.createTwoButton(this, "", "是否直接预约顾问？", "确定", "取消", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {
                        getSaveReservation();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();

                break;
        }
    }

    private void getSaveReservation() {
        // The loading dialog is hidden on both the success and the failure paths of the callback.
        showLoadingDialog();
        InterfaceAPI.getInstance().getSaveReservation(questionMoreStr, houseStr, ejaculationStr, fingerCrescentStr, penileErectileStr,
                otherQuestion, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();

                        TaskScore taskScore = jsonResponse.getData(TaskScore.class);
                        // The consultant message is sent only when the server returns a consultant
                        // id. The points dialog that follows is shown whether or not a message was
                        // sent.
                        if (!StringUtils.isNullOrEmpty(taskScore.getConsultantId())) {
                            sendAppointmentMessage(taskScore.getConsultantId(), getAppointmentAdisorData());
                        }
                        // isShow == 1 shows the server's message and point count; otherwise a
                        // fixed success text with 0 points is shown. Both dialogs lead to
                        // MyAppointmentActivity.
                        if (taskScore.getIsShow() == 1) {
                            SendIntegral.makeDialog(AppointAdvisorActivity.this, taskScore.getMsg(), taskScore.getPoints(), new SendIntegral.onDialogListener() {
                                @Override
                                public void onKownClick() {
                                    openActivity(MyAppointmentActivity.class, null);
                                }
                            }).show();
                        } else {
                            SendIntegral.makeDialog(AppointAdvisorActivity.this, "预约申请成功！", 0, new SendIntegral.onDialogListener() {
                                @Override
                                public void onKownClick() {
                                    openActivity(MyAppointmentActivity.class, null);
                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                        hideLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }
                });
    }

    /**
     * 发送预约申请消息
     *
     * @param appointmentMsg
     */
    private void sendAppointmentMessage(String accountId, String appointmentMsg) {
        AppointmentMsgAttachment customAttachment = new AppointmentMsgAttachment();
        // If parsing fails, the stack trace is printed and the attachment receives null.
        JSONArray mJsonArray = null;
        try {
            //把json格式数据解析为JSONArray
            mJsonArray = new JSONArray(appointmentMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customAttachment.setAppointmentMessage(mJsonArray);
        CustomMessageConfig config = new CustomMessageConfig();
        // Sent as a peer-to-peer custom message addressed to the consultant's account id, with the
        // fixed text as the message content.
        IMMessage message = MessageBuilder.createCustomMessage(accountId, SessionTypeEnum.P2P, "预约申请消息", customAttachment, config);
        NIMClient.getService(MsgService.class).sendMessage(message, true);
    }

    /**
     * 返回预约顾问信息的json数据
     */
    private String getAppointmentAdisorData() {
        // Titles for the top-level sections, one AppointmentInfo per entry, plus the labels for
        // the four condition questions used in section 1.
        String[] appointmentAdisorStr = getApplication().getResources().getStringArray(R.array.appointment_advisor);
        String[] appointmentQuestionStr = getApplication().getResources().getStringArray(R.array.appointment_question);
        List<AppointmentInfo> appointmentInfos = new ArrayList<>();
        for (int i = 0; i < appointmentAdisorStr.length; i++) {
            AppointmentInfo appointmentInfo = new AppointmentInfo();
            appointmentInfo.setTitle(appointmentAdisorStr[i]);
            // Section 0 holds one row, the chosen question on the left and an empty right side.
            if (i == 0) {
                List<AppointmentInfo.LeftAndRightBean> appointmentInfoList = new ArrayList<>();
                AppointmentInfo.LeftAndRightBean leftAndRightBean = new AppointmentInfo.LeftAndRightBean();
                leftAndRightBean.setLeft(questionMoreStr);
                leftAndRightBean.setRight("");
                appointmentInfoList.add(leftAndRightBean);
                appointmentInfo.setData(appointmentInfoList);
            } else if (i == 1) {
                List<AppointmentInfo.LeftAndRightBean> appointmentInfoList = new ArrayList<>();
                for (int j = 0; j < appointmentQuestionStr.length; ++j) {
                    AppointmentInfo.LeftAndRightBean leftAndRightBean = new AppointmentInfo.LeftAndRightBean();
                    leftAndRightBean.setLeft(appointmentQuestionStr[j]);
                    if (j == 0) {
                        leftAndRightBean.setRight(houseStr);
                        appointmentInfoList.add(leftAndRightBean);
                        appointmentInfo.setData(appointmentInfoList);
                    } else if (j == 1) {
                        leftAndRightBean.setRight(ejaculationStr);
                        appointmentInfoList.add(leftAndRightBean);
                        appointmentInfo.setData(appointmentInfoList);

                    } else if (j == 2) {
                        leftAndRightBean.setRight(fingerCrescentStr);
                        appointmentInfoList.add(leftAndRightBean);
                        appointmentInfo.setData(appointmentInfoList);

                    } else if (j == 3) {
                        leftAndRightBean.setRight(penileErectileStr);
                        appointmentInfoList.add(leftAndRightBean);
                        appointmentInfo.setData(appointmentInfoList);
                    }
                }
            } else if (i == 2) {
                // Section 2 gets rows only when free text was entered; it is still added to the
                // list and then removed below when empty.
                if (!StringUtils.isNullOrEmpty(otherQuestion)) {
                    List<AppointmentInfo.LeftAndRightBean> appointmentInfoList = new ArrayList<>();
                    AppointmentInfo.LeftAndRightBean leftAndRightBean = new AppointmentInfo.LeftAndRightBean();
                    leftAndRightBean.setLeft(otherQuestion);
                    leftAndRightBean.setRight("");
                    appointmentInfoList.add(leftAndRightBean);
                    appointmentInfo.setData(appointmentInfoList);
                }
            }
            appointmentInfos.add(appointmentInfo);
        }
        // Assumes the section array has at least three entries, since remove(2) would throw
        // otherwise; with exactly three titles and no free text, the JSON holds two sections.
        if (StringUtils.isNullOrEmpty(otherQuestion)) {
            appointmentInfos.remove(2);
        }
        return JsonUtil.toJson(appointmentInfos);
    }
}
