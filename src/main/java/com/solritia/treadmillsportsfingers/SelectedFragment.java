package com.solritia.treadmillsportsfingers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Map selection: the forest and the desert, which shows a lock while it is locked. The hosting
 * activity must implement SelectedListener.
 */
public class SelectedFragment extends Fragment implements View.OnClickListener {

    private boolean mLock;
    private ImageView imageViewLock;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected, container, false);
        Button buttonForest = view.findViewById(R.id.buttonForest);
        Button buttonDesert = view.findViewById(R.id.buttonDesert);
        imageViewLock = view.findViewById(R.id.imageViewLock);
        buttonForest.setOnClickListener(this);
        buttonDesert.setOnClickListener(this);
        showLock();
        return view;
    }

    /**
     * May be called before the view exists and while it is on screen; the lock follows at once.
     */
    public void setmLock(boolean lock) {
        mLock = lock;
        showLock();
    }

    private void showLock() {
        if (imageViewLock != null) {
            imageViewLock.setVisibility(mLock ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int indexButton = translateIdToIndex(v.getId());
        SelectedListener listener = (SelectedListener) getActivity();
        listener.onMapSelected(indexButton);
    }

    /**
     * Maps the forest to 1 and the desert to 2. Any other id gives -1.
     */
    int translateIdToIndex(int id) {
        int indexButton = -1;
        switch (id) {
            case R.id.buttonForest: indexButton = 1;
                break;
            case R.id.buttonDesert: indexButton = 2;
                break;
        }
        return indexButton;
    }
}
