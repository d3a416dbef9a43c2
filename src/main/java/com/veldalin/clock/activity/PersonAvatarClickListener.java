/*
 * Opens the profile for the stored person id: the current user's own id leads to
 * PersonInfoActivity, any other id to WakeUpPersonActivity with the id under "taid".
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.view.View;

/** 打开对应用户信息界面 */
class PersonAvatarClickListener implements View.OnClickListener
{
    final OnedayDetailActivity.CommentAdapter adapter;
    private final String personId;

    PersonAvatarClickListener(OnedayDetailActivity.CommentAdapter adapter, String personId)
    {
        this.adapter = adapter;
        this.personId = personId;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        // A null personId fails this equals and takes the other-user branch.
        if (adapter.activity.app.getUserId().equals(personId))
        {
            intent = new Intent(adapter.activity.activity, PersonInfoActivity.class);
        }
        else
        {
            intent = new Intent(adapter.activity.activity, WakeUpPersonActivity.class);
            intent.putExtra("taid", personId);
        }
        // The start animation plays right after the new screen is launched.
        adapter.activity.startActivity(intent);
        adapter.activity.playStartAnimation();
    }
}
