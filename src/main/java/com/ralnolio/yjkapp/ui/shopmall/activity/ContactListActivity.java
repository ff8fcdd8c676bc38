/*
 * Lets the user pick a recent chat contact to share a link with. The share title, URL, icon and
 * description come from the launching intent's extras under the URL, ICON, TITLE and DESC keys.
 * initData stores them and starts an asynchronous query of recent contacts from the NIM message
 * service; the result replaces the list held both here and in ContactAdapter. Typing in the search
 * box filters that list by display name. Tapping a row sends the share as a custom message through
 * InterfaceAPI, and on success opens the one-to-one chat with that contact.
 */
package com.ralnolio.yjkapp.ui.shopmall.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.ralnolio.yjkapp.R;
import com.ralnolio.yjkapp.api.InterfaceAPI;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.yjkapp.nim.activity.MyP2PMessageActivity;
import com.ralnolio.yjkapp.ui.base.BaseActivity;
import com.ralnolio.yjkapp.ui.message.fragment.MessageFragment;
import com.ralnolio.yjkapp.ui.shopmall.adapter.ContactAdapter;
import com.ralnolio.familyhealth.utils.StringUtils;
import com.ralnolio.familyhealth.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 最近联系人
 */

public class ContactListActivity extends BaseActivity implements View.OnClickListener, ContactAdapter.IClickCListener {

    private static final String TAG = MessageFragment.class.getSimpleName();
    /**
     * The share fields stay null when the activity is started without extras, and they are passed
     * as they are to the send call.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareIconUrl;
    private String shareDesc;
    private RecyclerView rvContact;
    private EditText etSearchContact;
    private ImageView ivClear;

    private ContactAdapter adapter;
    /**
     * Full list of recent contacts. It starts empty and is swapped for the SDK's list once the
     * query returns, so a search typed before then matches nothing.
     */
    private List<RecentContact> recentContacts = new ArrayList<>();
    /**
     * Reused buffer for search matches. It is cleared before each non-empty search and handed to
     * the adapter by reference.
     */
    private List<RecentContact> searchContacts = new ArrayList<>();

    /**
     * Intent extra keys that callers use to supply the share content read in initData.
     */
    public static final String URL = "url";
    public static final String ICON = "icon";
    public static final String TITLE = "title";
    public static final String DESC = "desc";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_contact_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this screen is resumed the chatting account is set to "all", and onPause resets it
        // to none, so the setting lasts only while the screen is in front.
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            shareTitle = bundle.getString(TITLE);
            shareUrl = bundle.getString(URL);
            shareIconUrl = bundle.getString(ICON);
            shareDesc = bundle.getString(DESC);
        }
        getRecentContacts();
    }

    @Override
    protected void initView() {
        setUpToolbar(getString(R.string.select_chat), true);
        rvContact = findViewById(R.id.rvContact);
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        // The adapter first gets the empty initial list; getRecentContacts and the search watcher
        // later replace its list through getRefreshItem.
        adapter = new ContactAdapter(this, recentContacts);
        rvContact.setAdapter(adapter);
        etSearchContact = findViewById(R.id.etSearchContact);
        ivClear = findViewById(R.id.ivClear);
    }

    @Override
    protected void initListener() {
        adapter.registerOnClickButton(this);
        ivClear.setOnClickListener(this);
        etSearchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box, by deleting the text or through ivClear, takes the else branch
                // below and restores the full recent list; the clear icon is shown only while
                // there is text.
                String searchContent = s.toString();
                if (s.toString().length() == 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isNullOrEmpty(searchContent)) {
                    searchContacts.clear();
                    // Matching uses String.contains on the P2P display name, so it is
                    // case-sensitive and substring-based: with names "Anna" and "Bob", typing "nn"
                    // keeps Anna only, while "an" keeps neither.
                    for (int i = 0; i < recentContacts.size(); i++) {
                        String contactName = UserInfoHelper.getUserTitleName(recentContacts.get(i).getContactId(), SessionTypeEnum.P2P);
                        if (contactName.contains(searchContent)) {
                            searchContacts.add(recentContacts.get(i));
                            adapter.getRefreshItem(searchContacts);
                        } else {
                            adapter.getRefreshItem(searchContacts);
                        }
                    }
                } else {
                    adapter.getRefreshItem(recentContacts);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // Replacing the field rather than copying into it makes the activity and
                        // adapter share the same list object from here on, and that is the list
                        // searches filter.
                        recentContacts = recents;
                        adapter.getRefreshItem(recents);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the clear icon is handled. Emptying the text fires the watcher, which hides the
        // icon and shows all contacts again.
        switch (v.getId()) {
            case R.id.ivClear:
                etSearchContact.setText("");
                break;
        }
    }

    @Override
    public void onClick(ContactAdapter contactAdapter, String contactId) {
        // ContactAdapter calls this when a row is tapped. The loading dialog stays up until the
        // send request reports success or failure.
        showLoadingDialog("正在分享中");
        InterfaceAPI.getInstance().getSendCustomMessage(contactId, shareTitle, shareIconUrl, shareUrl, shareDesc, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Once the share message is sent, the chat with the chosen contact opens with the
                // default one-to-one session customization.
                MyP2PMessageActivity.start(ContactListActivity.this, contactId, NimUIKitImpl.commonP2PSessionCustomization, null);
            }

            @Override
            public void onReqFailed(JsonResponse jsonResponse, String errorMsg) {
                hideLoadingDialog();
                // On failure the user stays on the list and sees the error text from the request.
                ToastUtils.showToast(errorMsg);
            }
        });
    }
}
