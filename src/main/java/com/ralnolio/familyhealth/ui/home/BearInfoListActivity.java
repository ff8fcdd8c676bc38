/*
 * Lists the health-file profiles returned for a device's bearId, lets the user pick one, and binds
 * that profile to the device. launch writes four extras that initView reads back into fields.
 * loadData fetches the members into medicalKitUsers and installs an adapter that adds one footer
 * row after them. Tapping a row clears every member's isSelect flag and sets it only on that row,
 * and a click on the subtitle view sends the selected member to one of two endpoints, chosen by
 * whether a phone was passed. On success it posts two EventBus events, finishes, and opens a
 * follow-up screen.
 */
package com.ralnolio.familyhealth.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.MedicalKitUserBean;
import com.ralnolio.familyhealth.mode.TaskInfoBean;
import com.ralnolio.familyhealth.mode.event.DeviceBindEvent;
import com.ralnolio.familyhealth.mode.event.UpdateMedicalKit;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.auth.CreateFileActivity;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.devices.medicalkit.BindMedicalSucceedActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BearInfoListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View subtitleView;
    /**
     * Stays null until the member request succeeds. Rows change the isSelect flags of these
     * objects in place, and bindSelectedUser reads the same objects.
     */
    List<MedicalKitUserBean> medicalKitUsers;

    private String bearId;
    private String deviceNo;
    private String phone;
    /**
     * A non-empty phone selects the submitLittleBearHealthFile flow, which also sends code. An
     * empty phone selects the bindHealthFile flow and makes the back key do nothing.
     */
    private String code;


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_bind_medical_kit_info;
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * The extra keys written here must match the keys initView reads.
     */
    public static void launch(Context context, String bearId, String deviceNo, String phone, String code) {

        Intent intent = new Intent(context, BearInfoListActivity.class);

        intent.putExtra("bearId", bearId);
        intent.putExtra("deviceNo", deviceNo);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);

        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        bearId = getIntent().getStringExtra("bearId");
        deviceNo = getIntent().getStringExtra("deviceNo");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");

        // The last argument is true only when a phone number was passed in.
        setToolbarContent("", "选择我的档案", "", ValidateUtil.isNotEmpty((Object) phone));

        subtitleView = findViewById(R.id.v_subtim);
        recyclerView = (RecyclerView) findViewById(R.id.v_recyclerview);

        // The subtitle view works as the confirm button for the current selection.
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindSelectedUser();
            }
        });

    }

    private void loadData() {
        showLoadingDialog();
        // The loading dialog shown above is hidden in both callbacks.
        InterfaceAPI.getInstance().listFamilyMembers(bearId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // The adapter is created only here, so the list has no adapter until the first
                // successful response.
                medicalKitUsers = jsonResponse.getData(new TypeToken<List<MedicalKitUserBean>>() {
                });
                recyclerView.setAdapter(new RecyclerView.Adapter() {
                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                        // Type 1 is a member row and any other type is the footer, matching
                        // getItemViewType below.
                        if (1 == viewType) {
                            return new MyViewHolder(parent);
                        } else {
                            return new MyBottomViewHolder(parent);
                        }
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        // The footer holder has nothing to bind.
                        if (holder instanceof MyViewHolder) {
                            ((MyViewHolder) holder).bind(medicalKitUsers, position, recyclerView);
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // Adds one slot for the footer. For example, 3 members give 4 items:
                        // positions 0–2 are member rows and position 3 is the footer.
                        return medicalKitUsers.size() + 1;
                    }

                    @Override
                    public int getItemViewType(int position) {
                        if (position < medicalKitUsers.size()) {
                            return 1;
                        } else {
                            return 2;
                        }
                    }
                });
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                ToastUtils.showToast("加载数据失败");
                hideLoadingDialog();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isNeedShowLoginFloatView() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // With no phone the back key is consumed, so this screen cannot be left that way in the
        // bindHealthFile flow. Other keys, and back in the phone flow, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ValidateUtil.isEmpty((Object) phone)) {
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finds the first member flagged isSelect, shows a prompt if there is none, and otherwise
     * calls the endpoint that matches the phone/no-phone case.
     */
    private void bindSelectedUser() {

        if (ValidateUtil.isEmpty(medicalKitUsers)) {
            return;
        }
        MedicalKitUserBean myUser = null;

        // The row click handler leaves at most one member selected, so stopping at the first match
        // takes that member.
        for (MedicalKitUserBean medicalKitUser : medicalKitUsers) {
            if (medicalKitUser.isSelect) {
                myUser = medicalKitUser;
                break;
            }
        }

        if (myUser == null) {
            ToastUtils.showToast("请选择健康档案");
            return;
        }

        showLoadingDialog();

        // bindHealthFile sends only the member id and the device number. The other branch also
        // sends phone and code.
        if (ValidateUtil.isEmpty((Object) phone)) {

            InterfaceAPI.getInstance().bindHealthFile(myUser.getId(), deviceNo, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();

                    // Both events are posted before this screen closes so that subscribers can
                    // refresh. finish() does not return from the callback, so openActivity below
                    // still runs.
                    EventBus.getDefault().post(new UpdateMedicalKit(true));
                    EventBus.getDefault().post(new DeviceBindEvent(true));
                    finish();
                    openActivity(CreateFileActivity.class, null);
                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                    hideLoadingDialog();
                    ToastUtils.showToast(errMsg);
                }
            });
        } else {
            InterfaceAPI.getInstance().submitLittleBearHealthFile(phone, code, myUser.getId(), deviceNo, new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();
                    EventBus.getDefault().post(new UpdateMedicalKit(true));
                    EventBus.getDefault().post(new DeviceBindEvent(true));
                    finish();
                    // The response data is read as a TaskInfoBean and passed to the success screen
                    // as a Serializable under "taskInfo".
                    TaskInfoBean taskInfoBean = jsonResponse.getData(new TypeToken<TaskInfoBean>() {
                    });
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskInfo", taskInfoBean);
                    openActivity(BindMedicalSucceedActivity.class, bundle);

                }

                @Override
                public void onReqFailed(JsonResponse jsonResponse, String errMsg) {
                    hideLoadingDialog();
                    ToastUtils.showToast(errMsg);
                }
            });
        }


    }

    class MyBottomViewHolder extends RecyclerView.ViewHolder {

        public MyBottomViewHolder(View view) {
            // The argument is the parent RecyclerView handed over by onCreateViewHolder. It is
            // cast to ViewGroup so inflation gets layout params, and the row is not attached to
            // it.
            super(LayoutInflater.from(view.getContext()).inflate(R.layout.item_bind_medical_kit_info_bottom, (ViewGroup) view, false));
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView selectImage;
        private final TextView infoText;

        private List<MedicalKitUserBean> users;
        /**
         * These fields hold state from the latest bind and are reused when the holder is recycled.
         * calculateAge overwrites the age and birth fields on each call.
         */
        private MedicalKitUserBean boundUser;
        private String ageText;
        private int ageYears;
        private int birthYear, birthMonth, birthDay;
        private String birthday;

        public MyViewHolder(View itemView) {
            // As with the footer, the parameter is the parent view and the row layout is inflated
            // without attaching to it.
            super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_bind_medical_kit_info, (ViewGroup) itemView, false));

            selectImage = this.itemView.findViewById(R.id.v_select);
            infoText = this.itemView.findViewById(R.id.v_info);
        }

        public void bind(final List<MedicalKitUserBean> medicalKitUsers, int position, RecyclerView parent) {

            users = medicalKitUsers;

            // position is always below the list size, because only positions before the footer get
            // type 1.
            boundUser = medicalKitUsers.get(position);

            if (boundUser.isSelect) {
                selectImage.setImageResource(R.drawable.cb_checked);
            } else {
                selectImage.setImageResource(R.drawable.cb_unchecked);
            }

            String name = boundUser.getNickName();
            // Uses the nickname when it is present and falls back to the real name when it is null
            // or empty.
            if (TextUtils.isEmpty(name)) {
                name = boundUser.getName();
            }
            infoText.setText(name + "    " + boundUser.getGender() + "    " + calculateAge(boundUser.getBirthday()) + "岁");

            // The listener reads the boundUser field when the row is clicked, so it acts on the
            // member from this holder's latest bind. notifyDataSetChanged then redraws every
            // checkbox from the flags.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (MedicalKitUserBean medicalKitUser : medicalKitUsers) {
                        medicalKitUser.isSelect = false;
                    }

                    boundUser.isSelect = true;
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }

        // 计算年龄的逻辑
        public String calculateAge(String birth) {
            // Computes the age in whole years from a yyyy-MM-dd string. It takes the year
            // difference and subtracts one if this year's birthday has not come yet. Example: a
            // year difference of 30, birth month 5 and current month 3 give agemonth −2, so the
            // age is 29.
            birthday = birth;
            parseBirthday(birthday, "yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            int today_Year = cal.get(Calendar.YEAR);
            int today_month = cal.get(Calendar.MONTH) + 1;
            int today_dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
            int ageyear = today_Year - birthYear;
            int agemonth = today_month - birthMonth;
            int agedayOfMonth = today_dayOfMonth - birthDay;
            ageYears = ageyear;
            //计算周岁
            if (ageyear <= 0) {
                // A birth year in the current year or later is shown as 0, and the returned text
                // then carries an extra suffix.
                ageYears = 0;
                ageText = String.valueOf(ageYears) + "周岁啦！";
            } else if (agemonth < 0) {
                // The birthday month is still ahead this year.
                ageYears = (ageYears - 1);
                ageText = String.valueOf(ageYears);
            } else if (agemonth == 0 && agedayOfMonth < 0) {
                // This is the birthday month, but the birthday itself has not come yet.
                ageYears = (ageYears - 1);
                ageText = String.valueOf(ageYears);
            } else {
                ageText = String.valueOf(ageYears);
            }
            return ageText;
        }

        //解析出生日期
        private void parseBirthday(String birth, String pattern) {
            // The fields are assigned only when a date is parsed. Any exception is swallowed and
            // leaves the birth fields unchanged.
            try {
                Calendar cal = Calendar.getInstance();
                Date bir = parseDate(birth, pattern);
                cal.setTime(bir);
                if (bir != null) {
                    birthYear = cal.get(Calendar.YEAR);
                    // Calendar months start at 0, so 1 is added to match the 1-based today_month
                    // in calculateAge.
                    birthMonth = cal.get(Calendar.MONTH) + 1;
                    birthDay = cal.get(Calendar.DAY_OF_MONTH);
                }
            } catch (Exception e) {

            }
        }

        private Date parseDate(String text, String pattern) {

            try {
                // A new formatter is made on each call. Unparseable or null text ends in the catch
                // and returns null.
                SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
                return dateFormat.parse(text);

            } catch (Exception e) {
                return null;
            }

        }

    }
}
