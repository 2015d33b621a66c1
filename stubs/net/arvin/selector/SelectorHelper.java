/*
 * Stand-in for the arvin picture selector (net.arvin.selector): opens SelectorActivity to pick
 * pictures; the caller's onActivityResult gets RESULT_OK with the picked file paths in the extra
 * "key_back_pictures" (the pictures already selected first, then the new ones, at most maxCount).
 */
package net.arvin.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SelectorHelper {

    public static final String KEY_BACK_PICTURES = "key_back_pictures";

    static final String KEY_MAX_COUNT = "key_max_count";
    static final String KEY_WITH_CAMERA = "key_with_camera";
    static final String KEY_CROP = "key_crop";
    static final String KEY_SELECTED = "key_selected";

    /** Up to maxCount pictures, selected ones included. */
    public static void selectPictures(Activity activity, int maxCount, boolean withCamera,
                                      List<String> selectedPictures, int requestCode) {
        Intent intent = intent(activity, maxCount, withCamera, false, selectedPictures);
        activity.startActivityForResult(intent, requestCode);
    }

    /** One picture; with crop it comes back cut to its centre square. */
    public static void selectSinglePicture(Fragment fragment, boolean withCamera, boolean crop, int requestCode) {
        Intent intent = intent(fragment.requireContext(), 1, withCamera, crop, null);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent intent(Context context, int maxCount, boolean withCamera, boolean crop,
                                 List<String> selected) {
        Intent intent = new Intent(context, SelectorActivity.class);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        intent.putExtra(KEY_WITH_CAMERA, withCamera);
        intent.putExtra(KEY_CROP, crop);
        intent.putStringArrayListExtra(KEY_SELECTED,
                selected == null ? new ArrayList<>() : new ArrayList<>(selected));
        return intent;
    }
}
