/*
 * Binds a BaseListener to the editor activity it was created with.
 */
package com.veldalin.clock.activity;

import com.veldalin.clock.listener2.BaseListener;

class EditerEmoticonListener implements BaseListener
{
    final OnedayEditerActivity activity;

    EditerEmoticonListener(OnedayEditerActivity activity)
    {
        this.activity = activity;
    }
}
