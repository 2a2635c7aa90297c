/*
 * Bridges Unity game scripts to a native account, tracking, survey and sharing SDK, and saves
 * image files into the device photo gallery. Unity calls the public methods on the shared static
 * instance; each one resolves the current Unity activity through _getActivity and forwards the
 * call to the GlobalSDKGamePlatform or ActivitySDK singletons. Results travel back asynchronously
 * through UnityPlayer.UnitySendMessage to a Unity object named "SDKManager", as a plain string or
 * a Gson-built JSON string. State shared across calls is the cached activity, the event parameter
 * map reused by TrackEvent, the static share settings and the is_forced_login flag. InitSDK
 * registers the login and logout callbacks that send LoginSuccessCallBack, LoginFailCallBack,
 * LoginCancel, onLogoutSuccess and onLogoutFail.
 */
package com.dralafen.sdklibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;
import com.selnofen.activity.ActivityConfig;
import com.selnofen.activity.ActivitySDK;
import com.selnofen.activity.models.GameUserInfo;
import com.selnofen.global.core.GlobalSDKGamePlatform;
import com.selnofen.global.core.GlobalSDKUIPlatform;
import com.selnofen.global.core.IGlobalSdkAPICallback;
import com.selnofen.global.core.bean.DeviceToken;
import com.selnofen.global.core.bean.ShareCode;
import com.selnofen.global.core.bean.UserInfo;
import com.selnofen.global.share.factory.ShareObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import utils.DemoToastUtils;

/**
 * Holds no per-call state apart from the cached activity and the reused event map, so every call
 * through the shared instance sees the same cache and map.
 */
public class UnityCallAndroid {
        /**
         * Single shared object that Unity calls into; it is created eagerly when the class loads,
         * so it is never null.
         */
        public static UnityCallAndroid instance = new UnityCallAndroid();

        /**
         * Passed as the forced-binding flag to both ThridLogin (through the Facebook and Google
         * shortcuts) and BindThird, so changing it affects every third-party login and bind
         * started from this class.
         */
        public static boolean is_forced_login = true;

        int checkedItem = 1;
        Map<String, String> map = new HashMap<>();

        /**
         * Reads UnityPlayer's static currentActivity field by reflection and caches it; if the
         * lookup throws, the error is logged and null is returned, and the next call tries again
         * because the cache is still null.
         */
        private Activity _getActivity() {
            if (null == _unityActivity) {
                try {
                    Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
                    // The static field is read with get(classtype); because the field is static,
                    // the object argument is ignored, and the result is cast to Activity.
                    _unityActivity = (Activity) classtype.getDeclaredField("currentActivity").get(classtype);
                } catch (Exception e) {
                    android.util.Log.e("Android", e.toString());
                }
            }
            return _unityActivity;
        }

        // 开启调试模式
        public void StartDebug() {
            GlobalSDKUIPlatform.getInstance().startDebug();
        }

        // 初始化
        public void InitSDK() {
            initSDK();
        }

        // 游戏注册厂商推送
        public void RegisterSdkPush(String platform , String type){
            Log.i("SDKManager", platform + "----" + type);
            // Both arguments are passed through unchanged; they are logged first so the values
            // Unity sent can be checked in logcat.
            GlobalSDKGamePlatform.getInstance().registerSdkPush(_getActivity(),platform,type);
        }

        // 游戏调用FB登录
        public void LoginFaceBook(){
            // Uses the fixed type string "fb"; the Google shortcut below uses "google", and both
            // go through ThridLogin with the current is_forced_login value.
            ThridLogin("fb", is_forced_login);

        }
        // 游戏调用谷歌登录
        public void LoginGoogle(){
            ThridLogin("google", is_forced_login);

        }

        // 游戏游客登录
        public void LoginGuest(){
            GlobalSDKGamePlatform.getInstance().guestLoginByGame(_getActivity());
        }

        public void GetDeviceTokens(){
            // Only the privacy refusal is reported to Unity here; the token list and the failure
            // case are received but nothing is sent back for them.
            GlobalSDKGamePlatform.getInstance().getDeviceTokens(_getActivity(), new IGlobalSdkAPICallback.IGetDeviceTokenCallback() {
                @Override
                public void onGetSuccess(List<DeviceToken> tokenList) {

                }

                @Override
                public void onGetFail() {
                }

                @Override
                public void onDisagreePrivacy() {
                    UnityPlayer.UnitySendMessage("SDKManager","onDisagreePrivacy","");
                }
            });
        }

