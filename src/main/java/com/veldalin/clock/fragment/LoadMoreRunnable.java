/*
 * Advances the message list one page and loads its 30 rows, asking loadMessages to scroll once
 * after they arrive.
 */
package com.veldalin.clock.fragment;

class LoadMoreRunnable implements Runnable {
    final MessageListFragment fragment;
    LoadMoreRunnable(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.currentPage += 1;
        this.fragment.scrollOnLoad = true;
        int offset = this.fragment.calcOffset(this.fragment.currentPage);
        this.fragment.loadMessages(offset, 30);
    }
}
