// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served here: asks for Android
// runtime permissions and emits the answer as an RxJava 2 Observable; written from its callers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Fragment host;

    public RxPermissions(Fragment fragment) {
        this.host = fragment;
    }

    /**
     * On subscription (main thread) emits true when all the permissions are granted. The missing
     * ones are first asked for, and the emission then follows the user's answer.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(host.requireContext(), permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    // Every call asks again for all of its missing permissions, while the library
                    // makes a second request for a permission whose answer is still awaited wait
                    // on that first answer.
                    requestFragment().request(missing.toArray(new String[0]), emitter);
                }
            }
        });
    }

    /** The headless fragment in the host's child manager that receives the answers. */
    private RxPermissionsFragment requestFragment() {
        FragmentManager fm = host.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
