package com.selnofen.global.base.ui;

import android.os.Bundle;

import com.selnofen.global.base.annotaion.ViewMapping;
import com.selnofen.global.base.ui.view.ProgressBar;

/**
 * A screen of the test host; its layout is looked up by name and its field mapped by id.
 */
public class SpinnerFragment extends BaseFragment {
    @ViewMapping(str_ID = "base_progress_bar", type = "id")
    ProgressBar spinner;
    Bundle result;

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onInitView() {
    }

    @Override
    protected String getLayoutId() {
        return "base_load_dialog";
    }

    @Override
    protected void onFragmentResult(Bundle result) {
        this.result = result;
    }
}
