/*
 * Adapter for the lottery goods list. Each row shows a photo, the name, and a participation
 * progress bar built from the attend and need counts. The add button gets a CartClickListener and
 * the row gets a GoodsDetailClickListener. Both listeners read context, handler, cartAnimator and
 * fromSource from this adapter. The cart listener also takes the holder field, which getView sets
 * to the row being bound just before creating it.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.LotteryGoodsBean;
import com.veldalin.clock.listener2.DrawableColorsListener;
import com.veldalin.clock.utils.ClockHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LotteryGoodsAdapter extends BaseAdapter {

	Context context;
	private List<LotteryGoodsBean> goods ;      

	/**
	 * Display options shared by all row photos, built once per adapter.
	 */
	private DisplayImageOptions options = ClockHelper.buildDisplayOptions(true, true, 1);
	
	Handler handler;
	/**
	 * Refers to the holder of the row most recently bound, not to a fixed row.
	 */
	LotteryViewHolder holder;
	
	/**
	 * Set only by the four-argument constructor; without it, no cart animation runs on add.
	 */
	DrawableColorsListener cartAnimator;
	
	/**
	 * Sent as the "from" value of the add-to-cart analytics event.
	 */
	String fromSource = "0";
	 
	public LotteryGoodsAdapter(Context context, List<LotteryGoodsBean> goods,Handler handler){
		this.context = context;
		this.goods  = goods;
		this.handler = handler;
	}
	
	
	public LotteryGoodsAdapter(Context context, List<LotteryGoodsBean> goods,Handler handler,DrawableColorsListener cartAnimator){
		this.context = context;
		this.goods  = goods;
		this.handler = handler;
		this.cartAnimator = cartAnimator;
	}
	
	public void setFromSource(String fromSource){
		this.fromSource = fromSource;
	}
	
	@Override
	public int getCount() {
		return goods!=null ? goods.size() : 0;
	}

	@Override
	public Object getItem(int position){
		// Negative positions or an empty list give null, and a position past the end gives the
		// last item. Example: position 7 in a list of 5 returns the item at index 4.
		if(position<0 || goods==null || goods.size()==0){
			return null;
		}
		return (position>=goods.size()) ? goods.get(goods.size() -1) : goods.get(position);
	}

	@Override
	public long getItemId(int position){
		return (position<0) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){   
			holder = new LotteryViewHolder();
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.lottery_indiana_adapter, parent, false);
			holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.lottery_list_item);
			holder.photo = (ImageView)convertView.findViewById(R.id.indiana_image);
			holder.nameView = (TextView)convertView.findViewById(R.id.indiana_name);
			holder.progressText = (TextView)convertView.findViewById(R.id.indiana_progress);
			holder.addButton = (Button)convertView.findViewById(R.id.indiana_add_shopping);  
			holder.progressBar = (ProgressBar)convertView.findViewById(R.id.indiana_progress_bar);
			convertView.setTag(holder);  
                 
		}else{  
			holder = (LotteryViewHolder)convertView.getTag();         
			}  
		
		LotteryGoodsBean bean = goods.get(position);
	    ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.photo, options);
	    
	    holder.nameView.setText(bean.getGoodsNm());
	    
	    // Both counts arrive as strings and go through parseIntSafe. Example: need "200" and
	    // attend "50" give a bar with max 200 at progress 50; the text is formatPercent's result
	    // followed by "%".
	    int needNum = ClockHelper.parseIntSafe(bean.getNeedCnt());
	    int attendNum = ClockHelper.parseIntSafe(bean.getAttendCnt());
	    String progress = ClockHelper.formatPercent(attendNum, needNum, 0);
		holder.progressText.setText(progress + "%");
	    holder.progressBar.setMax(needNum);
	    holder.progressBar.setProgress(attendNum);
	    
		
	    // Listeners are recreated on each bind so they carry this row's bean rather than the bean
	    // of the view's earlier use.
	    holder.addButton.setOnClickListener(new CartClickListener(this, bean));
    
	    holder.itemLayout.setOnClickListener(new GoodsDetailClickListener(this, bean)); 
		
		return convertView;
	}
	
	static class LotteryViewHolder{
		LinearLayout itemLayout;
		ImageView photo;
		TextView nameView;
		TextView progressText;
		Button    addButton;
		ProgressBar progressBar;
	}


}
