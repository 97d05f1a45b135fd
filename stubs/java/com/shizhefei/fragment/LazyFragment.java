// Stand-in for shizhefei's LazyFragment: a small replacement written from the app's calls. Shows the
// preview layout first and builds the real view (onCreateViewLazy) when the fragment is first resumed.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Only the create and destroy hooks exist here. The lazy view is built on the first onResume and
 * never checks getUserVisibleHint, unlike the library, so a pager that resumes more than the shown
 * page would build hidden pages early.
 */
public class LazyFragment extends Fragment {
    protected LayoutInflater inflater;
    private FrameLayout root;
    private Bundle savedState;
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        savedState = savedInstanceState;
        created = false;
        root = new FrameLayout(inflater.getContext());
        View preview = getPreviewLayout(inflater, root);
        if (preview != null) {
            root.addView(preview);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!created) {
            created = true;
            root.removeAllViews();
            onCreateViewLazy(savedState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) {
            onDestroyViewLazy();
        }
        created = false;
    }

    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        inflater.inflate(layoutResID, root, true);
    }

    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public Context getApplicationContext() {
        return requireContext().getApplicationContext();
    }
}
