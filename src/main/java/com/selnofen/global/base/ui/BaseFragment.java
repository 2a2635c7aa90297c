/*
 * Base for fragments shown in a BaseActivity stack. onCreate caches the host activity and keyboard
 * service before onInitData, onCreateView wraps the layout named by getLayoutId inside a shared
 * frame, and onViewCreated then calls onInitView. Navigation calls are forwarded to the host
 * BaseActivity, where the stack lives, and onFragmentResult receives the bundle that the fragment
 * above passed to goBack.
 */
package com.selnofen.global.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.selnofen.global.base.resource.ResourceHelper;
import com.selnofen.global.base.log.ViewInjector;
import com.selnofen.global.base.net.HttpClientManager;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends BaseLogFragment {
    private static final String TAG = "BaseFragment";

    /**
     * addFragment tests the type against CLEAR_CURRENT and CLEAR_TOP only, so any other int
     * behaves like NORMAL.
     */
    public interface SwitchType {
        /**
         * 直接将新的Fragment压入栈中
         * 此方法为默认情况
         */
        int NORMAL = 0;

        /**
         * 先将当前Fragment从栈中移除，再压入新的Fragment
         */
        int CLEAR_CURRENT = 1;

        /**
         * 若栈中已有同类Fragment，移除它及其上方的Fragment后再压入新的Fragment
         */
        int CLEAR_TOP = 2;
    }

    public Activity mActivity;

    protected InputMethodManager mInputMethodManager;

    protected ConstraintLayout mRootView;

    protected FrameLayout mContentView;

    public BaseFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Set before onInitData so subclasses can use mActivity and the keyboard manager there.
        mInputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        onInitData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the wrapper root, not super's view, so the container receives the frame from
        // base_fragment_layout.
        initView(inflater, container);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView();
    }

    protected abstract void onInitData();

    protected abstract void onInitView();

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mRootView = (ConstraintLayout) inflater.inflate(ResourceHelper.getLayoutRes(mActivity, "base_fragment_layout"), container, false);
        mContentView = mRootView.findViewById(ResourceHelper.getIdRes(mActivity, "content_layout"));
        View view = getRootView();

        if (view != null){
            // Fragments are stacked with add, so a clickable root consumes touches that would
            // otherwise reach the fragment underneath.
            view.setClickable(true);
            mContentView.removeAllViews();
            mContentView.addView(view);
        }

    }

    protected abstract String getLayoutId();

    /**
     * 获取根视图
     */
    protected View getRootView() {
        // Inflated with no parent, so layout params on the layout's root are not applied;
        // ViewInjector.inject receives this fragment and the new view.
        View view = LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutRes(mActivity, getLayoutId()), null);
        ViewInjector.inject(this, view);
        return view;
    }

    /**
     * Has no null check, so call it only after onCreateView has built mRootView; it also clears
     * the host's background.
     */
    protected void setFragmentBackgroundTransparent() {
        mRootView.setBackgroundColor(Color.TRANSPARENT);
        ((BaseActivity) getActivity()).setActivityBackgroundTransparent();
    }

    protected void updateRootViewBg(int clr) {
        if (mRootView != null) {
            mRootView.setBackgroundColor(clr);
            ((BaseActivity) getActivity()).updateRootViewBg(clr);
        }
    }

    protected void hiddenInputKeyboard() {
        if (getActivity() != null && mInputMethodManager.isActive()){
            mInputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public void onBackPressed(){
        goBack();
    }

    protected void goBack() {
        goBack(null);
    }

    protected void goBack(Bundle bundle) {
        // Does nothing when the host is not a BaseActivity, whereas switchFragment and
        // currentFragmentIsTheLastOne cast and so need one.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).goBack(bundle);
        }
    }

    public void finishSelf() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).finishSelf();
        }
    }

    protected void finishActivity() {
        // Calls finish on the activity directly, bypassing any override of
        // BaseActivity.finishSelf.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * Fragment结果返回
     * <p>
     * 在Fragment的栈中一级一级的返回,所要对应的Fragment需重写此方法接受数据
     *
     * @param result 返回的数据
     */
    protected void onFragmentResult(Bundle result) {

    }

    protected void switchFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        ((BaseActivity) mActivity).switchFragment(clazz, bundle, SwitchType.NORMAL);
    }

    protected void switchFragment(Class<? extends Fragment> clazz, Bundle bundle, int type) {
        ((BaseActivity) mActivity).switchFragment(clazz, bundle, type);
    }

    protected boolean currentFragmentIsTheLastOne(BaseFragment fragment) {
        return ((BaseActivity) mActivity).currentFragmentIsTheLastOne(fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests under the key this fragment's toString() returns, as BaseActivity does
        // for itself.
        HttpClientManager.getInstance().cancelRequests(toString());
    }
}
