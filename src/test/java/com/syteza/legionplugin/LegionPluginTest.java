package com.syteza.legionplugin;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegionPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void vibratesOnlyOnADualVibratorDeviceAndStops() {
        assertFalse(new VibratorManager(app).startVibration(0, 50, 100, 0, 50, -1, false));

        shadowOf(app.getPackageManager()).setSystemFeature("com.syteza.dual.vibrator", true);
        VibratorManager manager = new VibratorManager(app);
        assertTrue(manager.hasDualVibrator());
        assertTrue(manager.startVibration(3, 0, 50, 100, 4, 0, 50, -1, false));
        manager.cancelVibration();
        assertFalse(vibrator().isVibrating());
    }

    @Test
    public void feedbackSwitchSkipsVibrationWhenHapticFeedbackIsOff() {
        shadowOf(app.getPackageManager()).setSystemFeature("com.syteza.dual.vibrator", true);
        VibratorManager manager = new VibratorManager(app);
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
        assertFalse(manager.startVibration(0, 50, 100, 0, 50, -1, true));
        Settings.System.putInt(app.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
        assertTrue(manager.startVibration(0, 50, 100, 0, 50, -1, true));
    }

    @Test
    public void lightReportsItsFeatureAndIgnoresMissingVendorCalls() {
        assertFalse(new LightManager(app).hasLightFeature());
        shadowOf(app.getPackageManager()).setSystemFeature("com.syteza.legion.light", true);
        LightManager light = new LightManager(app);
        assertTrue(light.hasLightFeature());
        light.setYLightFlashing(500, 500, 100, 255, 0, 1);
        light.turnYLightOff(0);
    }
}
