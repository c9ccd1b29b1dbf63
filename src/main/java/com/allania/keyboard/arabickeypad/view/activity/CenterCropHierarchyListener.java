/*
 * Makes every ImageView added under the watched parent use CENTER_CROP scaling and ignores
 * removals; the dashboard attaches it to the native ad's media view.
 */
package com.allania.keyboard.arabickeypad.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class CenterCropHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    CenterCropHierarchyListener() {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
