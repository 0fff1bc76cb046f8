/*
 * Shows the finished run's result and mode, loads a banner ad, and offers three share buttons
 * whose taps reach the hosting activity's onEndClickButton as indices. setResult must be called
 * before the view is created, because onCreateView reads the stored mode and text. While building
 * its view it also inflates a separate result layout off screen, renders it to a bitmap and writes
 * it as a PNG to MainActivity.SAVE_PATH, so that file is rewritten each time the view is created.
 */
package com.solritia.treadmillsportsfingers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

public class EndFragment extends Fragment implements View.OnClickListener {

    LinearLayout frameResult;
    TextView textViewRes;
    ImageView imageViewMode;
    /**
     * Text shown as the result and drawn into the saved image; it is set only through setResult.
     */
    private String mResult;
    /**
     * True selects the endurance image and false the speed image, both on screen and in the saved
     * picture.
     */
    private boolean mMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end, container, false);

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE))
                .build();
        mAdView.loadAd(adRequest);

        ImageView imageViewVK = view.findViewById(R.id.imageViewVK);
        ImageView imageViewSHARE = view.findViewById(R.id.imageViewSHARE);
        ImageView imageViewInsta = view.findViewById(R.id.imageViewINST);
        TextView textViewRES = view.findViewById(R.id.textViewRESULT);
        // Loads font.otf from the app assets for the heading text only.
        textViewRES.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "font.otf"));
        textViewRes = view.findViewById(R.id.textViewResult);
        imageViewMode = view.findViewById(R.id.imageViewMode);
        frameResult = view.findViewById(R.id.frameResult);
        if (mMode)
            imageViewMode.setImageResource(R.drawable.endurance);
        else
            imageViewMode.setImageResource(R.drawable.speed);
        textViewRes.setText(mResult);
        imageViewInsta.setOnClickListener(this);
        imageViewSHARE.setOnClickListener(this);
        imageViewVK.setOnClickListener(this);

        // Inflated with no parent, so this view is never shown; it is only measured, laid out and
        // drawn into the saved picture.
        View v = getActivity().getLayoutInflater().inflate(R.layout.result, null, false);
        TextView textViewR = v.findViewById(R.id.textViewR);
        ImageView imageViewM = v.findViewById(R.id.imageViewM);
        if (mMode)
            imageViewM.setImageResource(R.drawable.endurance);
        else
            imageViewM.setImageResource(R.drawable.speed);
        textViewR.setText(mResult);
        // Arguments run height then width, so the picture is 1000 pixels wide and 500 high.
        Bitmap bitmap = getBitmapFromView(v, 500, 1000);
        saveBitmap(bitmap);

        return view;
    }

    public void setResult(boolean mode, String result){
        mMode = mode;
        mResult = result;
    }

    private void saveBitmap(Bitmap b){
        File pic = new File(MainActivity.SAVE_PATH);
        FileOutputStream fos;
        try {
            if (!pic.getParentFile().exists()){
                pic.getParentFile().mkdirs();
            }
            // FileOutputStream truncates the file whether or not createNewFile found it already
            // present. Any IO failure lands in the catch and shows a toast instead of throwing.
            pic.createNewFile();
            fos = new FileOutputStream(pic);
            // PNG is lossless, so the quality value 100 has no effect; compress returns false when
            // encoding fails.
            boolean save = b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            if(!save) {
                Toast.makeText(getActivity().getApplicationContext(), "Error saved picture", Toast.LENGTH_SHORT).show();
            }
            fos.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity().getApplicationContext(), "Save ERROR", Toast.LENGTH_SHORT).show();
        }
    }

    public static Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth) {
        // RGB_565 stores no alpha, so transparent parts of the view show whatever was painted
        // beneath them: the view's background drawable, or plain white.
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        // EXACTLY specs force the view to the requested size whatever its layout params say.
        // Layout has to follow measure before draw can place children correctly.
        view.measure(View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, totalWidth, totalHeight);
        view.draw(canvas);
        return returnedBitmap;
    }

    @Override
    public void onClick(View v) {
        int indexButton = translateIdToIndex(v.getId());
        SelectedListener listener = (SelectedListener) getActivity();
        listener.onEndClickButton(indexButton);
    }

    /**
     * SHARE maps to 1, VK to 2 and INST to 3; any other id gives -1.
     */
    int translateIdToIndex(int id){
        int indexButton = -1;
        switch (id){
            case R.id.imageViewSHARE: indexButton = 1;
                break;
            case R.id.imageViewVK: indexButton = 2;
                break;
            case R.id.imageViewINST: indexButton = 3;
                break;
        }
        return indexButton;
    }
}
