package com.selnofen.global.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.login.LoginType;
import com.selnofen.global.share.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The one mapping of login types: codes the server and Unity know, the names LoginManager2 and the
 * share platforms use, and the icon and text shown for each.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertUtilTest {

    @Test
    public void everyLoginNameHasACodeThatMapsBackToIt() throws Exception {
        for (Field field : LoginType.class.getFields()) {
            String name = (String) field.get(null);
            int code = ConvertUtil.toLoginType(name);
            assertNotEquals(name, -1, code);
            assertEquals(name, ConvertUtil.toThirdTypeName(code));
        }
        assertEquals("ge", ConvertUtil.toThirdTypeName(0));
        assertEquals("google", ConvertUtil.toThirdTypeName(5));
        assertEquals("shareCode", ConvertUtil.toThirdTypeName(18));
        assertEquals("fb", ConvertUtil.toSharePlatformName(SharePlatform.Facebook));
        assertEquals("wechat", ConvertUtil.toSharePlatformName(SharePlatform.WX));
        assertEquals(-1, ConvertUtil.toLoginType("third"));
        assertEquals("", ConvertUtil.toThirdTypeName(99));
        assertEquals("", ConvertUtil.getTypeIconName(99));
    }

    @Test
    public void everyLoginTypeHasItsIconAndText() {
        Application app = RuntimeEnvironment.getApplication();
        for (int code = 0; code <= 18; code++) {
            if (ConvertUtil.toThirdTypeName(code).isEmpty()) {
                continue;
            }
            assertNotEquals(0, ResourceHelper.getDrawableRes(app, ConvertUtil.getTypeIconName(code)));
            assertFalse(ResourceHelper.getString(app, ConvertUtil.getTypeTextName(code)).isEmpty());
        }
    }
}
