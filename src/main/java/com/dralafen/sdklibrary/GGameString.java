package com.dralafen.sdklibrary;

/**
 *
 * 建立与游戏交互的字符串
 */
public class GGameString {

    /**
     * Each value equals its field name, so renaming a field is harmless, but changing a value
     * changes the key the game side must look up.
     */
    public final static String code = "code";
    public final static String type = "type";
    public final static String message = "message";
    public final static String surveyId = "surveyId";
    public final static String answerId = "answerId";
    public final static String token = "token";
    public final static String uid = "uid";
    public final static String name = "name";
    public final static String thirdId = "thirdId";
    public final static String username = "username";
    public final static String inheritCode = "inheritCode";
    public final static String avatar = "avatar";
    public final static String sharecode = "sharecode";
    public final static String loginMethod = "loginMethod";//登陆方式
    public final static String logoutMethod = "logoutMethod";//登出方式

    /**
     * These four keys share the sharecode prefix and describe a share code's expiry time, device
     * usage, device limit and link.
     */
    public final static String sharecode_expire_time = "sharecode_expire_time";
    public final static String sharecode_device_used = "sharecode_device_used";
    public final static String sharecode_device_max = "sharecode_device_max";
    public final static String sharecode_url = "sharecode_url";


    /**
     * All members are static constants, so an instance holds nothing.
     */
    public GGameString(){
    }

}
