/*
 * Lists a device's records fetched from the server under the "maintenance" kind, with everything
 * else inherited from its parent.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

/**
 * 维保: the maintenance done on a device.
 */
public class EquMainFragment extends EquRecordFragment {

    public static EquMainFragment newInstance(String equID) {
        EquMainFragment fragment = new EquMainFragment();
        fragment.setArguments(args(equID));
        return fragment;
    }

    @Override
    protected String getRecordType() {
        return "maintenance";
    }
}
