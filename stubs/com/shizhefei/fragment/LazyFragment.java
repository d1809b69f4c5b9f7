package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the lazy-loading Fragment of the ViewPagerIndicator library (not on Maven
 * Central), under the short member names its caller uses: the page's content is created only
 * once the page is visible to the user. m = the inflater, a(Bundle) = create the content,
 * a(View) = set it, c() = the application context, a() / b() = resumed / paused while created.
 */
public class LazyFragment extends Fragment {
    protected LayoutInflater m;
    private FrameLayout root;
    private Bundle state;
    private boolean created;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m = inflater;
        state = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        created = false;
        if (getUserVisibleHint()) create();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && root != null && !created) {
            create();
            if (isResumed()) a();
        }
    }

    private void create() {
        created = true;
        a(state);
    }

    public void a(Bundle savedInstanceState) {
    }

    public void a(View view) {
        root.removeAllViews();
        root.addView(view);
    }

    public Context c() {
        return getActivity().getApplicationContext();
    }

    public void a() {
    }

    public void b() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) a();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created) b();
    }
}
