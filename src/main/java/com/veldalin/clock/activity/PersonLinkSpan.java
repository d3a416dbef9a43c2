/*
 * A name span in comment text that opens a profile on tap: own id gives PersonInfoActivity,
 * another id gives WakeUpPersonActivity carrying it as "taid", followed by the start animation.
 */
package com.veldalin.clock.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/** 点击评论中的人名，打开对应用户信息界面 */
class PersonLinkSpan extends ClickableSpan
{
    final OnedayDetailActivity.CommentAdapter adapter;
    private final String personId;

    PersonLinkSpan(OnedayDetailActivity.CommentAdapter adapter, String personId)
    {
        this.adapter = adapter;
        this.personId = personId;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks on views other than TextView are ignored.
        if (view instanceof TextView)
        {
            Intent intent = null;
            if (adapter.activity.app.getUserId().equals(personId))
            {
                intent = new Intent(adapter.activity.activity, PersonInfoActivity.class);
            }
            else
            {
                intent = new Intent(adapter.activity.activity, WakeUpPersonActivity.class);
                intent.putExtra("taid", personId);
            }
            adapter.activity.startActivity(intent);
            adapter.activity.playStartAnimation();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // The parent sets the usual link look; the underline is then switched off so the name
        // shows no underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
