/*
 * Crop screen for the bitmap in ImageHolder.bitmap. The user can rotate it, flip it, and pick an
 * aspect ratio from a horizontal list that starts with "Free". Confirming writes the cropped
 * bitmap back to ImageHolder.bitmap and returns RESULT_OK. Closing finishes without setting a
 * result, so the caller sees the default RESULT_CANCELED.
 */
package com.zaltevan.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoren.vintagefilter.R;
import com.camera.com.commonlib.CenterLinearManager;
import com.camera.com.commonlib.activity.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;

import unnamed.ImageHolder;
import unnamed.RatioAdapter;
import unnamed.RatioItem;

public class ImageCropActivity extends BaseActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    public ImageButton rotateButton;

    public ImageButton horizontalFlipButton;

    public ImageButton verticalFlipButton;
    public RecyclerView ratioRecyclerView;
    public RatioAdapter ratioAdapter;
    public CropImageView cropImageView;
    private ConstraintSet openConstraints = new ConstraintSet();

    private ConstraintSet closedConstraints = new ConstraintSet();
    public ImageView closeButton;

    public ImageView sureButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage_collage);

        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);

        closeButton = findViewById(R.id.closebutton);
        sureButton = findViewById(R.id.surebutton);
        rotateButton = findViewById(R.id.rotatebutton);
        horizontalFlipButton = findViewById(R.id.horizonflipbutton);
        verticalFlipButton = findViewById(R.id.vertivalflipbutton);
        cropImageView = findViewById(R.id.cropImageView);

        closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                }

        );
        sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmCrop();
                    }
                }

        );
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the image by another 90 degrees.
                cropImageView.rotateImage(90);
            }
        });
        horizontalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.flipImageHorizontally();
            }
        });
        verticalFlipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.flipImageVertically();
            }
        });
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
        // ImageHolder.bitmap stays set here; confirmCrop replaces it with the cropped result.
        cropImageView.setImageBitmap(ImageHolder.bitmap);

        ratioRecyclerView = findViewById(R.id.ratiorecylerview);
        ratioAdapter = new RatioAdapter();
        ArrayList<RatioItem> items = new ArrayList<>();
        // The "Free" item has 0:0 ratios, which send onRatioClick to the unlocked branch.
        items.add(new RatioItem("Free", R.drawable.ratio_free, R.drawable.ratio_free_sel, 0, 0));
        items.addAll(RatioItem.createRatioList());
        ratioAdapter.setItems(items);
        ratioAdapter.setListener(new RatioAdapter.RatioClickListener() {
            @Override
            public void onRatioClick(RatioItem item, int position) {
                // Only when both parts are positive is the ratio locked; for example, 16 and 9
                // lock a 16:9 crop, and any zero unlocks it.
                if (item.heightRatio > 0 && item.widthRatio > 0) {
                    cropImageView.setFixedAspectRatio(true);
                    cropImageView.setAspectRatio(item.widthRatio, item.heightRatio);
                } else {
                    cropImageView.setFixedAspectRatio(false);
                }
            }
        });
        ratioRecyclerView.setAdapter(ratioAdapter);
        CenterLinearManager linearLayoutManager = new CenterLinearManager(this, LinearLayoutManager.HORIZONTAL, false);
        ratioRecyclerView.setLayoutManager(linearLayoutManager);
    }

    public void cancel() {
        finish();
    }

    /**
     * The crop is read synchronously and stored before finishing, so the caller can read
     * ImageHolder.bitmap when it gets RESULT_OK. The returned Intent carries no data.
     */
    public void confirmCrop() {
        ImageHolder.bitmap = cropImageView.getCroppedImage();
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Called after finish to suppress the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {

    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {

    }
}
