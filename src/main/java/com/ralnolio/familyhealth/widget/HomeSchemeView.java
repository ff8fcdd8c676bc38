/*
 * Home-screen section listing up to three health schemes, each row inflated from item_home_scheme.
 * setData rebuilds the rows on every call and hides the whole section when there are none. Tapping
 * a row opens its H5 page in a web view with no login check. Its consult button, tagged with the
 * row's data, requires login, reports the consult, sends the scheme as a chat message and opens
 * the consultant chat.
 */
package com.ralnolio.familyhealth.widget;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.HomeSchemeBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.nim.activity.MyP2PMessageActivity;
import com.ralnolio.familyhealth.ui.auth.LoginActivity;
import com.ralnolio.familyhealth.ui.base.BaseWebViewActivity;
import com.ralnolio.familyhealth.utils.ImageUtils;
import com.ralnolio.familyhealth.utils.SPDataManager;

import java.util.List;

/**
 * @description 首页健康方案
 */
public class HomeSchemeView extends ConstraintLayout implements View.OnClickListener {

    private ViewGroup schemeContent;
    private TextView title;
    private TextView subtitle;

    public HomeSchemeView(Context context) {
        super(context);
    }

    public HomeSchemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeSchemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        schemeContent = findViewById(R.id.vgItemContent);
        title = findViewById(R.id.tvTitle);
        subtitle = findViewById(R.id.tvSubTitle);
    }


    /**
     * A null or empty scheme list hides the section and leaves the earlier rows in place.
     * Otherwise the old rows are removed before new ones are added, so repeated calls do not stack
     * rows.
     */
    public void setData(HomeSchemeBean schemeData) {
        List<HomeSchemeBean.SchemeBean> list = schemeData.getScheme();
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        schemeContent.removeAllViews();
        setVisibility(VISIBLE);
        title.setText(schemeData.getTitle());
        subtitle.setText(schemeData.getSubtitle());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Caps the rows at three, so a list of five shows only the first three.
        for (int index = 0; index < 3 && index < list.size(); index++) {

            HomeSchemeBean.SchemeBean itemData = list.get(index);
            View view = inflater.inflate(R.layout.item_home_scheme, schemeContent, false);
            schemeContent.addView(view);

            ImageView icon = view.findViewById(R.id.ivMain);
            // This local title shadows the header field and refers to the row's own tvTitle.
            TextView title = view.findViewById(R.id.tvTitle);
            TextView desc = view.findViewById(R.id.tvDesc);
            TextView personCount = view.findViewById(R.id.tvPersonCount);
            TextView consult = view.findViewById(R.id.tvConsult);
            consult.setTag(itemData);
            ImageUtils.loadImageWithPlaceholder(icon, itemData.getScheImg());
            title.setText(itemData.getScheName());
            desc.setText(itemData.getScheInfo());
            // The consult count is formatted into the home_scheme_person_count string resource.
            personCount.setText(getResources().getString(R.string.home_scheme_person_count, itemData.getConsultNum()));
            consult.setOnClickListener(this);
            // Each row gets its own listener capturing that row's data, while the consult button
            // shares this view as its listener and reads the data from its tag.
            view.setOnClickListener(createItemClickListener(itemData));
        }
    }

    private OnClickListener createItemClickListener(HomeSchemeBean.SchemeBean itemData) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewActivity.startActivity(getContext(), itemData.getH5Url(), itemData.getScheName());
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only consult buttons register this listener, so tvConsult is the only id expected here.
        switch (v.getId()) {
            case R.id.tvConsult:
                if (ensureLoggedIn()) {
                    HomeSchemeBean.SchemeBean bean = (HomeSchemeBean.SchemeBean) v.getTag();
                    HomeSchemeBean.ImInfoBean imInfo = bean.getImInfo();
                    // Without a consultant IM id the tap does nothing after the login check, and
                    // no consult is reported.
                    if (imInfo != null && !TextUtils.isEmpty(imInfo.getImId())) {
                        // The report goes out first and its result is not used. sendFangAn is then
                        // called with the scheme name, info, H5 url and goods name before the chat
                        // screen opens.
                        reportConsult(bean.getId());
                        MyP2PMessageActivity.sendFangAn(imInfo.getImId(), bean.getScheName(),
                                bean.getScheInfo(), bean.getH5Url(), bean.getBrmGoodsName());
                        MyP2PMessageActivity.start(getContext(),
                                imInfo.getImId(), NimUIKitImpl.commonP2PSessionCustomization, null);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Same gate as checkLogin in the device card: it opens the login screen and returns false when
     * no user is logged in.
     */
    private boolean ensureLoggedIn() {
        if (!isLoggedIn()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
            return false;
        }
        return true;
    }

    private boolean isLoggedIn() {
        return SPDataManager.getInstance().isLogin();
    }

    /**
     * Reports a consult for the scheme id; both callbacks are empty, so the outcome does not
     * affect the UI.
     */
    private void reportConsult(int id) {
        InterfaceAPI.getInstance().increaseGoodsUv(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {

            }

            @Override
            public void onReqFailed(JsonResponse response, String errMsg) {

            }
        });
    }
}
