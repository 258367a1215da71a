// Stand-in for the Fragmentation library (com.weikaiyun.fragmentation), not served here: the
// stack of fragments in one container, kept as androidx transactions (add + hide the covered
// fragment on start, remove + show the one below on pop), and the delivery of fragment results.
package com.weikaiyun.fragmentation;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

final class FragmentStack {

    static final int NO_REQUEST = Integer.MIN_VALUE;
    private static final String TAG = "Fragmentation";

    private FragmentStack() {
    }

    /** The stacked fragments of the container (any container when 0), bottom first. */
    static List<Fragment> list(FragmentManager fm, int containerId) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // called while fm runs a transaction: the stack is read as it is now
        }
        List<Fragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ISupportFragment && f.getId() != 0 && !f.isRemoving()
                    && (containerId == 0 || f.getId() == containerId)) {
                stack.add(f);
            }
        }
        return stack;
    }

    static ISupportFragment top(FragmentManager fm, int containerId) {
        List<Fragment> stack = list(fm, containerId);
        return stack.isEmpty() ? null : (ISupportFragment) stack.get(stack.size() - 1);
    }

    static <T extends ISupportFragment> T find(FragmentManager fm, int containerId, Class<T> fragmentClass) {
        List<Fragment> stack = list(fm, containerId);
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == fragmentClass) {
                return fragmentClass.cast(stack.get(i));
            }
        }
        return null;
    }

    /** Adds the first fragment of a container, without animation. */
    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment root) {
        Fragment fragment = (Fragment) root;
        commit(fm, fm.beginTransaction().add(containerId, fragment, fragment.getClass().getName()));
    }

    /**
     * Puts `to` on top of the stack. With popTo set, the fragments above the last one of that
     * class (and it too when includeTarget) are removed in the same transaction.
     */
    static void start(FragmentManager fm, int containerId, ISupportFragment to, int requestCode,
                      Class<?> popTo, boolean includeTarget) {
        List<Fragment> stack = list(fm, containerId);
        int keep = popTo == null ? stack.size() : keepCount(stack, popTo, includeTarget);
        if (keep < 0) {
            return;
        }
        Fragment fragment = (Fragment) to;
        if (fragment instanceof SupportFragment) {
            ((SupportFragment) fragment).requestCode = requestCode;
        }
        FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(Fragmentation.enter, Fragmentation.exit);
        for (Fragment f : stack.subList(keep, stack.size())) {
            ft.remove(f);
        }
        if (keep > 0) {
            ft.hide(stack.get(keep - 1));
        }
        ft.add(containerId, fragment, fragment.getClass().getName());
        commit(fm, ft);
        deliverResults(stack, keep);
    }

    /** Removes the top fragment, or all above the last one of class popTo, and shows the new top. */
    static void pop(FragmentManager fm, int containerId, Class<?> popTo, boolean includeTarget) {
        List<Fragment> stack = list(fm, containerId);
        int keep = popTo == null ? stack.size() - 1 : keepCount(stack, popTo, includeTarget);
        if (keep < 0 || keep >= stack.size()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(Fragmentation.popEnter, Fragmentation.popExit);
        for (Fragment f : stack.subList(keep, stack.size())) {
            ft.remove(f);
        }
        if (keep > 0) {
            ft.show(stack.get(keep - 1));
        }
        commit(fm, ft);
        deliverResults(stack, keep);
    }

    /** How many fragments stay below a pop to the last fragment of the class; -1 if none. */
    private static int keepCount(List<Fragment> stack, Class<?> target, boolean includeTarget) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == target) {
                return includeTarget ? i : i + 1;
            }
        }
        String msg = "Pop failure: no " + target.getName() + " in the stack";
        if (Fragmentation.debug) {
            throw new IllegalStateException(msg);
        }
        Log.w(TAG, msg);
        return -1;
    }

    /**
     * The lowest removed fragment, when it was started for a result, reports it to the fragment
     * below it, which started it and stays.
     */
    private static void deliverResults(List<Fragment> stack, int keep) {
        if (keep <= 0 || keep >= stack.size() || !(stack.get(keep) instanceof SupportFragment)) {
            return;
        }
        SupportFragment done = (SupportFragment) stack.get(keep);
        if (done.requestCode != NO_REQUEST) {
            ((ISupportFragment) stack.get(keep - 1)).onFragmentResult(done.requestCode, done.resultCode, done.resultData);
        }
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        // Runs on the next main-looper turn (or at the next look at the stack), so a caller such as
        // a dialog's click handler can still finish with its host in place.
        ft.commitAllowingStateLoss();
        if (Fragmentation.stackViewMode != 0) {
            Log.d(TAG, "stack: " + list(fm, 0));
        }
    }
}
