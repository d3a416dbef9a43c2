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
        if (ClockHelper.countWeightedChars(activity.signatureEdit.getText().toString()) > 80)
        {
            // Assumes the cursor sits after the new text; at start 0 the delete would begin at -1.
            editable.delete(selectionStart - 1, selectionEnd);
            int i = selectionStart;
            // Setting the text triggers this watcher again, which checks the shorter text.
            activity.signatureEdit.setText(editable);
            activity.signatureEdit.setSelection(i);
        }
    }
}
