/*
 * Shows a yes/no dialog and forwards every tap on its background or on either image button to the
 * hosting activity, which must implement SelectedListener. The tapped view's id is turned into a
 * numeric choice before onDialogSelected receives it.
 */
package com.solritia.treadmillsportsfingers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DialogFragment extends Fragment implements View.OnClickListener{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog, container, false);
        RelativeLayout relativeLayout = view.findViewById(R.id.dialogLayout);
        relativeLayout.setOnClickListener(this);
        ImageView imageViewNO = view.findViewById(R.id.imageViewNO);
        ImageView imageViewYES = view.findViewById(R.id.imageViewYES);
        imageViewNO.setOnClickListener(this);
        imageViewYES.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int indexButton = translateIdToIndex(v.getId());
        SelectedListener listener = (SelectedListener) getActivity();
        listener.onDialogSelected(indexButton);
    }

    /**
     * Maps NO to 1 and YES to 2. Any other id, including the dialogLayout background that shares
     * this listener, gives -1, so a tap outside the buttons still reaches the activity as -1.
     */
    int translateIdToIndex(int id){
        int indexButton = -1;
        switch (id){
            case R.id.imageViewNO: indexButton = 1;
                break;
            case R.id.imageViewYES: indexButton = 2;
                break;
        }
        return indexButton;
    }
}
