/*
 * Shows today's bracelet data for a family member on the home device screen, or sample data for a
 * fake user. onUserSelected stores the fake user, and because initView and initData read it, it
 * takes effect only when called before the view is built. initData chooses between the fake user's
 * sample data, the cached braceletData and a fresh request through onItemSelected. The sample and
 * cached paths, and a successful request, end in showBraceletData, which binds the data to
 * HomeBraceletLayout and makes it visible. Request results also close the host's loading dialog
 * and end its refresh state.
 */
package com.ralnolio.familyhealth.ui.home.fragment;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletDataBean;
import com.ralnolio.familyhealth.mode.FamilyUserBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseFragment;
import com.ralnolio.familyhealth.ui.home.HomeDeviceActivity;
import com.ralnolio.familyhealth.ui.home.HomeDevicePresenter;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.widget.HomeBraceletLayout;

public class HomeBraceletFragment extends BaseFragment implements HomeDevicePresenter {
    private HomeBraceletLayout braceletLayout;
    private FamilyUserBean familyUsers;
    private FamilyUserBean.DataListBean userItem;
    /**
     * Non-null means sample mode; it is set by onUserSelected and read by initView and initData.
     */
    private FamilyUserBean.DataListBean fakeUserItem;
    /**
     * Cache of the last successful response, so a rebuilt view can be refilled without a new
     * request.
     */
    private BraceletDataBean braceletData;

    private HomeDeviceActivity activity;

    public static HomeBraceletFragment newInstance(FamilyUserBean users, FamilyUserBean.DataListBean userItem, HomeDeviceActivity activity) {
        HomeBraceletFragment fragment = new HomeBraceletFragment();
        fragment.activity = activity;
        fragment.userItem = userItem;
        fragment.familyUsers = users;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_bracelet_data;
    }

    @Override
    protected void initView(View view) {
        braceletLayout = view.findViewById(R.id.homeBraceletLayout);
        braceletLayout.setHomeBraceletFragment(this);
        // Tells the layout whether it is showing sample data, based on whether a fake user was set
        // before this point.
        braceletLayout.setFakeData(fakeUserItem != null);
    }

    @Override
    public void onUserSelected(FamilyUserBean.DataListBean fakeUser) {
        this.fakeUserItem = fakeUser;
    }

    @Override
    protected void initData() {
        // fake user shows its sample data; otherwise reuse cached data or load it
        if (fakeUserItem == null) {
            if (braceletData == null) {
                try {
                    // Passes the user id where onItemSelected expects its argument; any exception
                    // thrown while starting the request is caught, leaving the layout unbound.
                    onItemSelected(userItem.getUserId());
                } catch (Exception e) {

                }
            } else {
                showBraceletData(braceletData);
            }
        } else {
            showBraceletData(fakeUserItem.getFakeBracelet());
        }
    }

    @Override
    protected void initListener() {

    }

    private void showBraceletData(BraceletDataBean data) {
        // The layout receives the selected user and the whole family list along with the data.
        braceletLayout.bindData(data, userItem, familyUsers);
        braceletLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemSelected(int position) {
        // Without a login no request is made, so the host's loading dialog and refresh state are
        // left as they are.
        if (!isLoggedIn()) {
            return;
        }
        // The argument is sent to getTodayBangData as the user id.
        InterfaceAPI.getInstance().getTodayBangData(position, new ReqCallBack() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                activity.hideLoadingDialog();
                activity.finishRefresh();

                // The parsed result replaces the cache before it is shown.
                braceletData = response.getData(new TypeToken<BraceletDataBean>() {
                });
                showBraceletData(braceletData);
            }

            @Override
            public void onReqFailed(JsonResponse response, String msg) {
                activity.hideLoadingDialog();
                activity.finishRefresh();
                // On failure the host switches to its no-devices state and the server message is
                // shown as a toast; the cache is left unchanged.
                activity.showNoDevices();
                ToastUtils.show(msg);
            }
        });
    }
}
