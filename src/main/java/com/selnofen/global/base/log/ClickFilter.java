/*
 * Filters taps using static state that all callers share: one method flags a repeat of the same
 * key within 500 ms, and the other counts taps in a time window until a threshold is reached. Each
 * call updates the shared state, so the result depends on every earlier call from anywhere in the
 * app.
 */
package com.selnofen.global.base.log;

public class ClickFilter {

    private static long lastCallTime;
    private static String lastKey;

    public static boolean isRepeatedClick(String key) {
        long now = System.currentTimeMillis();
        // A repeat needs the same non-null key and a previous call less than 500 ms ago. Every
        // call moves the reference time forward, so taps at 0, 300 and 700 ms return false, true
        // and true.
        boolean res = isSameKey(lastKey, key) && lastCallTime != 0 && now - lastCallTime < 500;
        lastCallTime = now;
        lastKey = key;
        return res;
    }

    private static boolean isSameKey(String key1, String key2) {
        return key1 != null && key2 != null && key1.equals(key2);
    }

    /**
     * Start of the current counting window; 0 means no window is open.
     */
    private static long firstTimeMillis;  // 多次点击的第一次起始时间
    private static int clickTimes;

    /**
     * 判断是否是多次点击事件
     *
     * @param maxTimes    阈值：点击次数
     * @param durationMill 阈值：一定的时间范围内
     */
    public static boolean isMultiClick(int maxTimes, long durationMill) {
        boolean flag = false;
        long currTimeMillis = System.currentTimeMillis();

        // 重置条件：超出时间范围则重置
        if (firstTimeMillis != 0 && currTimeMillis - firstTimeMillis >= durationMill) {
            // Closes a window that is older than durationMill, so this tap starts a new count.
            clickTimes = 0;
            firstTimeMillis = 0;
        }

        if (firstTimeMillis == 0) {
            firstTimeMillis = System.currentTimeMillis();
        }

        // 超出时间范围则重置，否则计数
        if (currTimeMillis - firstTimeMillis >= durationMill) {
            firstTimeMillis = 0;
            clickTimes = 0;
        } else {
            // Each tap inside the window adds one. With maxTimes 3 and a window of 1000 ms, taps
            // at 0, 200 and 400 ms count 1, 2 and 3, and the third tap returns true.
            clickTimes++;
        }

        AppLog.debug("AppRunStateUtil--clickTimes : " + clickTimes);
        // 进行次数判断
        if (clickTimes >= maxTimes) {
            flag = true;
            // Only the count is reset here and the window start is kept, so further taps in the
            // same window start counting again from 1.
            clickTimes = 0;  // 判断完需重置数据
        }
        return flag;
    }
}
