// Stand-in for the Fragmentation library (com.weikaiyun.fragmentation), not served here: an
// activity that holds a fragment stack and sends the back key to its top fragment, written from
// the app's callers.
package com.weikaiyun.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class SupportActivity extends AppCompatActivity {

    // 0 until loadRootFragment: any container then (the stack restored after recreation)
    private int containerId;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        this.containerId = containerId;
        FragmentStack.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getSupportFragmentManager(), containerId, fragmentClass);
    }

    /**
     * The top fragment handles the back key first. Otherwise it is popped, and with only the
     * root fragment left the activity closes.
     */
    @Override
    public final void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        ISupportFragment top = FragmentStack.top(fm, containerId);
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        if (FragmentStack.list(fm, containerId).size() > 1) {
            FragmentStack.pop(fm, containerId, null, false);
        } else {
            // With one fragment left, the activity's default back action runs here, while the
            // library calls the activity's own onBackPressedSupport, which this stub lacks.
            super.onBackPressed();
        }
    }
}
