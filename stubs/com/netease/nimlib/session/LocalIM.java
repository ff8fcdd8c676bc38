// Stand-in for NetEase IM SDK (com.netease.nimlib): the in-memory engine behind NIMClient.getService(...). It keeps
// the logged-in account, each session's messages, the recent-contact list with unread counts, and tells observers.
// It also stands in for NetEase's cloud on the other side: what the app's server sends to an account (deliver) arrives
// in that account's session on the main thread, at once or at its next login, and in the sender's session with it
// (NetEase syncs what an account sends to its own devices). Events other accounts publish (online state) reach the
// account's observers only while it subscribes to them, and only as a test or run hands them in (deliverEvent); with
// nothing handed, none arrive; the cloud keeps each publisher's last event for the app's server, and hands it to a
// subscription that asks for the current values. The profiles (name, portrait, extension) are those the app's server
// registered (putUser); others are unknown.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalIM implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve, UserService,
        EventSubscribeService, EventSubscribeServiceObserver {

    public static final LocalIM INSTANCE = new LocalIM();

    private String account;

    private final Map<String, List<IMMessage>> messages = new HashMap<>();

    private final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();

    private final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();

    private final List<Observer<RecentContact>> recentDeletedObservers = new ArrayList<>();

    private MsgAttachmentParser parser;

    private String chatting;

    private final Map<String, List<Object[]>> pending = new HashMap<>(); // by account: {from, type, body, session} not yet received

    private final Map<String, Long> subscriptions = new HashMap<>(); // "eventType/publisher" -> subscribed until (ms)

    private final List<Observer<List<Event>>> eventObservers = new ArrayList<>();

    private final Map<String, Event> published = new ConcurrentHashMap<>(); // "eventType/publisher" -> his last event (the server's thread asks)

    private final Map<String, NimUserInfo> profiles = new ConcurrentHashMap<>(); // by account, on NetEase's cloud (the server's thread registers them)

    private LocalIM() {
    }

    public String getAccount() {
        return account;
    }

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    private static <T> void notify(List<Observer<T>> list, T event) {
        for (Observer<T> observer : new ArrayList<>(list)) {
            observer.onEvent(event);
        }
    }

    // ---- AuthService / AuthServiceObserver

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return new Done<>(302, null); // wrong account or token
        }
        if (!info.getAccount().equals(account)) { // each account has its own store on the device
            messages.clear();
            recents.clear();
        }
        account = info.getAccount();
        notify(statusObservers, StatusCode.LOGINED);
        receivePending();
        return new Done<>(200, info);
    }

    @Override
    public void logout() {
        account = null;
        messages.clear();
        recents.clear();
        subscriptions.clear();
        notify(statusObservers, StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        msg.setStatus(MsgStatusEnum.success); // delivered to the local store: there is no server to send to
        store(msg);
        return new Done<>(200, null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        store(msg);
        if (notify) {
            notify(receiveObservers, Collections.singletonList(msg));
        }
        return new Done<>(200, null);
    }

    /**
     * NetEase's cloud delivering what the app's server sends through its server API (type 0: body is the text; 100:
     * body is the custom attachment's JSON, read by the registered parser) from one account to another.
     */
    public void deliver(String from, String to, int type, String body) {
        synchronized (pending) {
            // the receiver's session with the sender, and the sender's with the receiver
            for (String[] side : new String[][]{{to, from}, {from, to}}) {
                List<Object[]> list = pending.get(side[0]);
                if (list == null) {
                    pending.put(side[0], list = new ArrayList<>());
                }
                list.add(new Object[]{from, type, body, side[1]});
            }
        }
        new Handler(Looper.getMainLooper()).post(this::receivePending);
    }

    private void receivePending() {
        List<Object[]> list;
        synchronized (pending) {
            list = account == null ? null : pending.remove(account);
        }
        for (Object[] m : list == null ? new ArrayList<Object[]>() : list) {
            String from = (String) m[0];
            boolean custom = (Integer) m[1] == 100;
            IMMessageImpl msg = new IMMessageImpl((String) m[3], SessionTypeEnum.P2P, custom ? MsgTypeEnum.custom : MsgTypeEnum.text,
                    System.currentTimeMillis(), from);
            msg.setContent(custom ? "" : (String) m[2]);
            if (custom) {
                msg.setAttachment(parser == null ? null : parser.parse((String) m[2]));
            }
            msg.setStatus(MsgStatusEnum.success);
            saveMessageToLocal(msg, true);
        }
    }

    private void store(IMMessage msg) {
        String key = key(msg.getSessionId(), msg.getSessionType());
        List<IMMessage> list = messages.get(key);
        if (list == null) {
            messages.put(key, list = new ArrayList<>());
        }
        if (!list.contains(msg)) {
            list.add(msg);
        }
        RecentContactImpl recent = recents.get(key);
        if (recent == null) {
            recents.put(key, recent = new RecentContactImpl(msg.getSessionId(), msg.getSessionType()));
        }
        recent.update(msg);
        if (msg.getDirect() == MsgDirectionEnum.In && !msg.getSessionId().equals(chatting)) {
            recent.unreadCount++;
        }
        notify(recentObservers, Collections.<RecentContact>singletonList(recent));
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessage> found = new ArrayList<>();
        List<IMMessage> list = messages.get(key(anchor.getSessionId(), anchor.getSessionType()));
        if (list != null) {
            long time = anchor.getTime();
            for (IMMessage m : list) {
                boolean old = time == 0 || m.getTime() < time;
                if (direction == QueryDirectionEnum.QUERY_OLD ? old : m.getTime() > time) {
                    found.add(m);
                }
            }
        }
        // newest first when looking back, oldest first when looking forward; then cut to the limit
        Comparator<IMMessage> byTime = (a, b) -> Long.compare(a.getTime(), b.getTime());
        Collections.sort(found, direction == QueryDirectionEnum.QUERY_OLD ? byTime.reversed() : byTime);
        if (found.size() > limit) {
            found = new ArrayList<>(found.subList(0, limit));
        }
        Collections.sort(found, asc ? byTime : byTime.reversed());
        return new Done<>(200, found);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>(recents.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new Done<>(200, list);
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        List<IMMessage> list = messages.get(key(message.getSessionId(), message.getSessionType()));
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getUuid().equals(message.getUuid())) {
                    list.remove(i);
                }
            }
        }
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent = recents.remove(key(account, sessionType));
        if (recent != null) {
            notify(recentDeletedObservers, recent);
        }
    }

    @Override
    public void updateRecent(RecentContact recent) {
        notify(recentObservers, Collections.singletonList(recent));
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent = recents.get(key(account, sessionType));
        if (recent != null && recent.unreadCount > 0) {
            recent.unreadCount = 0;
            notify(recentObservers, Collections.<RecentContact>singletonList(recent));
        }
    }

    @Override
    public int getTotalUnreadCount() {
        int total = 0;
        for (RecentContactImpl recent : recents.values()) {
            total += recent.unreadCount;
        }
        return total;
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // the open conversation counts as read
        chatting = account;
        if (account != null && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        // the parser decodes attachments of messages arriving from the other side; messages built here keep theirs
        this.parser = parser;
    }

    // ---- MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receiveObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(recentObservers, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(recentDeletedObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        // custom notifications are relayed only by NetEase's cloud: none arrive offline
    }

    // ---- UserService: profiles live in NetEase's cloud, those the app's server registered there (putUser)

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String id : accounts) {
            if (profiles.containsKey(id)) {
                found.add(profiles.get(id));
            }
        }
        return new Done<>(200, found);
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        return profiles.get(account);
    }

    /** NetEase's cloud keeping an account's profile as the app's server registers it through the server API (name, icon, ex). */
    public void putUser(String account, String name, String avatar, Map<String, Object> extension) {
        profiles.put(account, new Profile(name, avatar, extension));
    }

    private static final class Profile implements NimUserInfo {

        private final String name, avatar;

        private final Map<String, Object> extension;

        Profile(String name, String avatar, Map<String, Object> extension) {
            this.name = name;
            this.avatar = avatar;
            this.extension = extension;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public Map<String, Object> getExtensionMap() {
            return extension;
        }
    }

    // ---- EventSubscribeService

    @Override
    public InvocationFuture<Void> publishEvent(Event event) {
        return new Done<>(200, null); // no subscribers can be reached offline
    }

    @Override
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        long until = System.currentTimeMillis() + request.getExpiry() * 1000;
        List<Event> current = new ArrayList<>();                // each publisher's kept last event, for a sync
        for (String publisher : request.getPublishers()) {
            subscriptions.put(request.getEventType() + "/" + publisher, until);
            Event last = published.get(request.getEventType() + "/" + publisher);
            if (request.isSyncCurrentValue() && last != null) {
                current.add(last);
            }
        }
        if (!current.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> notify(eventObservers, current));
        }
        return new Done<>(200, new ArrayList<String>());
    }

    @Override
    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        observe(eventObservers, observer, register);
    }

    /** NetEase's cloud relaying an event the publisher published: observers get it while they subscribe to it. */
    public void deliverEvent(String publisher, Event event) {
        event.relayed(publisher, System.currentTimeMillis());
        published.put(event.getEventType() + "/" + publisher, event);
        Long until = subscriptions.get(event.getEventType() + "/" + publisher);
        if (until != null && until > System.currentTimeMillis()) {
            new Handler(Looper.getMainLooper()).post(() -> notify(eventObservers, Collections.singletonList(event)));
        }
    }

    /** NetEase's cloud answering the app's server (its server API): the publisher's last event of a type, null if none. */
    public Event publishedEvent(String publisher, int eventType) {
        return published.get(eventType + "/" + publisher);
    }

    /** A finished call: hands its outcome to the callback as soon as one is set. */
    static final class Done<T> implements AbortableFuture<T> {

        private final int code;

        private final T result;

        Done(int code, T result) {
            this.code = code;
            this.result = result;
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
