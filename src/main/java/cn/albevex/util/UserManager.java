package cn.albevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.albevex.bean.LoginUserInfoBean;
import cn.albevex.bean.MessageListBean;
import cn.albevex.bean.OnesInfoBean;
import cn.albevex.bean.PmBean;
import cn.albevex.http.HttpCallback;
import cn.albevex.http.PtJsonRequest;
import cn.albevex.http.UrlBuilder;
import cn.albevex.http.VolleyManager;
import cn.albevex.db.LoginUserDao;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account the app acts for, read from the stored values (PrefsUtil), and the listeners told
 * when it changes. An empty uid means nobody is logged in.
 */
public class UserManager {

    /** Told when the message and badge counts change. */
    public interface MessageChangeListener {
        void onUserInfoChanged();
    }

    /** Told after every login, account switch or profile completion. */
    public interface OnAccountRefreshListener {
        void onAccountRefresh();
    }

    /** Told when another account (or nobody) became current; gets the new uid. */
    public interface OnAccountChangeListener {
        void onAccountChanged(String uid);
    }

    private static UserManager instance;

    private final Context context;
    private String lastUid;
    private final List<MessageChangeListener> messageListeners = new ArrayList<MessageChangeListener>();
    private final List<OnAccountRefreshListener> refreshListeners = new ArrayList<OnAccountRefreshListener>();
    private final List<OnAccountChangeListener> changeListeners = new ArrayList<OnAccountChangeListener>();

    private UserManager(Context context) {
        this.context = context;
        lastUid = getUid();
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UserManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getUid() {
        return PrefsUtil.getString(context, "uid");
    }

    public void setUid(String uid) {
        PrefsUtil.put(context, "uid", uid);
    }

    /** The login token the server gave with the account. */
    public String getHash() {
        return PrefsUtil.getString(context, "hash");
    }

    public String getUserName() {
        return PrefsUtil.getString(context, "username");
    }

    /**
     * The chosen city. After resetCity it is the one stored with the account.
     */
    public String getCityName() {
        String city = PrefsUtil.getString(context, "cityname");
        if (StringUtil.isEmpty(city) && !StringUtil.isEmpty(getUid())) {
            LoginUserInfoBean user = new LoginUserDao(context).getUser(getUid());
            if (user != null && user.getCityname() != null) {
                city = user.getCityname();
            }
        }
        return city;
    }

    public String getCityId() {
        return PrefsUtil.getString(context, "cityId");
    }

    public void setCityId(String cityId) {
        PrefsUtil.put(context, "cityId", cityId);
    }

    /** The site flag of the city ("mmq" when it has no site of its own). */
    public String getSite() {
        String site = PrefsUtil.getString(context, "site");
        return StringUtil.isEmpty(site) ? CityUtil.getSite(getCityName()) : site;
    }

    /** The fid of the city's circle. */
    public String getFid() {
        return PrefsUtil.getString(context, "fid");
    }

    /** The baby's birthday or due date, yyyy-MM-dd. */
    public String getBirthday() {
        return PrefsUtil.getString(context, "bb_birthday");
    }

    public void setBbBirthday(String birthday) {
        PrefsUtil.put(context, "bb_birthday", birthday);
    }

    /**
     * Drops the city chosen on this device, so the city stored with the account (which the
     * caller updates next) is the one read.
     */
    public void resetCity() {
        PrefsUtil.put(context, "cityname", null);
        PrefsUtil.put(context, "cityId", null);
        PrefsUtil.put(context, "site", null);
        PrefsUtil.put(context, "fid", null);
    }

    public void addMessageChangeListener(MessageChangeListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** Tells the listeners that the stored message counts changed. */
    public void notifyMessageChanged() {
        for (MessageChangeListener listener : new ArrayList<MessageChangeListener>(messageListeners)) {
            listener.onUserInfoChanged();
        }
    }

    public void removeMessageChangeListener(MessageChangeListener listener) {
        messageListeners.remove(listener);
    }

    public void addAccountRefreshListener(OnAccountRefreshListener listener) {
        if (!refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void removeAccountRefreshListener(OnAccountRefreshListener listener) {
        refreshListeners.remove(listener);
    }

    public void addAccountChangeListener(OnAccountChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeAccountChangeListener(OnAccountChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Called after the stored account was written. A different uid than before is posted as
     * "uid_changed" and given to the change listeners; the refresh listeners are always told.
     */
    public void refresh() {
        String uid = getUid();
        if (!uid.equals(lastUid)) {
            lastUid = uid;
            for (OnAccountChangeListener listener : new ArrayList<OnAccountChangeListener>(changeListeners)) {
                listener.onAccountChanged(uid);
            }
            EventBus.getDefault().post(uid, "uid_changed");
        }
        for (OnAccountRefreshListener listener : new ArrayList<OnAccountRefreshListener>(refreshListeners)) {
            listener.onAccountRefresh();
        }
    }

    /**
     * Opens the private conversation of the current account with the user uid: the one in the
     * account's conversation list (pm_list), else a new one titled with the user's name (ones_info).
     */
    public static void goChatWith(final String uid, final Activity activity) {
        final UserManager me = getInstance(activity);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", me.getUid());
        params.put("hash", me.getHash());
        VolleyManager.getInstanceWithContext(activity).addRequest(new PtJsonRequest<PmBean>(
                UrlBuilder.buildUrl(ApiUrls.PM_LIST, params), PmBean.class, new HttpCallback<List<PmBean>>(activity) {
                    @Override
                    protected void onPtSucc(String url, List<PmBean> data) {
                        for (PmBean pm : data == null ? new ArrayList<PmBean>() : data) {
                            if (uid.equals(pm.getTouid())) {
                                openChat(pm, activity);
                                return;
                            }
                        }
                        Map<String, Object> param = new HashMap<String, Object>();
                        param.put("uid", uid);
                        param.put("friend_uid", me.getUid());
                        VolleyManager.getInstanceWithContext(activity).addRequest(new PtJsonRequest<OnesInfoBean>(
                                UrlBuilder.buildUrl(ApiUrls.ONES_INFO, param), OnesInfoBean.class,
                                new HttpCallback<OnesInfoBean>(activity) {
                                    @Override
                                    protected void onPtSucc(String url, OnesInfoBean ones) {
                                        MessageListBean bean = new MessageListBean();
                                        bean.setAuthorid(uid);
                                        bean.setTouid(uid);
                                        bean.setTousername(ones == null ? null : ones.getUsername());
                                        bean.setPmtype("2");
                                        openChat(bean, activity);
                                    }
                                }));
                    }
                }));
    }

    private static void openChat(MessageListBean bean, Activity activity) {
        Intent intent = new Intent().setClassName(activity, "cn.albevex.activity.MessageInfo");
        intent.putExtra("messageListBean", bean);
        ActivityRouter.getInstance().startActivity(activity, intent);
    }
}
