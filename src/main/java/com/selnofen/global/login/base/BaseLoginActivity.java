package com.selnofen.global.login.base;

import com.selnofen.global.base.ui.BaseActivity;

/**
 * Host for the web-view login screens: the subclass picks the fragment from its intent and
 * BaseActivity keeps the fragment stack.
 */
public abstract class BaseLoginActivity extends BaseActivity {
}
