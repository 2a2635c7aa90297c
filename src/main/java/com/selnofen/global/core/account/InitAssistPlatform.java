/*
 * Runs SDK start-up as a chain. It first obtains the advertising id, then starts event recording,
 * applies the cached or default config, initialises the payment gateway and reports completion to
 * the caller. After that, a network config fetch refreshes SdkState and the local cache for later
 * launches. The advertising id travels through preferences: fetchAdId writes it, and both the init
 * record and the gateway params read it back. updateConfigData is the single point where a config
 * response is copied into SdkState and domain settings. The AIHelp path reuses it as well. The
 * class also schedules a delayed role-login broadcast with a random offset.
 */
package com.selnofen.global.core.account;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.selnofen.gateway.core.bean.param.InitParam;
import com.selnofen.global.base.log.AppLog;
import com.selnofen.global.base.log.CryptoUtil;
import com.selnofen.global.base.log.PreferenceUtil;
import com.selnofen.global.base.log.DateUtil;
import com.selnofen.global.base.net.observer.StringObserver;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.pay.PayTypeHelper;
import com.selnofen.global.core.bean.GetConfigBean;
import com.selnofen.global.core.cache.CacheStore;
import com.selnofen.global.core.cache.SdkState;
import com.selnofen.global.core.moudle.adid.AdIdManager;
import com.selnofen.global.core.moudle.deeplink.DeepLinkHandler;
import com.selnofen.global.core.moudle.record.RecordServices;
import com.selnofen.global.core.moudle.record.RoleLoginRecordReceiver;
import com.selnofen.global.core.moudle.record.recorder.SdkEventRecorder;
import com.selnofen.global.core.net.ApiServiceManager;
import com.selnofen.global.core.net.observer.ConfigObserver;
import com.selnofen.global.core.net.observer.InitReportObserver;
import com.selnofen.global.core.utils.ConvertUtil;
import com.selnofen.global.core.utils.DeviceUtil;
import com.selnofen.global.core.utils.DomainUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Random;

public class InitAssistPlatform {

    /**
     * The start time is taken before the advertising id lookup, so the reported init cost includes
     * that lookup.
     */
    public static void init(final Activity activity, final IGlobalSdkAPICallback.IInitCallback callback) {
        final long startTime = System.nanoTime();
        // Both outcomes continue into runInitChain, so failing to read the advertising id never
        // blocks init.
        subscribeAdId(activity, (new StringObserver() {
            @Override
            protected String getTag() {
                return activity.toString();
            }

            @Override
            protected void onSuccess(String result) {
                runInitChain(activity, startTime, callback);
            }

            @Override
            protected void onFailure(String error) {
                runInitChain(activity, startTime, callback);
            }
        }));
    }

