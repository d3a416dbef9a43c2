/*
 * Shows one image per UrlBean, loading each URL through the universal image loader with display
 * options built once per adapter. Row views are recycled with a holder stored in the view's tag.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.UrlBean;
import com.veldalin.clock.utils.ClockHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShareImageAdapter extends BaseAdapter {
	
	private Context context;
	private List<UrlBean> urls;
	/**
	 * Built once when the adapter is created and reused for every row's load.
	 */
	protected DisplayImageOptions displayOptions = ClockHelper.buildDisplayOptions(true, true, 1);
	
	public ShareImageAdapter(Context context, List<UrlBean> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls != null ? urls.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Clamps: negative position or an empty list gives null, and a position past the end gives
		// the last entry (size 2, position 7 returns index 1).
		if (position < 0 || urls == null || urls.size() == 0)
			return null;
		if (position >= urls.size())
			return urls.get(urls.size() - 1);
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position >= 0 ? position : 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareImageHolder holder;
		if (convertView == null) {
			holder = new ShareImageHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_share_detail_adapter, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ShareImageHolder) convertView.getTag();
		}

		// Relies on the list view asking only for positions below getCount.
		UrlBean url = urls.get(position);
		
		// Called on every bind, so a recycled cell's ImageView is reassigned to the new row's URL.
		ImageLoader.getInstance().displayImage(url.getUrl(), holder.image, displayOptions);
		
		return convertView;
	}

	/**
	 * Caches the single ImageView of a row so recycled views skip findViewById.
	 */
	static class ShareImageHolder {
		public ImageView image;
	}

}
