/*
 * Drives a multi-step profile creation wizard: an explanation screen, then nickname, sex, birthday
 * and height/weight pages, shown one at a time inside one layout. The step field selects which
 * page is visible. Each next click validates the current page and sends only that page's value
 * through InterfaceAPI.updateUserInfo, leaving the other arguments empty or zero. The success
 * callback in submitInfo works out the next page from which argument was filled and advances the
 * step, so pages change only after the server accepts. Back actions lower the step by one and
 * re-show the matching page, and the last page opens CreateFileSucceedActivity.
 */
package com.ralnolio.familyhealth.ui.auth;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.NewMainActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.RulerView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own listener for clicks, sex radio changes and date wheel changes, so UI state
 * changes flow into onClick, onCheckedChanged and onTimeSelectChanged.
 */
public class CreateFileActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnTimeSelectChangeListener {
    // 各步骤对应的布局
    private RelativeLayout rlBaseInfoExplain, rlGreateInfo;
    private LinearLayout llName, llSex, llBrithday, llHeightWeight;
    private Button btnGood;
    private TextView tvLookAgain, tvHeight, tvWeight;
    private RadioButton rbMale, rbFemale;
    private RadioGroup rgSex;
    private String sexText;
    /**
     * 0 means no sex chosen yet, 1 male and 2 female; step 2 refuses to submit while it is 0.
     */
    private int select_sex = 0;
    private EditText etName;
    private ImageView ivBack;
    private Button btnNext; // 进行创建档案的下一步，在不同地方共用
    private RulerView ruler_height, ruler_weight;
    /**
     * Matches the picker's initial date, so a user who never scrolls the wheels still submits this
     * value on step 3.
     */
    private String birthday = "1985-01-01";
    /**
     * Updated as integers by the ruler callbacks; both must be nonzero for step 4 to submit.
     */
    private int height = 165, weight = 50;
    /**
     * 0 is the explanation page, 1 nickname, 2 sex, 3 birthday and 4 height and weight. It changes
     * only in onClick (0 to 1), in submitInfo's success callback and in previousStep.
     */
    private int step = 0; // 初始创建档案步骤，根据选择，走对应步骤
    private ViewGroup llClock;
    private TimePickerView mTimePickerView;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_create_file;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        rlBaseInfoExplain = findViewById(R.id.rlBaseInfoExplain);
        btnGood = findViewById(R.id.btnGood);
        tvLookAgain = findViewById(R.id.tvLookAgain);
        rlGreateInfo = findViewById(R.id.rlGreateInfo);
        llName = findViewById(R.id.llName);
        etName = findViewById(R.id.etName);
        llSex = findViewById(R.id.llSex);
        rgSex = findViewById(R.id.rgSex);
        rbMale = findViewById(R.id.rbMale);
        rbFemale = findViewById(R.id.rbFemale);
        llBrithday = findViewById(R.id.llBrithday);
        llHeightWeight = findViewById(R.id.llHeightWeight);
        ruler_height = findViewById(R.id.ruler_height);
        tvHeight = findViewById(R.id.tvHeight);
        tvWeight = findViewById(R.id.tvWeight);
        ruler_weight = findViewById(R.id.ruler_weight);
        ivBack = findViewById(R.id.ivBack);
        btnNext = findViewById(R.id.btnNext);
        // Container that the date picker is embedded into instead of a dialog.
        llClock = findViewById(R.id.clockContainer);
        initRulers();
        initTimePicker(this);
    }

    @Override
    protected void initListener() {
        btnGood.setOnClickListener(this);
        tvLookAgain.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        rgSex.setOnCheckedChangeListener(this);
        ivBack.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The grey style does not disable the button; the empty check in onClick is what
                // blocks submission.
                String name = etName.getText().toString().trim();
                // 昵称为空时，下一步按钮显示为灰色
                btnNext.setTextColor(getResources().getColor(StringUtils.isNullOrEmpty(name) ? R.color.color_D4D4D4 : R.color.color_FF5862));
                btnNext.setBackgroundResource(StringUtils.isNullOrEmpty(name) ? R.drawable.bg_border_gray_radius_r22 : R.drawable.bg_border_red_radius);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Read on every click, but only the step 1 branch uses it.
        String name = etName.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btnGood: // 开始创建档案
                // Moving from 0 to 1 is done locally, with no server call, unlike the later steps.
                step = 1;
                rlBaseInfoExplain.setVisibility(View.GONE);
                rlGreateInfo.setVisibility(View.VISIBLE);
                llName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvLookAgain: // 再看看-跳转首页
                Bundle tipBundle = new Bundle();
                tipBundle.putBoolean("is_show_tips", true);
                openActivity(NewMainActivity.class, tipBundle);
                break;
            case R.id.btnNext: // 下一步
                // Each branch sends only the current page's value. submitInfo's success callback
                // later picks the next step from which argument is non-empty, so the order of
                // checks there must match these calls.
                if (step == 1) {
                    if (StringUtils.isNullOrEmpty(name)) {
                        ToastUtils.showToast(getString(R.string.hint_please_input_nick_name));
                        return;
                    }
                    if (!StringUtils.isAlphanumericOrChinese(name)) {
                        ToastUtils.showToast(getString(R.string.nickname_is_regular_chars));
                        return;
                    }
                    // Example: nickname "Tom" passes both checks and is sent alone; on success the
                    // non-empty nickName moves step to 2.
                    submitInfo(name, "", 0, "", 0, 0, "", null);
                } else if (step == 2) {
                    if (select_sex == 0) {
                        ToastUtils.showToast("请选择性别");
                        return;
                    }
                    submitInfo("", "", select_sex, "", 0, 0, "", null);
                } else if (step == 3) {
                    if (StringUtils.isNullOrEmpty(birthday)) {
                        ToastUtils.showToast("请选择生日");
                        return;
                    }
                    submitInfo("", "", 0, birthday, 0, 0, "", null);
                } else if (step == 4) {
                    if (height == 0) {
                        ToastUtils.showToast("请选择身高");
                        return;
                    }
                    if (weight == 0) {
                        ToastUtils.showToast("请选择体重");
                        return;
                    }
                    submitInfo("", "", 0, "", height, weight, "", null);
                }
                // Runs right after the request is started and before its callback, so it reflects
                // the step as it was when the button was clicked.
                llName.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
                break;
            case R.id.ivBack: // 返回上一步
                previousStep();
                break;
        }
    }

    /**
     * Lowers step by one, never below 0, then sets each page's visibility from the new value, so
     * exactly one of these five views is visible.
     */
    private void previousStep() {
        if (step == 4) {
            step = 3;
        } else if (step == 3) {
            step = 2;
        } else if (step == 2) {
            step = 1;
        } else if (step == 1) {
            step = 0;
        }
        rlBaseInfoExplain.setVisibility(step == 0 ? View.VISIBLE : View.GONE);
        llName.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
        llSex.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
        llBrithday.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
        llHeightWeight.setVisibility(step == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the two known button ids change state; any other id leaves select_sex as it was.
        switch (i) {
            case R.id.rbMale:
                sexText = rbMale.getText().toString();
                select_sex = 1;
                btnNext.setBackgroundResource(R.drawable.bg_border_red_radius);
                btnNext.setTextColor(getResources().getColor(R.color.color_FF5862));
                break;
            case R.id.rbFemale:
                sexText = rbFemale.getText().toString();
                select_sex = 2;
                btnNext.setBackgroundResource(R.drawable.bg_border_red_radius);
                btnNext.setTextColor(getResources().getColor(R.color.color_FF5862));
                break;
        }
    }

    private void initRulers() {
        // Listeners are attached before setValue, so any callback the ruler fires while applying
        // its initial value already updates the fields and labels. The float is truncated, so
        // 170.9 becomes 170.
        ruler_height.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                height = (int) value;
                tvHeight.setText(height + "");
            }
        });
        ruler_weight.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                weight = (int) value;
                tvWeight.setText(weight + "");
            }
        });

        ruler_height.setValue(165, 50, 220, 1);
        ruler_weight.setValue(55, 20, 200, 1);
    }

    /**
     * 初始化日期选择器
     */
    private void initTimePicker(OnTimeSelectChangeListener listener) {
        // Calendar months are zero-based, so set(1985, 0, 1) is January 1, 1985. The selectable
        // range runs from January 1, 1910 to the current moment held in endDate.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1985, 0, 1);
        Calendar endDate = Calendar.getInstance();
        Calendar startDate1 = Calendar.getInstance();
        startDate1.set(1910, 0, 1);
        // The type array enables only the year, month and day wheels. The activity is passed in as
        // the change listener, so birthday updates on every wheel change with no confirm step.
        mTimePickerView = new TimePickerBuilder(this, null)
                .setTextColorCenter(getResources().getColor(R.color.color_50596C)).setDecorView(llClock).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate)
                .setLayoutRes(R.layout.layout_time_picker_add_clock, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                    }
                })
                .setLineSpacingMultiplier(2.3f)
                .setTimeSelectChangeListener(listener)
                .setOutSideCancelable(false)
                .setLabel("", "", "", "", "", "")
                .setRangDate(startDate1, endDate)
                .build();
        // Back key and outside taps are set not to dismiss the picker, so it stays shown in
        // llClock once show is called.
        mTimePickerView.setKeyBackCancelable(false);
        mTimePickerView.show(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back at steps 1 to 4 moves back one page and consumes the event; at step 0 the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && step > 0) {
            previousStep();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The parameters shadow the fields of the same names, so the callback's checks see this call's
     * arguments, not the current field values. The checks run in nickname, sex, birthday,
     * height/weight order, matching the single value each step sends.
     */
    private void submitInfo(String nickName, String avatarId, int sex, String birthday, int height, int weight, String deviceId, File file) {
        InterfaceAPI.getInstance().updateUserInfo(nickName, avatarId, sex, birthday, height, weight, deviceId, file, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Example: a step 3 call passes nickName "" and sex 0 but birthday "1985-01-01",
                // so the third branch sets step 4.
                if (!StringUtils.isNullOrEmpty(nickName)) {
                    step = 2;
                    // A sex may already be checked if the user came back from a later page, and
                    // then the button starts red. Otherwise it stays grey until onCheckedChanged
                    // turns it red.
                    if (rbFemale.isChecked() || rbMale.isChecked()) {
                        btnNext.setBackgroundResource(R.drawable.bg_border_red_radius);
                        btnNext.setTextColor(getResources().getColor(R.color.color_FF5862));
                    } else {
                        btnNext.setBackgroundResource(R.drawable.bg_border_gray_radius_r22);
                        btnNext.setTextColor(getResources().getColor(R.color.color_D4D4D4));
                    }
                } else if (sex > 0) {
                    step = 3;
                } else if (!StringUtils.isNullOrEmpty(birthday)) {
                    step = 4;
                } else if (height > 0 && weight > 0) {
                    // Step stays 4 here, so the visibility settings below keep the height/weight
                    // page shown.
                    openActivity(CreateFileSucceedActivity.class, null);
                }
                llName.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
                llSex.setVisibility(step == 2 ? View.VISIBLE : View.GONE);
                // The birthday and height/weight pages always start with a value, so their button
                // is shown as active.
                if (step == 3 || step == 4) {
                    btnNext.setBackgroundResource(R.drawable.bg_border_red_radius);
                    btnNext.setTextColor(getResources().getColor(R.color.color_FF5862));
                }
                llBrithday.setVisibility(step == 3 ? View.VISIBLE : View.GONE);
                llHeightWeight.setVisibility(step == 4 ? View.VISIBLE : View.GONE);
                // The last page labels the button 完成 (done) and the others 下一步 (next).
                btnNext.setText(step == 4 ? "完成" : "下一步");
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                // Step is not changed on failure, so the user stays on the same page and can
                // retry.
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        // Called on every wheel movement; the stored string is what step 3 submits.
        birthday = AppUtils.formatDate(date);
    }
}
