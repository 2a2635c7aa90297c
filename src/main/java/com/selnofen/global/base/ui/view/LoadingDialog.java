/*
 * A progress dialog that loads its theme, layout and view id by name through ResourceHelper,
 * starts its indicator on each show and stops it on dismiss.
 */
package com.selnofen.global.base.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.selnofen.global.base.resource.ResourceHelper;
import utils.DemoSystemBarUtil;

public class LoadingDialog extends Dialog {
	private Activity mContext;
	private ProgressBar mProgressBar;

	public LoadingDialog(final Context context) {
		this(context, ResourceHelper.getStyleRes(context, "style_load_dialog"));
	}
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an Activity, or this cast throws ClassCastException.
		mContext = (Activity) context;
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getLayoutRes(mContext, "base_load_dialog"));

		mProgressBar = findViewById(ResourceHelper.getIdRes(mContext, "base_progress_bar"));
	}
	
	@Override
	public void show() {
		Window window = getWindow();
		DemoSystemBarUtil.setNotFocusable(window);
		DemoSystemBarUtil.hideSystemBar(window);
		// super.show() runs onCreate on the first show, and onCreate assigns mProgressBar, so the
		// indicator can only be started after this call.
		super.show();
		mProgressBar.show();
		DemoSystemBarUtil.clearNotFocusable(window);
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The bar is still null if the dialog is dismissed before its first show, because onCreate
		// has not run yet.
		if (mProgressBar != null) {
			mProgressBar.stop();
		}
	}

	public interface OnKeyCancelListener {
		void cancel(int keyCode);
	}
}
