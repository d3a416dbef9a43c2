/*
 * Opens OnedayPreviewActivity at the current pageIndex, passed as "currIndex". It then plays the
 * image preview transition and sets needReload to true once the preview has been started.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

class OnedayDetailPreviewClick implements View.OnClickListener {

  final OnedayDetailActivity activity;

  OnedayDetailPreviewClick(OnedayDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent previewIntent = new Intent(activity.activity, OnedayPreviewActivity.class);
    previewIntent.putExtra("currIndex", activity.pageIndex);
    activity.startActivity(previewIntent);

    activity.playImagePreviewAnimation();

    activity.needReload = true;
  }

}
