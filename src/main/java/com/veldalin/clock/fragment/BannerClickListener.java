/*
 * Opens the page for one carousel banner when it is tapped. A banner of type 1, which
 * FindFragment.loadBanners gives to the boutique entry, launches AlarmBoutiqueActivity with its
 * activity id. Any other banner launches WebActivity with its type and number.
 */
package com.veldalin.clock.fragment;

import android.content.Intent;
import android.view.View;

import com.veldalin.clock.activity.AlarmBoutiqueActivity;
import com.veldalin.clock.activity.WebActivity;
import com.veldalin.clock.bean.CommonActivityBean;

class BannerClickListener implements View.OnClickListener {
    final FindFragment owner;
    CommonActivityBean bean;

    BannerClickListener(FindFragment fragment, CommonActivityBean bean) {
        owner = fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // 精选活动
        if (bean.getBannerType() == 1) {
            Intent i = new Intent(owner.context, AlarmBoutiqueActivity.class);
            i.putExtra("activity_id", bean.getActivityId());
            i.putExtra("from_type", "0");
            owner.startActivity(i);

            // Both branches then notify the menu listener, which is null when FindFragment was
            // built with the no-argument constructor.
            if (owner.menuListener != null) {
                owner.menuListener.onStart();
            }
        }
        // 运营活动
        else {
            Intent intent = new Intent(owner.context, WebActivity.class);
            intent.putExtra("type", bean.getType());
            intent.putExtra("no", bean.getNo());
            owner.startActivity(intent);

            if (owner.menuListener != null) {
                owner.menuListener.onStart();
            }
        }
    }
}
