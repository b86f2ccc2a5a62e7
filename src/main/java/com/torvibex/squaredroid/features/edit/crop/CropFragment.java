/*
 * Shows a preview bitmap in a crop view and lets the user adjust the crop rectangle, either freely
 * or locked to an aspect ratio. newInstance packs the image Uri and the starting crop rect into
 * the arguments. onViewCreated looks up the preview bitmap for that Uri, applies the starting rect
 * once the view has been laid out, and wires a spinner of ratio strings to the crop view. The
 * owner reads the result through getCropRect, which needs onViewCreated to have assigned the crop
 * view first.
 */
package com.torvibex.squaredroid.features.edit.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.torvibex.core.arch.ui.fragment.CoreFragment;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.simple.SimpleAdapterOnItemSelectedListener;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.business.repository.PreviewBitmapRepository;
import com.torvibex.squaredroid.features.settings.UserSettings;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropFragment extends CoreFragment {

    /**
     * These are argument keys. Both values are read back in onViewCreated, and the rect is read
     * only inside the first layout callback.
     */
    private static final String ARG_URI = "bitmap";
    private static final String ARG_CROP_RECT = "cropRect";

    private UserSettings userSettings;
    private CropImageView cropImageView;

    public static CropFragment newInstance(Uri uri, Rect currentCropRect) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        args.putParcelable(ARG_CROP_RECT, currentCropRect);

        CropFragment cropFragment = new CropFragment();
        cropFragment.setArguments(args);
        return cropFragment;
    }

    /**
     * Reads the live selection straight from the crop view, so it includes any ratio lock or
     * dragging applied so far. Before onViewCreated the view field is still null.
     */
    public Rect getCropRect() {
        return cropImageView.getCropRect();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userSettings = new UserSettings(SharedPrefsHelper.get());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropImageView = view.findViewById(R.id.act_crop_image_view);

        Uri uri = getArguments().getParcelable(ARG_URI);
        Bitmap bitmap = PreviewBitmapRepository.get().get(uri).getPreviewBitmap();

        cropImageView.setImageBitmap(bitmap);
        // Setting the crop rect waits for the first global layout, when the view has its size. The
        // listener removes itself right away so later layouts do not reset the user's selection.
        cropImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // an empty rect means no crop yet, so select the whole bitmap
                Rect cropRect = getArguments().getParcelable(ARG_CROP_RECT);
                Rect finalCropRect = cropRect;
                // Only a rect with both width and height zero counts as empty. For example,
                // Rect(0,0,0,0) on a 1080x720 bitmap becomes Rect(0,0,1080,720), while a rect with
                // just one zero side is passed through unchanged.
                if (cropRect.width() == 0 && cropRect.height() == 0) {
                    finalCropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }

                cropImageView.setCropRect(finalCropRect);
            }
        });

        final Spinner spinner = view.findViewById(R.id.aspect_ratio_spinner);

        final String aspectRatioArray[] = getResources().getStringArray(R.array.crop_ratios);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item_white, aspectRatioArray);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new SimpleAdapterOnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the free ratio. The current rect is saved before unlocking and set
                // again afterwards, so switching to free keeps the user's selection.
                if (position == 0) {
                    Rect cropRect = cropImageView.getCropRect();
                    cropImageView.setFixedAspectRatio(false);
                    cropImageView.setCropRect(cropRect);
                } else {
                    // Other entries are parsed as "width:height". For example, "16:9" gives 16f
                    // and 9f, which lock the crop box to that ratio.
                    String[] wAndh = aspectRatioArray[position].split(":");
                    float widthRatio = Float.valueOf(wAndh[0]);
                    float heightRatio = Float.valueOf(wAndh[1]);

                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(widthRatio, heightRatio);
                }

            }
        });

        // The saved position is stored as a string and parsed here. The listener is registered
        // first, so this selection goes through the same ratio handling as a user pick.
        spinner.setSelection(Integer.parseInt(userSettings.getCropRatioPosition()));
    }

}
