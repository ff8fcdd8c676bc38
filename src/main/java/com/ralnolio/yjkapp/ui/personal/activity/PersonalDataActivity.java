/*
 * Shows a profile fetched from the server, lets the user edit it, and submits the changed values
 * for review. The intent extra "type" chooses between two field sets: 3 adds a voice introduction
 * and 4 adds working years. The remote record is compared with a draft kept in preferences, and
 * that comparison decides whether the submit button is enabled. Edits come from on-screen pickers
 * and from editor screens returning through onActivityResult, and each edit updates both an
 * m-prefixed field and its row text. Pictures are uploaded as soon as they are chosen, so only
 * URLs are kept. Submit checks the required fields, joins the cover list and the tags into comma
 * strings, posts them, and then broadcasts a success event on EventBus.
 */
package com.ralnolio.yjkapp.ui.personal.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.MediaChatterInfo;
import com.ralnolio.yjkapp.model.PicUrlInfo;
import com.ralnolio.familyhealth.mode.ProvinceBean;
import com.ralnolio.yjkapp.model.event.SubmitAuditSuccessEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.personal.ItemTouchCallback;
import com.ralnolio.yjkapp.ui.personal.OnRecyclerItemClickListener;
import com.ralnolio.yjkapp.ui.personal.PersonalDataManager;
import com.ralnolio.yjkapp.ui.personal.adapter.CoverGridImageAdapter;
import com.ralnolio.yjkapp.ui.personal.fragment.IKnowDialogFragment;
import com.ralnolio.familyhealth.utils.FileUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the editor screens. TITLE and CONTENT go out in the launch bundles.
     * CONTENT, INFORMATION, TAGS_ARRAY and the two voice keys are read back from the returned
     * result intents.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String INFORMATION = "information";
    public static final String TAGS_ARRAY = "tags_array";
    public static final String VOICE_INTRODUCED_URL = "voice_introduced_url";
    public static final String VOICE_INTRODUCED_LENGTH = "voice_introduced_length";
    /**
     * Request codes for the text, tag and introduction editors. Together with 101, 102 and the
     * PictureSelector codes, they pick the branch in onActivityResult, so they must not collide
     * with each other.
     */
    public static final int REQUEST_CODE_NICK_NAME = 103;
    public static final int REQUEST_CODE_SIGNATURE = 104;
    public static final int REQUEST_CODE_TAGS = 105;
    public static final int REQUEST_CODE_INDIVIDUAL_RESUME = 106;

    /**
     * 最大图片选择数量
     */
    public static final int MAX_SELECT_NUM = 6;
    /**
     * 选择封面图片
     */
    public static final int CHOOSE_COVER_IMAGE_REQUEST = 101;
    /**
     * 录音
     */
    public static final int VOICE_INTRODUCED_REQUEST = 102;
    private RecyclerView coverRv;
    private LinearLayout deleteLl;
    private TextView selectTv;
    /**
     * Model for the cover grid, shared with the adapter and the drag callback. Its last entry is
     * kept as an empty string, which serves as the add slot, so real picture URLs sit at indices
     * 0..size-2. Every append removes that entry, adds the new items, and then puts it back.
     */
    private List<String> coverImageList = new ArrayList<>();
    /**
     * Result of the latest cover-picture selection, replaced on each return from the gallery.
     */
    private List<LocalMedia> selectPhotoImageList = new ArrayList<>();
    private CoverGridImageAdapter coverGridImageAdapter;
    private ItemTouchCallback itemTouchCallback;
    private ItemTouchHelper itemTouchHelper;
    private LinearLayout portraitLl;
    private ImageView portraitIv;
    private LinearLayout voiceIntroducedLl;
    private TextView voiceIntroducedTv;
    private LinearLayout nicknameLl;
    private LinearLayout birthDateLl;
    private LinearLayout genderLl;
    private LinearLayout signatureLl;
    private LinearLayout cityLl;
    private LinearLayout personalizedSignatureLl;
    private LinearLayout individualResumeLl;
    private TextView nicknameTv;
    private TextView birthDateTv;
    private TextView genderTv;
    private TextView signatureTv;
    private TextView cityTv;
    private TextView personalizedSignatureTv;
    private TextView workingSeniorityTv;
    private LinearLayout workingSeniorityLl;
    private TimePickerView customLunarPv;
    private OptionsPickerView optionsGenderPv;
    private OptionsPickerView optionsCityPv;
    private OptionsPickerView optionsWorkPv;
    private TextView submitAuditTv;
    private RelativeLayout workingSeniorityLineRv;
    /**
     * Gender labels in the order male, female, so picker index 0 is male and index 1 is female.
     */
    private ArrayList<String> optionsGenderItems = new ArrayList<>();
    /**
     * Working-year labels "1" to "30", filled in initOptionPicker.
     */
    private ArrayList<String> optionsWorkItems = new ArrayList<>();
    /**
     * Provinces parsed from CityList.json. options2Items holds each province's city list at the
     * same index, which is the parallel shape the two-level picker expects.
     */
    private List<ProvinceBean> options1Items = new ArrayList<>();
    private List<List<ProvinceBean.CityBean>> options2Items = new ArrayList<List<ProvinceBean.CityBean>>();
    private String mNickname;
    private String mBirthDate;
    private int mSex;
    private String mSignature;
    private String mCity;
    private List<String> mTags = new ArrayList<>();
    private String mVoiceUrl;
    private int mVoiceLength;
    private TextView individualResumeTv;
    private String individualResumeStr;
    /**
     * Read from the intent extra "type", defaulting to -1. The values 3 and 4 select the visible
     * rows, the preference key, the comparison routine and the request fields. Any other value
     * matches no branch.
     */
    private int mType;
    private String mPortraitUrl;
    /**
     * Remote record from the latest successful fetch. While it is null, isSameInfo reports the
     * data as unchanged.
     */
    private MediaChatterInfo mUserInfoRemote;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type", -1);
        // Type 3 shows the voice row and hides the working-years row and its divider. Type 4 does
        // the reverse. Other values leave the layout defaults untouched.
        switch (mType) {
            case 3:
                workingSeniorityLl.setVisibility(View.GONE);
                workingSeniorityLineRv.setVisibility(View.GONE);
                voiceIntroducedLl.setVisibility(View.VISIBLE);
                break;
            case 4:
                workingSeniorityLl.setVisibility(View.VISIBLE);
                workingSeniorityLineRv.setVisibility(View.VISIBLE);
                voiceIntroducedLl.setVisibility(View.GONE);
                break;
        }
        // Runs after the visibility switch, and relies on the views bound in initView because the
        // callback writes into them.
        getPractitionerInfo();
    }

    /**
     * JSON form of the remote record. When no draft exists yet for the current type, it is stored
     * as the baseline draft.
     */
    private String currentUserInfoJson;
    private void getPractitionerInfo() {
        InterfaceAPI.getInstance().getPractitionerInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The remote record is kept so that later saves and submits can compare the
                // current fields against it.
                mUserInfoRemote = jsonResponse.getData(MediaChatterInfo.class);
                Gson gson = new Gson();
                currentUserInfoJson = gson.toJson(mUserInfoRemote);
                String userInfoJson = null;
                // Chooses the preference key for the type. For any type other than 3 or 4,
                // userInfoJson stays null and the remote branch below is taken.
                switch (mType) {
                    case 3:
                        userInfoJson = PreUtils.getInstance().getString("chatterInfoSetting");
                        break;
                    case 4:
                        userInfoJson = PreUtils.getInstance().getString("counselorInfoSetting");
                        break;
                }
                // With no stored draft, the remote record is shown and stored as the draft. The
                // submit button keeps the disabled state set in initView, because the two are
                // identical.
                if (StringUtils.isNullOrEmpty(userInfoJson)) {
                    refreshView(mUserInfoRemote);
                    switch (mType) {
                        case 3:
                            PreUtils.getInstance().putString2("chatterInfoSetting", currentUserInfoJson);
                            break;
                        case 4:
                            PreUtils.getInstance().putString2("counselorInfoSetting", currentUserInfoJson);
                            break;
                    }
                } else {
                    // With a stored draft, the screen shows the locally kept values instead of the
                    // server's. Submit is enabled only when the draft differs from the remote
                    // record by the type's comparison.
                    MediaChatterInfo userInfoLocal = gson.fromJson(userInfoJson, MediaChatterInfo.class);
                    refreshView(userInfoLocal);
                    boolean infoSame = true;
                    switch (mType) {
                        case 3:
                            infoSame = PersonalDataManager.checkChaterInfoSame(userInfoLocal, mUserInfoRemote);
                            break;
                        case 4:
                            infoSame = PersonalDataManager.checkCounselorInfoSame(userInfoLocal, mUserInfoRemote);
                            break;
                    }
                    if (infoSame) {
                        submitAuditTv.setEnabled(false);
                    } else {
                        submitAuditTv.setEnabled(true);
                    }
                }

            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure the rows keep their initial state and submit stays disabled.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Copies each field of the record into its m-prefixed field and its row. Unset values show the
     * please_perfection prompt in color_FF7CA2, and set values use color_999. The voice, tag and
     * introduction rows show empty text when filled instead of their content.
     */
    private void refreshView(MediaChatterInfo userInfo) {

        mPortraitUrl = userInfo.getPortraitUrl();
        Glide.with(this).load(mPortraitUrl).into(portraitIv);

        List<String> pics = userInfo.getPics();
        // Inserts the pictures before the add slot, keeping the placeholder last. For example,
        // [""] plus ["a","b"] becomes ["a","b",""].
        if (pics != null && pics.size() > 0) {
            coverImageList.remove(coverImageList.size() - 1);
            coverImageList.addAll(pics);
            coverImageList.add("");
            coverGridImageAdapter.notifyDataSetChanged();
        }

        mVoiceUrl = userInfo.getVoiceIntro();
        mVoiceLength = userInfo.getVoiceLength();
        if (StringUtils.isNullOrEmpty(mVoiceUrl)) {
            voiceIntroducedTv.setText(getString(R.string.please_perfection));
            voiceIntroducedTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        } else {
            voiceIntroducedTv.setText("");
            voiceIntroducedTv.setTextColor(getResources().getColor(R.color.color_999));
        }

        mNickname = userInfo.getNickname();
        if (StringUtils.isNullOrEmpty(mNickname)) {
            nicknameTv.setText(getString(R.string.please_perfection));
            nicknameTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        } else {
            nicknameTv.setText(mNickname);
            nicknameTv.setTextColor(getResources().getColor(R.color.color_999));
        }

        mBirthDate = userInfo.getBirthDate();
        if (StringUtils.isNullOrEmpty(mBirthDate)) {
            birthDateTv.setText(getString(R.string.please_perfection));
            birthDateTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        } else {
            birthDateTv.setText(mBirthDate);
            birthDateTv.setTextColor(getResources().getColor(R.color.color_999));
        }

        // Sex codes are 1 for female and 2 for male. Any other value, such as 0, counts as unset
        // and shows the prompt.
        mSex = userInfo.getSex();
        if (mSex == 1) {
            genderTv.setText(getString(R.string.female));
            genderTv.setTextColor(getResources().getColor(R.color.color_999));
        } else if (mSex == 2) {
            genderTv.setText(getString(R.string.male));
            genderTv.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            genderTv.setText(getString(R.string.please_perfection));
            genderTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        }

        // A value of 0 counts as unset. Otherwise the number is shown as text, so 5 appears as
        // "5".
        mWorkingYears = userInfo.getWorkingYears();
        if (mWorkingYears == 0) {
            workingSeniorityTv.setText(getString(R.string.please_perfection));
            workingSeniorityTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        } else {
            workingSeniorityTv.setText(mWorkingYears + "");
            workingSeniorityTv.setTextColor(getResources().getColor(R.color.color_999));
        }

        mSignature = userInfo.getSignature();
        if (StringUtils.isNullOrEmpty(mSignature)) {
            signatureTv.setText(getString(R.string.please_perfection));
            signatureTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        } else {
            signatureTv.setText(mSignature);
            signatureTv.setTextColor(getResources().getColor(R.color.color_999));
            // Posted because getLineCount is only valid after the TextView has been laid out. A
            // wrapped signature is left-aligned, and a single line is right-aligned.
            signatureTv.post(new Runnable() {
                @Override
                public void run() {
                    if (signatureTv.getLineCount() > 1 ) {
                        signatureTv.setGravity(Gravity.LEFT);
                    } else {
                        signatureTv.setGravity(Gravity.RIGHT);
                    }
                }
            });
        }
        mCity = userInfo.getCity();
        if (StringUtils.isNullOrEmpty(mCity)) {
            cityTv.setText(getString(R.string.please_perfection));
            cityTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        } else {
            cityTv.setText(mCity);
            cityTv.setTextColor(getResources().getColor(R.color.color_999));
        }

        // Clears and refills in place so the list stays the same ArrayList instance that onClick
        // casts and hands to the tag editor.
        mTags.clear();
        mTags.addAll(userInfo.getTags());
        if (mTags != null && mTags.size() > 0) {
            personalizedSignatureTv.setText("");
            personalizedSignatureTv.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            personalizedSignatureTv.setText(getString(R.string.please_perfection));
            personalizedSignatureTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        }

        individualResumeStr = userInfo.getInformation();
        if (!StringUtils.isNullOrEmpty(individualResumeStr)) {
            individualResumeTv.setText("");
            individualResumeTv.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            // Normalized to "" so the introduction editor bundle and the submit map carry an empty
            // string instead of null.
            individualResumeStr = "";
            individualResumeTv.setText(getString(R.string.please_perfection));
            individualResumeTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
        }
    }

    /**
     * Working years, where 0 means unset. The picker sets values from 1 to 30, and the value is
     * only sent for type 4.
     */
    private int mWorkingYears;

    @Override
    protected void initView() {
        // The toolbar's right-hand text acts as the Save action, handled in onClick under
        // tvRightContent.
        setToolbarRight(getString(R.string.personal_data), getString(R.string.save), true);
        coverRv = (RecyclerView) findViewById(R.id.rv_cover);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        coverRv.setLayoutManager(staggeredGridLayoutManager);
        // The adapter is given the list while it is still empty. The placeholder is added right
        // after, so the grid starts with only the add slot.
        coverGridImageAdapter = new CoverGridImageAdapter(this, coverImageList, onAddPicClickListener);
        coverImageList.add("");
        coverRv.setAdapter(coverGridImageAdapter);

        // The drag callback gets the same list and adapter as the grid, so dragging works on
        // coverImageList itself.
        itemTouchCallback = new ItemTouchCallback(coverGridImageAdapter, coverImageList, PersonalDataActivity.this);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(coverRv);

        deleteLl = (LinearLayout) findViewById(R.id.ll_delete);
        selectTv = (TextView) findViewById(R.id.tv_select);
        portraitLl = (LinearLayout) findViewById(R.id.ll_portrait);
        portraitIv = (ImageView) findViewById(R.id.ivPortrait);
        voiceIntroducedLl = (LinearLayout) findViewById(R.id.ll_voice_introduced);
        voiceIntroducedTv = (TextView) findViewById(R.id.tv_voice_introduced);
        nicknameLl = (LinearLayout) findViewById(R.id.ll_nickname);
        birthDateLl = (LinearLayout) findViewById(R.id.ll_birth_date);
        genderLl = (LinearLayout) findViewById(R.id.ll_gender);
        signatureLl = (LinearLayout) findViewById(R.id.ll_signature);
        cityLl = (LinearLayout) findViewById(R.id.ll_city);
        personalizedSignatureLl = (LinearLayout) findViewById(R.id.ll_personalized_signature);
        nicknameTv = (TextView) findViewById(R.id.tv_nickname);
        birthDateTv = (TextView) findViewById(R.id.tv_birth_date);
        genderTv = (TextView) findViewById(R.id.tv_gender);
        signatureTv = (TextView) findViewById(R.id.tv_signature);
        cityTv = (TextView) findViewById(R.id.tv_city);
        personalizedSignatureTv = (TextView) findViewById(R.id.tv_personalized_signature);

        // Builds the date, city, gender and working-years pickers. Their listeners write to row
        // views only when the user confirms a choice, long after this method returns.
        initOptionPicker();

        workingSeniorityLl = (LinearLayout) findViewById(R.id.ll_working_seniority);
        workingSeniorityLineRv = (RelativeLayout) findViewById(R.id.rv_working_seniority_line);
        individualResumeLl = (LinearLayout) findViewById(R.id.ll_individual_resume);
        individualResumeTv = (TextView) findViewById(R.id.tv_individual_resume);
        workingSeniorityTv = (TextView) findViewById(R.id.tv_working_seniority);
        submitAuditTv = (TextView) findViewById(R.id.tv_submit_audit);
        // Stays disabled until getPractitionerInfo finds a draft that differs from the remote
        // record, or until Save detects a change.
        submitAuditTv.setEnabled(false);

    }

    /**
     * Formats a picked date as year-month-day, so 5 March 1990 becomes "1990-03-05". A new
     * formatter is created on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }

    private void initOptionPicker() {
        //时间选择器

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Calendar months are zero-based, so (1930, 0, 1) is 1 January 1930. The selectable range
        // runs from that date to today, and today is preselected.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1930, 0, 1);
        customLunarPv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The formatted date becomes mBirthDate and the row switches to the filled color.
                mBirthDate = getTime(date);
                birthDateTv.setText(mBirthDate);
                birthDateTv.setTextColor(PersonalDataActivity.this.getResources().getColor(R.color.color_999));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .build();

        //解析地址数据
        String jsonStr = FileUtils.readAssetFile("CityList.json", this);
        // The TypeToken captures the generic List<ProvinceBean> type so Gson can build typed
        // elements from the asset JSON.
        Type listType = new TypeToken<List<ProvinceBean>>() {
        }.getType();
        options1Items = new Gson().fromJson(jsonStr, listType);

        // Builds the second level in the same order as the provinces, so options2Items.get(p)
        // holds the cities of options1Items.get(p).
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份  添加城市
            List<ProvinceBean.CityBean> cityList = options1Items.get(i).getCitylist();
            options2Items.add(cityList);
        }

        optionsCityPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options2Items.get(options1).get(options2).getName();
                // Only the city name is stored. The selected province is not kept in any field.
                mCity = tx;
                cityTv.setText(mCity);
                cityTv.setTextColor(getResources().getColor(R.color.color_999));

            }
        })
                .setTitleText(getString(R.string.region))
                .setSubmitColor(getResources().getColor(R.color.color_FF7CA2))
                .setCancelColor(getResources().getColor(R.color.color_FF7CA2))
                .setDividerColor(getResources().getColor(R.color.color_999))
                .setTextColorCenter(getResources().getColor(R.color.color_333))
                .build();
        // Two levels: provinces in the first wheel, and the cities of the selected province in the
        // second.
        optionsCityPv.setPicker(options1Items, options2Items);

        // Index 0 is male because it is added first, and setSelectOptions(0) below preselects it.
        optionsGenderItems.add(getString(R.string.male));
        optionsGenderItems.add(getString(R.string.female));
        optionsGenderPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String gender = optionsGenderItems.get(options1);
                // Maps the chosen label back to the codes refreshView uses: the female label gives
                // 1 and anything else gives 2.
                if (gender.equals(getString(R.string.female))) {
                    mSex = 1;
                } else {
                    mSex = 2;
                }
                genderTv.setText(gender);
                genderTv.setTextColor(getResources().getColor(R.color.color_999));
            }
        })
                .setTitleText("性别")
                .setSubmitColor(getResources().getColor(R.color.color_FF7CA2))
                .setCancelColor(getResources().getColor(R.color.color_FF7CA2))
                .setSelectOptions(0)
                .build();
        optionsGenderPv.setPicker(optionsGenderItems);

        // Adds 30 entries from "1" to "30" inclusive, so picker index 0 corresponds to one year.
        for (int i = 1; i <=30; i++) {
            optionsWorkItems.add(i + "");
        }
        optionsWorkPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String workingYears = optionsWorkItems.get(options1);
                // Parses the label back into a number, so index 4 gives "5" and then 5.
                mWorkingYears = Integer.parseInt(workingYears);
                workingSeniorityTv.setText(mWorkingYears + "");
                workingSeniorityTv.setTextColor(PersonalDataActivity.this.getResources().getColor(R.color.color_999));
            }
        })
                .setTitleText("年")
                .setSubmitColor(getResources().getColor(R.color.color_FF7CA2))
                .setCancelColor(getResources().getColor(R.color.color_FF7CA2))
                .setSelectOptions(0)
                .build();
        optionsWorkPv.setPicker(optionsWorkItems);
    }

    @Override
    protected void initListener() {
        // Every row and the submit button go to onClick, which dispatches by view id.
        tvRightConten.setOnClickListener(this);
        portraitLl.setOnClickListener(this);
        voiceIntroducedLl.setOnClickListener(this);
        nicknameLl.setOnClickListener(this);
        birthDateLl.setOnClickListener(this);
        genderLl.setOnClickListener(this);
        signatureLl.setOnClickListener(this);
        cityLl.setOnClickListener(this);
        personalizedSignatureLl.setOnClickListener(this);
        individualResumeLl.setOnClickListener(this);
        workingSeniorityLl.setOnClickListener(this);
        submitAuditTv.setOnClickListener(this);
        coverRv.addOnItemTouchListener(new OnRecyclerItemClickListener(coverRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only the last position, the add slot, stays clickable. With four entries, only
                // position 3 responds to taps.
                if (vh.getLayoutPosition() != coverImageList.size() - 1) {
                    vh.itemView.setClickable(false);
                } else {
                    vh.itemView.setClickable(true);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts a drag on any picture, but never on the add slot.
                if (vh.getLayoutPosition() != coverImageList.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        itemTouchCallback.setDragListener(new ItemTouchCallback.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // The hint switches between release-to-delete and drag-here-to-delete as the
                // callback reports whether the item is over the delete zone.
                if (delete) {
                    selectTv.setText(getString(R.string.loosen_to_delete));
                } else {
                    selectTv.setText(getString(R.string.drag_here_to_delete));
                }
            }

            @Override
            public void dragState(boolean start) {
                // The delete bar is visible only while a drag is in progress.
                if (start) {
                    deleteLl.setVisibility(View.VISIBLE);
                } else {
                    deleteLl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A tap on the grid's add slot opens the cover-picture selector.
     */
    private CoverGridImageAdapter.OnAddPicClickListener onAddPicClickListener = new CoverGridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            selectCoverImage();
        }
    };

    /**
     * 选择封面图片
     */
    private void selectCoverImage() {
        // The selection limit counts existing pictures without the placeholder. With two pictures
        // the list size is 3, so up to 6 - 2 = 4 more can be chosen. Crops are 4:3, and results
        // return under CHOOSE_COVER_IMAGE_REQUEST.
        PictureSelector.create(PersonalDataActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置 具体参考 values/styles
                .maxSelectNum(MAX_SELECT_NUM - (coverImageList.size() - 1))// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .isCamera(true)// 是否显示拍照按钮 ture or false
                .glideOverride(160, 160)// 裁剪输出宽高 Glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewImage(true)// 是否可预览图片 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(4, 3)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .isDragFrame(true)
                .forResult(CHOOSE_COVER_IMAGE_REQUEST);//结果回调onActivityResult code

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored, and all fields keep their
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_COVER_IMAGE_REQUEST:
                    // 图片选择结果回调
                    selectPhotoImageList = PictureSelector.obtainMultipleResult(data);
                    // Starts a new upload batch by clearing the collected keys and the success
                    // count.
                    mediaKeyList.clear();
                    coverImageCounter = 0;
                    for (int i = 0; i < selectPhotoImageList.size(); i++) {
                        LocalMedia media = selectPhotoImageList.get(i);
                        // Only compressed results are uploaded. Each one's index in mediaKeyList
                        // is its slot, so three compressed pictures upload into slots 0, 1 and 2.
                        if (media.isCompressed()) {
                            String compressedFilePath = media.getCompressPath();
                            mediaKeyList.add(compressedFilePath);
                            uploadImg(compressedFilePath, mediaKeyList.size() - 1);
                        }
                    }
                    break;
                case VOICE_INTRODUCED_REQUEST:
                    // The voice URL and length come from the recorder screen, with the length
                    // defaulting to 0 when absent.
                    mVoiceUrl = data.getStringExtra(VOICE_INTRODUCED_URL);
                    mVoiceLength = data.getIntExtra(VOICE_INTRODUCED_LENGTH, 0);
                    if (StringUtils.isNullOrEmpty(mVoiceUrl)) {
                        voiceIntroducedTv.setText(getString(R.string.please_perfection));
                        voiceIntroducedTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
                    } else {
                        voiceIntroducedTv.setText("");
                        voiceIntroducedTv.setTextColor(getResources().getColor(R.color.color_999));
                    }
                    break;
                case REQUEST_CODE_NICK_NAME:
                    // The returned text is stored and shown with the filled color.
                    mNickname = data.getStringExtra(CONTENT);
                    nicknameTv.setText(mNickname);
                    nicknameTv.setTextColor(getResources().getColor(R.color.color_999));
                    break;
                case REQUEST_CODE_SIGNATURE:
                    mSignature = data.getStringExtra(CONTENT);
                    signatureTv.setText(mSignature);
                    signatureTv.setTextColor(getResources().getColor(R.color.color_999));
                    signatureTv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (signatureTv.getLineCount() > 1 ) {
                                signatureTv.setGravity(Gravity.LEFT);
                            } else {
                                signatureTv.setGravity(Gravity.RIGHT);
                            }
                        }
                    });
                    break;
                case REQUEST_CODE_TAGS:
                    // Replaces the tag contents in place, keeping the same list instance that is
                    // passed to the tag editor.
                    ArrayList<String> editTagsArray = data.getStringArrayListExtra(TAGS_ARRAY);
                    mTags.clear();
                    mTags.addAll(editTagsArray);
                    if (mTags != null && mTags.size() > 0) {
                        personalizedSignatureTv.setText("");
                        personalizedSignatureTv.setTextColor(getResources().getColor(R.color.color_999));
                    } else {
                        personalizedSignatureTv.setText(getString(R.string.please_perfection));
                        personalizedSignatureTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
                    }
                    break;
                case REQUEST_CODE_INDIVIDUAL_RESUME:
                    // When the introduction comes back empty, the row shows the prompt again.
                    individualResumeStr = data.getStringExtra(INFORMATION);
                    if (!StringUtils.isNullOrEmpty(individualResumeStr)) {
                        individualResumeTv.setText("");
                        individualResumeTv.setTextColor(getResources().getColor(R.color.color_999));
                    } else {
                        individualResumeTv.setText(getString(R.string.please_perfection));
                        individualResumeTv.setTextColor(getResources().getColor(R.color.color_FF7CA2));
                    }
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> list   = PictureSelector.obtainMultipleResult(data);
                    // The album picker is single-select, so the first item's compressed file is
                    // uploaded as the new portrait.
                    String compressPath = list.get(0).getCompressPath();

                    File file = new File(compressPath);
                    updatePortrait(file);
                    break;
                case PictureConfig.REQUEST_CAMERA:
                    // The camera result is handled the same way, uploading the first item's
                    // compressed file.
                    List<LocalMedia> dataList = PictureSelector.obtainMultipleResult(data);
                    String cameraImgPath = dataList.get(0).getCompressPath();
                    File cameraFile = new File(cameraImgPath);
                    updatePortrait(cameraFile);
                    break;
            }
        }
    }

    /**
     * Uploads the file and, on success, stores the returned URL as mPortraitUrl and shows it. On
     * failure only a toast appears, and the previous portrait URL is kept.
     */
    private void updatePortrait(File file) {
        InterfaceAPI.getInstance().uploadPicGetUrl(file, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                PicUrlInfo picUrlInfo = jsonResponse.getData(PicUrlInfo.class);
                mPortraitUrl = picUrlInfo.getPicUrl();
                Glide.with(PersonalDataActivity.this).load(mPortraitUrl).into(portraitIv);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Per-batch upload state. mediaKeyList first holds local paths and then URLs at the same
     * index, and coverImageCounter counts successful uploads in the current batch.
     */
    private int coverImageCounter = 0; //封面
    private List<String> mediaKeyList = new ArrayList<>();

    /**
     * Each success replaces the path at its position with the returned URL. Once the success count
     * equals the batch size, all URLs are inserted before the add slot in selection order. If
     * three uploads finish in the order 2, 0, 1, the third success still appends [url0, url1,
     * url2].
     */
    private void uploadImg(String compressedFilePath, int position) {
        File file = new File(compressedFilePath);
        InterfaceAPI.getInstance().uploadPicGetUrl(file, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                PicUrlInfo coverImageInfo = jsonResponse.getData(PicUrlInfo.class);
                coverImageCounter++;
                mediaKeyList.set(position, coverImageInfo.getPicUrl());
                if (coverImageCounter == mediaKeyList.size()) {
                    coverImageList.remove(coverImageList.size() - 1);
                    coverImageList.addAll(mediaKeyList);
                    coverImageList.add("");
                    coverGridImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String msg) {
                // A failure only shows a toast and does not increase the counter.
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. Text rows open editor screens for a result, while the
        // date, gender, city and working-years rows open their pickers directly.
        switch (v.getId()) {
            case R.id.ll_portrait:
                updatePortrait();
                break;
            case R.id.ll_voice_introduced:
                startForResult(null, RecordActivity.class, VOICE_INTRODUCED_REQUEST);
                break;
            case R.id.ll_nickname:
                Bundle bundle1 = new Bundle();
                bundle1.putString(TITLE, getString(R.string.nick_name));
                String content = nicknameTv.getText().toString();
                // Strips the prompt text so the editor opens blank instead of prefilled with the
                // placeholder.
                if (getString(R.string.please_perfection).equals(content)) {
                    content = "";
                }
                bundle1.putString(CONTENT, content);
                startForResult(bundle1, EditPractitionerInfoActivity.class, REQUEST_CODE_NICK_NAME);
                break;
            case R.id.ll_birth_date:
                customLunarPv.show();
                break;
            case R.id.ll_gender:
                optionsGenderPv.show();
                break;
            case R.id.ll_signature:
                Bundle bundle2 = new Bundle();
                bundle2.putString(TITLE, getString(R.string.signature));
                String content2 = signatureTv.getText().toString();
                if (getString(R.string.please_perfection).equals(content2)) {
                    content2 = "";
                }
                bundle2.putString(CONTENT, content2);
                startForResult(bundle2, EditPractitionerInfoActivity.class, REQUEST_CODE_SIGNATURE);
                break;
            case R.id.ll_city:
                optionsCityPv.show();
                break;
            case R.id.ll_personalized_signature:
                Bundle bundle3 = new Bundle();
                // The cast holds because mTags is created as an ArrayList and is only ever cleared
                // and refilled in place.
                ArrayList<String> editTagsArray = (ArrayList<String>) mTags;
                bundle3.putStringArrayList(TAGS_ARRAY, editTagsArray);
                startForResult(bundle3, EditTagsActivity.class, REQUEST_CODE_TAGS);
                break;
            case R.id.ll_working_seniority:
                optionsWorkPv.show();
                break;
            case R.id.ll_individual_resume:
                Bundle bundle4 = new Bundle();
                bundle4.putString(TITLE, getString(R.string.persion_info));
                bundle4.putString(CONTENT, individualResumeStr);
                // The type goes to the introduction editor along with the current text.
                bundle4.putInt("type", mType);
                startForResult(bundle4, IntroductionSetActivity.class, REQUEST_CODE_INDIVIDUAL_RESUME);
                break;
            case R.id.tvRightContent:
                // Save only compares the current fields with the remote record and makes no
                // request. Submit is enabled when they differ.
                if (isSameInfo()) {
                    submitAuditTv.setEnabled(false);
                    ToastUtils.showToast(getString(R.string.data_has_not_been_modified));
                } else {
                    submitAuditTv.setEnabled(true);
                    ToastUtils.showToast(getString(R.string.data_saved_successfully));
                }

                break;
            case R.id.tv_submit_audit:
                // Portrait, nickname, birth date, sex, signature, city and at least one tag are
                // required. The voice, working years, introduction and cover pictures are not
                // checked here.
                if (StringUtils.isNullOrEmpty(mPortraitUrl) ||
                        StringUtils.isNullOrEmpty(mNickname) ||
                        StringUtils.isNullOrEmpty(mBirthDate) ||
                        mSex == 0 ||
                        StringUtils.isNullOrEmpty(mSignature) ||
                        StringUtils.isNullOrEmpty(mCity) ||
                        mTags.size() == 0 ) {
                    ToastUtils.showToast(getString(R.string.data_cannot_be_submitted_for_review));
                    return;
                }
                // When nothing differs from the remote record, no request is sent and submit is
                // disabled.
                if (isSameInfo()) {
                    submitAuditTv.setEnabled(false);
                    ToastUtils.showToast(getString(R.string.data_has_not_been_modified));
                } else {
                    // The loading dialog is hidden in reqCallBack on both success and failure.
                    showLoadingDialog();
                    submitPersonalData();
                }

                break;

        }
    }

    /**
     * Builds a record from the current fields through the PersonalDataManager routine for the type
     * and compares it with the remote record. It returns true when the remote record is still null
     * or the type is neither 3 nor 4.
     */
    private boolean isSameInfo() {
        boolean infoSame = true;
        switch (mType) {
            case 3:
                MediaChatterInfo userInfoLocal = PersonalDataManager.saveChaterInfoToJsonLocal(mPortraitUrl, coverImageList, mVoiceUrl, mVoiceLength, mNickname, mBirthDate, mSex, mSignature, mCity, mTags, individualResumeStr);
                // The stored preference string and the remote JSON are only logged. Neither
                // affects the result.
                String saveUserInfoJson2 = PreUtils.getInstance().getString("chatterInfoSetting");
                Log.d("tvRightContent", "saveUserInfoJson2:" + saveUserInfoJson2);
                if (mUserInfoRemote != null) {
                    Gson gson = new Gson();
                    String userInfoRemoteJson = gson.toJson(mUserInfoRemote);
                    Log.d("tvRightContent", "userInfoRemoteJson:" + userInfoRemoteJson);
                    infoSame = PersonalDataManager.checkChaterInfoSame(userInfoLocal, mUserInfoRemote);
                }
                break;
            case 4:
                MediaChatterInfo userInfoLocal2 = PersonalDataManager.saveCounselorInfoToJsonLocal(mPortraitUrl, coverImageList, mNickname, mBirthDate, mSex, mWorkingYears, mSignature, mCity, mTags, individualResumeStr);
                String saveUserInfoJson3 = PreUtils.getInstance().getString("counselorInfoSetting");
                Log.d("tvRightContent", "saveUserInfoJson2:" + saveUserInfoJson3);
                if (mUserInfoRemote != null) {
                    Gson gson = new Gson();
                    String userInfoRemoteJson = gson.toJson(mUserInfoRemote);
                    Log.d("tvRightContent", "userInfoRemoteJson:" + userInfoRemoteJson);
                    infoSame = PersonalDataManager.checkCounselorInfoSame(userInfoLocal2, mUserInfoRemote);
                }
                break;
        }
        return infoSame;
    }

    private void submitPersonalData() {
        StringBuilder sb = new StringBuilder();
        // Joins the URLs without the trailing placeholder. ["a","b",""] gives "a,b", and a grid
        // holding only the add slot gives "".
        for (int i = 0; i < coverImageList.size() - 1; i++) {
            if (i == coverImageList.size() - 2) {
                sb.append(coverImageList.get(i));
            } else {
                sb.append(coverImageList.get(i) + ",");
            }
        }
        String coverImgStr = sb.toString();

        StringBuilder sb2 = new StringBuilder();
        // Joins the tags with commas, so ["x","y"] gives "x,y".
        for (int i = 0; i < mTags.size(); i++) {
            if (i == mTags.size() - 1) {
                sb2.append(mTags.get(i));
            } else {
                sb2.append(mTags.get(i) + ",");
            }
        }
        String tagsStr = sb2.toString();

        // Both types call the same endpoint with reqCallBack. Type 3 adds voiceIntro and
        // voiceLength, while type 4 adds workingYears instead.
        switch (mType) {
            case 3:
                HashMap<String, Object> map1 = new HashMap<>();
                map1.put("portraitUrl", mPortraitUrl);
                map1.put("slideshow", coverImgStr);
                map1.put("voiceIntro", mVoiceUrl);
                map1.put("voiceLength", mVoiceLength);
                map1.put("nickname", mNickname);
                map1.put("birthDate", mBirthDate);
                map1.put("sex", mSex);
                map1.put("signature", mSignature);
                map1.put("city", mCity);
                map1.put("tags", tagsStr);
                map1.put("information", individualResumeStr);
                InterfaceAPI.getInstance().updatePractitionerDetails(map1, reqCallBack);
                break;
            case 4:
                HashMap<String, Object> map = new HashMap<>();
                map.put("portraitUrl", mPortraitUrl);
                map.put("slideshow", coverImgStr);
                map.put("nickname", mNickname);
                map.put("birthDate", mBirthDate);
                map.put("sex", mSex);
                map.put("workingYears", mWorkingYears);
                map.put("signature", mSignature);
                map.put("city", mCity);
                map.put("tags", tagsStr);
                map.put("information", individualResumeStr);
                InterfaceAPI.getInstance().updatePractitionerDetails(map, reqCallBack);
                break;
        }
    }

    /**
     * On success, hides the loading dialog, shows a confirmation dialog whose button closes this
     * screen, and posts SubmitAuditSuccessEvent to EventBus subscribers.
     */
    private ReqCallBack<String> reqCallBack = new ReqCallBack<String>() {
        @Override
        public void onReqSuccess(JsonResponse jsonResponse) {
            hideLoadingDialog();
            IKnowDialogFragment iKnowDialogFragment = IKnowDialogFragment.newInstance(getString(R.string.submit_successfully), getString(R.string.data_submitted_for_review));
            iKnowDialogFragment.setOnIknowClickListener(new IKnowDialogFragment.OnIknowClickListener() {
                @Override
                public void OnIknowClick() {
                    finish();
                }
            });
            iKnowDialogFragment.show(getSupportFragmentManager(), "IKnowDialogFragment");
            EventBus.getDefault().post(new SubmitAuditSuccessEvent());
        }

        @Override
        public void onReqFailed(JsonResponse jsonResponse, String msg) {
            ToastUtils.showToast(msg);
            hideLoadingDialog();
        }
    };
    /**
     * Request code that links the permission request to the annotated granted and denied handlers
     * below.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * Offers two portrait sources. Taking a photo goes through the storage permission request
     * first, while choosing from the album opens the picker directly.
     */
    private void updatePortrait() {
        new ActionSheetDialog(this)
                .build()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.take_photos), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                requestBasicPermission();
                            }
                        })
                .addSheetItem(getString(R.string.choose_from_album), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onItemClick(int which) {
                                choosePhotoFromAlbum();
                            }
                        }).show();
    }

    /**
     * The only permission requested before the camera opens.
     */
    private final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private void requestBasicPermission() {
        // Logs the permission state, then requests BASIC_PERMISSIONS under
        // BASIC_PERMISSION_REQUEST_CODE.
        MPermission.printMPermissionResult(true, this, BASIC_PERMISSIONS);
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's permission result to MPermission so the handler annotated with the
        // matching request code is called.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
        takePhoto();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        try {
            Toast.makeText(this, getString(R.string.authorization_failure), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
        MPermission.printMPermissionResult(false, this, BASIC_PERMISSIONS);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // 单独拍照
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .compress(true)
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .isDragFrame(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.REQUEST_CAMERA);

    }

    /**
     * 从相册选择
     */
    private void choosePhotoFromAlbum() {
        // Single selection of exactly one image, cropped 1:1. The result arrives under
        // PictureConfig.CHOOSE_REQUEST and is uploaded as the portrait.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 ture or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .isDragFrame(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code


    }
}
