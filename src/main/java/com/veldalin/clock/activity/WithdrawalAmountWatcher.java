/*
 * Watches the withdrawal amount field on MyCoinsWithdrawalActivity. It limits the input to 5
 * characters and shows the amount divided by the activity's rate, with trailing zeros trimmed, in
 * resultText.
 */
package com.veldalin.clock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldalin.clock.utils.ClockHelper;

import java.math.BigDecimal;

class WithdrawalAmountWatcher implements TextWatcher {
    final MyCoinsWithdrawalActivity activity;

    WithdrawalAmountWatcher(MyCoinsWithdrawalActivity withdrawalActivity){
        activity = withdrawalActivity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String amount = s.toString();
        if (amount != null) {
            // Only the first 5 characters are used; for example, "123456" is computed as "12345".
            if(amount.length() > 5){
                amount = amount.substring(0, 5);
            }
            // The text is parsed with the helper's parseDoubleSafe and then divided by
            // activity.rate through divideDecimal.
            BigDecimal result = ClockHelper.divideDecimal(ClockHelper.parseDoubleSafe(amount), activity.rate);
            activity.resultText.setText(ClockHelper.trimTrailingZeros(result.toString()));
        } else {
            activity.resultText.setText("0");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The field itself is cut to 5 characters here, while afterTextChanged applies the same
        // cut to the value it computes.
        String amount = s.toString();
        if (amount != null) {
            if(amount.length() > 5){
                amount = amount.substring(0, 5);
                // setText runs this watcher again, but the new text is 5 characters long, so the
                // branch is skipped and no loop follows.
                activity.amountEdit.setText(amount);
                activity.amountEdit.setSelection(amount.length());
            }
        }
    }

}
