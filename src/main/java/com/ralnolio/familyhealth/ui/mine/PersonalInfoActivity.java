/*
 * Shows the signed-in user's profile and lets each field be changed one at a time. On start the
 * profile is fetched from the server. It fills the row text views and sets the picker positions
 * held in the height, weight, gender, birth date and province/city fields. Each row tap opens one
 * of four things: a wheel picker rebuilt from those fields, an edit screen started for a result,
 * the tag screen, or an image dialog for the camera or gallery. Each confirmed choice goes to
 * updateUserInfo with only one real argument. Its success callback refreshes the view, rewrites
 * the cached UserInfo stored under "user_info" and posts an UpdateUserInfoEvent.
 */
package com.ralnolio.familyhealth.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ProvinceBean;
import com.ralnolio.familyhealth.mode.UserInfo;
import com.ralnolio.familyhealth.mode.event.UpdateUserInfoEvent;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.FileUtils;
import com.ralnolio.familyhealth.utils.LogUtils;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.CircleImageView;
import com.ralnolio.familyhealth.widget.dialog.ImagePickDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handles every row, dispatching on the tapped view's id.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout portraitLayout;
    private CircleImageView portraitView;
    private RelativeLayout nickNameLayout;
    private TextView nickNameView;
    private RelativeLayout userNameLayout;
    private TextView userNameView;
    private RelativeLayout sexLayout;
    private TextView sexView;
    private RelativeLayout birthdayLayout;
    private TextView birthdayView;
    private RelativeLayout heightLayout;
    private TextView heightView;
    private RelativeLayout weightLayout;
    private TextView weightView;
    private RelativeLayout cityLayout;
    private TextView cityView;
    private RelativeLayout briefLayout;
    private RelativeLayout tagLayout;
    private TimePickerView birthdayPicker;
    private OptionsPickerView heightPicker;
    private OptionsPickerView weightPicker;
    private OptionsPickerView genderPicker;
    private OptionsPickerView cityPicker;
    /**
     * Introduction text from the server. It is handed to the brief screen and replaced by that
     * screen's result, and is never put in a view here.
     */
    private String brief;
    /**
     * Defaults used to preselect the pickers until the server data or a confirmed update replaces
     * them. The height picker is preselected at height - 50, so 165 selects row 115.
     */
    private int height = 165;
    private int weight = 55;
    private int genderIndex = 0;
    /**
     * birthYear, birthMonth and birthDay are passed straight to Calendar.set, where month 0 means
     * January, so the default preselected date is 1 January 1985.
     */
    private int birthYear = 1985;
    private int birthMonth = 0;
    private int birthDay = 1;
    /**
     * Positions in provinceList and in that province's list inside cityList. They are set from the
     * stored city string on load and from the city picker's selection.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;

    /**
     * keyBrief carries the current nickname or name to EditUserInfoActivity and is read back from
     * its result. The brief screen uses the literal key "Brief" instead.
     */
    public static final String keyChannelName = "channelName";
    public static final String keyBrief = "brief";
    public static final int requestPermissionCamera = 100;
    public static final int requestNickName = 101;
    public static final int requestUserName = 102;
    public static final int requestBrief = 103;
    private List<String> genderList = new ArrayList<>();
    private ArrayList<String> heightList = new ArrayList<>();
    private ArrayList<String> weightList = new ArrayList<>();
    private List<ProvinceBean> provinceList = new ArrayList<>();
    /**
     * Built parallel to provinceList, so cityList.get(i) holds the cities of provinceList.get(i).
     * The two-level city picker needs this.
     */
    private List<List<ProvinceBean.CityBean>> cityList = new ArrayList<>();

    @Override
    protected void initData() {
        // Starts the profile request. The views are filled in its callback.
        loadUserInfo();
    }

    @Override
    protected void initView() {
        setToolbarContent("", getString(R.string.personal_info), "", true);
        portraitLayout = findViewById(R.id.rlPortrait);
        portraitView = findViewById(R.id.ivPortrait);
        nickNameLayout = findViewById(R.id.rlNickName);
        nickNameView = findViewById(R.id.tvNickName);
        userNameLayout = findViewById(R.id.rlUserName);
        userNameView = findViewById(R.id.tvUserName);
        sexLayout = findViewById(R.id.rlUserSex);
        sexView = findViewById(R.id.tvUserSex);
        birthdayLayout = findViewById(R.id.rlBrithday);
        birthdayView = findViewById(R.id.tvBrithday);
        heightLayout = findViewById(R.id.rlHeight);
        heightView = findViewById(R.id.tvHeight);
        weightLayout = findViewById(R.id.rlWeight);
        weightView = findViewById(R.id.tvWeight);
        cityLayout = findViewById(R.id.rlCity);
        cityView = findViewById(R.id.tvCity);
        briefLayout = findViewById(R.id.rlBrief);
        tagLayout = findViewById(R.id.rlTag);

        // Province and city data come from a bundled asset as a JSON array of ProvinceBean.
        // cityList is appended in the same order, which keeps the two lists index-aligned.
        String json = FileUtils.readAssetFile("CityList.json", this);
        Type type = new TypeToken<List<ProvinceBean>>() {

        }.getType();
        provinceList = new Gson().fromJson(json, type);
        for (int index = 0; index < provinceList.size(); index++) {
            List<ProvinceBean.CityBean> citylist = provinceList.get(index).getCitylist();
            cityList.add(citylist);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initListener() {
        // Every row shares this activity as its listener.
        portraitLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        briefLayout.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
    }

    /**
     * 创建生日时间选择器
     */
    private void showBirthdayPicker() {
        // Builds a new picker on every open, so the preselected date always follows the latest
        // birthYear/birthMonth/birthDay. The range runs from 1 January 1910 to the current moment.
        Calendar endDate = Calendar.getInstance();
        Calendar selectDate = Calendar.getInstance();
        selectDate.set(birthYear, birthMonth, birthDay);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1910, 0, 1);
        birthdayPicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The date parts are stored before the server answers, so they stay changed even
                // if the update fails.
                birthYear = AppUtils.getYear(date);
                birthMonth = AppUtils.getMonth(date);
                birthDay = AppUtils.getDayOfMonth(date);
                String brithname = AppUtils.formatDate(date);
                // Empty strings, zeros and a null file stand for "not changed". The success
                // callback skips them, so only the birthday row is refreshed.
                updateUserInfo("", "", 0, brithname, 0, 0, "", null);
            }
        }).setCancelColor(getResources().getColor(R.color.color_999999))
                .setSubmitColor(getResources().getColor(R.color.color_7470E4))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setTitleText(getString(R.string.brithday))
                .setDate(selectDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * OptionsPickerView 对象初始化
     */
    private void initPickers() {
        // initPickers is called before each picker is shown. Rebuilding picks up the current
        // height, weight, genderIndex and province/city indexes. clear() stops the list from
        // doubling on every tap.
        heightList.clear();
        // Heights 50 to 220 cm, 171 rows. The row index equals height - 50.
        for (int i = 50; i < 221; i++) {
            heightList.add(i + "");
        }
        heightPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the selected row in heightList, so row 115 gives "165" and then 165.
                // The local variable shadows the field, which is only set once the server
                // confirms.
                String name = heightList.get(options1);
                int height = 0;
                height = Integer.valueOf(name);  //将字符串转换为整型数据
                updateUserInfo("", "", 0, "", height, 0, "", null);
            }
        }).setCancelColor(getResources().getColor(R.color.color_999999))
                .setSubmitColor(getResources().getColor(R.color.color_7470E4))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setTitleText(getString(R.string.height) + "(cm)")
                .setSelectOptions(this.height - 50)
                .build();
        heightPicker.setPicker(heightList);

        weightList.clear();
        // Weights 20 to 200 kg. The preselected row is weight - 20, so the default 55 selects row
        // 35.
        for (int i = 20; i < 201; i++) {
            weightList.add(i + "");
        }
        weightPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String name = weightList.get(options1);
                int weight = 0;
                weight = Integer.valueOf(name);
                updateUserInfo("", "", 0, "", 0, weight, "", null);
            }
        }).setCancelColor(getResources().getColor(R.color.color_999999))
                .setSubmitColor(getResources().getColor(R.color.color_7470E4))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleText(getString(R.string.weight) + "(kg)")
                .setSelectOptions(this.weight - 20)
                .build();
        weightPicker.setPicker(weightList);

        // Gender is found by comparing the selected label with the male and female strings. Male
        // is sent as 1 and female as 2. Any other label sends 0, which the success callback treats
        // as unchanged.
        genderList = Arrays.asList(getResources().getStringArray(R.array.gender));
        genderPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String name = genderList.get(options1);
                int gender = 0;
                if (name.equals(getString(R.string.male))) {
                    gender = 1;
                } else if (name.equals(getString(R.string.female))) {
                    gender = 2;
                }
                updateUserInfo("", "", gender, "", 0, 0, "", null);
            }
        }).setCancelColor(getResources().getColor(R.color.color_999999))
                .setSubmitColor(getResources().getColor(R.color.color_7470E4))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleText(getString(R.string.sex))
                .setSelectOptions(this.genderIndex)
                .build();
        genderPicker.setPicker(genderList);

        // Cities whose names are in the municipality array are shown and sent as the province name
        // alone. Other cities are sent as "province city", joined by one space.
        final List municipalities = Arrays.asList(getResources().getStringArray(R.array.municipality));
        cityPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The selection is stored before the update is sent, so the next open starts on it
                // whatever the server answers.
                provinceIndex = options1;
                cityIndex = options2;
                String city;
                if (municipalities.contains(cityList.get(options1).get(options2).getName())) {
                    city = provinceList.get(options1).getName();
                } else {
                    city = provinceList.get(options1).getName() + " " + cityList.get(options1).get(options2).getName();
                }
                updateUserInfo("", "", 0, "", 0, 0, city, null);
            }
        }).setCancelColor(getResources().getColor(R.color.color_999999))
                .setSubmitColor(getResources().getColor(R.color.color_7470E4))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setTitleText(getString(R.string.city))
                .setDividerColor(getResources().getColor(R.color.color_666666))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setSelectOptions(provinceIndex, cityIndex)
                .build();
        // Two-level picker: the first wheel is provinceList, and the second shows
        // cityList.get(first wheel index).
        cityPicker.setPicker(provinceList, cityList);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            // The dialog offers the camera, which checks permission first, or the gallery. Both
            // end in onActivityResult with a cropped, compressed image.
            case R.id.rlPortrait://头像
                new ImagePickDialog(this, new ImagePickDialog.OnDialogListener() {
                    @Override
                    public void onCameraClick() {
                        checkCameraPermission();
                    }

                    @Override
                    public void onPhotoClick() {
                        openGallery2();
                    }
                }).show();

                break;
            case R.id.rlNickName://昵称
                bundle = new Bundle();
                bundle.putString(keyChannelName, getString(R.string.nickname));
                String nickName = nickNameView.getText().toString();
                // If the row still shows the please_perfection placeholder, the edit screen gets
                // an empty string instead of that text.
                bundle.putString(keyBrief, getString(R.string.please_perfection).equals(nickName) ? "" : nickName);
                // The result is handled under requestNickName in onActivityResult.
                startForResult(bundle, EditUserInfoActivity.class, requestNickName);
                break;
            case R.id.rlUserName://姓名
                bundle = new Bundle();
                bundle.putString(keyChannelName, getString(R.string.name));
                String userName = userNameView.getText().toString();
                bundle.putString(keyBrief, getString(R.string.please_perfection).equals(userName) ? "" : userName);
                startForResult(bundle, EditUserInfoActivity.class, requestUserName);
                break;
            case R.id.rlUserSex://性别
                // Pickers are rebuilt right before show so the preselected row matches the latest
                // confirmed value.
                initPickers();
                genderPicker.show();
                break;
            case R.id.rlBrithday://生日
                // The birthday picker is built separately because it is a time picker with its own
                // date range.
                showBirthdayPicker();
                birthdayPicker.show();
                break;
            case R.id.rlHeight://身高
                initPickers();
                heightPicker.show();
                break;
            case R.id.rlWeight://体重
                initPickers();
                weightPicker.show();
                break;
            case R.id.rlCity://所在地区
                initPickers();
                cityPicker.show();
                break;
            case R.id.rlBrief://简介
                bundle = new Bundle();
                bundle.putString("Brief", brief);
                // The current brief goes under "Brief", and the result comes back under the same
                // key.
                startForResult(bundle, PersionBriefActivity.class, requestBrief);
                break;
            case R.id.rlTag://个人标签
                // Opened without a request code, so nothing from the tag screen is handled here.
                openActivityNotClose(PersionTagActivity.class, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled edit, crop or capture leaves everything
        // as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestNickName:
                    String nickName = data.getStringExtra(keyBrief);
                    // The nickname and name results only set the text view. No update request is
                    // sent from here.
                    nickNameView.setText(nickName);
                    break;
                case requestUserName:
                    String userName = data.getStringExtra(keyBrief);
                    userNameView.setText(userName);
                    break;
                case requestBrief:
                    brief = data.getStringExtra("Brief");
                    break;
                // Both selectors are configured for one image with compress(true). So the first
                // item's compressed path is the file uploaded as the new portrait.
                case PictureConfig.CHOOSE_REQUEST://选择图片结果
                    List<LocalMedia> selectList1 = PictureSelector.obtainMultipleResult(data);
                    String compressPath = selectList1.get(0).getCompressPath();
                    LogUtils.logDebug("PersonalSettingActivity", "compressPath1:" + compressPath);
                    updateUserInfo("", "", 0, "", 0, 0, "", new File(compressPath));
                    break;
                case PictureConfig.REQUEST_CAMERA://拍照结果
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    String compressPath2 = selectList2.get(0).getCompressPath();
                    LogUtils.logDebug("PersonalSettingActivity", "compressPath2:" + compressPath2);
                    updateUserInfo("", "", 0, "", 0, 0, "", new File(compressPath2));
                    break;
            }
        }
    }

    private void checkCameraPermission() {
        // If the camera is already allowed, it opens at once. Otherwise storage and camera
        // permissions are asked for together, and the answer arrives in onRequestPermissionsResult
        // under requestPermissionCamera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera2();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, requestPermissionCamera);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            if (requestCode == requestPermissionCamera) {
                // Only the camera permission is checked again, not grantResults, so a denied
                // storage permission does not stop the camera from opening.
                boolean result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (result) {
                    openCamera2();
                } else {
                    ToastUtils.showToast("请开启应用拍照权限");
                }
            }
            // super runs inside the try, so any exception here ends in the same permission toast.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            ToastUtils.showToast("请开启应用拍照权限");
        }
    }

    /**
     * 开启相册图片选择器
     */
    private void openGallery2() {
        // Single-image gallery pick with a 1:1 starting crop frame that the user may reshape
        // freely. It returns through onActivityResult with PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(1)//多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .enableCrop(true)
                .compress(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .rotateEnabled(false)
                .isDragFrame(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 启动相机拍照
     */
    private void openCamera2() {
        // Same crop and compression settings as the gallery, but results come back under
        // PictureConfig.REQUEST_CAMERA.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageFormat(".png")
                .compress(true)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .rotateEnabled(false)
                .isDragFrame(true)
                .minimumCompressSize(100)
                .forResult(PictureConfig.REQUEST_CAMERA);
    }

    /**
     * 获取个人资料
     */
    private void loadUserInfo() {
        // The loading dialog is hidden in both the success and the failure callback.
        showLoadingDialog();
        InterfaceAPI.getInstance().getUserInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Each field is shown only when the server sent a non-empty or positive value, so
                // rows without data keep their layout text.
                UserInfo data = jsonResponse.getData(UserInfo.class);
                brief = data.getIntroduction();
                if (!StringUtils.isNullOrEmpty(data.getPortraitUrl())) {
                    Glide.with(PersonalInfoActivity.this).load(data.getPortraitUrl()).into(portraitView);
                }
                if (!StringUtils.isNullOrEmpty(data.getNickName())) {
                    nickNameView.setText(data.getNickName());
                }
                if (!StringUtils.isNullOrEmpty(data.getName())) {
                    userNameView.setText(data.getName());
                }
                // Gender 1 maps to picker row 0 and gender 2 to row 1. Any other value leaves
                // genderIndex and the text as they were.
                if (data.getGender() == 1) {
                    genderIndex = 0;
                    sexView.setText(getString(R.string.male));
                } else if (data.getGender() == 2) {
                    genderIndex = 1;
                    sexView.setText(getString(R.string.female));
                }
                if (!StringUtils.isNullOrEmpty(data.getBirthDate())) {
                    try {
                        // The birth date is expected as "yyyy-MM-dd". If parsing fails, the picker
                        // keeps its previous date parts, but the raw text is still shown through
                        // normalizeDate.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = sdf.parse(data.getBirthDate());
                        birthYear = AppUtils.getYear(date);
                        birthMonth = AppUtils.getMonth(date);
                        birthDay = AppUtils.getDayOfMonth(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    birthdayView.setText(AppUtils.normalizeDate(data.getBirthDate()));
                }
                // Only positive height and weight replace the defaults, so a missing value of 0
                // keeps the picker at 165 cm or 55 kg.
                if (data.getHeight() > 0) {
                    height = data.getHeight();
                    heightView.setText(data.getHeight() + "cm");
                }
                if (data.getWeight() > 0) {
                    weight = data.getWeight();
                    weightView.setText(data.getWeight() + "kg");
                }

                // Every province whose name appears in the stored city string sets provinceIndex.
                // Within it, every contained city name sets cityIndex, so the last match wins.
                // With "A B" stored, A's index and then B's index inside A are kept. If nothing
                // matches, both indexes stay as they were.
                if (!StringUtils.isNullOrEmpty(data.getCity())) {
                    for (int index = 0; index < provinceList.size(); index++) {
                        String pro = provinceList.get(index).getName();
                        if (data.getCity().contains(pro)) {
                            List<ProvinceBean.CityBean> citylist = provinceList.get(index).getCitylist();
                            provinceIndex = index;
                            for (int cindex = 0; cindex < citylist.size(); cindex++) {
                                String ci = citylist.get(cindex).getName();
                                if (data.getCity().contains(ci)) {
                                    cityIndex = cindex;
                                }
                            }
                        }
                    }
                    cityView.setText(data.getCity());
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
     * 更新个人资料
     */
    private void updateUserInfo(String nickName, String name, int gender, String brithday, int height, int weight, String city, File file) {
        // Callers pass one real value, with empty strings, zeros or null for the rest. On success,
        // only fields that are non-empty, positive or non-null update the view, the cached
        // UserInfo and a toast. The cached object is read first and written back at the end, so it
        // holds all of this call's changes.
        InterfaceAPI.getInstance().updateUserInfo(nickName, name, gender, brithday, height, weight, city, file, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                UserInfo userInfo = (UserInfo) PreUtils.getInstance().getObject("user_info");
                if (!StringUtils.isNullOrEmpty(nickName)) {
                    nickNameView.setText(nickName);
                    userInfo.setNickName(nickName);
                    ToastUtils.showToast(getString(R.string.nickname) + getString(R.string.modify_successfully));
                }
                if (!StringUtils.isNullOrEmpty(name)) {
                    userNameView.setText(name);
                    userInfo.setName(name);
                    ToastUtils.showToast(getString(R.string.name) + getString(R.string.modify_successfully));
                }
                if (!StringUtils.isNullOrEmpty(brithday)) {
                    birthdayView.setText(brithday);
                    userInfo.setBirthDate(brithday);
                    ToastUtils.showToast(getString(R.string.brithday) + getString(R.string.modify_successfully));
                }
                // genderIndex is updated so the next gender picker opens on the confirmed row.
                if (gender > 0) {
                    if (gender == 1) {
                        genderIndex = 0;
                        sexView.setText(getString(R.string.male));
                    } else if (gender == 2) {
                        genderIndex = 1;
                        sexView.setText(getString(R.string.female));
                    }
                    userInfo.setGender(gender);
                    ToastUtils.showToast(getString(R.string.sex) + getString(R.string.modify_successfully));
                }
                if (height > 0) {
                    // The height and weight fields change only here, after success, so a failed
                    // update keeps the picker on the last confirmed value.
                    PersonalInfoActivity.this.height = height;
                    heightView.setText(height + "cm");
                    userInfo.setHeight(height);
                    ToastUtils.showToast(getString(R.string.height) + getString(R.string.modify_successfully));
                }
                if (weight > 0) {
                    PersonalInfoActivity.this.weight = weight;
                    weightView.setText(weight + "kg");
                    userInfo.setWeight(weight);
                    ToastUtils.showToast(getString(R.string.weight) + getString(R.string.modify_successfully));
                }
                if (!StringUtils.isNullOrEmpty(city)) {
                    cityView.setText(city);
                    userInfo.setCity(city);
                    ToastUtils.showToast(getString(R.string.city) + getString(R.string.modify_successfully));
                }
                // The portrait view is set from the local cropped file. No portrait field is
                // written to the cached UserInfo.
                if (file != null) {
                    portraitView.setImageURI(Uri.fromFile(file));
                    ToastUtils.showToast(getString(R.string.portrait) + getString(R.string.modify_successfully));
                }
                // Posted after every success. It carries the same empty, zero or null placeholders
                // for fields this call did not change.
                EventBus.getDefault().post(new UpdateUserInfoEvent(file, nickName, brithday, gender));
                PreUtils.getInstance().putObject("user_info", userInfo);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                // On failure only the server's message is shown. Birthday and city picker indexes
                // already set before the request stay changed.
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