    /**
     * The id is read on an IO thread, because fetchAdId may block, and the observer is called on
     * the main thread.
     */
    private static void subscribeAdId(Activity activity, Observer<String> observer) {
        Observable.create((ObservableOnSubscribe<String>) emitter -> emitAdId(activity, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * When an id is already stored in preferences, it is emitted without waiting for a fresh read.
     */
    private static void emitAdId(Activity activity, ObservableEmitter<String> emitter) throws Exception {
        String adid = PreferenceUtil.getString(activity, "preference_param_advertising_id");
        // First launch, or a previous read failed and stored an empty string: the stream waits for
        // a fresh read.
        if (TextUtils.isEmpty(adid)) {
            adid = fetchAdId(activity);
            emitter.onNext(adid);
            emitter.onComplete();
            return;
        }
        // A cached id is emitted at once and refreshed afterwards
        emitter.onNext(adid);
        emitter.onComplete();
        // Runs on the IO thread after onComplete, so the refreshed id only reaches preferences for
        // later readers, not this stream.
        fetchAdId(activity);
    }

    /**
     * Each step ignores its input and returns a token for the next step. Only the config object
     * passed from loadLocalConfig to applyConfig carries data.
     */
    private static void runInitChain(Activity activity, long startTime, IGlobalSdkAPICallback.IInitCallback callback) {
        // The record step runs on the main thread, the cache read on IO, and applying the config
        // on the main thread, because gateway init uses the Activity.
        Observable.create((ObservableOnSubscribe<String>) emitter -> emitRecordData(emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> recordInit(activity, startTime, result))
                .observeOn(Schedulers.io())
                .map(result -> loadLocalConfig(activity, result))
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> applyConfig(activity, result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                    }

                    // Any exception in the chain falls back to the default config, so init still
                    // completes and the caller's finish runs.
                    @Override
                    public void onError(Throwable e) {
                        AppLog.errorWithThrowable("---InitAssistPlatform---", e);
                        applyConfigAndInit(activity, GetConfigBean.getDefaultInstance());
                        callback.finish();
                        fetchConfig(activity);
                    }

                    // On both paths the caller is released before the network fetch, so start-up
                    // does not wait for the server.
                    @Override
                    public void onComplete() {
                        callback.finish();
                        fetchConfig(activity);
                    }
                });
    }

    /**
     * Completes only when the record reporter calls back. If it never does, the chain stays parked
     * here.
     */
    private static void emitRecordData(ObservableEmitter<String> emitter) throws Exception {
        RecordServices.getRecordReporter().initSdk(result -> emitString(emitter, result));
    }

    /**
     * Emits a single value and completes. Later emissions from the same reporter are ignored by
     * RxJava once the stream has completed.
     */
    private static void emitString(ObservableEmitter<String> emitter, String result) {
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Sends the init timing and opens the record manager. The upstream string is not used.
     */
    private static Boolean recordInit(Activity activity, long startTime, String result) throws Exception {
        recordInitTime(activity, startTime);
        return true;
    }

    /**
     * Reads the cached config on the IO scheduler. The Boolean input is only a sequencing token.
     */
    private static GetConfigBean loadLocalConfig(Activity activity, Boolean result) throws Exception {
        return getLocalConfig(activity);
    }

    private static Boolean applyConfig(Activity activity, GetConfigBean config) throws Exception {
        applyConfigAndInit(activity, config);
        return true;
    }

    /**
     * A failed fetch is only logged, and the state applied from the cache or the defaults stays in
     * force.
     */
    private static void fetchConfig(Activity activity) {
        ApiServiceManager.fetchConfig(activity, false).subscribe(new ConfigObserver(activity, new ConfigObserver.ConfigCallback() {
            @Override
            public void onFailure(int code, String errorMsg) {
                AppLog.error("---InitAssistPlatform---code: " + code + " errorMsg:" + errorMsg);
            }

            @Override
            public void onSuccess(GetConfigBean config) {
                updateConfigData(activity, config);
                saveConfig(activity, config);
            }
        }));
        // Started regardless of the config fetch and independent of its result.
        ApiServiceManager.fetchKg(activity, new InitReportObserver(activity));
    }

    /**
     * Returns an empty string when the provider throws. It is blocking, so callers run it off the
     * main thread.
     */
    private static String fetchAdId(Context context) {
        String advertisingId = "";
        try {
            // Selects the id provider variant: 1 when PayTypeHelper reports pay type three,
            // otherwise 0.
            int payType = PayTypeHelper.isPayTypeThree(context) ? 1 : 0;
            advertisingId = AdIdManager.getProvider(payType).getAdIdSync(context);
        } catch (Exception e) {
            // the id stays empty when it cannot be read
        } finally {
            AppLog.error("---InitAssistPlatform---更新adid到sp文件：" + advertisingId);
            // Written in finally, so a failed read overwrites any stored id with the empty string.
            PreferenceUtil.putString(context, "preference_param_advertising_id", advertisingId);
        }
        return advertisingId;
    }

    private static void recordInitTime(Activity activity, long startTime) {
        reportInitRecord(activity, startTime);
        reportRecords();
    }

    /**
     * Sends the advertising id stored by fetchAdId together with the elapsed init time, then marks
     * SDK and game start.
     */
    private static void reportInitRecord(Activity activity, long startTime) {
        RecordServices.getGameRecord().initAppInfo(activity, s -> onRecordReceived(s));
        SdkEventRecorder sdkEventRecorder = RecordServices.getRecordReporter();
        String advertisingId = PreferenceUtil.getString(activity, "preference_param_advertising_id");
        // Nanoseconds since init began, formatted as milliseconds with one decimal: for example,
        // 12,345,678 ns becomes "12.3ms".
        double cost = System.nanoTime() - startTime;
        Double.isNaN(cost);
        sdkEventRecorder.getAdid(advertisingId, String.format(Locale.getDefault(), "%.1fms", cost / 1000000.0));
        RecordServices.getRecordReporter().startSdk();
        RecordServices.getRecordReporter().startGame();
        Log.e("SelnoFen", "ndid:" + DeviceUtil.getDeviceIdentifier(activity));
        Log.e("SelnoFen", "udid:" + DeviceUtil.getDfgaUdid(activity));
    }

    private static void onRecordReceived(String s) {
    }

    /**
     * Falls back to the default config when nothing is cached, so applyConfig always receives a
     * non-null bean.
     */
    private static GetConfigBean getLocalConfig(Activity activity) {
        GetConfigBean config = CacheStore.getInstance().loadConfig(activity);
        if (config != null) {
            return config;
        }
        return GetConfigBean.getDefaultInstance();
    }

    /**
     * Domains are updated before gateway init, because initGatewaySdk reads them from DomainUtils.
     */
    public static void applyConfigAndInit(Context context, GetConfigBean config) {
        updateConfigData(context, config);
        // Runs before setInitialized, so the isInitialized guard inside lets the gateway
        // initialise exactly once across repeated calls.
        initGatewaySdk(context);
        SdkState.getInstance().setAIHelpConfig(config.getAiHelpConfig());
        SdkState.getInstance().setInitialized(true);
        // Events held back until init are dispatched only after the initialized flag is set.
        DeepLinkHandler.dispatchPendingEvent();
    }

    /**
     * Skipped once SdkState reports initialized, which happens at the end of applyConfigAndInit.
     */
    private static void initGatewaySdk(Context context) {
        if (SdkState.getInstance().isInitialized()) {
            AppLog.debug("---InitAssistPlatform---GateWaySDK is already initialized");
            return;
        }
        // Advertising and AppsFlyer ids come from preferences, which the advertising id step fills
        // before this chain starts.
        InitParam.DfgaParam dfgaParam = new InitParam.DfgaParam(
                PreferenceUtil.getString(context, "preference_param_advertising_id"),
                PreferenceUtil.getString(context, "preference_param_appsflyer_id"),
                PayTypeHelper.getGatewayPayType(context),
                PayTypeHelper.getGatewayPayFlag(context),
                PayTypeHelper.getGatewayPayType(context),
                DomainUtils.getDfgaClientDomains(),
                DomainUtils.getDfgaLogxDomains()
        );
        InitParam.Builder builder = new InitParam.Builder()
                .setAppId(23)
                .setPrivateKey(
                        CryptoUtil.decryptSafe("p+hwBI+7VpXwiVPI16Swdgnst94qNZj+GbCphnCIRJ+lpigMhNIoKKkPJtoS4tCUCwvx1T3DULq783Qabk1dv5d23O6Agc3aoW2a3s4nOegUghzKxvjLcCO7bclNtHnngkaKaOhYU9jGQkS6hGT6i2FjqjDVFYvO8nhg+h2kK9jGvjgb6R42g5qSTBisd+HzZGeYo/zHONXsDI+C6PHHUGFor3dRJX7TGfZBvcoQdL6tvVjSpW5XvytjSFSTyvpqApvQI0iE1INfJFvc+eRlWAClXcO8vrgAIR7d1CLLWUpusDyQPEiosvaP8qu6RQxAVCdIkJ4+Nr6KptRO2FA+f6OcmU2m9LFVcnxGRqY7Xbdbf+CGx4jtvMu7jyCFZ+zFRk+Zti0TlrdP/+lDRWJIg+K4lhDA6aJfvbZZARn/St4N6eFT46AMzyenCoQtf9vAareYqTEICdSIOUpmhK8LH/Towi8kDTzcr7Q2HfCN/nA6Vm15X6/zZkvnqWsIuoQTcE+SD+/Kit0kjnRJHCMrFLY1jzek966hdady9PyaFbQtU5d/gBTFmKb0DtrQZTrsz47LWBBgkzxZx+bY0H1fQ9492Tg4LBpflre3OMhj0Zz3x9/MsHedJTOg3q+EJkI/qlUVEdmCFI2+oTuGxLVLE+36Q6mzbWRwJSXj7K7v7F8VbB7A1mDGtjJ8fOsYzk2lJGY/alMX+2vHYVTeXb9tNcY/diQjAtJYv393nKfyjiL2wDya/KshjNPPeW5tJgM4rLEaJDPYM8B/Zmh8oMabkko+UWgJnfz7h4FUecjAZkOaytfegSjnf0yYRVAouZn/Q73NT79qQE0Xj8GrhtOM+gwBZDFYlQBSwOIfoqAIUUDy3+AdlFOgYPH2L5v0/GoT3Vy2iAxmCzfbnL1Xs/XLTFmn4wiRlFBHxC5n+C/LktbmbgYv6BeQgBx8hgvaqPy0/wh6MyOmNZXxuoVDttmdz3dE8JmZKDbME+MUaRnuzbLQ6YyB4CQOVKpi1VNKLA2q7MPzMwWRPUpdYLULtDbsiWyfXkfHQOeThDBS2AcJbR9tJXVnaxs9CylhJ8MbQLpVvB8gf4zW5cNWvXAEur4tzvV5KHGWVs7Cm3eCfb2Zqmopq09+S/CC/yAlQ+mz8xR9"
                        , "YOUR_PRIVATE_KEY_SECRET"))
                .setDfgaParam(dfgaParam)
                .setDeviceId(DeviceUtil.getDeviceIdentifier(context))
                .setDebug(AppLog.isLogEnabled())
                .setDomain(DomainUtils.getGatewayDomains());
        // Precondition: the context must be an Activity, otherwise the cast throws
        // ClassCastException. Both callers in this class pass the init Activity.
        PayAssistPlatform.init((Activity) context, builder.build());
    }

    private static void reportRecords() {
        RecordServices.getRecordManager().init();
        RecordServices.getRecordManager().recordOpen();
    }

    /**
     * A null config changes nothing. Otherwise each supported field is copied into SdkState or
     * DomainUtils.
     */
    public static void updateConfigData(Context context, GetConfigBean config) {
        if (config == null) {
            return;
        }
        AppLog.debug("---InitAssistPlatform---updateInitData data : " + config.toString());

        DomainUtils.updateDomains(config.getDomains());
        DomainUtils.updateActivityDomains(config.getActivityProHosts());
        SdkState.getInstance().setServerLanguages(config.getLanguages());
        SdkState.getInstance().setDefaultLanguage(config.getLanguageDefault());
        // String fields are copied only when non-empty, so an empty value keeps whatever SdkState
        // already holds.
        if (!TextUtils.isEmpty(config.getUrlHelp())) {
            SdkState.getInstance().setAuthCode(config.getUrlHelp());
        }
        // A value of 1 turns file logging on. No branch here turns it off.
        if (config.getKgLog() == 1) {
            AppLog.setFileEnabled(true);
        }
        if (!TextUtils.isEmpty(config.getUrlProtocol())) {
            SdkState.getInstance().setSdkVersion(config.getUrlProtocol());
        }
        SdkState.getInstance().setAIHelpConfig(config.getAiHelpConfig());
        SdkState.getInstance().setEventCodes(ConvertUtil.toList(config.getLoginTypes()));
        SdkState.getInstance().updateLoginState(config.getKgPrivacy(), config.getPrivacyType());
        if (!TextUtils.isEmpty(config.getUrlPrivacy())) {
            SdkState.getInstance().setServerUrl(config.getUrlPrivacy());
            SdkState.getInstance().setPrivacyContent(config.getPrivacyContent());
        }
        // A null push contract, or one with empty content, leaves the channel code unchanged.
        if (config.getPushContract() != null && !TextUtils.isEmpty(config.getPushContract().getContent())) {
            SdkState.getInstance().setChannelCode(config.getPushContract().getContent());
        }
        // Zero means "not set" and keeps the current timeout.
        if (config.getNetworkTimeout() != 0) {
            SdkState.getInstance().setTimeoutSeconds(config.getNetworkTimeout());
        }
        if (!TextUtils.isEmpty(config.getGoogleTranslateKey())) {
            SdkState.getInstance().setCachedKey(config.getGoogleTranslateKey());
        }
    }

    /**
     * The cached copy is what getLocalConfig reads on the next start.
     */
    public static void saveConfig(Context context, GetConfigBean config) {
        CacheStore.getInstance().saveConfig(context, config);
    }

    /**
     * The delay is in milliseconds on the elapsed-realtime clock, which keeps counting through
     * deep sleep.
     */
    public static void scheduleRoleLoginRecord(Context context, long delay) {
        // Request code 0 and the same receiver intent give an equal PendingIntent, so a new
        // schedule replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, RoleLoginRecordReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        long currentTime = SystemClock.elapsedRealtime();
        // Adds 0 to 299,999 ms of jitter. For example, current 1,000,000 plus delay 600,000 plus
        // random 120,000 gives a recordTime of 1,720,000.
        long random = new Random().nextInt(300000);
        long recordTime = currentTime + delay + random;
        AppLog.debug("RoleLogin record：\n" +
                "currentTime :" + currentTime + "\n" +
                "intervalTime:" + delay + "\n" +
                "random:" + random + "\n" +
                "intervalTime+random:" + (delay + random) + "\n" +
                "recordTime  :" + (recordTime) + "\n" +
                "data Time   :" + DateUtil.format(System.currentTimeMillis() + delay + random, "yyyy-MM-dd HH:mm:ss")
        );
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // API 24 and up uses an exact alarm that fires even in Doze, API 19 to 23 uses setExact,
        // and older versions use set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, recordTime, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, recordTime, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, recordTime, pendingIntent);
        }
    }
}
