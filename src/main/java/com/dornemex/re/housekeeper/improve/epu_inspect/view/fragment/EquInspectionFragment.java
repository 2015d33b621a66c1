/*
 * Lists a device's records fetched from the server under the "inspection" kind, using the shared
 * record screen of its parent.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.view.fragment;

/**
 * 巡检: the inspections done on a device.
 */
public class EquInspectionFragment extends EquRecordFragment {

    public static EquInspectionFragment newInstance(String equID) {
        EquInspectionFragment fragment = new EquInspectionFragment();
        fragment.setArguments(args(equID));
        return fragment;
    }

    @Override
    protected String getRecordType() {
        return "inspection";
    }
}
