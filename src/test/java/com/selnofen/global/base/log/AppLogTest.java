package com.selnofen.global.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.selnofen.global.base.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLogTest {

    private File logDir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppLog.setTag("SelnoFen");
        AppLog.setConsoleEnabled(false);
        AppLog.setFileEnabled(false);
        logDir = new File(app.getFilesDir(), "log");
        // Lines other tests left in the shared logger go out of the way first.
        AppLog.flush();
        File[] old = logDir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        logDir.delete();
        ShadowLog.clear();
    }

    private List<String> logcat() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SelnoFen")) {
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }

    @Test
    public void switchedOffNothingIsWritten() {
        AppLog.debug("quiet");
        AppLog.error("quiet too");
        AppLog.flush();
        assertFalse(AppLog.isLogEnabled());
        assertTrue(logcat().isEmpty());
        assertFalse(logDir.exists());
    }

    @Test
    public void eitherSwitchTurnsLoggingOnUntilBothAreOff() {
        AppLog.setConsoleEnabled(true);
        AppLog.setFileEnabled(true);
        AppLog.setConsoleEnabled(false);
        assertTrue(AppLog.isLogEnabled());
        AppLog.setFileEnabled(false);
        assertFalse(AppLog.isLogEnabled());
    }

    @Test
    public void levelsGoToLogcatAndFlushWritesTheDayFile() {
        AppLog.setFileEnabled(true);
        AppLog.debug("hello");
        AppLog.error("bad");
        AppLog.errorWithThrowable("worse", new IllegalStateException("boom"));
        AppLog.debugJson("{\"a\":1}");

        List<String> lines = logcat();
        assertEquals(Log.DEBUG + " hello", lines.get(0));
        assertEquals(Log.ERROR + " bad", lines.get(1));
        assertEquals(Log.ERROR + " worse", lines.get(2));
        assertEquals(Log.DEBUG + " {\n  \"a\": 1\n}", lines.get(3));

        AppLog.flush();
        String text = FileUtil.readString(logDir.listFiles()[0]);
        assertTrue(text, text.contains(" D/SelnoFen: hello\n"));
        assertTrue(text, text.contains(" E/SelnoFen: bad\n"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"));
    }
}
