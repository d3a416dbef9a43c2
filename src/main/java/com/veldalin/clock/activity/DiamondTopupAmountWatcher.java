/*
 * Caps the custom top-up amount at five characters and shows the number of diamonds it buys. When
 * input is longer, onTextChanged cuts it and writes it back with the cursor at the end. That
 * setText runs the watcher again, which now sees five characters and stops. afterTextChanged
 * multiplies the parsed amount by the activity's ratio and shows the result to two decimals
 * through trimTrailingZeros.
 */
package com.veldalin.clock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldalin.clock.utils.ClockHelper;

class DiamondTopupAmountWatcher implements TextWatcher {

  final MyDiamondTopupActivity activity;

  DiamondTopupAmountWatcher(MyDiamondTopupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    String content = s.toString();
    if (content == null) {
      return;
    }
    if (content.length() <= 5) {
      return;
    }
    content = content.substring(0, 5);
    activity.customMoneyEdit.setText(content);
    activity.customMoneyEdit.setSelection(content.length());
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    /*no action*/
  }

  @Override
  public void afterTextChanged(Editable s) {
    String content = s.toString();
    if (content == null) {
      activity.customDiamondText.setText("0");
    } else {
      if (content.length() > 5) {
        content = content.substring(0, 5);
      }
      long money = ClockHelper.parseLongSafe(content);
      // For example, an amount of 12 at a ratio of 0.5 is formatted as "6.00" before trimming.
      double diamond = money * activity.ratio;
      activity.customDiamondText.setText(ClockHelper.trimTrailingZeros(String.format("%.2f",
              diamond)));
    }
  }

}
