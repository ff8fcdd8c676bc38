/*
 * First step of region selection: loads every province and its cities from the CityList.json asset
 * and lists the provinces. On a tap it hands that province's name, its city list and the current
 * region to SelectCityActivity. When the city screen finishes with RESULT_OK, this screen passes
 * the chosen region unchanged to its own caller and closes, so the caller gets one result from
 * both steps. The caller must pass current_region, and initView must run before initData.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.yjkapp.R;
import com.ralnolio.familyhealth.mode.ProvinceBean;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.FileUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class SelectProvinceActivity extends BaseRecyclerActivity<ProvinceBean> {

    /**
     * The keys below match the literal keys SelectCityActivity reads, and CONTENT matches the key
     * it returns the region under.
     */
    public static final String CONTENT = "content";
    public static final String PROVINCE_NAME = "province_name";
    public static final String CITY_LIST = "city_list";
    public static final int REQUEST_CODE_CITY = 101;

    private ScrollView mScrollView;
    private RelativeLayout currentRegionRl;
    private TextView currentRegionTv;

    /**
     * Kept as a field so every tap can pass it on to the city screen, which matches cities against
     * it.
     */
    private String currentRegion;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_province;
    }

    @Override
    protected void initData() {
        String temp = FileUtils.readAssetFile("CityList.json", this);
        Type type = new TypeToken<List<ProvinceBean>>() {
        }.getType();
        Gson gson = new Gson();
        // Gson builds the list from the TypeToken's generic type. The asset is read and parsed
        // again each time initData runs.
        final List<ProvinceBean> provinceList = gson.fromJson(temp, type);
        mDatas.addAll(provinceList);
        mAdapter.notifyDataSetChanged();

        currentRegion = getIntent().getStringExtra("current_region");
        for (final ProvinceBean provinceBean : provinceList) {
            // Substring match picks the first province whose name appears in the current region
            // text. It becomes a shortcut that opens the same city screen as that province's row.
            // Example: current region AB with a province named A shows A.
            if (currentRegion.contains(provinceBean.getName())) {
                currentRegionRl.setVisibility(View.VISIBLE);
                currentRegionTv.setText(provinceBean.getName());
                currentRegionRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<ProvinceBean.CityBean> cityList = provinceBean.getCitylist();
                        Bundle bundle = new Bundle();
                        bundle.putString(PROVINCE_NAME, provinceBean.getName());
                        bundle.putString("current_region", currentRegion);
                        // The city list travels as a Serializable extra, so the list Gson built
                        // and its CityBean elements must be serializable.
                        bundle.putSerializable(CITY_LIST, (Serializable) cityList);
                        startForResult(bundle, SelectCityActivity.class, REQUEST_CODE_CITY);
                    }
                });
                break;
            }
        }
        // Resets the outer ScrollView to the top once the list is filled.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.select_province), true);

        // All provinces come from the asset at once, so refresh and load-more stay off and getData
        // does nothing. Nested scrolling is off so the outer ScrollView scrolls the list.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        currentRegionRl = (RelativeLayout) findViewById(R.id.rl_current_region);
        currentRegionTv = (TextView) findViewById(R.id.tv_current_region);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_province;
    }

    @Override
    protected RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ProvinceHolder(itemView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        ProvinceHolder provinceHolder = (ProvinceHolder) viewHolder;
        final ProvinceBean provinceBean = mDatas.get(position);
        provinceHolder.provinceNameTv.setText(provinceBean.getName());

        // The listener is set again on each bind, so a recycled row opens the cities of the
        // province it now shows.
        provinceHolder.itemProvinceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ProvinceBean.CityBean> cityList = provinceBean.getCitylist();
                Bundle bundle = new Bundle();
                bundle.putString(PROVINCE_NAME, provinceBean.getName());
                bundle.putString("current_region", currentRegion);
                bundle.putSerializable(CITY_LIST, (Serializable) cityList);
                startForResult(bundle, SelectCityActivity.class, REQUEST_CODE_CITY);
            }
        });
    }

    @Override
    public void getData(int page) {

    }

    class ProvinceHolder extends RecyclerView.ViewHolder {

        LinearLayout itemProvinceLl;
        TextView provinceNameTv;

        public ProvinceHolder(View itemView) {
            super(itemView);
            itemProvinceLl = (LinearLayout) itemView.findViewById(R.id.ll_item_province);
            provinceNameTv = (TextView) itemView.findViewById(R.id.tv_province_name);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the city screen ends this one. Backing out of the city screen
        // returns here so another province can be picked.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    String content = data.getStringExtra(CONTENT);
                    Intent intent = new Intent();
                    intent.putExtra(CONTENT, content);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
