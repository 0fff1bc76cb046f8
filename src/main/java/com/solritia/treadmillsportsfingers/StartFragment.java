/*
 * Shows the start screen's two buttons and reports which one was tapped to the hosting activity as
 * 1 or 2. The inflated view makes this fragment the click listener of both buttons. onClick maps
 * the clicked id through translateIdToIndex and calls onGameSelected, and the activity decides
 * what each number leads to.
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
 * The start screen: play and the developer's other games. The hosting activity must implement
 * SelectedListener.
 */
public class StartFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start, container, false);
        Button buttonPlay = view.findViewById(R.id.buttonPlay);
        Button buttonGames = view.findViewById(R.id.buttonGames);
        // One listener serves both buttons, and the view id alone separates them in onClick.
        buttonPlay.setOnClickListener(this);
        buttonGames.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered above call this method, so the index that reaches the
        // activity is 1 or 2.
        int indexButton = translateIdToIndex(v.getId());
        SelectedListener listener = (SelectedListener) getActivity();
        listener.onGameSelected(indexButton);
    }

    /**
     * Maps play to 1 and the other games to 2. Any other id gives -1.
     */
    int translateIdToIndex(int id) {
        int indexButton = -1;
        switch (id) {
            case R.id.buttonPlay: indexButton = 1;
                break;
            case R.id.buttonGames: indexButton = 2;
                break;
        }
        return indexButton;
    }
}
