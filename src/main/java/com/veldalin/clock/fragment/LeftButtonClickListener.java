/*
 * Toggles the side menu from the title bar's left button, setting the avatar layout's visibility
 * from the menu state read before the toggle.
 */
package com.veldalin.clock.fragment;

import android.view.View;

/**
 * OnClick of left button.
 */
class LeftButtonClickListener implements View.OnClickListener {

    final MessageListFragment fragment;

    LeftButtonClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.slidingMenu != null) {
            // A showing menu makes the avatar visible and a hidden one hides it; without a menu
            // nothing happens.
            if (fragment.slidingMenu.isMenuShowing()) {
                fragment.leftImageLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.leftImageLayout.setVisibility(View.GONE);
            }
            fragment.slidingMenu.toggle();
        }
    }
}
