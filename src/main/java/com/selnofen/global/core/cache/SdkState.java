/*
 * Keeps the SDK's in-memory state for the process in one shared instance. It holds the callbacks
 * and listeners registered for pay, login, logout, activity details, legal terms, phone, migration
 * code and QR scan, the logged-in user and third-party account, the current role and game info,
 * privacy data and flags, and settings such as API host, language, channel and request timeout.
 * Nothing here is written to disk: values last until they are replaced, cleared or dropped with
 * the instance by clearInstance. Most members are plain get/set pairs, and updateUserInfo,
 * updateLoginState and getGameInfo derive or create their values.
 */
package com.selnofen.global.core.cache;

import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.AIHelpConfigBean;
import com.selnofen.global.core.bean.GameInfo;
import com.selnofen.global.core.bean.LoginBean;
import com.selnofen.global.core.bean.PrivacyContentBean;
import com.selnofen.global.core.bean.PrivacyStateBean;
import com.selnofen.global.core.bean.RoleInfo;
import com.selnofen.global.core.bean.ThirdInfo;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.core.moudle.deeplink.DeepLinkEvent;
import com.selnofen.global.core.ui.ActivityMigrationCodeLogin;
import com.selnofen.global.core.ui.FragmentLegalTerms;
import com.selnofen.global.core.ui.FragmentPhone;
import com.selnofen.global.core.utils.ConvertUtil;

import java.util.List;
import java.util.Map;

/**
 * SDK 的内存态数据
 */
public class SdkState {
	/* ============ 单例工厂 ============ */

	private static volatile SdkState instance = null;

	private SdkState() {
	}

	/**
	 * The first null check skips the lock once an instance exists. The second check, inside the
	 * lock, stops two threads that both saw null from each creating an instance. The volatile
	 * field lets other threads see the fully built instance.
	 */
	public static SdkState getInstance() {
		if (instance == null) {
			synchronized (SdkState.class) {
				if (instance == null) {
					instance = new SdkState();
				}
			}
		}
		return instance;
	}

	// 支付
    private IGlobalSdkAPICallback.IPayCallback payCallback;
	public IGlobalSdkAPICallback.IPayCallback getPayCallback() {
		return payCallback;
	}

	public void setPayCallback(IGlobalSdkAPICallback.IPayCallback payCallback) {
		this.payCallback = payCallback;
	}

    private FragmentLegalTerms.LegalTermsCallback legalTermsCallback;

    public FragmentLegalTerms.LegalTermsCallback getLegalTermsCallback() {
        return legalTermsCallback;
    }

    public void setLegalTermsCallback(FragmentLegalTerms.LegalTermsCallback legalTermsCallback) {
        this.legalTermsCallback = legalTermsCallback;
    }

    // 活动
    private IGlobalSdkAPICallback.IGetActivityDetailCallback activityDetailCallback;

    public IGlobalSdkAPICallback.IGetActivityDetailCallback getActivityDetailCallback() {
        return activityDetailCallback;
    }

    public void setActivityDetailCallback(IGlobalSdkAPICallback.IGetActivityDetailCallback activityDetailCallback) {
        this.activityDetailCallback = activityDetailCallback;
    }

    private PrivacyStateBean privacyState;

    public PrivacyStateBean getPrivacyState() {
        return privacyState;
    }

    public void setPrivacyState(PrivacyStateBean privacyState) {
        this.privacyState = privacyState;
    }

    private AIHelpConfigBean aiHelpConfig;

    public AIHelpConfigBean getAIHelpConfig() {
        return aiHelpConfig;
    }

    public void setAIHelpConfig(AIHelpConfigBean aiHelpConfig) {
        this.aiHelpConfig = aiHelpConfig;
    }

    /**
     * privacyAgreed starts false and changes only through setPrivacyAgreed; it is separate from
     * the agree int inside privacyState, and nothing in this class keeps the two in step.
     */
    private boolean privacyAgreed = false;

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    private String sdkVersion;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    private String defaultLanguage;

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

	// 登录
	private IGlobalSdkAPICallback.ILoginCallback loginCallback;

	public IGlobalSdkAPICallback.ILoginCallback getLoginCallback() {
		return loginCallback;
	}

