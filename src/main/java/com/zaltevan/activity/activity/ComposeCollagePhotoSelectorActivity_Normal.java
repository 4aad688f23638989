/*
 * Photo picker for building a collage, allowing 1 to 9 photos. onCreate colours the status and
 * navigation bars, sets the selection limits and the max tip, and shows the selected count in the
 * title. Finishing with enough photos turns the selected URIs into strings and launches
 * CollageComposeActitivy.
 */
package com.zaltevan.activity.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.belnoren.vintagefilter.R;
import com.lorsatec.photoselector.activity.PhotoActionBarView;
import com.lorsatec.photoselector.activity.PhotoSelectorActivity;

import java.util.ArrayList;

import unnamed.MediaItem;
import unnamed.StatusBarUtil;

public class ComposeCollagePhotoSelectorActivity_Normal extends PhotoSelectorActivity {

    @Override
    public void onPhotoItemSelected(String folderName, MediaItem selectedPhotoItem) {
        super.onPhotoItemSelected(folderName, selectedPhotoItem);
        // The title ends with the current count in parentheses, for example "(3)", and is
        // refreshed after each selection.
        setTitleText(getResources().getString(R.string.select_photos).replace("9", String.valueOf(9)) + "(" + getSelectedUris().size() + ")");

    }

    @Override
    public void onSelectFinished() {
        super.onSelectFinished();
        // With fewer than the minimum (1) selected, a toast is shown and the picker stays open.
        if (selectedItems.size() < getMinSelectCount()) {
            Toast.makeText(this, getResources().getString(R.string.photo_selected_zero), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> uris = getSelectedUris();
        // The URIs are converted to strings in selection order, because the collage screen is
        // launched with a list of strings.
        ArrayList<String> items = new ArrayList<>(uris.size());
        for (int i = 0; i < uris.size(); i++) {
            items.add(uris.get(i).toString());
        }
        CollageComposeActitivy.launch(this, null, items);
    }

    @Override
    public void nextBtnClicked(View next) {
        super.nextBtnClicked(next);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both bar colours come from the same resource. A failure is only printed, and the
            // rest of onCreate still runs.
            int colorStatusBar = getResources().getColor(R.color.collage_bgcolor);
            int bkColor = getResources().getColor(R.color.collage_bgcolor);
            boolean lightStatus = getResources().getBoolean(R.bool.collage_darkfont);

            StatusBarUtil.setStatusBarColor(this, colorStatusBar);
            StatusBarUtil.setNavigationBarColor(this, bkColor);
            StatusBarUtil.setLightStatusBar(this, lightStatus);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        titleColor = getResources().getColor(R.color.title_gray);
        backgroundColor = getResources().getColor(R.color.bgcolor);

        PhotoActionBarView actionBarView = (PhotoActionBarView) findViewById(R.id.actionBarView);
        View photoFragment = findViewById(R.id.photo_fragment);
        setTitleText(getResources().getString(R.string.select_photos).replace("9", String.valueOf(9)) + "(" + getSelectedUris().size() + ")");
        setMaxSelectCount(9);
        setMinSelectCount(1);
        // "N" in the tip text is replaced with the limit 9.
        setMaxSelectTip(getResources().getString(R.string.photo_selected_Max).replace("N", String.valueOf(9)));
    }

    public final void clearSelectionState() {
    }

    @Override
    public void onSelectedItemDelete(Object obj) {
        // The object is the index of the selected item; an out-of-range index is only logged.
        Integer p = (Integer) obj;
        if (p < selectedItems.size()) {
            MediaItem item = selectedItems.get(p);
            // The photo's selection counter is decremented before it is removed from the list.
            item.setSelectedCount(item.getSelectedCount() - 1);
            // intValue() makes this remove by position; passing the Integer would pick the
            // remove-by-object overload.
            selectedItems.remove(p.intValue());
            setTitleText(getResources().getString(R.string.select_photos) + "(" + getSelectedUris().size() + ")");
        } else {
            Log.v("photo selected ", "delete failed");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        clearSelectionState();
    }
}
