/*
 * Holds the share dialog activity for BaseListener callbacks and declares no methods of its own.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.BaseListener;

class MyShareDialogShareListener implements BaseListener {

  final MyShareDialogActivity activity;

  MyShareDialogShareListener(MyShareDialogActivity activity) {
    this.activity = activity;
  }

}
