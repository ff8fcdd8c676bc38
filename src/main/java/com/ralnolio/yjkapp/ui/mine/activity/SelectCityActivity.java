/*
 * Second step of region selection: lists the cities of one province passed in the intent and turns
 * a tapped city into a region string saved on the server as the user's area. The caller supplies
 * province_name, city_list and current_region. The current-region shortcut and the list rows build
 * the region the same way. updateRegion ends the screen with RESULT_OK and the region under
 * CONTENT only after the server accepts the change.
 */
package com.ralnolio.yjkapp.ui.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.ProvinceBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.ui.base.BaseRecyclerActivity;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseRecyclerActivity<ProvinceBean.CityBean> {

    /**
     * Result extra key. SelectProvinceActivity reads the same "content" key when it passes the
     * result on.
     */
    public static final String CONTENT = "content";
    private String provinceName;

    private ScrollView mScrollView;
    private RelativeLayout currentRegionRl;
    private TextView currentRegionTv;

    /**
     * Names from the municipality string array. A city found here is stored under its province
     * name alone.
     */
    private List<String> municipalityList;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_province;
    }

    @Override
    protected void initData() {
        String[] municipalityStr = getResources().getStringArray(R.array.municipality);
        municipalityList = Arrays.asList(municipalityStr);
        Intent intent = getIntent();
        provinceName = intent.getStringExtra("province_name");
        // Expected to be non-null. Every city in it becomes a row and no paging follows, which is
        // why getData is empty.
        List<ProvinceBean.CityBean> cityList = (List<ProvinceBean.CityBean>) intent.getSerializableExtra("city_list");
        mDatas.addAll(cityList);
        mAdapter.notifyDataSetChanged();

        // Picks the first city whose name appears anywhere in the current region text, shows it as
        // a one-tap shortcut and stops. current_region must be non-null because contains is called
        // on it. Example: current region AB with a city named B shows B.
        String currentRegion = intent.getStringExtra("current_region");
        for (final ProvinceBean.CityBean cityBean : cityList) {
            if (currentRegion.contains(cityBean.getName())) {
                currentRegionRl.setVisibility(View.VISIBLE);
                currentRegionTv.setText(cityBean.getName());

                currentRegionRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String cityName = cityBean.getName();
                        String region;
                        // Example: province A with an ordinary city B gives AB, joined with no
                        // separator, while a city on the municipality list gives just A.
                        if (municipalityList.contains(cityName)) {
                            region = provinceName;
                        } else {
                            region = provinceName + cityName;
                        }
                        updateRegion(region);
                    }
                });
                break;
            }
        }
        // Returns the outer ScrollView to the top after the list is filled, so the screen opens at
        // its start.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        setUpToolbar(getString(R.string.select_city), true);

        // Refresh and load-more are off because the whole list arrives with the intent. Nested
        // scrolling is off so the outer ScrollView does all the scrolling.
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
        return new CityHolder(itemView);
    }

    @Override
    protected void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        CityHolder provinceHolder = (CityHolder) viewHolder;
        final ProvinceBean.CityBean cityBean = mDatas.get(position);
        // Hides the iv_more image of the shared item_province layout, because tapping a city ends
        // the choice instead of opening another list.
        provinceHolder.moreIv.setVisibility(View.GONE);
        provinceHolder.provinceNameTv.setText(cityBean.getName());

        // A new listener is set on each bind, so a recycled row always acts on the city it
        // currently shows.
        provinceHolder.itemProvinceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cityName = cityBean.getName();
                String region;
                if (municipalityList.contains(cityName)) {
                    region = provinceName;
                } else {
                    region = provinceName + cityName;
                }
                updateRegion(region);
            }
        });
    }

    @Override
    public void getData(int page) {

    }

    /**
     * Sends only the area field. On success it shows a toast, returns the region to the caller and
     * finishes. On failure it shows the error and leaves the screen open for another pick.
     */
    private void updateRegion(final String region) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("area", region);
        InterfaceAPI.getInstance().updateUserInfo(map, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                ToastUtils.showToast(getString(R.string.region) + getString(R.string.modify_successfully));

                Intent intent = new Intent();
                intent.putExtra(CONTENT, region);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onReqFailed(JsonResponse response, String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    class CityHolder extends RecyclerView.ViewHolder {

        LinearLayout itemProvinceLl;
        TextView provinceNameTv;
        ImageView moreIv;

        public CityHolder(View itemView) {
            super(itemView);
            itemProvinceLl = (LinearLayout) itemView.findViewById(R.id.ll_item_province);
            provinceNameTv = (TextView) itemView.findViewById(R.id.tv_province_name);
            moreIv = (ImageView) itemView.findViewById(R.id.iv_more);
        }
    }

    private boolean isMunicipality(String cityName) {
        municipalityList.contains(cityName);
        return false;
    }


}
