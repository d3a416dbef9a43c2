/*
 * Toggles the owner's sliding menu on a click and sets the avatar layout's visibility. It does
 * nothing while uiLocked is set or no menu exists.
 */
package com.veldalin.clock.fragment;

import android.view.View;

class AlarmToggleClickListener implements View.OnClickListener {
    final AlarmFragment owner;

    AlarmToggleClickListener(AlarmFragment fragment) {
        this.owner = fragment;
    }

    public void onClick(View arg0) {
        if (!this.owner.app.uiLocked && this.owner.slidingMenu != null) {
            // Visibility is chosen from the menu state before toggle() runs: the avatar is visible
            // if the menu was showing and gone if it was not.
            if (this.owner.slidingMenu.isMenuShowing()) {
                this.owner.avatarLayout.setVisibility(View.VISIBLE);
            } else {
                this.owner.avatarLayout.setVisibility(View.GONE);
            }
            this.owner.slidingMenu.toggle();
        }
    }
}
