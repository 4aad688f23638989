/*
 * Crop editor working on the shared ImageHolder.image bitmap. onCreate loads that bitmap into a
 * CropImageView and binds each toolbar button to one view operation: rotate, flip, fixed ratio or
 * free ratio. Confirming writes the cropped result back to ImageHolder.image and raises
 * MainHandleActivity's image-changed flag before finishing; closing leaves both untouched. The two
 * completion listeners are registered but have empty bodies, because the result is read
 * synchronously with getCroppedImage.
 */
package com.belnoren.vintagefilter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.belnoren.vintagefilter.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import unnamed.ImageHolder;

public class ImageCropActivity extends AppBaseActivity implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener {
    public ImageButton closeButton;

    /**
     * Holds the image for the whole session. Every button acts on it directly, so all edits made
     * so far are in what getCroppedImage returns.
     */
    public CropImageView cropView;
    public ImageButton rotatebutton;
    public ImageButton surebutton;
    /**
     * The running rotation total, which stays within 0, 90, 180 and 270; the view turns by 90 each time.
     */
    public int rotation = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);
        this.closeButton = findViewById(R.id.closebutton);
        this.surebutton = findViewById(R.id.surebutton);
        this.rotatebutton = findViewById(R.id.rotatebutton);
        this.cropView = findViewById(R.id.cropImageView);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                cancel();
            }
        });
        this.surebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                saveCrop();
            }
        });
        this.rotatebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                rotateImage();
            }
        });
        findViewById(R.id.freebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                setFreeAspect();
            }
        });
        findViewById(R.id.oneonebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                setAspect1x1();
            }
        });
        findViewById(R.id.twothreebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                setAspect2x3();
            }
        });
        findViewById(R.id.threetwobutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                setAspect3x2();
            }
        });
        findViewById(R.id.ninesixteenbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                setAspect9x16();
            }
        });
        findViewById(R.id.sixteenninebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                setAspect16x9();
            }
        });
        findViewById(R.id.horizonflipbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                flipHorizontal();
            }
        });
        findViewById(R.id.vertivalflipbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                flipVertical();
            }
        });


        this.cropView.setOnSetImageUriCompleteListener(this);


        this.cropView.setOnCropImageCompleteListener(this);


        // Whatever the caller left in ImageHolder.image becomes the working image. Later edits do
        // not change the holder until saveCrop runs.
        this.cropView.setImageBitmap(ImageHolder.image);
    }

    public void cancel() {
        // Leaves without touching ImageHolder.image or the changed flag, so the caller keeps the
        // bitmap it passed in.
        exitActivity();
    }

    public void flipHorizontal() {
        this.cropView.flipImageHorizontally();
    }

    public void flipVertical() {
        this.cropView.flipImageVertically();
    }

    public void rotateImage() {
        // Wraps around: 270 + 90 gives 0. The view turns by the 90-degree step.
        this.rotation = (this.rotation + 90) % 360;
        this.cropView.rotateImage(90);
    }

    public void setAspect16x9() {
        // Each fixed-ratio method passes width then height, so 16 by 9 gives a landscape frame and
        // 9 by 16 a portrait one.
        this.cropView.setAspectRatio(16, 9);
    }

    public void setAspect1x1() {
        this.cropView.setAspectRatio(1, 1);
    }

    public void setAspect2x3() {
        this.cropView.setAspectRatio(2, 3);
    }

    public void setAspect3x2() {
        this.cropView.setAspectRatio(3, 2);
    }

    public void setAspect9x16() {
        this.cropView.setAspectRatio(9, 16);
    }

    public void setFreeAspect() {
        // Unlocks the ratio so the crop frame can be dragged to any shape.
        this.cropView.setFixedAspectRatio(false);
    }

    public void saveCrop() {
        // The flag is raised before the holder is replaced. The stored result includes the
        // rotations, flips and frame applied in this session.
        MainHandleActivity.Companion.setImageChanged(true);
        ImageHolder.image = this.cropView.getCroppedImage();
        // Finishing here returns to the previous screen with the holder already updated.
        finish();
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
    }
}
