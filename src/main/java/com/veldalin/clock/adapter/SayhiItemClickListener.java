/*
 * On avatar click, compares the bean's taid as a string with the current user id from
 * MyApplication. A match opens PersonInfoActivity. Otherwise it opens WakeUpPersonActivity with
 * the id under the "taid" extra. Both are started from the adapter's context.
 */
package com.veldalin.clock.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.veldalin.clock.activity.PersonInfoActivity;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.SayhiBean;

class SayhiItemClickListener implements OnClickListener  {

	private final SayhiBean sayhi;
	final SayhiListAdapter adapter;

	SayhiItemClickListener(SayhiListAdapter adapter, SayhiBean sayhi) {
		this.adapter = adapter;
		this.sayhi = sayhi;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String taId = String.valueOf(sayhi.getTaid());
		// The comparison is done on strings, so the taid is turned into its String.valueOf form
		// first.
		if (MyApplication.getInstance().getUserId().equals(taId)) {
			intent = new Intent(adapter.context, PersonInfoActivity.class);// 个人
		} else {
			intent = new Intent(adapter.context, WakeUpPersonActivity.class);// 他人
			intent.putExtra("taid", taId);
		}
		adapter.context.startActivity(intent);
	}

}
