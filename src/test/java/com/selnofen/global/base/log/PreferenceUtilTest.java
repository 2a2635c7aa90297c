package com.selnofen.global.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesComeBackUnderTheNamesTheyWereWrittenWith() {
        assertEquals("", PreferenceUtil.getString(context, "preference_param_push_token"));
        assertNull(PreferenceUtil.getStringOrDefault(context, "preference_param_aes_key_uuid", null));
        assertTrue(PreferenceUtil.getBoolean(context, "preference_param_show_login_token", true));
        assertFalse(PreferenceUtil.getFlag(context, "preference_param_push_terms"));

        PreferenceUtil.saveString(context, "preference_param_push_token", "tok");
        PreferenceUtil.putString(context, "preference_param_aes_key_uuid", "uuid");
        PreferenceUtil.setBoolean(context, "preference_param_show_login_token", false);
        PreferenceUtil.save(context, "preference_param_push_terms", true);
        assertEquals("tok", PreferenceUtil.getString(context, "preference_param_push_token"));
        assertEquals("uuid", PreferenceUtil.getStringOrDefault(context, "preference_param_aes_key_uuid", null));
        assertFalse(PreferenceUtil.getBoolean(context, "preference_param_show_login_token", true));
        assertTrue(PreferenceUtil.getFlag(context, "preference_param_push_terms"));
    }

    @Test
    public void aLongOffsetReadsAsLongAndAsInt() {
        assertEquals(0, PreferenceUtil.getInt(context, "preference_param_time_d_value"));
        PreferenceUtil.put(context, "preference_param_time_d_value", -3600L);
        assertEquals(-3600L, PreferenceUtil.getLong(context, "preference_param_time_d_value"));
        assertEquals(-3600, PreferenceUtil.getInt(context, "preference_param_time_d_value"));
    }

    @Test
    public void aStringSetIsNullUntilWrittenAndChangesToTheCopyAreNotStored() {
        assertNull(PreferenceUtil.getStringSet(context, "preference_param_domain_list"));
        PreferenceUtil.putStringSet(context, "preference_param_domain_list", new HashSet<>(Arrays.asList("a", "b")));
        Set<String> read = PreferenceUtil.getStringSet(context, "preference_param_domain_list");
        read.add("c");
        PreferenceUtil.saveStringSet(context, "preference_param_role_create_msg", read);
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), PreferenceUtil.getStringSet(context, "preference_param_domain_list"));
        assertEquals(3, PreferenceUtil.getStringSet(context, "preference_param_role_create_msg").size());
    }
}
