/*
 * Plays two-channel vibration patterns through the platform Vibrator. Each public startVibration
 * overload packs its int arguments into a long[] that always begins with -1 and passes it to the
 * private overload. That overload calls vibrate only when the dual-vibrator feature was found at
 * setup, and only when the system haptic-feedback setting is on if the caller asks for that check.
 * It returns true only when vibrate was actually called. The constructor and VibratorManagerInit
 * run the same setup, so the last one called decides the context and Vibrator in use.
 */
package com.syteza.legionplugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * Wraps the system Vibrator for dual-motor devices. Patterns are only played when the
 * "com.syteza.dual.vibrator" feature is present.
 */
public class VibratorManager {

    private PackageManager mPm;
    /**
     * The initial true is overwritten by hasSystemFeature in both setup paths before any
     * vibration.
     */
    private boolean mHasDualVibrator = true;
    private static String DUAL_FEATURE = "com.syteza.dual.vibrator";
    private Context mContext;
    private Vibrator mVibService;

    public static final int EFFECT_DEFAULT_NO_TIME = 0;
    public static final int EFFECT_DEFAULT_NO_EFFECT = 0;
    /**
     * Passed as repeat_flag to Vibrator.vibrate, where -1 plays the pattern once and 0 loops from
     * the first element until cancelVibration.
     */
    public static final int DUAL_VIBRATOR_NO_REPEAT = -1;
    public static final int DUAL_VIBRATOR_REPEAT = 0;
    /**
     * Channel selectors: 0 and 1 pick a single motor and 2 picks both.
     */
    public static final int DUAL_VIBRATOR_MAIN = 0;
    public static final int DUAL_VIBRATOR_SUB = 1;
    public static final int DUAL_VIBRATOR_ALL = 2;
    public static final int EFFECT_LONG_VIB_1 = 2;
    public static final int EFFECT_SHORT_VIB_1 = 1;
    public static final int EFFECT_KEY_DEFAULT_1 =3;
    public static final int EFFECT_DOUBLE_VIB_1 = 4;
    public static final int EFFECT_MACHINE_KEY_1 = 5;
    public static final int EFFECT_ELASTIC = 6;
    public static final int EFFECT_DEFAULT_1 = 7;
    public static final int EFFECT_DEFAULT_2 = 8;
    public static final int EFFECT_DEFAULT_3 = 9;
    public static final int EFFECT_DEFAULT_4 = 10;
    public static final int EFFECT_DEFAULT_5 = 11;
    public static final int EFFECT_DEFAULT_6 = 12;
    public static final int EFFECT_DEFAULT_7 = 13;
    public static final int EFFECT_DEFAULT_8 = 14;
    public static final int EFFECT_DEFAULT_9 = 15;
    public static final int EFFECT_DEFAULT_10 = 16;
    public static final int EFFECT_DEFAULT_11 = 17;
    public static final int EFFECT_DEFAULT_12 = 18;
    public static final int EFFECT_DEFAULT_13 = 19;
    public static final int EFFECT_DEFAULT_14 = 20;
    /**
     * Equals EFFECT_DEFAULT_14 (20), so the named effects that follow start at 21.
     */
    private static final int EFFECT_DEFINE_BEGIN = EFFECT_DEFAULT_14;
    public static final int EFFECT_FINGER_IDENTIFY = 21;
    public static final int EFFECT_COMPASS_DIRECTION = 22;
    public static final int EFFECT_COMPASS_CALIBRATION = 23;
    public static final int EFFECT_CAMERA_ZOOM = 24;
    public static final int EFFECT_CAMERA_SLIDER = 25;
    public static final int EFFECT_SYSTEMUI_RECENTS_FUNCTION = 26;
    public static final int EFFECT_CLOCK_SET = 27;
    public static final int EFFECT_SETTINGS_DEMONSTRATION = 28;
    public static final int EFFECT_CONTACTS_LIST = 29;
    public static final int EFFECT_SETTINGS_SCALE_BAR = 30;
    public static final int EFFECT_SETTINGS_INFINITE_BAR = 31;
    public static final int EFFECT_GALLERY_SELECTE = 32;
    public static final int EFFECT_UTOUCH_BACK = 33;
    public static final int EFFECT_UTOUCH_HOME = 34;
    public static final int EFFECT_UTOUCH_RECTENTS = 35;
    public static final int EFFECT_UTOUCH_SWTICH = 36;
    public static final int EFFECT_VOLUME_MUTE_ALL = 37;
    public static final int EFFECT_VOLUME_PLUS = 38;
    public static final int EFFECT_PRESS_DIALPAD = 39;
    public static final int EFFECT_PRESS_CALCULATE = 40;
    public static final int EFFECT_PRESS_PASSWORD = 41;
    public static final int EFFECT_FACE_IDENTIFY = 42;
    public static final int EFFECT_PRESS_PASSWORD_FAIL = 43;
    public static final int EFFECT_PRESS_PATTERN_PASSWORD = 44;
    public static final int EFFECT_PRESS_NAVIGATION_KEY = 45;
    public static final int EFFECT_APP_LONG_PRESSED = 46;
    public static final int EFFECT_APP_INTO_FOLDER = 47;
    public static final int EFFECT_CONTROLCENTER_LONG_PRESS = 48;
    public static final int EFFECT_INPUT_PORTRAIT = 49;
    public static final int EFFECT_INPUT_LANSCAPE = 50;
    /**
     * Numbered so that each value is its suffix plus 20, e.g. VIBRATION_EFFECT_31 is 51.
     */
    public static final int VIBRATION_EFFECT_31 = 51;
    public static final int VIBRATION_EFFECT_32 = 52;
    public static final int VIBRATION_EFFECT_33 = 53;
    public static final int VIBRATION_EFFECT_34 = 54;
    public static final int VIBRATION_EFFECT_35 = 55;
    public static final int VIBRATION_EFFECT_36 = 56;
    public static final int VIBRATION_EFFECT_37 = 57;
    public static final int VIBRATION_EFFECT_38 = 58;
    public static final int VIBRATION_EFFECT_39 = 59;
    public static final int VIBRATION_EFFECT_40 = 60;
    public static final int VIBRATION_EFFECT_41 = 61;
    public static final int VIBRATION_EFFECT_42 = 62;
    public static final int VIBRATION_EFFECT_43 = 63;
    public static final int VIBRATION_EFFECT_44 = 64;
    public static final int VIBRATION_EFFECT_45 = 65;
    /**
     * Passing FEEDBACK_SWITCH_CARE as checkFeedbackSwitch makes the system haptic-feedback setting
     * able to block vibration.
     */
    public static final boolean FEEDBACK_SWITCH_CARE = true;
    public static final boolean FEEDBACK_SWITCH_NOT_CARE = false;

