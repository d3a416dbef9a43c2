package com.veldalin.clock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldalin.clock.utils.ClockHelper;

/**
 * Caps the signature at a display length of 80 by removing the last typed character.
 */
class SignatureTextWatcher implements TextWatcher
{

    final SignatureActivity activity;

    private int selectionStart;

    private int selectionEnd;

    SignatureTextWatcher(SignatureActivity signatureactivity)
    {
        activity = signatureactivity;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // The change is reported before trimming, so the activity may see text that goes over the
        // limit.
        activity.onSignatureChanged(editable.toString());
        selectionStart = activity.signatureEdit.getSelectionStart();
        selectionEnd = activity.signatureEdit.getSelectionEnd();
        // Over the limit: drop the character just typed and keep the cursor in place.
        if (selectionStart > 0
                && ClockHelper.countWeightedChars(activity.signatureEdit.getText().toString()) > 80)
        {
            // Only trims when there is a character before the cursor to remove.
            editable.delete(selectionStart - 1, selectionEnd);
            int i = selectionStart;
            // Setting the text triggers this watcher again, which checks the shorter text.
            activity.signatureEdit.setText(editable);
            activity.signatureEdit.setSelection(i);
        }
    }
}