        // 调用玩家/用户信息下载显示页面
        public void GetUserInfo() {
            // Reads the signed-in user's data straight from the SDK; when it is null the method
            // returns early and Unity receives no GetUserInfoCallback at all.
            UserInfo  userInfo  =  GlobalSDKGamePlatform.getInstance().getUserInfo(_getActivity());
            if (userInfo == null) return;

            JsonObject jobj = new JsonObject();
            jobj.addProperty("uid",userInfo.getUid());
            jobj.addProperty("token",userInfo.getToken());
            jobj.addProperty("avatar",userInfo.getAvatar());
            jobj.addProperty("name",userInfo.getName());

            // For accounts whose type is "third", the reported type is the specific third-party
            // type instead, so Unity sees one "type" field in both cases.
            if ("third".equals(userInfo.getType())){
                jobj.addProperty("type", userInfo.getThirdType());
            }else{
                jobj.addProperty("type", userInfo.getType());
            }

            jobj.addProperty("inheritCode",userInfo.getInheritCode());

            // The "thirdUsers" array is added only when the list is non-null; an empty list still
            // yields an empty array, while a null list leaves the key out entirely.
            List<UserInfo.ThirdUser> userList = userInfo.getThirdUsers();
            if (userList != null){
                JsonArray jarr = new JsonArray();
                for (int i = 0 ; i < userList.size(); i++) {
                    UserInfo.ThirdUser u =  userList.get(i);
                    JsonObject jb = new JsonObject();
                    jb.addProperty("avatar",u.getAvatar());
                    jb.addProperty("thirdId",u.getThirdId());
                    jb.addProperty("type",u.getThirdType());
                    jb.addProperty("uid",u.getUid());
                    jb.addProperty("name",u.getUsername());
                    jarr.add(jb);
                }
                jobj.add("thirdUsers",jarr);
            }
            Log.i("SDKManager",jobj.toString());
            // The full JSON carries uid, token, avatar, name, type, inheritCode and the optional
            // thirdUsers array.
            UnityPlayer.UnitySendMessage("SDKManager","GetUserInfoCallback",jobj.toString());
        }
        // 调用玩家退出登录
        public void LoginOut() {
            GlobalSDKGamePlatform.getInstance().logout(_getActivity());
        }

        // 调用隐私协议窗口显示
        public void OpenPPTips() {
            GlobalSDKGamePlatform.getInstance().openPPTipsByGame(_getActivity(), new IGlobalSdkAPICallback.IPrivacyCallback() {
                @Override
                public void onAgree() {
                }

                @Override
                public void onDisagree() {
                }
            });
        }

        // 调用用户条款及协议窗口显示
        public void OpenTerms() {
            GlobalSDKGamePlatform.getInstance().openTermsByGame(_getActivity());
        }

