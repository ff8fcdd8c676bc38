/*
 * Shows three tabbed fragments for blood sugar, cholesterol and uric acid and refreshes them on
 * demand. createFragments keeps a reference to each fragment, so onPageSelected2 and
 * onActivityResult can call refreshData on the right one. Switching tabs refreshes the selected
 * page, and a finished measurement returned from BloodSugarActivity refreshes the page for its
 * measure type.
 */
package com.ralnolio.familyhealth.ui.devices.gi;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.ui.base.BaseViewPagerActivity;
import com.ralnolio.familyhealth.ui.devices.gi.fragment.BloodSugarFragment;
import com.ralnolio.familyhealth.ui.devices.gi.fragment.CholesterolFragment;
import com.ralnolio.familyhealth.ui.devices.gi.fragment.UricAcidFragment;
import com.ralnolio.familyhealth.utils.LogUtils;

public class MeasureDeviceActivity extends BaseViewPagerActivity {
    private BloodSugarFragment bloodSugarFragment;
    private CholesterolFragment cholesterolFragment;
    private UricAcidFragment uricAcidFragment;
    private String[] tabTitles;
    private int initialIndex;
    public static final String EXTRA_INDEX = "index";

    @Override
    protected String[] getTitles() {
        // Tab order must match the fragment order in createFragments: index 0 blood sugar, 1
        // cholesterol, 2 uric acid.
        tabTitles=new String[] { getString(R.string.blood_sugar),
                getString(R.string.cholesterol),
                getString(R.string.uric_acid) };
        return tabTitles;

    }

    @Override
    protected Fragment[] createFragments() {
        Fragment[] fragments = new Fragment[3];
        bloodSugarFragment = new BloodSugarFragment();
        fragments[0] = bloodSugarFragment;
        cholesterolFragment = new CholesterolFragment();
        fragments[1] = cholesterolFragment;
        uricAcidFragment = new UricAcidFragment();
        fragments[2] = uricAcidFragment;
        return fragments;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_measure_device;
    }

    @Override
    protected void initView() {
        super.initView();
        // The tab to open comes from the index extra and defaults to 0, the blood sugar tab.
        initialIndex = getIntent().getExtras().getInt(EXTRA_INDEX, 0);
        setToolbarContent("", getString(R.string.mesaure_device_title), "", true);
        tabLayout.setCurrentTab(initialIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_MEASURE results are handled, and the result code itself is not checked.
        // Measure types 1, 2 and 3 map to tabs 0, 1 and 2; for example, extra 2 refreshes the
        // cholesterol page.
        if (data == null){
            return;
        }
        if (requestCode==BloodSugarActivity.REQUEST_MEASURE){
            int extra = data.getIntExtra(BloodSugarActivity.EXTRA_MEASURE_TYPE, 0);
            LogUtils.logInfo("mira","---type-->"+extra);
            if (extra == 1){
                bloodSugarFragment.refreshData();
            }else if (extra == 2){
                cholesterolFragment.refreshData();
            }else if (extra == 3){
                uricAcidFragment.refreshData();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onPageSelected2(int postion) {
        super.onPageSelected2(postion);
        // Positions follow createFragments, so each page refreshes when its tab becomes selected.
        if (postion==0){
            bloodSugarFragment.refreshData();
        }else if (postion==1){
            cholesterolFragment.refreshData();
        }else if (postion ==2){
            uricAcidFragment.refreshData();
        }
    }
}
