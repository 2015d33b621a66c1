package com.dornemex.re.housekeeper.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the user for runtime permissions and gives the answer as an Observable. Permissions already
 * granted are answered at once; the others are asked through a fragment without a view that this
 * class adds to the activity. Call it on the main thread.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity mActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Emits true when every permission is granted, else false.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEachCombined(permissions).map(permission -> permission.granted);
    }

    /**
     * Emits one Permission for all of them together: granted only when each is granted.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        final String name = TextUtils.join(", ", permissions);
        if (missing.isEmpty()) {
            return Observable.just(new Permission(name, true, false));
        }
        RequestFragment fragment = getFragment();
        return fragment.request(missing.toArray(new String[0]))
                .map(granted -> new Permission(name, granted, false));
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RequestFragment getFragment() {
        FragmentManager manager = mActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Holds the pending request and hands the system's answer to it.
     */
    public static class RequestFragment extends Fragment {
        private PublishSubject<Boolean> mSubject;

        public RequestFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            final PublishSubject<Boolean> subject = PublishSubject.create();
            mSubject = subject;
            return subject.doOnSubscribe(d -> requestPermissions(permissions, REQUEST_CODE)).take(1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mSubject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            PublishSubject<Boolean> subject = mSubject;
            mSubject = null;
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
