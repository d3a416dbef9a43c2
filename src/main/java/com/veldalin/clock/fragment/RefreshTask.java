/*
 * Resets paging to page 1 and requests it if online. It ends the refresh animation straight away,
 * without waiting for the reply.
 */
package com.veldalin.clock.fragment;

class RefreshTask
  implements Runnable
{
  final FriendsFragment owner;

  RefreshTask(FriendsFragment paramFriendsFragment)
  {
    this.owner = paramFriendsFragment;
  }

  public void run()
  {
    this.owner.page = 1;
    this.owner.loadIfOnline();
    this.owner.refreshView.onRefreshComplete();
  }
}
