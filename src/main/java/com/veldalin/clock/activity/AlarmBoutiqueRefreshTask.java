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
            // The page number and the scroll flag advance only when the request goes out, so an
            // offline attempt skips no page.
            if (NetworkUtils.checkNetworkWithToast(activity.activity))
            {
                activity.pageNo++;
                activity.scrollPending = true;
                activity.new LoadCommentsTask().execute();
            }
        }
    }
}
