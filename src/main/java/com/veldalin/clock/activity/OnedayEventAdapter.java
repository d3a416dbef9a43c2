package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.StartStopListener;

/**
 * Maps start and stop events onto the activity's open transition and image preview transition.
 */
class OnedayEventAdapter implements StartStopListener {

  final OnedayActivity activity;

  OnedayEventAdapter(OnedayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {
    activity.playStartTransition();
  }

  @Override
  public void onStop() {
    activity.playImagePreviewTransition();
  }
}
