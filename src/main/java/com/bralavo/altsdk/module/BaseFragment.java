/*
 * A Fragment base with empty initView and initData hooks for subclasses to override. Nothing here
 * calls them.
 */
package com.bralavo.altsdk.module;

import android.app.Fragment;

public class BaseFragment extends Fragment {
    public void initView() {
    }

    public void initData() {
    }
}
