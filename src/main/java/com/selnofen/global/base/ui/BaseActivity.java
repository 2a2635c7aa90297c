/*
 * Hosts a stack of fragments inside one activity. onCreate runs initData, which gets the fragment
 * manager and keyboard service, and then initViews, which inflates the shared root layout and
 * creates the Tab that owns the stack; each step ends in a subclass hook. switchFragment adds
 * fragments to the content_layout container and pushes them on the stack, and goBack pops the top
 * one and hands an optional result to the one below. The Back key is routed to the top fragment.
 * An instance restored from saved state carrying the recreated flag finishes at once instead of
 * rebuilding.
 */
package com.selnofen.global.base.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.ActivityStack;
import com.selnofen.global.base.log.AppLog;
import utils.DemoSystemBarUtil;
import com.selnofen.global.base.net.HttpClientManager;

import java.util.Stack;

/**
 * Activity基类
 */
public abstract class BaseActivity extends BaseLogActivity {


    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager;

    protected Context mContext;

    protected Class<? extends Fragment> mFragmentClazz;

    protected Bundle mFragmentBundle = new Bundle();

    /**
     * 键盘控制
     */
    private InputMethodManager mInputMethodManager;

    /**
     * Key and value written by onSaveInstanceState on every save; onCreate reads them to spot an
     * instance the system is rebuilding.
     */
    private static final String FLAG_ACTIVITY_RECREATED = "flag_activity_recreated";

    private static final String VALUE_ACTIVITY_RECREATED = "value_activity_recreated";

    /**
     * 当前标签
     */
    private Tab mTabNow;

    protected ConstraintLayout mRootView;

