/*
 * Gives global access to three event-recording singletons: ad-event logs, SDK event tracking and
 * game-interaction logs. They live in a nested holder class, so all three are created together on
 * the first call to any getter. The JVM's class initialization runs that creation once, even with
 * concurrent callers.
 */
package com.selnofen.global.core.moudle.record;

import com.selnofen.global.core.moudle.record.recorder.AdEventRecorder;
import com.selnofen.global.core.moudle.record.recorder.AdEventRecorderImpl;
import com.selnofen.global.core.moudle.record.recorder.DfgaEventRecorder;
import com.selnofen.global.core.moudle.record.recorder.SdkEventRecorder;
import com.selnofen.global.core.moudle.record.game.GameRecord;
import com.selnofen.global.core.moudle.record.game.GameRecordImpl;

public class RecordServices {

    private static class Instances {
        private static AdEventRecorder recordManager = new AdEventRecorderImpl();
        private static SdkEventRecorder recordReporter = new DfgaEventRecorder();
        private static GameRecord gameRecord = new GameRecordImpl();
    }

    /**
     * 广告日志服务
     */
    public static AdEventRecorder getRecordManager() {
        return Instances.recordManager;
    }

    /**
     * SDK埋点服务
     */
    public static SdkEventRecorder getRecordReporter() {
        return Instances.recordReporter;
    }

    /**
     * 游戏交互的日志服务
     */
    public static GameRecord getGameRecord() {
        return Instances.gameRecord;
    }
}
