/*
 * Builds a vertical list from the steps passed as arguments. The same list instance feeds both the
 * divider decoration and TimeAdapter. Tapping a step's media hands its url to ImgJumpUtils. When
 * the view goes away, the adapter's disposables are cleared.
 */
package com.obdafen.safetyevent_module.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdafen.commonlib.utils.ImgJumpUtils;
import com.obdafen.safetyevent_module.R;
import com.obdafen.safetyevent_module.timeline.DividerNewItem;
import com.obdafen.safetyevent_module.timeline.TimeAdapter;
import com.obdafen.safetyevent_module.vo.EventTimeLineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：处理记录 — the event's timeline (EventUtils.initStepList), newest first, drawn on a time
 * axis; a step's picture or video opens its viewer.
 */
public class SafetyEventStepsFragment extends Fragment {

    private TimeAdapter mTimeAdapter;

    public static SafetyEventStepsFragment getInstance(boolean isComputer, int eventId, ArrayList<EventTimeLineBean> steps) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isComputer", isComputer);
        bundle.putInt("eventId", eventId);
        // Stored as Serializable, which the ArrayList of Serializable EventTimeLineBean entries
        // allows.
        bundle.putSerializable("steps", steps);
        SafetyEventStepsFragment fragment = new SafetyEventStepsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safety_fragment_event_steps, container, false);
        @SuppressWarnings("unchecked")
        List<EventTimeLineBean> steps = getArguments() == null ? null
                : (List<EventTimeLineBean>) getArguments().getSerializable("steps");
        // Missing arguments or steps become an empty list, so neither the decoration nor the
        // adapter is given null.
        if (steps == null) {
            steps = new ArrayList<>();
        }
        RecyclerView recyclerView = view.findViewById(R.id.safety_steps_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration gets the adapter's own list, so both see the same entries.
        recyclerView.addItemDecoration(new DividerNewItem(getContext(), steps));
        mTimeAdapter = new TimeAdapter(getContext(), steps);
        mTimeAdapter.setImgOnclickListener(url -> ImgJumpUtils.jumpShowImgOrVideo(getContext(), url));
        recyclerView.setAdapter(mTimeAdapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Null when onCreateView never ran; otherwise its disposables are cleared before the view
        // is torn down.
        if (mTimeAdapter != null) {
            mTimeAdapter.clearDisposable();
        }
        super.onDestroyView();
    }
}
