/*
 * Shows the medical-kit section of the home screen: a row of member tabs and, under it, up to
 * three kit measurement cards per member, with a toggle to show the rest. Data comes from one of
 * two sources. When `currentUser` is null, `requestMedicalKitUsers` loads the members from the
 * server and then `requestKits` loads the chosen member's cards. When `currentUser` is set, tabs
 * and cards are built from its local `getFakeLittleBear()` data. Every path ends in `showKits` or
 * `showDefaultKits`, which store the full list in `medicalKitList` for the "more" toggle and hand
 * at most three items to `renderKitItems`.
 */
package com.ralnolio.familyhealth.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.FamilyUserBean;
import com.ralnolio.familyhealth.mode.HomeMedicalKitBean;
import com.ralnolio.familyhealth.mode.MeasureDataBean;
import com.ralnolio.familyhealth.mode.MedicalKitUserBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;
import com.ralnolio.familyhealth.ui.home.HomeDevicePresenter;
import com.ralnolio.familyhealth.ui.home.MedicalKitListActivity;
import com.ralnolio.familyhealth.utils.DensityUtils;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页---医疗急救包
 */

public class HomeMedicalKitFragment extends BaseFragment implements View.OnClickListener, HomeDevicePresenter {

    /**
     * Host screen that owns the loading dialog and the pull-to-refresh state; the network
     * callbacks call `hideLoadingDialog` and `finishRefresh` on it.
     */
    private HomeDeviceActivity activity;
    /**
     * Source of the IM account id that the consult button opens a chat with.
     */
    private FamilyUserBean family;
    /**
     * Supplies `getLittleBearId()`, which is used both to list members and as the `user_id` extra
     * for the detail screen.
     */
    private FamilyUserBean.DataListBean user;
    /**
     * `personLayout` holds one inflated tab per member; `contentLayout` holds the kit cards and is
     * appended to by `renderKitItems`.
     */
    private ViewGroup personLayout, contentLayout;
    private TextView moreView, noDataTips, consultView;
    private ViewGroup personScroll;
    /**
     * Placeholder kit built lazily by `showDefaultKits` and kept afterwards, so the empty
     * measurement beans are created at most once per fragment.
     */
    private HomeMedicalKitBean medicalKitBean;
    /**
     * Set through `onUserSelected`; when non-null, the fragment uses local data instead of the
     * network and shows the fake marker on each card.
     */
    private FamilyUserBean.DataListBean currentUser;
    /**
     * Index of the highlighted tab; it survives reloads so a refresh keeps the same member, unless
     * the new member list is shorter.
     */
    private int selectedIndex;
    //  当前成员的完整急救包条目列表
    private List<HomeMedicalKitBean.MedicalKitListBean> medicalKitList;

    /**
     * Creates the fragment by assigning the fields directly rather than through arguments, so
     * `activity`, `user` and `family` are set only on instances created here.
     */
    public static HomeMedicalKitFragment newInstance(FamilyUserBean family, FamilyUserBean.DataListBean user, HomeDeviceActivity activity) {
        HomeMedicalKitFragment fragment = new HomeMedicalKitFragment();
        fragment.activity = activity;
        fragment.user = user;
        fragment.family = family;
        return fragment;
    }

    @Override
    protected void loadData() {
        // With no local user, the network path runs; the id passed to `onItemSelected` is ignored
        // there.
        if (currentUser == null) {
            if (user != null) {
                onItemSelected(user.getUserId());
            }
        } else {
            // Local path: one tab is built per measure-data entry, named after that entry, and the
            // first entry's cards are shown.
            HomeMedicalKitBean bear = currentUser.getFakeLittleBear();
            List<MedicalKitUserBean> persons = new ArrayList<>();
            List<MeasureDataBean> measureDataBeans = bear.getMeasureDataList();
            for (MeasureDataBean measureDataBean : measureDataBeans) {
                MedicalKitUserBean person = new MedicalKitUserBean();
                person.setName(measureDataBean.getName());
                persons.add(person);
            }
            // Resets to the first tab on every local load, unlike the network path, which keeps
            // `selectedIndex` when it is still in range.
            selectedIndex = 0;
            renderUserTabs(persons);
            selectTab(selectedIndex);
            showKits(bear.getMedicalKitList(measureDataBeans.get(0)));
        }
    }

