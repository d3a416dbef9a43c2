/*
 * Posted by FriendsFragment to move to the next page, flag a scroll, and request that page if
 * online.
 */
package com.veldalin.clock.fragment;

class LoadMoreTask
  implements Runnable
{
  final FriendsFragment owner;

  LoadMoreTask(FriendsFragment paramFriendsFragment)
  {
    this.owner = paramFriendsFragment;
  }

  public void run()
  {
    this.owner.page += 1;
    // Lets FriendsMessageHandler nudge the list once the new page arrives with items.
    this.owner.needsScroll = true;
    this.owner.loadIfOnline();
  }
}
