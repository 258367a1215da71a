// Stand-in for the Fragmentation library (com.weikaiyun.fragmentation), not served here: the
// contract of a fragment kept in a Fragmentation stack, written from the app's callers.
package com.weikaiyun.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /**
     * The library also defines RESULT_OK as -1, which this stub leaves out.
     */
    int RESULT_CANCELED = 0;

    /** Sets the result that the fragment which started this one for a result gets on pop. */
    void setFragmentResult(int resultCode, Bundle bundle);

    /** Called on the starting fragment when a fragment it started for a result is popped. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** Returns true when the back key was handled here. */
    boolean onBackPressedSupport();

    /** Called when this fragment becomes shown on screen (resumed and not hidden). */
    void onVisible();

    /** Called when this fragment stops being shown (covered, hidden or paused). */
    void onInvisible();
}
