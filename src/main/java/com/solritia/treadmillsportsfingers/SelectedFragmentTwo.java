/*
 * Shows the two mode buttons and passes a tap on either to the hosting activity as a numbered
 * choice. onCreateView inflates the layout and makes this fragment the click listener of both
 * buttons. onClick turns the clicked view's id into 1 or 2 through translateIdToIndex and hands
 * that number to onModeSelected.
 */
package com.solritia.treadmillsportsfingers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Mode selection: speed or endurance. The hosting activity must implement SelectedListener.
 */
public class SelectedFragmentTwo extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_two, container, false);
        Button buttonSpeed = view.findViewById(R.id.buttonSpeed);
        Button buttonEndurance = view.findViewById(R.id.buttonEndurance);
        // Both buttons share one listener, so onClick can tell them apart only by view id.
        buttonSpeed.setOnClickListener(this);
        buttonEndurance.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int indexButton = translateIdToIndex(v.getId());
        // getActivity is read at tap time, so a tap is handled only while the fragment is attached
        // to an activity.
        SelectedListener listener = (SelectedListener) getActivity();
        listener.onModeSelected(indexButton);
    }

    /**
     * Maps speed to 1 and endurance to 2. Any other id gives -1.
     */
    int translateIdToIndex(int id) {
        int indexButton = -1;
        switch (id) {
            case R.id.buttonSpeed: indexButton = 1;
                break;
            case R.id.buttonEndurance: indexButton = 2;
                break;
        }
        return indexButton;
    }
}
