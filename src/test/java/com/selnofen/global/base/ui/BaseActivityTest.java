package com.selnofen.global.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.log.ViewInjector;
import com.selnofen.global.base.ui.view.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class HostActivity extends BaseActivity {
        @Override
        protected void onInitData(Intent intent) {
            mFragmentClazz = SpinnerFragment.class;
        }

        @Override
        protected void onInitViews() {
            switchFragment(mFragmentClazz, mFragmentBundle);
        }
    }

    private HostActivity start() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    @Test
    public void screenShowsFragmentWithMappedViewsAndBackWalksTheStack() {
        HostActivity activity = start();
        SpinnerFragment first = (SpinnerFragment) activity.getCurrentFragment();
        assertNotNull(first.spinner);
        assertSame(first.spinner, first.getView().findViewById(first.spinner.getId()));

        first.switchFragment(OtherFragment.class, null);
        assertTrue(activity.getCurrentFragment() instanceof OtherFragment);
        Bundle back = new Bundle();
        back.putString("k", "v");
        activity.getCurrentFragment().goBack(back);
        assertSame(first, activity.getCurrentFragment());
        assertEquals("v", first.result.getString("k"));

        activity.getCurrentFragment().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchTypesClearCurrentAndClearTop() {
        HostActivity activity = start();
        SpinnerFragment first = (SpinnerFragment) activity.getCurrentFragment();
        first.switchFragment(OtherFragment.class, null, BaseFragment.SwitchType.CLEAR_CURRENT);
        assertTrue(activity.currentFragmentIsTheLastOne(activity.getCurrentFragment()));

        activity.getCurrentFragment().switchFragment(SpinnerFragment.class, null);
        activity.getCurrentFragment().switchFragment(OtherFragment.class, null, BaseFragment.SwitchType.CLEAR_TOP);
        assertTrue(activity.getCurrentFragment() instanceof OtherFragment);
        assertTrue(activity.currentFragmentIsTheLastOne(activity.getCurrentFragment()));
    }

    @Test
    public void injectorFillsAnnotatedFieldsFromLayoutFoundByName() {
        HostActivity activity = start();
        View root = activity.getLayoutInflater().inflate(
                activity.getResources().getIdentifier("base_fragment_layout", "layout", activity.getPackageName()), null);
        Holder holder = new Holder();
        ViewInjector.inject(holder, root);
        assertNotNull(holder.content);
        assertEquals(null, holder.missing);
    }

    static class Holder {
        @ViewMapping(str_ID = "content_layout", type = "id")
        FrameLayout content;
        @ViewMapping(str_ID = "base_progress_bar", type = "id")
        View missing;
    }
}
