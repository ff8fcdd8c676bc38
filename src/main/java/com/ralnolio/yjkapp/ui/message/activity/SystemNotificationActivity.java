package com.ralnolio.yjkapp.ui.message.activity;

import android.os.Bundle;

import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.message.SaveIdsManager;
import com.ralnolio.yjkapp.ui.message.fragment.InformSystemFragment;

/**
 * 系统通知: 消息页最新通知的类型 (tag) 的通知列表; 打开后记下看过的最新通知 (id1..id3), 消息页的红点随之消失
 */
public class SystemNotificationActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.yjk_activity_system_notification;
    }

    @Override
    protected void initData() {
        setUpToolbar("系统通知", true);
        Bundle extras = getIntent().getExtras();
        int tag = extras == null ? 1 : extras.getInt("tag", 1);
        Bundle args = new Bundle();
        args.putInt(InformSystemFragment.TYPE, tag);
        InformSystemFragment fragment = new InformSystemFragment();
        fragment.setArguments(args);
        replaceFragment(R.id.fl_notification, "InformSystemFragment", fragment);
        if (extras != null && extras.containsKey("id1")) {
            saveReadIds(extras.getInt("id1"), extras.getInt("id2"), extras.getInt("id3"));
        }
    }

    private void saveReadIds(int id1, int id2, int id3) {
        String tel = PreUtils.getInstance().getString("tel");
        String roleType = PreUtils.getInstance().getString("roleType");
        if ("a".equals(roleType)) {
            SaveIdsManager.putId(tel, SaveIdsManager.ID_1, id1);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_2, id2);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_3, id3);
        } else if ("m".equals(roleType)) {
            SaveIdsManager.putId(tel, SaveIdsManager.ID_4, id2);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_5, id3);
        } else if ("c".equals(roleType)) {
            SaveIdsManager.putId(tel, SaveIdsManager.ID_6, id2);
            SaveIdsManager.putId(tel, SaveIdsManager.ID_7, id3);
        }
    }
}
