/*
 * Drops the first photo on the editor preview screen: with at most one photo left message 0 closes
 * the screen, otherwise it refreshes the pager, removes the first dot view and list entry, and
 * recolours the dots.
 */
package com.veldalin.clock.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.veldalin.clock.R;

/** 移除第一张预览图片并更新下方圆点 */
class PreviewSlideHandler extends Handler
{
    final OnedayEditerPreviewActivity activity;

    PreviewSlideHandler(OnedayEditerPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                // 只剩最后一张，则直接结束
                if (activity.photoCount <= 1)
                {
                    activity.finish();
                    return;
                }
                activity.pagerAdapter.notifyDataSetChanged();
                activity.dotContainer.removeViewAt(0);
                // Lowering photoCount before the loop keeps it equal to the dots size after
                // remove(0); e.g. 4 photos become 3 and indices 0 to 2 are visited.
                activity.photoCount--;
                activity.dots.remove(0);
                for (int i = 0; i < activity.photoCount; i++)
                {
                    ((ImageView) activity.dots.get(i)).setImageDrawable(activity.activity.getResources().getDrawable(R.drawable.dot_active));
                    // Every dot is made active and then set back to normal unless its index equals
                    // currentPage, so one dot stays active when currentPage is in range.
                    if (activity.currentPage != i)
                    {
                        ((ImageView) activity.dots.get(i)).setImageDrawable(activity.activity.getResources().getDrawable(R.drawable.dot_normal));
                    }
                }
                break;

            default:
                break;
        }
    }
}
