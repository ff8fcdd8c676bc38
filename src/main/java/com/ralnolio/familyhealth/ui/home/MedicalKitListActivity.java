/*
 * Shows a tabbed pager of measurement records, one tab per family member of the user given in the
 * intent. After the view is built, the member list is fetched. Each member with a usable display
 * name gets a title and a MedicalKitListFragment, which the base class reads through getTitles and
 * createFragments when setupViewPager runs. The tab whose member id matches the intent's member_id
 * opens first.
 */
package com.ralnolio.familyhealth.ui.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.MedicalKitUserBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseViewPagerActivity;
import com.ralnolio.familyhealth.ui.home.fragment.MedicalKitListFragment;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class MedicalKitListActivity extends BaseViewPagerActivity {

    private String userId;
    private String memberId;
    private int type;

    /**
     * These arrays start empty and are replaced once the member list arrives.
     */
    private String[] titles2 = new String[]{};
    private Fragment[] fragments2 = new Fragment[]{};

    @Override
    protected void initData() {
        loadMedicalKitUsers();
    }

    @Override
    protected void initView() {
        super.initView();
        setToolbarContent("", getString(R.string.medical_kit_measure_record), "", true);
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("user_id","");
        memberId  = bundle.getString("member_id","");
        type = bundle.getInt("type", 0);
    }

    @Override
    protected String[] getTitles() {
        return this.titles2;
    }

    @Override
    protected Fragment[] createFragments() {
        return fragments2;
    }

    /**
     * Setup is postponed; setupViewPager is called only after the members have loaded.
     */
    @Override
    protected boolean shouldDelaySetup() {
        return true;
    }

    private void loadMedicalKitUsers(){
        // userId is read in initView; when it is empty, no request is made and the pager stays
        // empty.
        if (StringUtils.isNullOrEmpty(userId)){
            return;
        }
        showLoadingDialog();
        InterfaceAPI.getInstance().listFamilyMembers(userId, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                List<MedicalKitUserBean> items = jsonResponse.getData(new TypeToken<List<MedicalKitUserBean>>(){});
                titles2 = new String[items.size()];
                fragments2 = new Fragment[items.size()];
                int defaultSelectItem = 0;
                int count = 0;

                for (int index=0; index<items.size(); index++){
                    MedicalKitUserBean item = items.get(index);
                    String nickName;
                    // A non-empty nickname is preferred, and the name is used otherwise. A member
                    // with neither is skipped and gets no tab.
                    if (!TextUtils.isEmpty(item.getNickName())) {
                        nickName = item.getNickName();
                    } else {
                        nickName = item.getName();
                    }
                    if (TextUtils.isEmpty(nickName)) {
                        continue;
                    }
                    titles2[count] = nickName;
                    fragments2[count] = MedicalKitListFragment.newInstance(item.getId(), type, MedicalKitListActivity.this);
                    // The comparison uses the filtered index, so it matches the tab position. If
                    // nothing matches, the first tab is shown.
                    if (memberId.equals(item.getId())) {
                        defaultSelectItem = count;
                    }
                    count++;
                }
                // Trims the unused tail left by skipped members. For example, with three members
                // where the second has no name, count is 2 and each array shrinks from 3 to 2.
                titles2 = Arrays.copyOf(titles2, count);
                fragments2 = Arrays.copyOf(fragments2, count);
                hideLoadingDialog();
                // The arrays must be final before this call, because the base class reads them
                // through getTitles and createFragments.
                setupViewPager();
                hideNodata();
                viewPager.setCurrentItem(defaultSelectItem);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                // On failure the no-data view replaces the pager, and the error text is shown.
                showNodata();
                ToastUtils.show(errorMsg);
            }
        });
    }

}
