package com.selnofen.global.base.ui;

public class OtherFragment extends SpinnerFragment {
}
