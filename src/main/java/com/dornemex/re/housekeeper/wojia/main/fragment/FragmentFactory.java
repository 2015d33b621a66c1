/*
 * Maps a tab position to a new fragment: 0 gives the notice list, 1 gives the service-link page,
 * and any other position yields null.
 */
package com.dornemex.re.housekeeper.wojia.main.fragment;

import com.dornemex.lib.gui.BaseFragment;

public class FragmentFactory {
    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new WJMainFragment();
                break;
            case 1:
                fragment = new WJServiceFragment();
                break;
        }
        // The caller must handle null for any position other than 0 or 1.
        return fragment;
    }

}
