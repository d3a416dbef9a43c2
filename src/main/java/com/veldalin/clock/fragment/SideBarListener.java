/*
 * Scrolls the friends list to the first friend filed under the letter picked on the side bar; a
 * result of -1 means there is none and leaves the list where it is.
 */
package com.veldalin.clock.fragment;

import com.veldalin.clock.view.SideBar;

class SideBarListener implements SideBar.OnLetterChangedListener
{
    final FriendListFragment owner;

    SideBarListener(FriendListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = owner.friendsAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            owner.listView.setSelection(position);
        }
    }
}