    /**
     * Container id that every pushed fragment is added to.
     */
    protected int mContentViewId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        ActivityStack.getInstance().addActivity(this);
        // Any bundle this class saved carries the flag, so a rebuilt activity closes here and
        // skips initData and initViews, leaving the fields they set null.
        if (savedInstanceState != null && VALUE_ACTIVITY_RECREATED.equals(savedInstanceState.getString(FLAG_ACTIVITY_RECREATED, null))) {
            //activity被系统重新创建时直接关闭
            finishSelf();
            AppLog.debugObject(this, "重建Activity");
            return;
        }
        // initData runs before initViews, so onInitData cannot push fragments yet: mTabNow is
        // still null there, and switchFragment would only log an error.
        initData(getIntent());
        restoreData(savedInstanceState);
        initViews();
        DemoSystemBarUtil.hideSystemBar(getWindow());
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("fragmentClazz", mFragmentClazz);
        outState.putBundle("fragmentBundle", mFragmentBundle);
        outState.putString(FLAG_ACTIVITY_RECREATED, VALUE_ACTIVITY_RECREATED);
    }

    /**
     * Copies back the fragment class and argument bundle stored by onSaveInstanceState, only when
     * the class key is present.
     */
    private void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("fragmentClazz")) {
            mFragmentClazz = (Class<? extends Fragment>) savedInstanceState.getSerializable("fragmentClazz");
            mFragmentBundle = savedInstanceState.getBundle("fragmentBundle");
        }
    }

    private void initData(Intent intent) {

        mFragmentManager = getSupportFragmentManager();

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        onInitData(intent);
    }

    private void initViews() {

        mTabNow = new Tab();

        // Layout and container id are looked up by name strings; the layout needs a view with the
        // content_layout id for fragment adds to find their container.
        mRootView = (ConstraintLayout) getLayoutInflater().inflate(ResourceHelper.getLayoutRes(mContext, "base_activity_layout"), null);
        setContentView(mRootView);
        mContentViewId = ResourceHelper.getIdRes(mContext, "content_layout");

        onInitViews();
    }

    public void setActivityBackgroundTransparent() {
        // mRootView is null when onCreate finished early on recreation.
        if (mRootView != null)
            mRootView.setBackgroundColor(Color.TRANSPARENT);
    }

    protected void updateRootViewBg(int clr) {
        if (mRootView != null)
            mRootView.setBackgroundColor(clr);
    }

    protected abstract void onInitData(Intent intent);

    protected abstract void onInitViews();

    protected void switchFragment(Class<? extends Fragment> clazz, Bundle bundle) {

        switchFragment(clazz, bundle, BaseFragment.SwitchType.NORMAL);
    }


    /**
     * A null class finishes the activity instead of pushing; the keyboard is hidden first either
     * way.
     */
    protected void switchFragment(Class<? extends Fragment> clazz, Bundle bundle, int type) {
        hiddenInputKeyboard();
        if (clazz == null) {
            finishSelf();
            return;
        }
        if (mTabNow != null) {
            mTabNow.addFragment(clazz, bundle, type);
        } else {
            AppLog.error("mTabNow is null");
        }
    }

    protected void goBack(Bundle result) {
        hiddenInputKeyboard();
        mTabNow.goBack(result);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hiddenInputKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cancels requests under the key this instance's toString() returns.
        HttpClientManager.getInstance().cancelRequests(toString());
    }

    protected void hiddenInputKeyboard() {
        // The null check covers onPause after an early finish in onCreate, when initData never set
        // the manager.
        if (mInputMethodManager != null && mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back and routes it to onBackPressed, so the framework's own key handling does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The top fragment decides; BaseFragment's default calls goBack, which pops it or finishes
        // the activity when it is the last.
        if (!mTabNow.fragments.isEmpty()) {
            getCurrentFragment().onBackPressed();
        } else {
            finishSelf();
        }
    }

    protected boolean currentFragmentIsTheLastOne(BaseFragment fragment) {
        return mTabNow.fragments.size() == 1 && mTabNow.fragments.lastElement().fragment.equals(fragment);
    }


    /**
     * Owns the fragment stack, whose order matches the order fragments were added to the
     * container.
     */
    private class Tab {

        private Stack<FragmentWrapper> fragments = new Stack<>();

        //*********************************** 添加一个新的Fragment ***********************************

        private void addFragment(Class<? extends Fragment> newFragmentClazz, Bundle bundle, int type) {
            // The tag is the class's canonical name, so any two entries of the same class compare
            // equal.
            FragmentWrapper fragmentWrapper = new FragmentWrapper();
            fragmentWrapper.fragment = Fragment.instantiate(BaseActivity.this, newFragmentClazz.getCanonicalName(), bundle);
            fragmentWrapper.tag = newFragmentClazz.getCanonicalName();

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // With stack [A, B, C] and a new B, C is popped and removed, the loop stops at B, B is
            // popped and removed, and the new B is pushed, giving [A, B]. With no B present
            // nothing is removed.
            if (type == BaseFragment.SwitchType.CLEAR_TOP) {
                if (fragments.contains(fragmentWrapper)) {
                    while (!fragments.empty()) {
                        if (fragments.peek().equals(fragmentWrapper)) {
                            break;
                        }
                        transaction.remove(fragments.pop().fragment);
                    }
                    transaction.remove(fragments.pop().fragment);
                }
            }
            if (type == BaseFragment.SwitchType.CLEAR_CURRENT && !fragments.empty()) {
                transaction.remove(fragments.pop().fragment);
            }
            // The fragment underneath stays attached because the new one is added rather than
            // replacing it; its onPause is called directly.
            if (!fragments.empty()) {
                fragments.peek().fragment.onPause();
            }
            transaction.add(mContentViewId, fragmentWrapper.fragment);
            // Commits even after state was saved; executePendingTransactions runs the add at once,
            // before the entry is pushed.
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            fragments.push(fragmentWrapper);
        }

        //*********************************** 回到上一个Fragment ***********************************

        private boolean goBack(Bundle result) {
            // With one or no entries there is nothing to return to, so the activity finishes and
            // the stack is left as it is.
            if (fragments.size() > 1) {
                removeCurrentFragment();
                showLastFragment(result);
                return true;
            } else {
                finishSelf();
                return false;
            }
        }

        private void showLastFragment(Bundle result) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            Fragment lastFragment = fragments.peek().fragment;
            // The result reaches onFragmentResult only for BaseFragment subclasses and only when
            // non-null; onResume is then called directly, matching the direct onPause in
            // addFragment.
            if (lastFragment instanceof BaseFragment) {
                if (result != null) {
                    ((BaseFragment) lastFragment).onFragmentResult(result);
                }
            }
            lastFragment.onResume();
            transaction.show(lastFragment);
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }

        private void removeCurrentFragment() {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            transaction.remove(fragments.pop().fragment);
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }

        //*********************************** Fragment栈中的元素 ***********************************

        private class FragmentWrapper {
            private Fragment fragment;

            private String tag;

            @Override
            public boolean equals(Object o) {
                if (o == null) {
                    return false;
                }
                if (getClass() != o.getClass()) {
                    return false;
                }
                // Equality is by tag alone, which is what contains and peek().equals rely on in
                // CLEAR_TOP.
                return tag.equals(((FragmentWrapper) o).tag);
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }
        }
    }

    public BaseFragment getCurrentFragment() {
        // Casts the top entry, so pushed fragments must extend BaseFragment; peek throws
        // EmptyStackException on an empty stack.
        return (BaseFragment) (mTabNow.fragments.peek().fragment);
    }

    public void finishSelf() {
        finish();
    }
}