    public VibratorManager(Context context) {
        mContext = context;
        mPm = mContext.getPackageManager();
        mHasDualVibrator = mPm.hasSystemFeature(DUAL_FEATURE);
        mVibService = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void VibratorManagerInit(Activity context){
        mContext = context;
        mPm = mContext.getPackageManager();
        mHasDualVibrator = mPm.hasSystemFeature(DUAL_FEATURE);
        mVibService = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Builds a six-entry pattern, e.g. (0,100,50,0,200) gives {-1,0,100,50,0,200}, with each int
     * widened to long.
     */
    public boolean startVibration(int delay_1,int on_1,int off_1,int delay_2,int on_2,
                                  int repeat_flag,boolean checkFeedbackSwitch){
        return startVibration(new long[] {-1L,delay_1,on_1,off_1,delay_2,on_2},
                                repeat_flag, checkFeedbackSwitch);
    }

    /**
     * Builds an eight-entry pattern with an effect id placed before each delay, e.g.
     * (3,0,100,50,5,0,200) gives {-1,3,0,100,50,5,0,200}.
     */
    public boolean startVibration(int effectId_1,
            int delay_1,int on_1,int off_1,
            int effectId_2,int delay_2,int on_2,
            int repeat_flag,boolean checkFeedbackSwitch){
        return startVibration(new long[] {-1L,effectId_1,delay_1,on_1,off_1,effectId_2,delay_2,on_2},
                                repeat_flag, checkFeedbackSwitch);
    }

    private boolean startVibration(long[] pattern,int repeat_flag,boolean checkFeedbackSwitch) {
        if(mHasDualVibrator){
            // Skip the vibration when haptic feedback is turned off in the system settings
            if(checkFeedbackSwitch){
                // A missing setting defaults to 0 and is treated as off, so the method returns
                // false.
                final int hapticSetting = Settings.System.getInt(mContext.getContentResolver(),
                        Settings.System.HAPTIC_FEEDBACK_ENABLED,
                        0);
              if(hapticSetting == 0){
                  return false;
              }
            }
            // repeat_flag is an index into pattern, and vibrate throws
            // ArrayIndexOutOfBoundsException for an index at or beyond the pattern length.
            mVibService.vibrate(pattern,repeat_flag);
            return true;
        }
        // Without the feature the Vibrator is never called and callers get false.
        return false;
    }

    /**
     * Runs whether or not the feature is present, and also stops patterns that repeat.
     */
    public void cancelVibration(){
        mVibService.cancel();
    }

    public boolean hasDualVibrator(){
        return mHasDualVibrator;
    }
}
