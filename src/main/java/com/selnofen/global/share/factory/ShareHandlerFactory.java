/*
 * Maps integer platform ids to ShareHandler classes and creates a fresh handler by reflection on
 * each call. Before instantiating, ids 1 and 12 are checked for a required SDK class on the
 * classpath; all other ids are assumed available. Any failure is printed and turned into a null
 * return, so callers must check for null.
 */
package com.selnofen.global.share.factory;

import android.util.SparseArray;

import com.selnofen.global.share.facebook.FacebookSharePlatform;
import com.selnofen.global.share.instagram.InstagramSharePlatform;
import com.selnofen.global.share.twitter.TwitterSharePlatform;
import com.selnofen.global.share.vk.VkSharePlatform;
import com.selnofen.global.share.wechat.WechatSharePlatform;

public class ShareHandlerFactory {

    private static SparseArray<Class> handlerClasses = new SparseArray<>();
    /**
     * Class names probed to decide whether a platform's SDK is bundled; only ids that
     * isPlatformInstalled probes are looked up here.
     */
    private static SparseArray<String> handlerNames = new SparseArray<>();

    static {
        handlerClasses.put(1, FacebookSharePlatform.class);
        handlerClasses.put(9, VkSharePlatform.class);
        handlerClasses.put(16, InstagramSharePlatform.class);
        handlerClasses.put(12, WechatSharePlatform.class);
        handlerClasses.put(3, TwitterSharePlatform.class);

        // check plugin installed
        handlerNames.put(1, "com.facebook.share.widget.ShareDialog");
        handlerNames.put(12, "com.tencent.mm.opensdk.openapi.IWXAPI");
    }


    public static ShareHandler create(int platform) {
        if (isPlatformInstalled(platform)) {
            try {
                // An id with no registered class makes get return null, and the resulting
                // exception is caught below, so for example create(5) passes the install check but
                // returns null.
                return (ShareHandler) (Class.forName(handlerClasses.get(platform).getName())).newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    private static boolean isPlatformInstalled(int platform) {
        // Starts as true, so ids without a probe always count as installed.
        boolean isInstall = true;
        switch (platform) {
            case 1:
            case 12:
                // Loading the probe class succeeds only if that SDK is on the classpath; for
                // example, id 12 without its class gives false, and create then returns null.
                try {
                    // 反射加判断
                    Class.forName(handlerNames.get(platform));
                    isInstall = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    isInstall = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    isInstall = false;
                }
                break;
            default:
                break;
        }
        return isInstall;
    }
}
