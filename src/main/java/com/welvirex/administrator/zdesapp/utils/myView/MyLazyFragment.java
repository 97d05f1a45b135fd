package com.welvirex.administrator.zdesapp.utils.myView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the older version's tab pages, written from its subclasses: the view is inflated from
 * onLayoutRes() and handed to initView(); initData() runs when the new view is first shown.
 */
public abstract class MyLazyFragment extends Fragment {
    private boolean loaded;

    protected abstract int onLayoutRes();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(onLayoutRes(), container, false);
        loaded = false;
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            initData();
        }
    }
}
