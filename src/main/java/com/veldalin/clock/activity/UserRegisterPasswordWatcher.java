/*
 * Caps the password on the registration screen at a weighted length of 18, as counted by
 * ClockHelper.countWeightedChars. After each edit it reads the cursor range; if the text is over
 * the limit, it deletes the character before the cursor, puts the text back and reapplies the
 * saved cursor position.
 */
package com.veldalin.clock.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.veldalin.clock.utils.ClockHelper;

class UserRegisterPasswordWatcher implements TextWatcher
{

    final UserRegisterActivity activity;

    private int selectionStart;

    private int selectionEnd;

    UserRegisterPasswordWatcher(UserRegisterActivity userregisteractivity)
    {
        activity = userregisteractivity;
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
        // The selection is read after the edit, so for one typed character both ends sit just past
        // it.
        selectionStart = activity.pwdEdit.getSelectionStart();
        selectionEnd = activity.pwdEdit.getSelectionEnd();
        // Over the limit: drop the character just typed and keep the cursor in place.
        if (ClockHelper.countWeightedChars(activity.pwdEdit.getText().toString()) > 18)
        {
            // Deleting from start minus one to end removes the character just typed together with
            // any selected text.
            editable.delete(selectionStart - 1, selectionEnd);
            // The start is saved before setText, which resets the selection, and is reapplied
            // afterwards.
            int i = selectionStart;
            activity.pwdEdit.setText(editable);
            activity.pwdEdit.setSelection(i);
        }
    }
}
