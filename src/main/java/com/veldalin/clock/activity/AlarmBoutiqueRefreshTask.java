package com.veldalin.clock.activity;

import com.veldalin.clock.utils.NetworkUtils;

/** 翻页后重新请求数据 */
class AlarmBoutiqueRefreshTask implements Runnable
{
    final AlarmBoutiqueDetailActivity activity;

    AlarmBoutiqueRefreshTask(AlarmBoutiqueDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Nothing happens before the first page has loaded, because bean is still null.
        if (null != activity.bean)
        {
            // The page number and the scroll flag advance before the network check, so an offline
            // attempt still skips a page.
            activity.pageNo++;
            activity.scrollPending = true;
            if (NetworkUtils.checkNetworkWithToast(activity.activity))
            {
                activity.new LoadCommentsTask().execute();
            }
        }
    }
}