    @Override
    protected void initView(View v) {
        // Looks up the views that later methods use without null checks, so this must run before
        // `loadData` and `bindListeners`.
        personLayout = (ViewGroup) v.findViewById(R.id.vgPerson);
        contentLayout = (ViewGroup) v.findViewById(R.id.vgContent);
        moreView = (TextView) v.findViewById(R.id.tvMore);
        personScroll = (ViewGroup) v.findViewById(R.id.slPerson);
        noDataTips = (TextView) v.findViewById(R.id.tvNoDataTips);
        consultView = (TextView) v.findViewById(R.id.tvConsult);
    }

    @Override
    protected void bindListeners() {
        // Kit cards and member tabs get this fragment as their click listener when they are
        // inflated, not here.
        moreView.setOnClickListener(this);
        consultView.setOnClickListener(this);
    }

    @Override
    public void onUserSelected(FamilyUserBean.DataListBean user) {
        currentUser = user;
    }

    @Override
    public void onItemSelected(int position) {
        requestMedicalKitUsers();
    }

    /**
     * 获取医疗急救包成员列表
     */
    private void requestMedicalKitUsers() {
        // Returns quietly when `canRequest()` refuses, so no dialog is dismissed and the view
        // keeps its current state.
        if (!canRequest()) return;
        InterfaceAPI.getInstance().listFamilyMembers(user.getLittleBearId(), new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                List<MedicalKitUserBean> persons = response.getData(new TypeToken<List<MedicalKitUserBean>>() {
                });
                // No members: the placeholder cards replace the tabs. This branch stops the
                // loading and refresh indicators itself because no kit request follows.
                if (persons == null || persons.isEmpty()) {
                    activity.hideLoadingDialog();
                    activity.finishRefresh();
                    showDefaultKits();
                    return;
                }
                // Falls back to the first member when the stored index no longer fits. Example:
                // `selectedIndex` 2 with a new list of 2 members becomes 0.
                if (selectedIndex >= persons.size()) selectedIndex = 0;
                MedicalKitUserBean person = persons.get(selectedIndex);
                // The tabs must be rendered before `selectTab`, which looks up child views by
                // index.
                renderUserTabs(persons);
                selectTab(selectedIndex);

                noDataTips.setVisibility(View.GONE);
                personScroll.setVisibility(View.VISIBLE);

                // Loads the cards without a dialog of its own; the `requestKits` callbacks stop
                // the host's loading and refresh indicators, so this success branch does not.
                fetchKitsForUser(person.getId());
            }

            @Override
            public void onReqFailed(JsonResponse response, String errString) {
                // Failing to list members also falls back to the placeholder cards rather than
                // showing an error.
                activity.hideLoadingDialog();
                activity.finishRefresh();
                showDefaultKits();
            }
        });
    }

    //渲染成员标签
    private void renderUserTabs(List<MedicalKitUserBean> list) {
        // Clears the old tabs first so repeated loads do not stack duplicate tabs.
        personLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            MedicalKitUserBean item = list.get(i);
            // Stores the list index on the member so the tab click can select the tab and pick the
            // matching local measure entry.
            item.setPosition(i);
            View v = inflater.inflate(R.layout.item_home_medical_kit_user, personLayout, false);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            // Uses the nickname when present and otherwise the name; a member with neither gets no
            // tab view, though the view is still tagged and wired below.
            if (!TextUtils.isEmpty(item.getNickName())) {
                tvTitle.setText(item.getNickName());
                personLayout.addView(v);
            } else if (!TextUtils.isEmpty(item.getName())) {
                tvTitle.setText(item.getName());
                personLayout.addView(v);
            }
            v.setTag(item);
            v.setOnClickListener(this);
        }
    }

    //选中某个成员标签
    private void selectTab(int selectedIndex) {
        // Resets every tab to unselected: cursor hidden, grey text.
        for (int i = 0; i < personLayout.getChildCount(); i++) {
            View v = personLayout.getChildAt(i);
            TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            View cursor = v.findViewById(R.id.cursor);
            cursor.setVisibility(View.GONE);
            tvTitle.setSelected(false);
            tvTitle.setTextColor(getResources().getColor(R.color.color_666666));
        }
        // Highlights the tab at `selectedIndex` among `personLayout`'s children and stores the
        // index in the field, so the caller's index must be within the child count.
        View v = personLayout.getChildAt(selectedIndex);
        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
        View cursor = v.findViewById(R.id.cursor);
        cursor.setVisibility(View.VISIBLE);
        tvTitle.setSelected(true);
        tvTitle.setTextColor(getResources().getColor(R.color.color_FF6B74));
        this.selectedIndex = selectedIndex;
    }

    /**
     * 显示默认数据
     */
    private void showDefaultKits() {
        if (medicalKitBean == null) {
            medicalKitBean = new HomeMedicalKitBean();
            // Each measurement kind gets an empty bean, so the cards built from it have objects to
            // read rather than missing sections.
            MeasureDataBean measureDataBean = new MeasureDataBean();
            measureDataBean.setBloodOxygen(new MeasureDataBean.BloodOxygenBean());
            measureDataBean.setBloodPress(new MeasureDataBean.BloodPressBean());
            measureDataBean.setBloodSugar(new MeasureDataBean.BloodSugarBean());
            measureDataBean.setCholesterol(new MeasureDataBean.CholesterolBean());
            measureDataBean.setTemperature(new MeasureDataBean.TemperatureBean());
            measureDataBean.setUricAcid(new MeasureDataBean.UricAcidBean());
            medicalKitBean.setMeasureData(measureDataBean);
        }
        // Stored in the field so the "more" toggle works on the placeholder cards just as it does
        // on fetched ones.
        medicalKitList = medicalKitBean.getMedicalKitList();

        List<HomeMedicalKitBean.MedicalKitListBean> bean;
        // Same three-item cut as `showKits`. Example: 6 items show items 0 to 2, with `tvMore`
        // reading "show more" and unselected.
        if (medicalKitList.size() > 3) {
            bean = medicalKitList.subList(0, 3);
            moreView.setText(getResources().getString(R.string.show_more));
            moreView.setVisibility(View.VISIBLE);
            moreView.setSelected(false);
        } else {
            bean = medicalKitList;
            moreView.setVisibility(View.GONE);
        }

        noDataTips.setVisibility(View.VISIBLE);
        personScroll.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        renderKitItems(bean);
    }

    /**
     * 获取成员的急救包数据
     *
     * @param memberId
     */
    private void fetchKitsForUser(String memberId) {
        // Fetches without this fragment's own loading view, because the caller is already inside
        // the host's load or refresh.
        requestKits(memberId, false);
    }

    /**
     * 获取成员的急救包数据
     *
     * @param memberId
     * @param doRequest 是否显示加载框
     */
    private void requestKits(String memberId, boolean doRequest) {
        // `doRequest` is true only for tab clicks, which show this fragment's loading view and
        // hide it again in either callback.
        if (doRequest) {
            showLoading();
        }
        InterfaceAPI.getInstance().getNewestMemberData(memberId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                // Stops the host's indicators first, so they stop whether or not the body holds
                // any kits.
                activity.hideLoadingDialog();
                activity.finishRefresh();
                HomeMedicalKitBean body = response.getData(new TypeToken<HomeMedicalKitBean>() {
                });
                List<HomeMedicalKitBean.MedicalKitListBean> medicalKitList = body.getMedicalKitList();
                // An empty result clears the cards and hides `tvMore` through `showKits` with an
                // empty list, then reuses the failure path to stop the indicators and close the
                // loading view.
                if (medicalKitList == null || medicalKitList.isEmpty()) {
                    showKits(new ArrayList<HomeMedicalKitBean.MedicalKitListBean>());
                    // Passes an empty string, so the toast shown by `onReqFailed` carries no
                    // message text.
                    onReqFailed(response, "");
                    return;
                }
                showKits(medicalKitList);
                if (doRequest) {
                    hideLoading();
                }
            }

            @Override
            public void onReqFailed(JsonResponse response, String errString) {
                activity.hideLoadingDialog();
                activity.finishRefresh();
                // Shows the server or network error text; the cards on screen are left as they
                // were.
                ToastUtils.show(errString);
                if (doRequest) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Replaces the cards with the first three items of `list` and keeps the whole list for the
     * "more" toggle. Example: 5 items draw items 0 to 2 and show `tvMore`; 2 items draw both and
     * hide it.
     */
    private void showKits(List<HomeMedicalKitBean.MedicalKitListBean> list) {
        contentLayout.removeAllViews();
        //  保存完整列表
        medicalKitList = list;
        List<HomeMedicalKitBean.MedicalKitListBean> bean;
        if (list.size() > 3) {
            bean = list.subList(0, 3);
            moreView.setText(getResources().getString(R.string.show_more));
            moreView.setVisibility(View.VISIBLE);
            moreView.setSelected(false);
        } else {
            bean = list;
            moreView.setVisibility(View.GONE);
        }
        renderKitItems(bean);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Kit cards and member tabs reach this method through listeners
        // set when they are inflated, and their tags carry the bean they display.
        switch (v.getId()) {
            case R.id.itemMedicalKit: {
                if (!canClick()) return;
                // The tag was set by `renderKitItems`; `member_id` and `type` pick the history
                // list to open for this card.
                HomeMedicalKitBean.MedicalKitListBean kitBean = (HomeMedicalKitBean.MedicalKitListBean) v.getTag();
                Bundle args = new Bundle();
                args.putString("user_id", user.getLittleBearId());
                args.putString("member_id", kitBean.getMemberId());
                args.putInt("type", kitBean.getMeasureType());
                openActivity(MedicalKitListActivity.class, args);
            }
            break;
            case R.id.tvTabItem: {
                // The tag was set by `renderUserTabs`; its position is both the tab index and the
                // index into the local measure data.
                MedicalKitUserBean item = (MedicalKitUserBean) v.getTag();
                selectTab(item.getPosition());
                if (currentUser == null) {
                    // Network mode fetches with this fragment's own loading view, because no host
                    // refresh is running.
                    requestKits(item.getId(), true);
                } else {
                    HomeMedicalKitBean bear = currentUser.getFakeLittleBear();
                    // Local mode reads the measure entry at the tab's position and recomputes the
                    // cards without a request.
                    MeasureDataBean measureDataBean = bear.getMeasureDataList().get(item.getPosition());
                    showKits(bear.getMedicalKitList(measureDataBean));
                }
            }
            break;
            case R.id.tvMore: {
                // `tvMore` being selected means the list is expanded. Collapsing clears the cards
                // and redraws the first three.
                if (moreView.isSelected()) {
                    if (medicalKitList.size() > 3) {
                        List<HomeMedicalKitBean.MedicalKitListBean> bean = medicalKitList.subList(0, 3);
                        moreView.setText(getResources().getString(R.string.show_more));
                        moreView.setVisibility(View.VISIBLE);
                        moreView.setSelected(false);
                        contentLayout.removeAllViews();
                        renderKitItems(bean);
                    }
                } else {
                    // Expanding appends only items from index 3 on, below the three already drawn,
                    // without clearing. Example: with 5 items, items 3 and 4 are added, giving 5
                    // cards.
                    if (medicalKitList.size() > 3) {
                        List<HomeMedicalKitBean.MedicalKitListBean> bean = medicalKitList.subList(3, medicalKitList.size());
                        moreView.setVisibility(View.VISIBLE);
                        moreView.setText(getResources().getString(R.string.show_less));
                        moreView.setSelected(true);
                        renderKitItems(bean);
                    }
                }
            }
            break;
            case R.id.tvConsult: {
                if (canClick()) {
                    // Opens a one-to-one chat with the family's IM account only when one is set;
                    // otherwise the click does nothing.
                    if (!StringUtils.isNullOrEmpty(family.getImId()))
                        MyP2PMessageActivity.start(getContext(), family.getImId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                }
            }
            break;
        }
    }

    //绘制急救包测量条目
    private void renderKitItems(List<HomeMedicalKitBean.MedicalKitListBean> bean) {
        // Appends to `contentLayout` without clearing it, so callers that replace the cards call
        // `removeAllViews` first.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (HomeMedicalKitBean.MedicalKitListBean item : bean) {
            View v = inflater.inflate(R.layout.item_home_medical_kit, contentLayout, false);
            contentLayout.addView(v);
            v.setTag(item);
            // Card clicks go to `onClick`, which reads the tag set on the line above.
            v.setOnClickListener(this);
            ViewHolder holder = new ViewHolder(v);
            holder.titleView.setText(item.getTitle());
            // The time row appears only when the item has a time string.
            if (!TextUtils.isEmpty(item.getMeasureTime())) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(item.getMeasureTime());
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            // Sets the 18 dp size of the left icon on the title, converted to pixels for this
            // device.
            int size = DensityUtils.dp2px(getContext(), 18);
            // Chooses labels, units and layout by measure type. Types 0 and 1 use the two-value
            // rows and hide the single value; types 2, 3, 4 and 6 do the reverse. Any other type
            // sets none of these, so the card keeps the text from its layout.
            switch (item.getMeasureType()) {
                case 0: {
                    //血氧饱和度
                    if (item.getMeasureResult() == 1) {
                        holder.statusView.setText("低血氧");
                    } else {
                        holder.statusView.setText(getResources().getString(R.string.normal));
                    }
                    holder.numView.setVisibility(View.GONE);
                    holder.num1Group.setVisibility(View.VISIBLE);
                    holder.num2Group.setVisibility(View.VISIBLE);
                    holder.num1LabelView.setText("SPO2(血氧)：");
                    holder.num2LabelView.setText("BFM(脉搏)：");
                    // Example: num1 "98" gives "98 %". `start1` is 3 and `end1` is 4, so only the
                    // unit "%" is drawn smaller and in grey.
                    String value1 = formatValue(item.getMeasureNum1()) + "%";
                    String value2 = formatValue(item.getMeasureNum2()) + "次/分";
                    // The span starts after the formatted number, including its trailing space. It
                    // is computed from `formatValue`, so a zero value ("- ") moves the start to 2.
                    int start1 = formatValue(item.getMeasureNum1()).length();
                    int end1 = value1.length();
                    int start2 = formatValue(item.getMeasureNum2()).length();
                    int end2 = value2.length();
                    applySpans(holder.num1View, value1, 0.467f, start1, end1);
                    applySpans(holder.num2View, value2, 0.467f, start2, end2);
                    ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bloodoxygen, size, size);
                }
                break;
                case 1: {
                    //血压
                    if (item.getMeasureResult() == 1) {
                        holder.statusView.setText("高血压");
                    } else if (item.getMeasureResult() == 2) {
                        holder.statusView.setText("低血压");
                    } else {
                        holder.statusView.setText(getResources().getString(R.string.normal));
                    }
                    holder.numView.setVisibility(View.GONE);
                    holder.num1Group.setVisibility(View.VISIBLE);
                    holder.num2Group.setVisibility(View.VISIBLE);
                    holder.num1LabelView.setText("舒张压：");
                    holder.num2LabelView.setText("收缩压：");
                    // Both rows carry the "mmHg" unit; `applySpans` shrinks and greys only the
                    // unit text.
                    String value1 = formatValue(item.getMeasureNum1()) + "mmHg";
                    String value2 = formatValue(item.getMeasureNum2()) + "mmHg";
                    int start1 = formatValue(item.getMeasureNum1()).length();
                    int end1 = value1.length();
                    int start2 = formatValue(item.getMeasureNum2()).length();
                    int end2 = value2.length();
                    applySpans(holder.num1View, value1, 0.467f, start1, end1);
                    applySpans(holder.num2View, value2, 0.467f, start2, end2);
                    ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bloodpress, size, size);
                }
                break;
                case 2: {
                    //血糖
                    if (item.getMeasureResult() == 1) {
                        holder.statusView.setText("高血糖");
                    } else if (item.getMeasureResult() == 2) {
                        holder.statusView.setText("低血糖");
                    } else {
                        holder.statusView.setText(getResources().getString(R.string.normal));
                    }
                    holder.numView.setVisibility(View.VISIBLE);
                    holder.num1Group.setVisibility(View.GONE);
                    holder.num2Group.setVisibility(View.GONE);
                    // Blood sugar, cholesterol and uric acid share the single-value row with the
                    // "mmol/L" unit and differ only in status text and icon.
                    String value1 = formatValue(item.getMeasureNum1()) + "mmol/L";
                    int start1 = formatValue(item.getMeasureNum1()).length();
                    int end1 = value1.length();
                    applySpans(holder.numView, value1, 0.467f, start1, end1);
                    ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bloodsugar, size, size);
                }
                break;
                case 3: {
                    //胆固醇
                    if (item.getMeasureResult() == 1) {
                        holder.statusView.setText("偏高");
                    } else {
                        holder.statusView.setText(getResources().getString(R.string.normal));
                    }
                    holder.numView.setVisibility(View.VISIBLE);
                    holder.num1Group.setVisibility(View.GONE);
                    holder.num2Group.setVisibility(View.GONE);
                    String value1 = formatValue(item.getMeasureNum1()) + "mmol/L";
                    int start1 = formatValue(item.getMeasureNum1()).length();
                    int end1 = value1.length();
                    applySpans(holder.numView, value1, 0.467f, start1, end1);
                    ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_cholesterol, size, size);
                }
                break;
                case 4: {
                    //尿酸
                    if (item.getMeasureResult() == 1) {
                        holder.statusView.setText("偏高");
                    } else if (item.getMeasureResult() == 2) {
                        holder.statusView.setText("偏低");
                    } else {
                        holder.statusView.setText(getResources().getString(R.string.normal));
                    }
                    holder.numView.setVisibility(View.VISIBLE);
                    holder.num1Group.setVisibility(View.GONE);
                    holder.num2Group.setVisibility(View.GONE);
                    String value1 = formatValue(item.getMeasureNum1()) + "mmol/L";
                    int start1 = formatValue(item.getMeasureNum1()).length();
                    int end1 = value1.length();
                    applySpans(holder.numView, value1, 0.467f, start1, end1);
                    ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_uricacid, size, size);
                }
                break;
                case 6: {
                    //体温
                    if (item.getMeasureResult() == 1) {
                        holder.statusView.setText("发热");
                    } else if (item.getMeasureResult() == 2) {
                        holder.statusView.setText("低温");
                    } else {
                        holder.statusView.setText(getResources().getString(R.string.normal));
                    }
                    holder.numView.setVisibility(View.VISIBLE);
                    holder.num1Group.setVisibility(View.GONE);
                    holder.num2Group.setVisibility(View.GONE);
                    // Temperature uses the single-value row with a unit in degrees Celsius.
                    String value1 = formatValue(item.getMeasureNum1()) + "摄氏度";
                    int start1 = formatValue(item.getMeasureNum1()).length();
                    int end1 = value1.length();
                    applySpans(holder.numView, value1, 0.467f, start1, end1);
                    ImageUtils.setLeftDrawable(holder.titleView, R.drawable.ic_bear_bodytemperature, size, size);
                }
                break;
            }
            // Any non-zero result colours the status text as abnormal; 0 colours it as normal.
            // This runs after the switch, so it applies to every type.
            if (item.getMeasureResult() > 0) {
                holder.statusView.setTextColor(getResources().getColor(R.color.color_FF2019));
            } else {
                holder.statusView.setTextColor(getResources().getColor(R.color.color_01D750));
            }
            // An empty item overrides the status set above with "- " in neutral dark text.
            if (item.isEmpty()) {
                holder.statusView.setText(formatIntValue(0));
                holder.statusView.setTextColor(getResources().getColor(R.color.color_333333));
            }
            // The fake marker is shown only for local data, that is, when `currentUser` is set.
            holder.fakeImage.setVisibility(currentUser == null ? View.GONE : View.VISIBLE);
        }
    }


    //为0时显示“- ”
    private String formatIntValue(int value) {
        // Zero becomes "- " and any other number gets a trailing space, so the text matches
        // `formatValue`.
        return 0 == value ? "- " : value + " ";
    }


    private String formatValue(String value) {
        // Treats "0" and "0.0" as no reading and shows "- ". Other text, such as "0.00", is shown
        // as it is with a trailing space.
        return ("0".equals(value) || "0.0".equals(value)) ? "- " : value + " ";
    }

    /**
     * Styles the range from `start` to `end` (end excluded) with both a relative size and a grey
     * colour, leaving the number before `start` in the view's default style.
     */
    private void applySpans(TextView view, String str, float sizeRate, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(sizeRate);
        // Inclusive-inclusive flags mean text inserted at either edge of the range would also take
        // the style.
        builder.setSpan(sizeSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }

    /**
     * Looks up the views of one inflated card once, so `renderKitItems` can fill them. It is used
     * outside any RecyclerView adapter.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, timeView, numView, num1View, num2View, num2LabelView,
                num1LabelView, statusView;
        private ViewGroup num1Group, num2Group;
        /**
         * Marker view whose visibility shows whether the card comes from local data.
         */
        private View fakeImage;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            numView = (TextView) itemView.findViewById(R.id.tvNum);
            num1View = (TextView) itemView.findViewById(R.id.tvNum1);
            num2View = (TextView) itemView.findViewById(R.id.tvNum2);
            num2LabelView = (TextView) itemView.findViewById(R.id.tvNum2Label);
            num1LabelView = (TextView) itemView.findViewById(R.id.tvNum1Label);
            num1Group = (ViewGroup) itemView.findViewById(R.id.vgNum1);
            num2Group = (ViewGroup) itemView.findViewById(R.id.vgNum2);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            fakeImage = itemView.findViewById(R.id.ivFake);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base fragment; it must contain every id looked up in `initView`.
        return R.layout.layout_home_medical_kit_data;
    }

}
