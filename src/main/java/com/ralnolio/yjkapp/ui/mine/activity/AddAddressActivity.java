/*
 * Lets the user create a new receiver address or edit one passed in the launch intent's extras
 * under "address_info". Whether extras are present decides the mode: in edit mode refreshView
 * fills the form, and saving calls editAddress; otherwise saving calls addAddress. The region
 * comes from a three-level province/city/area picker whose data is parsed from an asset JSON file
 * on first use. Name and phone can be filled from a system contact once READ_CONTACTS is granted.
 * A save runs only after all four fields pass validation, and on success the screen sets RESULT_OK
 * and finishes.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ProvinceBean;
import com.ralnolio.yjkapp.model.ReceiverAddressListInfo;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.familyhealth.utils.AppUtils;
import com.ralnolio.familyhealth.utils.FileUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.dialog.TipsDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新增收货地址
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {


    private ImageView addReceiverIv;
    private EditText receiverEt;
    private EditText contactNumberEt;
    private LinearLayout whereRegionLl;
    private TextView regionTv;
    private EditText detailAddressEt;
    private ToggleButton defaultAddressToggleBtn;
    /**
     * Stays null until the region row is first tapped, so it doubles as the flag that makes the
     * JSON parse and list building happen only once.
     */
    private List<ProvinceBean> provinceList;
    /**
     * The three lists run in parallel: options2Items.get(i) holds the cities of province i, and
     * options3Items.get(i).get(j) holds the areas of city j in that province. Their indices must
     * line up for the picker and for the lookups in onOptionsSelect.
     */
    private List<ProvinceBean> options1Items = new ArrayList<>();
    private List<List<ProvinceBean.CityBean>> options2Items = new ArrayList<>();
    private List<List<List<ProvinceBean.CityBean.AreaBean>>> options3Items = new ArrayList<>();
    /**
     * Non-null means edit mode; onClick checks it again on save to pick editAddress over
     * addAddress.
     */
    private Bundle mBundle;
    private ReceiverAddressListInfo.ReceiverAddressInfo receiverAddressInfo;
    /**
     * Holds names compared against the selected city; a match leaves the city name out of the
     * region text.
     */
    private List<String> municipalityList; // 储存直辖市
    private static final String TAG = AddAddressActivity.class.getSimpleName();

    private static final int REQUEST_CODE_CONTACTS = 101; // 打开系统联系人



    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // 直辖市
        String[] municipalityStr = getResources().getStringArray(R.array.municipality);
        // Arrays.asList gives a fixed-size list backed by the array; only contains is called on
        // it.
        municipalityList = Arrays.asList(municipalityStr);
        // 设置title
        setToolbarRight(getString(R.string.add_address), getString(R.string.save),true);
        // 联系人EditText
        receiverEt = (EditText) findViewById(R.id.et_receiver);
        // 联系电话EditText
        contactNumberEt = (EditText) findViewById(R.id.et_contact_number);
        // 添加收件人
        addReceiverIv = (ImageView) findViewById(R.id.iv_add_receiver);
        // 所在地区
        whereRegionLl = (LinearLayout) findViewById(R.id.ll_where_region);
        regionTv = (TextView) findViewById(R.id.tv_region);
        // 详细地址
        detailAddressEt = (EditText) findViewById(R.id.et_detail_address);
        // 设为默认地址按钮
        defaultAddressToggleBtn = (ToggleButton) findViewById(R.id.btn_toggle_default_address);
        // 获取传递过来的bundle
        mBundle = getIntent().getExtras();
        // Any extras at all switch the screen into edit mode and read the address object from
        // them.
        if (mBundle != null) {
            receiverAddressInfo = (ReceiverAddressListInfo.ReceiverAddressInfo)
                    mBundle.getSerializable("address_info");
            refreshView(receiverAddressInfo);
        }
    }

    /**
     * Switches the title to the edit string and copies each stored value into its field. A status
     * of 1 checks the default-address toggle; any other value unchecks it.
     */
    private void refreshView(ReceiverAddressListInfo.ReceiverAddressInfo receiverAddressInfo) {
        setToolbarRight(getString(R.string.edit_address), getString(R.string.save),true);
        receiverEt.setText(receiverAddressInfo.getReceiver());
        contactNumberEt.setText(receiverAddressInfo.getMobile());
        regionTv.setText(receiverAddressInfo.getArea());
        detailAddressEt.setText(receiverAddressInfo.getAddress());
        if (receiverAddressInfo.getStatus() == 1) {
            defaultAddressToggleBtn.setChecked(true);
        } else {
            defaultAddressToggleBtn.setChecked(false);
        }
    }


    @Override
    protected void initListener() {
        addReceiverIv.setOnClickListener(this);
        whereRegionLl.setOnClickListener(this);
        tvRightConten.setOnClickListener(this);
        // 返回按钮
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // These values are read on every click, but only the back and save branches use them; save
        // sends them after its own checks pass.
        String receiver = receiverEt.getText().toString();
        String mobile = contactNumberEt.getText().toString();
        String address = detailAddressEt.getText().toString();
        String area = regionTv.getText().toString();
        switch (view.getId()) {
            case R.id.iv_add_receiver:
                // Without the permission, request code 1 is used and the picker is launched later
                // from onRequestPermissionsResult, which is why the same intent appears in both
                // places.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.
                            CommonDataKinds.Phone.CONTENT_URI);
                    // Picking from Phone.CONTENT_URI returns the URI of one phone row, which
                    // getPhoneContacts reads in onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_CONTACTS);// 打开联系人程序
                }
                break;
            case R.id.ll_where_region:
                hideSoftKeyboard();
                // 解析城市json数据
                if (provinceList == null) {
                    String JsonData = FileUtils.readAssetFile("CityList.json",this);
                    // 利用Gson将json字符串转换为List<ProvinceBean>
                    Type listType = new TypeToken<List<ProvinceBean>>(){}.getType();
                    provinceList = new Gson().fromJson(JsonData, listType);
                    // options1Items is pointed at the parsed list itself rather than filled from
                    // it.
                    options1Items = provinceList;
                    for (int i=0; i<provinceList.size(); i++) {
                        List<ProvinceBean.CityBean> cityList = provinceList.get(i).getCitylist();
                        List<List<ProvinceBean.CityBean.AreaBean>> areaList = new ArrayList<>();
                        for (int j=0; j<cityList.size(); j++) {
                            areaList.add(cityList.get(j).getArealist());
                        }
                        options2Items.add(cityList);
                        options3Items.add(areaList);
                    }
                }
                // 弹出城市选择框
                showPickerView();
                break;
            case R.id.tvBack:
                // The discard confirmation is shown only when at least one of the four fields has
                // text; otherwise the screen closes at once.
                if (!StringUtils.isNullOrEmpty(receiver) || !StringUtils.isNullOrEmpty(mobile) ||
                        !StringUtils.isNullOrEmpty(address) || !StringUtils.isNullOrEmpty(area)) {
                    TipsDialog.createTwoButton(this, "", getString(R.string.back_save_info),
                            "确定", "取消", new TipsDialog.onDialogListener() {
                        @Override
                        public void onOkClick() {
                            finish();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
                } else {
                    finish();
                }
                break;
            case R.id.tvRightContent:
                // The checks run in order: receiver not empty, phone accepted by
                // AppUtils.isPhoneNumber, region chosen, detail not empty. The first failure shows
                // a toast and returns without any request.
                if (StringUtils.isNullOrEmpty(receiverEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_receiver_hint));
                    return;
                }
                if (!AppUtils.isPhoneNumber(contactNumberEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_contact_number_hint));
                    return;
                }
                if (StringUtils.isNullOrEmpty(regionTv.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_region_hint));
                    return;
                }
                if (StringUtils.isNullOrEmpty(detailAddressEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_detail_address));
                    return;
                }
                int status; // 是否设为默认地址
                // Uses the same 1/0 mapping that refreshView reads back.
                if (defaultAddressToggleBtn.isChecked()) {
                    status = 1;
                } else {
                    status = 0;
                }
                if (mBundle != null) {
                    // Edit mode sends the id of the address passed in, so the server updates that
                    // record.
                    int id = receiverAddressInfo.getId();
                    InterfaceAPI.getInstance().editAddress(receiver, mobile, address, area,
                            status, id, new ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(JsonResponse jsonResponse) {
                                    ToastUtils.showToast(getString(R.string.edit_address_successful));
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                    ToastUtils.showToast(errorMsg);
                                }
                            });
                } else {
                    InterfaceAPI.getInstance().addAddress(receiver, mobile, address, area,
                            status, new ReqCallBack<String>() {
                                @Override
                                public void onReqSuccess(JsonResponse jsonResponse) {
                                    // Unlike the edit path, a successful add closes without a
                                    // toast.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                                    ToastUtils.showToast(errorMsg);
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, is handled the
                // same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.
                            CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_CONTACTS);//打开联系人程序
                } else {
                    Toast.makeText(this, "获取联系人的权限申请失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONTACTS :
                // Only the presence of data is checked, not resultCode.
                if (data != null) { // 如果执行到这里，data消息不为空
                    Uri contactsData = data.getData();
                    // 读取联系人名字与电话号码
                    String[] phoneContacts = getPhoneContacts(contactsData);
                    if (null != phoneContacts) {
                        String name = phoneContacts[0];
                        String number = phoneContacts[1];
                        // An over-long name rejects the whole contact, so neither field is filled.
                        // The number is compared only after AppUtils.stripNonDigits has filtered
                        // it.
                        if (name.length() > getResources().getInteger(R.integer.receiver_name_size)) { // 判断联系人名字长度
                            ToastUtils.showToast(getString(R.string.receiver_name_limit_hint));
                            return;
                        }
                        number = AppUtils.stripNonDigits(number); // 过滤手机号码
                        if (number.length() > getResources().getInteger(R.integer.phone_number_size)) { // 判断手机号码长度
                            ToastUtils.showToast(getString(R.string.phone_number_limit_hint));
                            return;
                        }
                        receiverEt.setText(name);
                        contactNumberEt.setText(number);
                    }
                }
                break;
        }
    }

    /**
     * Returns {display name, number} from the first row of the picked URI, or null when the query
     * returns no cursor or an empty one. "data1" is the column that Phone.NUMBER names.
     */
    private String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        // The cursor is closed only on this path.
        if (cursor != null && cursor.moveToFirst()) { // cursor不为空并且光标可以移动至第一行（有数据时）
            //取得联系人姓名
            int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            contact[0] = cursor.getString(nameFieldColumnIndex);
            //取得电话号码
            contact[1] = cursor.getString(cursor.getColumnIndex("data1"));
            cursor.close(); // 释放
        } else {
            return null;
        }
        return contact;
    }

    /**
     * 弹出城市选择框
     */
    private void showPickerView() {// 弹出选择器
        // A new picker is built each time it opens; the listener receives the three wheel
        // positions and writes the combined names into regionTv.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                // The names are joined with no separator. Example: province "P", city "C", area
                // "D" gives "PCD", or "PD" when "C" is in municipalityList.
                if (municipalityList.contains(options2Items.get(options1).get(options2).getName())) { // 如果是直辖市
                    tx = options1Items.get(options1).getName() // 省
                            + options3Items.get(options1).get(options2).get(options3).getName(); // 县
                } else { // 不是直辖市
                    tx = options1Items.get(options1).getName() // 省
                            + options2Items.get(options1).get(options2).getName() // 市
                            + options3Items.get(options1).get(options2).get(options3).getName(); // 县
                }
                regionTv.setText(tx);
            }
        })
                .setTitleText(getString(R.string.where_region))//标题
                .setDividerColor(getResources().getColor(R.color.color_999))//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();

        // Passing the three aligned lists makes the city and area wheels follow the selected
        // province and city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void hideSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = this.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns.
        if (focusView == null) {
            return;
        }
        im.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
