package com.selnofen.global.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnofen.global.base.log.AppLog;

/**
 * Logs each fragment lifecycle callback through AppLog.debugObject and then defers to the androidx
 * Fragment, so a subclass's log shows attach, create, view creation, start and resume, and the
 * reverse on teardown.
 */
public abstract class BaseLogFragment extends Fragment {
    @Override
    public void onAttach(@NonNull Context context) {
        AppLog.debugObject(this,"onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs ahead of BaseFragment.onCreate's own work, since that method calls super first.
        AppLog.debugObject(this,"onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.debugObject(this,"onCreateView");
        // The super call returns null unless a layout id was passed to the Fragment constructor;
        // BaseFragment ignores this result and returns its own root view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppLog.debugObject(this,"onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppLog.debugObject(this,"onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AppLog.debugObject(this,"onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        AppLog.debugObject(this,"onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        // BaseActivity also calls onResume and onPause directly when a fragment in its stack is
        // uncovered or covered, so these entries can appear without a real lifecycle change.
        AppLog.debugObject(this,"onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        AppLog.debugObject(this,"onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        AppLog.debugObject(this,"onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        AppLog.debugObject(this,"onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AppLog.debugObject(this,"onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        AppLog.debugObject(this,"onDetach");
        super.onDetach();
    }
}
