/*
 * Declares the callbacks a home-screen device view raises when an item or family user is selected.
 */
package com.ralnolio.familyhealth.ui.home;

import com.ralnolio.familyhealth.mode.FamilyUserBean;

/**
 * <p>
 * 类说明：首页设备的Presenter
 * </p> */
public interface HomeDevicePresenter {
    void onItemSelected(int position);
    void onUserSelected(FamilyUserBean.DataListBean user);
}
