/*
 * Forces each ImageView added directly to a watched ViewGroup to CENTER_CROP scaling as it is
 * attached; removals are ignored, and deeper descendants are not visited.
 */
package com.allania.keyboard.arabickeypad.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ChildCenterCropListener implements ViewGroup.OnHierarchyChangeListener {
   ChildCenterCropListener() {
   }

   @Override
   public void onChildViewAdded(View parent, View child) {
      if (child instanceof ImageView) {
         ((ImageView)child).setScaleType(ImageView.ScaleType.CENTER_CROP);
      }

   }

   @Override
   public void onChildViewRemoved(View parent, View child) {
   }
}