	public void setLoginCallback(IGlobalSdkAPICallback.ILoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	// 登出
    private IGlobalSdkAPICallback.ILogoutCallback logoutCallback;

    public IGlobalSdkAPICallback.ILogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(
            IGlobalSdkAPICallback.ILogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

	/**
	 * 更新用户信息
	 * @param loginBean LoginBean
	 */
    public void updateUserInfo(LoginBean loginBean) {
	    // loginBean must not be null, since its getters are called directly. A fresh UserInfo
	    // replaces any previous one whole, so no field from an earlier login carries over;
	    // loginType is stored as its decimal string, so 2 becomes "2".
	    UserInfo userInfo = new UserInfo();
	    userInfo.setUid(loginBean.getUid());
	    userInfo.setToken(loginBean.getToken());
	    userInfo.setName(loginBean.getUsername());
	    userInfo.setAvatar(loginBean.getAvatar());
	    userInfo.setType(String.valueOf(loginBean.getLoginType()));
	    userInfo.setInheritCode(loginBean.getInheritCode());
	    userInfo.setThirdUsers(ConvertUtil.convertThirdUsers(loginBean.getThirdUsers()));
	    this.userInfo = userInfo;
    }

    /**
     * 设置InheritCode
     */
    public void setInheritCode(String inheritCode) {
    	// When no user is held (userInfo is null) the code is dropped silently, so updateUserInfo
    	// has to run first for it to stick.
    	if (this.userInfo != null) this.userInfo.setInheritCode(inheritCode);
    }

    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
    	// After this, getUserInfo returns null until the next updateUserInfo, and setInheritCode
    	// is ignored in the meantime.
    	userInfo = null;
    }

    private ThirdInfo thirdInfo;

    public ThirdInfo getThirdInfo() {
        return thirdInfo;
    }

    public void setThirdInfo(ThirdInfo thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    /**
     * initialized starts false on each new instance, so after clearInstance the next getInstance
     * reports not initialized again.
     */
    private boolean initialized = false;

	public boolean isInitialized() {
		return this.initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * 清除单例对象，下次获取时重新创建
	 */
	public void clearInstance() {
    	// Only the static reference is reset. Code still holding the old object keeps using it and
    	// its state, while the next getInstance builds a new one with every field back at its
    	// default.
    	instance = null;
	}

    /**
     * apiHost and languageCode start as empty strings rather than null, and loginState starts at
     * 0.
     */
    private String apiHost = "";
    private List<Integer> eventCodes;

	private FragmentPhone.PhoneResultListener phoneResultListener;

	private String languageCode = "";

	private int loginState = 0;

	public String getApiHost() {
        return apiHost;
    }

	public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

	public List<Integer> getEventCodes() {
		return this.eventCodes;
	}

	public void setEventCodes(List<Integer> eventCodes) {
		this.eventCodes = eventCodes;
	}

	public FragmentPhone.PhoneResultListener getPhoneResultListener() {
		return phoneResultListener;
	}

	public void setPhoneResultListener(FragmentPhone.PhoneResultListener phoneResultListener) {
		this.phoneResultListener = phoneResultListener;
	}

	/**
	 * Drops the stored listener, so getPhoneResultListener returns null until a new one is set.
	 */
	public void clearPhoneResultListener() {
		this.phoneResultListener = null;
	}

	public String getLanguageCode() {
		return languageCode;
	}

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    // 根据类别和结果更新登录状态：类别0 -> 0；类别1时结果0 -> 1，结果1 -> 2
    public void updateLoginState(int category, int type) {
	    if (category == 0) {
		    loginState = 0;
	    } else if (category == 1) {
	    	if (type == 0) {
			    loginState = 1;
		    } else if (type == 1) {
			    loginState = 2;
		    }
	    }
    }

	public int getLoginState() {
		return loginState;
	}

	private String serverUrl;

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

    private PrivacyContentBean privacyContent;

    public PrivacyContentBean getPrivacyContent() {
        return privacyContent;
    }

    public void setPrivacyContent(PrivacyContentBean privacyContent) {
        this.privacyContent = privacyContent;
    }

	// 游戏信息
	private GameInfo gameInfo;

	public GameInfo getGameInfo() {
		// gameInfo is created on first read, so this never returns null, and every later call
		// returns that same object until the instance is dropped.
		if (gameInfo == null) gameInfo = new GameInfo();
		return gameInfo;
	}
	// 角色信息
	private RoleInfo roleInfo;

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

    private String channelCode;

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	// 默认 5s
	private int timeoutSeconds = 5;

	/**
	 * The stored value is in seconds and is scaled here, so the default 5 gives 5000 and
	 * setTimeoutSeconds(30) gives 30000.
	 */
	public int getTimeoutMillis() {
		return timeoutSeconds * 1000;
	}

	public void setTimeoutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	private boolean offlineMode = false;

	public boolean isOfflineMode() {
		return offlineMode;
	}

	public void setOfflineMode(boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	/**
	 * activityDetailsInProgress is a plain flag that callers set; nothing in this class sets or
	 * clears it by itself.
	 */
	private boolean activityDetailsInProgress = false;

	public boolean isActivityDetailsInProgress() {
		return activityDetailsInProgress;
	}

	public void setActivityDetailsInProgress(boolean activityDetailsInProgress) {
		this.activityDetailsInProgress = activityDetailsInProgress;
	}

	private Map<String, String> extraParams;

	public Map<String, String> getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(Map<String, String> extraParams) {
		this.extraParams = extraParams;
	}

	// 迁移码登录回调
	private ActivityMigrationCodeLogin.MCodeLoginListener mCodeLoginListener;

	public ActivityMigrationCodeLogin.MCodeLoginListener getMCodeLoginListener() {
		return mCodeLoginListener;
	}

	public void setMCodeLoginListener(ActivityMigrationCodeLogin.MCodeLoginListener  mCodeLoginListener) {
		this.mCodeLoginListener = mCodeLoginListener;
	}

    private DeepLinkEvent deepLinkEvent;

	public DeepLinkEvent getDeepLinkEvent() {
		return deepLinkEvent;
	}

	public void setDeepLinkEvent(DeepLinkEvent deepLinkEvent) {
		this.deepLinkEvent = deepLinkEvent;
	}

	private String cachedKey;

	public String getCachedKey() {
		return cachedKey;
	}

	public void setCachedKey(String cachedKey) {
		this.cachedKey = cachedKey;
	}

	private boolean autoLogin = false;


	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	private IGlobalSdkAPICallback.IQrScanResultCallback qrScanCallback;

	public IGlobalSdkAPICallback.IQrScanResultCallback getQrScanCallback() {
		return qrScanCallback;
	}

	public void setQrScanCallback(IGlobalSdkAPICallback.IQrScanResultCallback qrScanCallback) {
		this.qrScanCallback = qrScanCallback;
	}

	/**
	 * serverLanguages stays null until it is set, and getServerLanguages returns the same list
	 * object that was given to the setter.
	 */
	private List<String> serverLanguages;

	public void setServerLanguages(List<String> data) {
		this.serverLanguages = data;
	}

	public List<String> getServerLanguages() {
		return this.serverLanguages;
	}
}
