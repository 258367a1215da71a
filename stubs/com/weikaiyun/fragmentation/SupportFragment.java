// Stand-in for the Fragmentation library (com.weikaiyun.fragmentation), not served here: a
// fragment that navigates in the stack of its container (start, pop, results) and reports when it
// becomes visible or invisible, written from the app's callers.
package com.weikaiyun.fragmentation;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {

    int requestCode = FragmentStack.NO_REQUEST;
    int resultCode = RESULT_CANCELED;
    Bundle resultData;

    // kept so that a fragment can still navigate right after popping itself
    private FragmentManager hostManager;
    private int containerId;
    private boolean visible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostManager = getParentFragmentManager();
        containerId = getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden);
        }
    }

    private void dispatchVisible(boolean show) {
        if (visible == show) {
            return;
        }
        visible = show;
        if (show) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * This always starts in standard mode, and the library's start(toFragment, launchMode)
     * overload, which reuses an existing instance with SINGLETOP or SINGLETASK, is absent here.
     */
    public void start(ISupportFragment toFragment) {
        FragmentStack.start(hostManager, containerId, toFragment, FragmentStack.NO_REQUEST, null, false);
    }

    /** When toFragment is popped, this fragment gets its result in onFragmentResult. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        FragmentStack.start(hostManager, containerId, toFragment, requestCode, null, false);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.start(hostManager, containerId, toFragment, FragmentStack.NO_REQUEST,
                targetFragmentClass, includeTargetFragment);
    }

    public void pop() {
        FragmentStack.pop(hostManager, containerId, null, false);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentStack.pop(hostManager, containerId, targetFragmentClass, includeTargetFragment);
    }

    /** The fragment right below this one in the stack, or null. */
    public ISupportFragment getPreFragment() {
        List<Fragment> stack = FragmentStack.list(hostManager, containerId);
        int index = stack.indexOf(this);
        return index > 0 ? (ISupportFragment) stack.get(index - 1) : null;
    }

    public ISupportFragment getTopFragment() {
        return FragmentStack.top(hostManager, containerId);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(hostManager, containerId, fragmentClass);
    }
}
