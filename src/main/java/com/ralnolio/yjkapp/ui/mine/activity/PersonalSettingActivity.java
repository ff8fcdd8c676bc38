/*
 * Shows a user profile screen and lets each field be changed. initData fetches the profile, and
 * refreshView fills the avatar and fourteen value rows, showing the please_perfection placeholder
 * for most empty fields. refreshView also presets the gender picker, so the pickers built in
 * initView must exist before that response arrives. Gender, birth date, height, weight and region
 * are picked locally and sent at once through updateUserInfo; their row text changes only on
 * success. Text and list fields open editor or selector screens, whose results return through
 * onActivityResult keyed by the REQUEST_CODE constants, and avatar photos are cropped square,
 * compressed and uploaded as a file.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.yjkapp.model.AppUserInfo;
import com.ralnolio.familyhealth.mode.ProvinceBean;
import com.ralnolio.yjkapp.model.TaskScore;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.FileUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.yjkapp.utils.SendIntegral;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料设置
 */
public class PersonalSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Clickable rows, one per profile field. initListener attaches this activity to every row, and
     * onClick tells them apart by view id.
     */
    private LinearLayout portraitLl;
    private LinearLayout nickNameLl;
    private LinearLayout nameLl;
    private LinearLayout genderLl;
    private LinearLayout regionLl;
    private LinearLayout identityCardLl;
    private LinearLayout birthDateLl;
    private LinearLayout statureLl;
    private LinearLayout weightLl;
    private LinearLayout professionLl;
    private LinearLayout maritalStatusLl;
    private LinearLayout educationalLevelLl;
    private LinearLayout weChatLl;
    private LinearLayout qqLl;
    private LinearLayout diseasesHistoryLl;

    /**
     * Value views beside the rows. Text fields show the please_perfection string when empty, and
     * onClick turns that string back into an empty value before handing it to an editor.
     */
    private ImageView portraitIv;
    private TextView nickNameTv;
    private TextView nameTv;
    private TextView genderTv;
    private TextView regionTv;
    private TextView identityCardTv;
    private TextView birthDateTv;
    private TextView statureTv;
    private TextView weightTv;
    private TextView professionTv;
    private TextView maritalStatusTv;
    private TextView educationalLevelTv;
    private TextView weChatTv;
    private TextView qqTv;
    private TextView diseasesHistoryTv;

    /**
     * Keys shared with the editor and selector screens. CONTENT carries the current value out and
     * the edited value back, SELECTED carries the currently shown choice, and STRING_ARRAY carries
     * the list of choices.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String CURRENT_REGION = "current_region";
    public static final String STRING_ARRAY = "string_array";
    public static final String SELECTED = "selected";

    /**
     * Request codes matched in onActivityResult. They share one switch with
     * PictureConfig.CHOOSE_REQUEST and PictureConfig.REQUEST_CAMERA, so the class would not
     * compile if any two of them were equal.
     */
    public static final int REQUEST_CODE_NICK_NAME = 101;
    public static final int REQUEST_CODE_NAME = 102;
    public static final int REQUEST_CODE_IDENTITY_CARD = 103;
    public static final int REQUEST_CODE_PROFESSION = 104;
    public static final int REQUEST_CODE_WECHAT = 105;
    public static final int REQUEST_CODE_QQ = 106;
    public static final int REQUEST_CODE_GENDER = 107;
    public static final int REQUEST_CODE_MARITAL_STATUS = 109;
    public static final int REQUEST_CODE_EDUCATIONAL_LEVEL = 110;
    public static final int REQUEST_CODE_REGION = 111;
    public static final int REQUEST_CODE_IDENTITY_AUTH = 112;
    public static final int REQUEST_CODE_DISEASES_HISTORY = 113;
    /**
     * Last profile returned by getUserInfo. It is null until that call succeeds, so the
     * identity-card click checks it before reading from it.
     */
    private AppUserInfo mAppUserInfo;
    /**
     * Glide options built once in initView: center-crop, then rounded corners of 2dp converted to
     * pixels. They are applied to both server URLs and local files loaded into portraitIv.
     */
    private RequestOptions options;
    /**
     * Birth-date picker. Its selection is formatted by getTime and sent through updateBirthDate.
     */
    private TimePickerView customLunarPv;
    private OptionsPickerView optionsGenderPv;
    /**
     * Gender labels from R.array.gender, replaced in initOptionPicker. Index 0 stands for server
     * code 1 and index 1 for code 2, both in refreshView and in updateGender.
     */
    private List<String> optionsGenderItems = new ArrayList<>();
    private OptionsPickerView optionsHeightPv;
    /**
     * Height choices as strings "100" to "220". A picker index maps straight to a centimetre value
     * by adding 100.
     */
    private ArrayList<String> optionsHeightItems = new ArrayList<>();
    private OptionsPickerView optionsWeightPv;
    /**
     * Weight choices as strings "30" to "150". A picker index maps to a kilogram value by adding
     * 30.
     */
    private ArrayList<String> optionsWeightItems = new ArrayList<>();
    /**
     * Province list read from CityList.json. options2Items is kept parallel to it, so
     * options2Items.get(i) is the city list of province i, which the two-level region picker
     * needs.
     */
    private List<ProvinceBean> options1Items = new ArrayList<>();
    private List<List<ProvinceBean.CityBean>> options2Items = new ArrayList<>();
    private OptionsPickerView optionsCityPv;
    /**
     * Checked-box drawable whose bounds are set when the content view id is provided.
     */
    private Drawable iconChecked;

    @Override
    protected int provideContentViewId() {
        // setBounds gives the drawable its own minimum width and height as its drawing size. A
        // drawable has no size until bounds are set.
        iconChecked = getResources().getDrawable(R.drawable.checkbox_pay_pressed);
        iconChecked.setBounds(0, 0, iconChecked.getMinimumWidth(), iconChecked.getMinimumHeight());
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void initData() {

        // Loads the profile from the server. The same method runs again after
        // REQUEST_CODE_IDENTITY_AUTH returns, to reload everything.
        InterfaceAPI.getInstance().getUserInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {

                // Stores the profile in the field before rendering. onClick reads the identity
                // card number from this model, not from the text view.
                mAppUserInfo = result.getData(AppUserInfo.class);

                refreshView(mAppUserInfo);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {

                // On failure the rows keep whatever they showed before, and only the error message
                // is shown.
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    @Override
    protected void initView() {

        // The second argument true is passed to the base class's toolbar setup together with the
        // screen title.
        setUpToolbar(getString(R.string.personal_data), true);

        portraitLl = findViewById(R.id.ll_portrait);
        nickNameLl = findViewById(R.id.ll_nick_name);
        nameLl = findViewById(R.id.ll_name);
        genderLl = findViewById(R.id.ll_gender);
        regionLl = findViewById(R.id.ll_region);
        identityCardLl = findViewById(R.id.ll_identity_card);
        birthDateLl = findViewById(R.id.ll_birth_date);
        statureLl = findViewById(R.id.ll_stature);
        weightLl = findViewById(R.id.ll_weight);
        professionLl = findViewById(R.id.ll_profession);
        maritalStatusLl = findViewById(R.id.ll_marital_status);
        educationalLevelLl = findViewById(R.id.ll_educational_level);
        weChatLl = findViewById(R.id.ll_weChat);
        qqLl = findViewById(R.id.ll_qq);
        diseasesHistoryLl = findViewById(R.id.ll_diseases_history);

        portraitIv = findViewById(R.id.iv_portrait);
        nickNameTv = findViewById(R.id.tv_nick_name);
        nameTv = findViewById(R.id.tv_name);
        genderTv = findViewById(R.id.tv_gender);
        regionTv = findViewById(R.id.tv_region);
        identityCardTv = findViewById(R.id.tv_identity_card);
        birthDateTv = findViewById(R.id.tv_birth_date);
        statureTv = findViewById(R.id.tv_stature);
        weightTv = findViewById(R.id.tv_weight);
        professionTv = findViewById(R.id.tv_profession);
        maritalStatusTv = findViewById(R.id.tv_marital_status);
        educationalLevelTv = findViewById(R.id.tv_educational_level);
        weChatTv = findViewById(R.id.tv_weChat);
        qqTv = findViewById(R.id.tv_qq);
        diseasesHistoryTv = findViewById(R.id.tv_diseases_history);

        // Both picker builders run here, during view setup, because refreshView later calls
        // setSelectOptions on optionsGenderPv and would fail if it were still null.
        initLunarPicker();

        initOptionPicker();

        // CenterCrop runs before RoundedCorners, so corners are rounded on the already-cropped
        // square rather than on the full image.
        options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(this, 2.0f))));
    }

    @Override
    protected void initListener() {

        portraitLl.setOnClickListener(this);
        nickNameLl.setOnClickListener(this);
        nameLl.setOnClickListener(this);
        genderLl.setOnClickListener(this);
        regionLl.setOnClickListener(this);
        identityCardLl.setOnClickListener(this);
        birthDateLl.setOnClickListener(this);
        statureLl.setOnClickListener(this);
        weightLl.setOnClickListener(this);
        professionLl.setOnClickListener(this);
        maritalStatusLl.setOnClickListener(this);
        educationalLevelLl.setOnClickListener(this);
        weChatLl.setOnClickListener(this);
        qqLl.setOnClickListener(this);
        diseasesHistoryLl.setOnClickListener(this);
    }

    /**
     * Builds the birth-date picker. Its range runs from 1930 up to the moment it is built, and it
     * opens on that moment.
     */
    private void initLunarPicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here is January, giving 1 January 1930 as the
        // earliest choice.
        startDate.set(1930, 0, 1);
        // On selection the date is turned into a yyyy-MM-dd string and sent to the server. The row
        // text changes only when that request succeeds.
        customLunarPv = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String birthDate = getTime(date);

                updateBirthDate(birthDate);
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .build();
    }

    /**
     * Fills the height, weight, gender and region pickers. Each picker's callback maps the chosen
     * index back into the list it was built from.
     */
    private void initOptionPicker() {

        // The upper bound 221 is exclusive, so the list holds 121 entries, from 100 to 220.
        for (int i = 100; i < 221; i++) {
            optionsHeightItems.add("" + i);
        }
        optionsHeightPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is a zero-based index into optionsHeightItems. For example, index 75
                // gives "175".
                String height = optionsHeightItems.get(options1);

                updateHeight(height);
            }
        }).setTitleText("CM")
                .setSelectOptions(75)
                .build();
        // Items are set after build(). The preselected index 75 from the builder therefore points
        // to "175" cm, the default when the picker is first shown.
        optionsHeightPv.setPicker(optionsHeightItems);

        // Again 121 entries, from 30 to 150. The preselected index 40 below is "70" kg.
        for (int i = 30; i < 151; i++) {
            optionsWeightItems.add("" + i);
        }
        optionsWeightPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                String weight = optionsWeightItems.get(options1);

                updateWeight(weight);
            }
        }).setTitleText("KG")
                .setSelectOptions(40)
                .build();
        optionsWeightPv.setPicker(optionsWeightItems);

        String[] genderStr = getResources().getStringArray(R.array.gender);
        // Arrays.asList gives a fixed-size list backed by the resource array. It can be read by
        // index but not grown.
        optionsGenderItems = Arrays.asList(genderStr);
        optionsGenderPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                String genderStr = optionsGenderItems.get(options1);
                // Sends the label text. updateGender compares it with the list entries to get the
                // numeric code.
                updateGender(genderStr);
            }
        }).setTitleText("性别").build();
        optionsGenderPv.setPicker(optionsGenderItems);

        // Reads the bundled city file from assets and parses it with Gson into a list of
        // ProvinceBean.
        String jsonStr = FileUtils.readAssetFile("CityList.json", this);
        Type listType = new TypeToken<List<ProvinceBean>>() {
        }.getType();
        List<ProvinceBean> addressList = new Gson().fromJson(jsonStr, listType);
        options1Items = addressList;
        // Copies each province's city list into options2Items at the same index, keeping the two
        // lists aligned.
        for (int i = 0; i < options1Items.size(); i++) {

            List<ProvinceBean.CityBean> cityList = options1Items.get(i).getCitylist();
            options2Items.add(cityList);
        }
        // City names that appear in R.array.municipality make the region text show only the
        // province-level name.
        String[] municipalityStr = getResources().getStringArray(R.array.municipality);
        List<String> municipalityList = Arrays.asList(municipalityStr);
        optionsCityPv = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                String tx;
                // Example: if the chosen province is "A" and its city "B" is in the municipality
                // list, tx is "A". If "B" is not in the list, tx is "A B", with one space between
                // them.
                if (municipalityList.contains(options2Items.get(options1).get(options2).getName())) {
                    tx = options1Items.get(options1).getName();
                } else {
                    tx = options1Items.get(options1).getName() + " " + options2Items.get(options1).get(options2).getName();
                }
                updateRegion(tx);
            }
        }).setTitleText(getString(R.string.region))
                .setDividerColor(getResources().getColor(R.color.color_999))
                .setTextColorCenter(getResources().getColor(R.color.color_333))
                .build();
        // Two-level picker. The second column is filled from options2Items at the index chosen in
        // the first column.
        optionsCityPv.setPicker(options1Items, options2Items);
    }

    /**
     * Formats a picker date as year-month-day with zero padding, such as 1990-03-05, in the
     * default locale. This is the string sent as birthDate and shown in the row.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Opens the editor, selector, picker or photo source for the tapped row. Free-text fields go
     * to EditUserInfoActivity, fixed choices go to SelectUserInfoActivity, and numeric or date
     * fields use the local pickers.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // The sheet offers two entries that start PictureSelector with different request
            // codes. Each result is handled in its own case of onActivityResult.
            case R.id.ll_portrait:
                //上传头像
                new ActionSheetDialog(PersonalSettingActivity.this)
                        .build()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(getString(R.string.take_photos), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        takePhoto();
                                    }
                                })
                        .addSheetItem(getString(R.string.choose_from_album), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onItemClick(int which) {
                                        choosePhotoFromAlbum();
                                    }
                                })
                        .show();
                break;
            case R.id.ll_nick_name:
                // Each editor launch builds a new Bundle holding a title and the current value.
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.nick_name));
                String nickNameStr = nickNameTv.getText().toString();
                // The placeholder is not a real value, so the editor is given an empty string
                // instead of the please_perfection text.
                if (getString(R.string.please_perfection).equals(nickNameStr)) {
                    nickNameStr = "";
                }
                bundle.putString(CONTENT, nickNameStr);
                startForResult(bundle, EditUserInfoActivity.class, REQUEST_CODE_NICK_NAME);
                break;
            case R.id.ll_name:
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.name));
                String nameStr = nameTv.getText().toString();
                if (getString(R.string.please_perfection).equals(nameStr)) {
                    nameStr = "";
                }
                bundle.putString(CONTENT, nameStr);
                startForResult(bundle, EditUserInfoActivity.class, REQUEST_CODE_NAME);
                break;
            case R.id.ll_gender:
                optionsGenderPv.show();
                break;
            case R.id.ll_region:
                optionsCityPv.show();
                break;
            case R.id.ll_identity_card:
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.identity_card));
                String identityCard = "";
                // Reads the number from the loaded model instead of identityCardTv. Before the
                // profile loads, or when the number is blank, the editor receives an empty string.
                if (mAppUserInfo != null && !StringUtils.isNullOrEmpty(mAppUserInfo.getAppUser().getIdcardNo())) {
                    identityCard = mAppUserInfo.getAppUser().getIdcardNo();
                }
                bundle.putString(CONTENT, identityCard);
                startForResult(bundle, EditUserInfoActivity.class, REQUEST_CODE_IDENTITY_CARD);
                break;
            case R.id.ll_birth_date:
                customLunarPv.show();
                break;
            case R.id.ll_stature:
                optionsHeightPv.show();
                break;
            case R.id.ll_weight:
                optionsWeightPv.show();
                break;
            case R.id.ll_profession:
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.profession));
                // The shown text is passed as the current choice, along with the full option array
                // for SelectUserInfoActivity to list.
                bundle.putString(SELECTED, professionTv.getText().toString());
                bundle.putStringArray(STRING_ARRAY, getResources().getStringArray(R.array.profession));
                startForResult(bundle, SelectUserInfoActivity.class, REQUEST_CODE_PROFESSION);
                break;
            case R.id.ll_marital_status:
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.marital_status));
                bundle.putString(SELECTED, maritalStatusTv.getText().toString());
                bundle.putStringArray(STRING_ARRAY, getResources().getStringArray(R.array.marital_status));
                startForResult(bundle, SelectUserInfoActivity.class, REQUEST_CODE_MARITAL_STATUS);
                break;
            case R.id.ll_educational_level:
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.educational_level));
                bundle.putString(SELECTED, educationalLevelTv.getText().toString());
                bundle.putStringArray(STRING_ARRAY, getResources().getStringArray(R.array.educational_level));
                startForResult(bundle, SelectUserInfoActivity.class, REQUEST_CODE_EDUCATIONAL_LEVEL);
                break;
            case R.id.ll_weChat:
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.weChat));
                String weChatStr = weChatTv.getText().toString();
                if (getString(R.string.please_perfection).equals(weChatStr)) {
                    weChatStr = "";
                }
                bundle.putString(CONTENT, weChatStr);
                startForResult(bundle, EditUserInfoActivity.class, REQUEST_CODE_WECHAT);
                break;
            case R.id.ll_qq:
                bundle = new Bundle();
                bundle.putString(TITLE, getString(R.string.qq));
                String qqStr = qqTv.getText().toString();
                if (getString(R.string.please_perfection).equals(qqStr)) {
                    qqStr = "";
                }
                bundle.putString(CONTENT, qqStr);
                startForResult(bundle, EditUserInfoActivity.class, REQUEST_CODE_QQ);
                break;
            case R.id.ll_diseases_history:   //病例史
                // No extras are sent. A successful return only switches the row to has_perfection,
                // without reloading the data.
                startForResult(null, DiseasesHistoryActivity.class, REQUEST_CODE_DISEASES_HISTORY);
                break;
            default:
                break;
        }
    }

    /**
     * 选择相册图片
     */
    private void choosePhotoFromAlbum() {
        // Gallery picker limited to exactly one image, with a free-style 1:1 crop and compression.
        // The path handled in onActivityResult is the compressed one, so compress(true) must stay
        // on.
        PictureSelector.create(PersonalSettingActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        // Camera capture with the same square crop and compression settings as the album flow. The
        // result arrives under PictureConfig.REQUEST_CAMERA.
        PictureSelector.create(PersonalSettingActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .compress(true)// 是否压缩 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * Writes every profile field into the views. The parameter has the same name as the field, so
     * this method always renders the object it is given.
     */
    private void refreshView(AppUserInfo mAppUserInfo) {
        AppUserInfo.AppUser appUser = mAppUserInfo.getAppUser();
        //头像
        if (!StringUtils.isNullOrEmpty(mAppUserInfo.getAppUser().getPortraitUrl())) {
            // A non-blank portrait URL is loaded with the shared crop-and-round options. Otherwise
            // a bundled default head icon is shown.
            Glide.with(this)
                    .load(mAppUserInfo.getAppUser().getPortraitUrl())
                    .apply(options)
                    .into(portraitIv);
        } else {
            portraitIv.setImageResource(R.drawable.user_head_icon);
        }
        //昵称
        String nickName = appUser.getNickName();
        if (StringUtils.isNullOrEmpty(nickName)) {
            nickNameTv.setText(getString(R.string.please_perfection));
        } else {
            nickNameTv.setText(nickName);
        }
        //姓名
        String name = appUser.getName();
        if (StringUtils.isNullOrEmpty(name)) {
            nameTv.setText(getString(R.string.please_perfection));
        } else {
            nameTv.setText(name);
        }
        //性别
        int gender = appUser.getGender();
        // Code 1 shows male and preselects picker index 0, and code 2 shows female with index 1.
        // Any other code, including 0, falls back to the male display.
        switch (gender) {
            case 1:
                genderTv.setText(getString(R.string.male));
                optionsGenderPv.setSelectOptions(0);
                break;
            case 2:
                genderTv.setText(getString(R.string.female));
                optionsGenderPv.setSelectOptions(1);
                break;
            default:
                genderTv.setText(getString(R.string.male));
                optionsGenderPv.setSelectOptions(0);
                break;
        }
        //地区
        String area = appUser.getArea();
        if (StringUtils.isNullOrEmpty(area)) {
            regionTv.setText(getString(R.string.please_perfection));
        } else {
            regionTv.setText(area);
        }
        //出生日期
        String birthDate = appUser.getBirthDate();
        // The birth date is shown exactly as the server sent it. The picker does not read it back,
        // so the picker still opens on today's date.
        if (StringUtils.isNullOrEmpty(birthDate)) {
            birthDateTv.setText(getString(R.string.please_perfection));
        } else {
            birthDateTv.setText(birthDate);
        }
        //身高
        statureTv.setText(appUser.getHeight() + "cm");
        //体重
        weightTv.setText(appUser.getWeight() + "kg");
        //身份证号码
        String identityCard = appUser.getIdcardNo();
        // The identity card number is shown in full in the row.
        if (StringUtils.isNullOrEmpty(identityCard)) {
            identityCardTv.setText(getString(R.string.please_perfection));
        } else {
            identityCardTv.setText(identityCard);
        }
        //职业
        String career = appUser.getCareer();
        if (StringUtils.isNullOrEmpty(career)) {
            professionTv.setText(getString(R.string.please_perfection));
        } else {
            professionTv.setText(career);
        }
        //婚姻状况
        String marriageInfo = appUser.getMarriageInfo();
        if (StringUtils.isNullOrEmpty(marriageInfo)) {
            maritalStatusTv.setText(getString(R.string.please_perfection));
        } else {
            maritalStatusTv.setText(marriageInfo);
        }
        //学历
        String educationLevel = appUser.getEducationLevel();
        if (StringUtils.isNullOrEmpty(educationLevel)) {
            educationalLevelTv.setText(getString(R.string.please_perfection));
        } else {
            educationalLevelTv.setText(educationLevel);
        }
        //微信
        String wechat = appUser.getWechat();
        if (StringUtils.isNullOrEmpty(wechat)) {
            weChatTv.setText(getString(R.string.please_perfection));
        } else {
            weChatTv.setText(wechat);
        }
        //QQ
        String qq = appUser.getQq();
        if (StringUtils.isNullOrEmpty(qq)) {
            qqTv.setText(getString(R.string.please_perfection));
        } else {
            qqTv.setText(qq);
        }
        //病例史
        int appDiseaseHistory = appUser.getAppDiseaseHistory();
        // appDiseaseHistory is treated as a flag: 0 shows the placeholder, and any other value
        // shows has_perfection.
        if ( appDiseaseHistory == 0) {
            diseasesHistoryTv.setText(getString(R.string.please_perfection));
        } else {
            diseasesHistoryTv.setText(getString(R.string.has_perfection));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled editor, change nothing.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            String content;
            switch (requestCode) {
                case REQUEST_CODE_NICK_NAME:
                    // Text fields take the edited value from the CONTENT extra. Here the row shows
                    // it directly, with no server call from this screen.
                    content = data.getStringExtra(CONTENT);
                    nickNameTv.setText(content);
                    break;
                case REQUEST_CODE_NAME:
                    content = data.getStringExtra(CONTENT);
                    nameTv.setText(content);

                    // Besides the new name, the editor can return a reward message, a points count
                    // and an isShow flag. A missing extra reads as 0, so no dialog appears.
                    String msg = data.getStringExtra("message");
                    int point = data.getIntExtra("points", 0);
                    int isShow = data.getIntExtra("isShow", 0);
                    if (isShow == 1) {
                        SendIntegral.makeDialog(this, msg, point, new SendIntegral.onDialogListener() {
                            @Override
                            public void onKownClick() {

                            }
                        }).show();
                    }

                    break;
                case REQUEST_CODE_IDENTITY_CARD:
                    content = data.getStringExtra(CONTENT);
                    identityCardTv.setText(content);
                    break;
                case REQUEST_CODE_PROFESSION:
                    content = data.getStringExtra(CONTENT);
                    professionTv.setText(content);
                    break;
                case REQUEST_CODE_WECHAT:
                    content = data.getStringExtra(CONTENT);
                    weChatTv.setText(content);
                    break;
                case REQUEST_CODE_QQ:
                    content = data.getStringExtra(CONTENT);
                    qqTv.setText(content);
                    break;
                case REQUEST_CODE_GENDER:
                    content = data.getStringExtra(CONTENT);
                    genderTv.setText(content);
                    break;
                case REQUEST_CODE_MARITAL_STATUS:
                    content = data.getStringExtra(CONTENT);
                    maritalStatusTv.setText(content);
                    break;
                case REQUEST_CODE_EDUCATIONAL_LEVEL:
                    content = data.getStringExtra(CONTENT);
                    educationalLevelTv.setText(content);
                    break;
                case REQUEST_CODE_REGION:
                    content = data.getStringExtra(CONTENT);
                    regionTv.setText(content);
                    break;
                case REQUEST_CODE_IDENTITY_AUTH:
                    // Reloads the whole profile rather than patching one row.
                    initData();
                    break;
                // DiseasesHistoryActivity returns no data, so success alone marks the row as
                // filled.
                case REQUEST_CODE_DISEASES_HISTORY:
                    //病例史提交成功返回
                    diseasesHistoryTv.setText(getString(R.string.has_perfection));
                    break;
                // PictureSelector returns a list of media, and the first entry's compressed path
                // is used. With one capture that entry is the photo just taken.
                case PictureConfig.REQUEST_CAMERA:
                    List<LocalMedia> resultTakePhoto = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的

                    final String compressPath2 = resultTakePhoto.get(0).getCompressPath();

                    // Logs the compressed path under this class's tag.
                    LogUtils.logDebug("PersonalSettingActivity", "compressPath2:" + compressPath2);

                    // Wraps the compressed image in a File for the multipart upload.
                    File file2 = new File(compressPath2);

                    // No extra form fields go with the upload, only the file.
                    HashMap<String, Object> params2 = new HashMap<>();

                    // Uploads the image under the form field name "file" to the user-info update
                    // URL.
                    InterfaceAPI.getInstance().doPostFileRequest(InterfaceAPI.getInstance().URL_UPDATE_UDER_INFO, params2, "file", file2, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse result) {

                            ToastUtils.showToast(getString(R.string.portrait) + getString(R.string.modify_successfully));

                            String avatarUrl = "";
                            JSONObject obj = null;
                            try {
                                // Rebuilds JSON from result.toString() and reads data.picUrl. If
                                // parsing throws, avatarUrl keeps its initial value.
                                obj = new JSONObject(result.toString());
                                JSONObject data = obj.getJSONObject("data");
                                avatarUrl = data.optString("picUrl");
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            // The camera branch shows the local compressed file, so the new avatar
                            // appears without a second download.
                            Glide.with(PersonalSettingActivity.this)
                                    .load(compressPath2)
                                    .apply(options)
                                    .into(portraitIv);
                        }

                        @Override
                        public void onReqFailed(JsonResponse result, String errorMsg) {

                            ToastUtils.showToast(errorMsg);
                        }
                    });
                    break;
                // Same steps as the camera case for a gallery pick, using the first selected
                // item's compressed path.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的

                    final String compressPath = selectList.get(0).getCompressPath();

                    // Logs the compressed path of the gallery pick.
                    LogUtils.logDebug("PersonalSettingActivity", "compressPath1:" + compressPath);

                    //上传头像到服务器
                    File file = new File(compressPath);

                    // As in the camera case, only the file is sent, with no other form fields.
                    HashMap<String, Object> params = new HashMap<>();

                    // Same upload request as the camera case, with the file under the field name
                    // "file".
                    InterfaceAPI.getInstance().doPostFileRequest(InterfaceAPI.getInstance().URL_UPDATE_UDER_INFO, params, "file", file, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse result) {

                            ToastUtils.showToast(getString(R.string.portrait) + getString(R.string.modify_successfully));

                            String avatarUrl = "";

                            JSONObject obj = null;
                            try {
                                // Takes the new avatar URL from the data object of the response.
                                obj = new JSONObject(result.toString());
                                JSONObject data = obj.getJSONObject("data");
                                avatarUrl = data.optString("picUrl");
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                            // The album branch loads the server-returned picUrl rather than the
                            // local file.
                            Glide.with(PersonalSettingActivity.this)
                                    .load(avatarUrl)
                                    .apply(options)
                                    .into(portraitIv);
                        }

                        @Override
                        public void onReqFailed(JsonResponse result, String errorMsg) {

                            ToastUtils.showToast(errorMsg);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the chosen label to a server code and sends it alone. The row text and picker
     * preselection change only after the request succeeds.
     */
    private void updateGender(final String genderStr) {
        // Starts at 1, so a label matching neither list entry is sent as 1.
        int gender = 1;
        if (genderStr.equals(optionsGenderItems.get(0))) {
            gender = 1;
        } else if (genderStr.equals(optionsGenderItems.get(1))) {
            gender = 2;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("gender", gender);
        // The request holds only the "gender" key. Other profile fields are not included in the
        // update.
        InterfaceAPI.getInstance().updateUserInfo(params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                genderTv.setText(genderStr);
                // Keeps the picker's preselected index in step with the saved value, so it reopens
                // on the current gender.
                if (genderStr.equals(optionsGenderItems.get(0))) {
                    optionsGenderPv.setSelectOptions(0);
                } else if (genderStr.equals(optionsGenderItems.get(1))) {
                    optionsGenderPv.setSelectOptions(1);
                }
                // The response data is read as a TaskScore. isShow equal to 1 means a points
                // dialog is shown, and its acknowledgement button then shows the success toast.
                TaskScore taskScore = result.getData(TaskScore.class);

                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(PersonalSettingActivity.this, taskScore.getMsg(), taskScore.getPoints(), new SendIntegral.onDialogListener() {
                        @Override
                        public void onKownClick() {

                            ToastUtils.showToast(getString(R.string.gender) + getString(R.string.modify_successfully));
                        }
                    }).show();
                } else {

                    ToastUtils.showToast(getString(R.string.gender) + getString(R.string.modify_successfully));
                }
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {

                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Sends the yyyy-MM-dd string from getTime and shows the same string once the request
     * succeeds.
     */
    private void updateBirthDate(final String birthDate) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("birthDate", birthDate);
        InterfaceAPI.getInstance().updateUserInfo(params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {

                birthDateTv.setText(birthDate);
                // Same reward handling as updateGender. The success toast appears either straight
                // away or after the dialog is acknowledged.
                TaskScore taskScore = result.getData(TaskScore.class);
                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(PersonalSettingActivity.this, taskScore.getMsg(), taskScore.getPoints(), new SendIntegral.onDialogListener() {
                        @Override
                        public void onKownClick() {

                            ToastUtils.showToast(getString(R.string.birth_date) + getString(R.string.modify_successfully));
                        }
                    }).show();
                } else {
                    ToastUtils.showToast(getString(R.string.birth_date) + getString(R.string.modify_successfully));
                }
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {

                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Sends the chosen height in centimetres as an integer and shows it with a "cm" suffix on
     * success.
     */
    private void updateHeight(final String height) {
        // The string always comes from optionsHeightItems, which holds only the digits 100 to 220,
        // so parseInt gets a valid number.
        int heightInt = Integer.parseInt(height);
        HashMap<String, Object> params = new HashMap<>();
        params.put("height", heightInt);
        InterfaceAPI.getInstance().updateUserInfo(params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {

                statureTv.setText(height + "cm");
                // Same reward handling as the other picker updates.
                TaskScore taskScore = result.getData(TaskScore.class);
                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(PersonalSettingActivity.this, taskScore.getMsg(), taskScore.getPoints(), new SendIntegral.onDialogListener() {
                        @Override
                        public void onKownClick() {

                            ToastUtils.showToast(getString(R.string.stature) + getString(R.string.modify_successfully));
                        }
                    }).show();
                } else {
                    ToastUtils.showToast(getString(R.string.stature) + getString(R.string.modify_successfully));
                }
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {

                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Sends the chosen weight in kilograms as an integer and shows it with a "kg" suffix on
     * success. Its input comes only from optionsWeightItems, 30 to 150.
     */
    private void updateWeight(final String weight) {
        int weightInt = Integer.parseInt(weight);
        HashMap<String, Object> params = new HashMap<>();
        params.put("weight", weightInt);
        InterfaceAPI.getInstance().updateUserInfo(params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {

                weightTv.setText(weight + "kg");

                // Same reward handling as updateHeight.
                TaskScore taskScore = result.getData(TaskScore.class);
                if (taskScore.getIsShow() == 1) {
                    SendIntegral.makeDialog(PersonalSettingActivity.this, taskScore.getMsg(), taskScore.getPoints(), new SendIntegral.onDialogListener() {
                        @Override
                        public void onKownClick() {

                            ToastUtils.showToast(getString(R.string.weight) + getString(R.string.modify_successfully));
                        }
                    }).show();
                } else {
                    ToastUtils.showToast(getString(R.string.weight) + getString(R.string.modify_successfully));
                }
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {

                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * Sends the region text built by the city picker under the "area" key. No TaskScore is read
     * here, so a region change never shows a reward dialog.
     */
    private void updateRegion(final String region) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("area", region);
        InterfaceAPI.getInstance().updateUserInfo(params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {

                ToastUtils.showToast(getString(R.string.region) + getString(R.string.modify_successfully));
                regionTv.setText(region);
            }

            @Override
            public void onReqFailed(JsonResponse result, String errorMsg) {

                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