        // 游戏内调用用户绑定登录
        public void BindThird(String thirdtype, String username, String pwd) {
            Log.e("BindThird", thirdtype + "---" + username);
            // Username and password are passed straight to the SDK; only the type and username are
            // logged above.
            GlobalSDKGamePlatform.getInstance().bindThirdByGame(
                    _getActivity(), thirdtype, username, pwd,is_forced_login, new IGlobalSdkAPICallback.IThirdBindCallback() {
                        @Override
                        public void onBindSuccess(String newUid, String newToken) {
                            // Calls GetUserInfo first, so Unity gets a fresh GetUserInfoCallback
                            // before BindThirdSuccess, which carries the new uid and token as
                            // JSON.
                            GetUserInfo();
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("uid",newUid);
                            jobj.addProperty("token",newToken);
                            UnityPlayer.UnitySendMessage("SDKManager","BindThirdSuccess",jobj.toString());
                        }

                        @Override
                        public void onBindFail(int code, String msg) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("code", code);
                            jobj.addProperty("message", msg);
                            // Unity receives only the numeric code as a string, for example
                            // "1001", not the JSON object built just above.
                            UnityPlayer.UnitySendMessage("SDKManager", "BindThirdFail", code + "");
                        }
                    });
        }

        // 调用问卷页面
        public void OpenQuestion(String server_url) {


            Log.i("OpenQuestion", server_url);

            // Opens the survey page at the URL Unity passes; closing the page reports nothing,
            // while finishing the survey sends SurveyFinish with the survey and answer IDs as
            // JSON.
            ActivitySDK.getInstance().showSurveyUrl(_getActivity(), server_url, new ActivitySDK.OnWebCloseListener() {
                @Override
                public void onWebClose() {
                }
            }, new ActivitySDK.OnSurveyFinishListener() {
                @Override
                public void onSurveyFinish(String surveyId, String answerId) {
                    JsonObject jobj = new JsonObject();
                    jobj.addProperty("surveyId", surveyId);
                    jobj.addProperty("answerId", answerId);
                    Log.i("Finished Question", jobj.toString());
                    UnityPlayer.UnitySendMessage("SDKManager", "SurveyFinish", jobj.toString());
                }

            });
        }

        /**
         * Builds a default ActivityConfig and initialises ActivitySDK on every call, then attaches
         * the user and role data; the init must come before setGameUserInfo, and in this class it
         * is the only place ActivitySDK.init is called.
         */
        public void SetQuestionInfo(String uid, String sid, String roleid, String rolelevel) {
            ActivityConfig config = new ActivityConfig.Builder()
                    .build();
            ActivitySDK.getInstance().init(config);
            ActivitySDK.getInstance().setGameUserInfo(_getActivity(),
                    new GameUserInfo.Builder().setUid(uid).setServiceId(sid).setRoleId(roleid).setRoleLevel(rolelevel)
                            .build());
        }

        /**
         * Share channel number used by buildShareObj; channel 12 is the only one that also
         * receives shareScene.
         */
        private static int sharePlatform = 1;

        /**
         * shareType  0=web  其他=image
         */
        private static int shareType = 0;

        /**
         * Scene value passed to the share builder only when sharePlatform is 12.
         */
        private static int shareScene = 0;

        /**
         * The type of param has to match shareType: a String web link when shareType is 0, or a
         * Uri for any other value. A mismatch throws ClassCastException at the cast.
         */
        private ShareObj buildShareObj(Object param) {
            ShareObj.Builder shareObjBuilder = new ShareObj.Builder()
                    .setSharePlatform(sharePlatform)
                    .setShareType(shareType);

            if (shareType == 0) {
                String weblink = (String) param;
                shareObjBuilder.setWebLink(weblink);
            } else {
                Uri imguri = (Uri) param;
                shareObjBuilder.setImgUri(imguri);
            }
            if (sharePlatform == 12) { //仅分享渠道为12时传shareScene
                shareObjBuilder.setShareScene(shareScene);
            }

            ShareObj shareObj = shareObjBuilder.build();
            return shareObj;
        }

        /**
         * Builds the share object from the current static settings and starts the share; each
         * outcome only shows a short toast and is not sent to Unity.
         */
        private void shareOtherPlatforms(Object param) {
            ShareObj shareObj = buildShareObj(param);

            GlobalSDKGamePlatform.getInstance().shareOtherPlatforms(
                    _getActivity(),
                    shareObj,
                    new IGlobalSdkAPICallback.IShareCallback() {

                        @Override
                        public void onShareSuccess() {
                            DemoToastUtils.showShort("onShareSuccess");
                        }

                        @Override
                        public void onShareCancel() {
                            DemoToastUtils.showShort("onShareCancel");
                        }

                        @Override
                        public void onShareFail() {
                            DemoToastUtils.showShort("onShareFail");
                        }

                    }

            );
        }

        /**
         * Registers three callbacks with one initSdk call: the init finish sends InitSuccess, and
         * the login and logout callbacks stay active for logins and logouts started afterwards.
         */
        private void initSDK() {
            GlobalSDKGamePlatform.getInstance().initSdk(_getActivity(), new IGlobalSdkAPICallback.IInitCallback() {
                @Override
                public void finish() {
                    UnityPlayer.UnitySendMessage("SDKManager", "InitSuccess", "");

                }
            }, new IGlobalSdkAPICallback.ILoginCallback() { //自动登录/手动登录这里

                @Override
                public void onLoginSuccess(String uid, String token,String loginMethod) {

                    JsonObject jobj = new JsonObject();
                    jobj.addProperty("uid", uid);
                    jobj.addProperty("token", token);
                    jobj.addProperty("loginMethod", loginMethod);
                    // The payload is JSON with uid, token and loginMethod, for example
                    // {"uid":"123","token":"abc","loginMethod":"google"}.
                    UnityPlayer.UnitySendMessage("SDKManager", "LoginSuccessCallBack", jobj.toString());
                }

                @Override
                public void onLoginFail(int code, String msg,String loginMethod) {
                    Log.i("android", "onLoginFail ");
                    // Only the numeric code reaches Unity; the message and the login method are
                    // dropped.
                    UnityPlayer.UnitySendMessage("SDKManager", "LoginFailCallBack", String.valueOf(code));
                }

                @Override
                public void onLoginCancel() {
                    UnityPlayer.UnitySendMessage("SDKManager", "LoginCancel", "");
                }

                @Override
                public void onDisagreePrivacy() {
                    UnityPlayer.UnitySendMessage("SDKManager","onDisagreePrivacy","");

                }
            }, new IGlobalSdkAPICallback.ILogoutCallback() {

                @Override
                public void onLogoutSuccess(String logoutMethod) {
                    JsonObject jobj = new JsonObject();
                    jobj.addProperty("logoutMethod", logoutMethod);
                    // Logout success and failure are both sent as JSON, the failure with "code"
                    // and "message" keys.
                    UnityPlayer.UnitySendMessage("SDKManager", "onLogoutSuccess", jobj.toString());

                }

                @Override
                public void onLogoutFail(int errorCode, String errorMsg) {

           JsonObject jobj = new JsonObject();
           jobj.addProperty("code", errorCode);
           jobj.addProperty("message", errorMsg);
           UnityPlayer.UnitySendMessage("SDKManager", "onLogoutFail", jobj.toString());
                }
            });
        }


        /**
         * 使用手机号登录
         */
        private void phoneLogin() {


            GlobalSDKGamePlatform.getInstance().loginByMobilePhone(_getActivity());
        }

        /**
         * 打开链接 弹出浏览器打开
         */
        public void OpenUrl(String url) {
            // The true flag is passed through as given; the method's own comment says the link
            // opens in a browser.
            GlobalSDKGamePlatform.getInstance().openUrlByGame(_getActivity(), url, true);
        }

        /**
         * Needs a signed-in user: when getUserInfo returns null it returns before calling the SDK;
         * otherwise it passes the current uid and token, and the success callback does nothing.
         */
        private void new_guist() {
            UserInfo userInfo = GlobalSDKGamePlatform.getInstance().getUserInfo(_getActivity());
            if (userInfo == null) {
                return;
            }
            GlobalSDKGamePlatform.getInstance().newGuestLoginByGame(_getActivity(), userInfo.getUid(), userInfo.getToken(), new IGlobalSdkAPICallback.INewGuestLoginCallback() {
                @Override
                public void onNewGuestSuccess(String uid, String token) {
                }
            });
        }

        /**
         * The type string and forcebind flag go to the SDK unchanged; this method passes no result
         * callback.
         */
        public  void ThridLogin(String type, boolean forcebind){

            GlobalSDKGamePlatform.getInstance().thirdLoginByGame(_getActivity(), type,forcebind);
        }

        /**
         * The argument order differs between the two calls: Unity passes (roleId, roleLevel,
         * roleName, serverId, ...) and the SDK receives (roleId, serverId, roleName, roleLevel,
         * ...). The update, logout and create methods below use the same reordering.
         */
        public void TrackRoleLogin(String roleId, String roleLevel, String roleName, String serverId, String serverName, String organizationId) {
            GlobalSDKGamePlatform.getInstance().trackEventRoleLogin(_getActivity(), roleId, serverId, roleName, roleLevel, serverName, organizationId);
        }

        public void TrackRoleUpdate(String roleId, String roleLevel, String roleName, String serverId) {
            GlobalSDKGamePlatform.getInstance().trackEventRoleUpdate(_getActivity(), roleId, serverId, roleName, roleLevel);
        }

        public void TrackRoleLogOut(String roleId, String roleLevel, String roleName, String serverId) {
            GlobalSDKGamePlatform.getInstance().trackEventRoleLogout(_getActivity(), roleId, serverId, roleName, roleLevel);
        }


        public void TrackRoleCreate(String roleId, String roleLevel, String roleName, String serverId, String serverName, String organizationId) {
            GlobalSDKGamePlatform.getInstance().trackEventRoleCreate(_getActivity(), roleId, serverId, roleName, roleLevel, serverName, organizationId);
        }


        /**
         * Unlike the other role trackers, the arguments are passed in the same order they arrive.
         */
        public void TrackRoleLoginError(String roleId, String roleLevel, String playerId, String accountId, String serverName, String organizationId) {
            GlobalSDKGamePlatform.getInstance().trackEventRoleLoginError(_getActivity(), roleId, roleLevel, playerId, accountId, serverName, organizationId);
        }

        /**
         * Reads arr as alternating key and value entries: ["level","5","coins"] becomes {level=5,
         * coins=""}, because a trailing key with no value gets an empty string. A repeated key
         * keeps its last value, and a null array sends the event with an empty map.
         */
        public void TrackEvent(String eventName, String[] arr){
            Log.i("sdkmanager", eventName);
            // The map is an instance field shared by all calls, so it is cleared first to keep the
            // previous event's parameters out.
            map.clear();
            try {
                if (arr != null){
                    Log.i("sdkmanager","" + arr.length);
                    int i = 0;
                    // Moves two entries per step; with 3 entries, i takes the values 0 and 2, and
                    // at i=2 the check i+1<3 fails, so the last key gets "".
                    while (i < arr.length){
                        String key = arr[i];
                        if (i +1 < arr.length){
                            String val = arr[i+1];
                            map.put(key, val);
                        }else{
                            map.put(key, "");
                        }
                        i += 2;
                    }
                }
                // Any exception from building the map or from the SDK call is caught and logged,
                // so Unity never sees a failure.
                GlobalSDKGamePlatform.getInstance().sdkTrackEvent(_getActivity(), eventName,map);
            }catch (Exception e) {
                    Log.e("sdkmanager",e.toString());
                }
        }


        public void SetLanguage(String str){
            Log.i("sdkmanager","language = " + str);
            // The single-argument Locale constructor treats the whole string as the language code,
            // so "ja" works, but "zh-TW" is not split into a language and a country.
            GlobalSDKGamePlatform.getInstance().setLanguage(_getActivity() , new Locale(str));
        }
        //获取系统可用内存
        public void GetFreeMemory(){
            // Returns silently without calling back when the activity manager is not available.
            ActivityManager activityManager = (ActivityManager) _getActivity().getSystemService(Activity.ACTIVITY_SERVICE); // 得到ActivityManager
            if (activityManager ==null)return ;
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(outInfo); // 得到系统可用内存，并保存在MemoryInfo对象上
            // availMem is a byte count sent as a decimal string, for example "2147483648" for 2
            // GiB free.
            UnityPlayer.UnitySendMessage("SDKManager", "GetFreeMemoryCallBack", String.valueOf(outInfo.availMem) );
    }
    public void ScanQRCode(){
        // Each of the three outcomes maps to its own Unity method; success passes the raw scanned
        // text and failure passes only the code.
        GlobalSDKGamePlatform.getInstance().scanQRCode(_getActivity(), new IGlobalSdkAPICallback.IQrScanResultCallback() {
            @Override
            public void onSuccess(String qrCode) {
                UnityPlayer.UnitySendMessage("SDKManager", "ScanQRLoginSuccess", qrCode);
            }

            @Override
            public void onFail(int code, String msg) {
                UnityPlayer.UnitySendMessage("SDKManager", "ScanQRLoginFail", String.valueOf(code));
            }

            @Override
            public void cancel() {
                UnityPlayer.UnitySendMessage("SDKManager", "ScanQRLoginCancel", "");
            }
        });

    }

    public void LoginByShareCode(String code){
        GlobalSDKGamePlatform.getInstance().loginByShareCode(_getActivity(), code);
    }

    public void CreateShareCode(String uid, String token){
        // Creates a share code for the given account and sends its code, image URL, expiry,
        // maximum device count and used device count as JSON.
        GlobalSDKGamePlatform.getInstance().createShareCode(_getActivity(), uid, token, new IGlobalSdkAPICallback.IGenerateShareCodeCallback() {
            @Override
            public void onSuccess(ShareCode shareCode) {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("sharecode", shareCode.getShareCode());
                jobj.addProperty("sharecode_url", shareCode.getImageUrl());
                jobj.addProperty("sharecode_expire_time", shareCode.getExpireTime());
                jobj.addProperty("sharecode_device_max", shareCode.getDeviceCountMax());
                jobj.addProperty("sharecode_device_used", shareCode.getDeviceCountUsed());
                UnityPlayer.UnitySendMessage("SDKManager", "CreateShareCodeSuccess", jobj.toString());
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                UnityPlayer.UnitySendMessage("SDKManager", "CreateShareCodeFail", String.valueOf(errorCode));
            }
        });
    }
    public void InvalidateShareCode(){
        GlobalSDKGamePlatform.getInstance().invalidateShareCode(_getActivity(), new IGlobalSdkAPICallback.IDisableShareCodeCallback() {
            @Override
            public void onSuccess() {
                UnityPlayer.UnitySendMessage("SDKManager", "InvalidateShareCodeSuccess", "");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                UnityPlayer.UnitySendMessage("SDKManager", "InvalidateShareCodeFail", String.valueOf(errorCode));
            }
        });
    }
    public void GetShareShareCode(){
        // Success reports under the Unity method name CreateShareCodeSuccess, with the same JSON
        // layout as CreateShareCode; failure sends nothing to Unity.
        GlobalSDKGamePlatform.getInstance().getShareCode(_getActivity(), new IGlobalSdkAPICallback.IGetShareCodeCallback() {
            @Override
            public void onSuccess(ShareCode shareCode) {
                JsonObject jobj = new JsonObject();
                jobj.addProperty("sharecode", shareCode.getShareCode());
                jobj.addProperty("sharecode_url", shareCode.getImageUrl());
                jobj.addProperty("sharecode_expire_time", shareCode.getExpireTime());
                jobj.addProperty("sharecode_device_max", shareCode.getDeviceCountMax());
                jobj.addProperty("sharecode_device_used", shareCode.getDeviceCountUsed());
                UnityPlayer.UnitySendMessage("SDKManager", "CreateShareCodeSuccess", jobj.toString());
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Tries a silent login with the first stored device token; every path that doesn't start a
     * login sends AutoLoginFail with a reason string.
     */
    public void AutoLogin(){
        GlobalSDKGamePlatform.getInstance().getDeviceTokens(_getActivity(), new IGlobalSdkAPICallback.IGetDeviceTokenCallback() {
            @Override
            public void onGetSuccess(List<DeviceToken> tokenList) {

                if (tokenList != null && tokenList.size() > 0){
                     DeviceToken token = tokenList.get(0);
                    // Tokens whose third type is "shareCode" are not used for automatic login, and
                    // Unity gets the reason "share_code".
                    if ("shareCode".equals(token.getThirdType())){
                        Log.i("SDKManager", "AutoLogin ShareCode" );
                        UnityPlayer.UnitySendMessage("SDKManager", "AutoLoginFail", "share_code");
                    }else{
                        // Uses the first token's uid, token and type; this call passes no result
                        // callback.
                        GlobalSDKGamePlatform.getInstance().loginByGame(_getActivity(), token.getUid(), token.getToken(), token.getType());
                    }
                }else{
                    // A null or empty token list gives "auto_no_token", a lookup failure gives
                    // "auto_fail", and a privacy refusal gives "auto_disagree_privacy".
                    UnityPlayer.UnitySendMessage("SDKManager", "AutoLoginFail", "auto_no_token");
                }
            }

            @Override
            public void onGetFail() {
                UnityPlayer.UnitySendMessage("SDKManager", "AutoLoginFail", "auto_fail");
            }

            @Override
            public void onDisagreePrivacy() {
                UnityPlayer.UnitySendMessage("SDKManager", "AutoLoginFail", "auto_disagree_privacy");
            }
        });
    }

    public static final int RC_PICK = 101;

    /**
     * Copies an existing image file into the DCIM/qrcode album. Before Android Q it writes the
     * file directly and registers it; from Q on it inserts a pending MediaStore entry and streams
     * into it. A missing source file is only logged.
     */
    public void SaveToCamera(String fileName){
        String albumName = "qrcode";
        Log.i("SDKManager", "保存图片到相册" + fileName);
        File file = new File(fileName);
        if (!file.exists()){
            Log.i("SDKManager", "图片不存在" );
            return;
        }
        String filename = file.getName();
        Log.i("SDKManager filename=", filename);

        String extension = "";
        // The extension comes from the last dot in the full path, so "/a/b/code.png" gives "png"
        // and a path with no dot gives "".
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex >= 0)
        {
            extension = fileName.substring(dotIndex + 1);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.TITLE, filename);
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Below Android Q the file is written straight into the public DCIM folder, with its path
        // stored in the DATA column.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            File albumFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), albumName);
            albumFileDir.mkdirs();

            // 同名文件已存在时依次尝试 名称+序号
            String filenameNoExtension = extension.length() > 0 ? filename.substring(0, filename.length() - extension.length() - 1) : filename;
            // Searches for a free name: with "code.png" the first pass tries code.png, and if it
            // exists, code1.png, then code2.png, and so on.
            for (int num = 1; ; num++) {
                File albumFile = new File(albumFileDir, filename);
                // Works out the name for the next pass before the existence check, which is why
                // the first pass still tests the original name.
                filename = filenameNoExtension + num + (extension.length() > 0 ? "." + extension : "");
                if (albumFile.exists()) continue;
                try {
                    // The pass ends with break whether the copy succeeded or not, so a failed
                    // write is not retried under another name.
                    if (WriteFileToStream(file, new FileOutputStream(albumFile))) {
                        contentValues.put(MediaStore.MediaColumns.DATA, albumFile.getAbsolutePath());
                        Activity activity = _getActivity();
                        activity.getContentResolver().insert(externalContentUri, contentValues);
                        Log.d("Unity", "Saved media to: " + albumFile.getPath());
                        //通知媒体库扫描新文件
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri data = Uri.fromFile(albumFile);
                        intent.setData(data);
                        activity.sendBroadcast(intent);
                    }
                    break;
                }
                catch (Exception exception) {
                    Log.e("Unity", "Exception:", exception);
                    break;
                }
            }
        }
        else
        {
            // From Q on the path is given relative to shared storage and MediaStore places the
            // file; no direct file path is used.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + albumName);
            contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // Marks the entry as pending so it stays hidden from other apps until the copy is done
            // and the flag is cleared by the update below.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, true);
            Activity activity = _getActivity();
            Uri uri = activity.getContentResolver().insert(externalContentUri, contentValues);
            if (uri != null)
            {
                try {
                    // The stream comes from the content resolver for the new entry, and
                    // WriteFileToStream closes it.
                    if (WriteFileToStream(file, activity.getContentResolver().openOutputStream(uri)))
                    {
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                        activity.getContentResolver().update(uri, contentValues, null, null);
                    }
                }
                catch (Exception exception) {
                    Log.e("Unity", "Exception:", exception);
                    // If opening the stream or the update throws, the half-made entry is deleted
                    // so no broken image stays in the gallery.
                    activity.getContentResolver().delete(uri, null, null);
                }
            }

        }

    }

    /**
     * Copies the whole file into outputStream in 1024-byte chunks and returns true only when the
     * copy loop finishes without an exception. It always closes the output stream, including on
     * failure, so callers must not reuse it.
     */
    private static boolean WriteFileToStream(File file, OutputStream outputStream)
    {
        boolean success = false;
        try {
            InputStream inputStream = new FileInputStream(file);
            try {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
                // never returns 0.
                while ((len = inputStream.read(buf)) > 0) {
                    outputStream.write(buf, 0, len);

                }
                success = true;
            } finally {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    Log.e("Unity", "Exception:", exception);
                }
            }
        } catch (Exception exception) {
            Log.e("Unity", "Exception:", exception);
        } finally{
            try {
                outputStream.close();
            } catch (Exception exception) {
                Log.e("Unity", "Exception:", exception);
            }
        }
        // False when the input can't be opened or a read or write throws; a failed close alone
        // does not change the result.
        return success;
    }

    /**
     * Cache filled lazily by _getActivity and never cleared, so a later activity change is not
     * picked up once a value is stored.
     */
    private Activity _unityActivity;
}
