/*
 * Adapter for a list of received gifts. Each row pairs a UserGiftBean with the sender's
 * UserGiftPerson, found by user id in a separate list, to show the avatar and nickname. It then
 * shows the gift name, time and icon. The price shows coins when they parse above zero and the
 * score otherwise.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.UserGiftBean;
import com.veldalin.clock.bean.UserGiftPerson;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReceiveGiftAdapter extends BaseAdapter{
	
	private List<UserGiftBean> giftList;
	/**
	 * Display options for the gift icons only; avatars go through CustomImageLoader.
	 */
	private DisplayImageOptions displayOptions = ClockHelper.buildDisplayOptions(true, true, 0);
	/**
	 * Refers to the holder of the row most recently bound.
	 */
	GiftViewHolder holder;
	private Context context;
	private List<UserGiftPerson> personList;
	
	public ReceiveGiftAdapter(Context context, List<UserGiftBean> giftList,List<UserGiftPerson> personList){
		this.context = context;
		this.giftList  = giftList;
		this.personList = personList;
	}

	@Override
	public int getCount() {
		return giftList!=null ? giftList.size() : 0;
	}

	@Override
	public Object getItem(int position){
		// Negative positions or an empty list give null, and a position past the end gives the
		// last gift.
		if(position<0 || giftList==null || giftList.size()==0){
			return null;
		}
		return (position>=giftList.size()) ? giftList.get(giftList.size() -1) : giftList.get(position);
	}

	@Override
	public long getItemId(int position){
		return (position<0) ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){   
			holder = new GiftViewHolder();
			// Inflated without a parent, so the row root's layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.receive_gift_adapter, null);
			holder.headImage = (CircularImage)convertView.findViewById(R.id.head);
			holder.nameView = (TextView)convertView.findViewById(R.id.person_name);
			holder.giftNameView = (TextView)convertView.findViewById(R.id.gift_name);
			holder.timeView = (TextView)convertView.findViewById(R.id.gift_time);
			holder.iconImage = (ImageView)convertView.findViewById(R.id.gift_icon);
			holder.priceView = (TextView)convertView.findViewById(R.id.gift_price);
			convertView.setTag(holder);  
                 
		}else{  
			holder = (GiftViewHolder)convertView.getTag();         
			}  
		
		UserGiftBean bean = giftList.get(position);
		// findPerson scans personList for the gift's user id; the match supplies the avatar photo
		// and nickname.
		UserGiftPerson person = findPerson(bean.getUserId());
		
		CustomImageLoader.getInstance().displayImage2("" + bean.getUserId(), person.getSphoto(), holder.headImage);
		
		holder.nameView.setText(person.getNickNm());
		
		holder.giftNameView.setText(context.getString(R.string.gift_receive_item_name) + bean.getName());
		holder.timeView.setText(TimeUtils.formatTime(bean.getTime()));
		
	    ImageLoader.getInstance().displayImage(bean.getUrl(), holder.iconImage, displayOptions);
	
		// Example: coins "5" shows 5 with the coin suffix, while coins "0" falls back to the score
		// with the bean suffix.
		if(ClockHelper.parseFloatSafe(bean.getCoins())>0){
			holder.priceView.setText(bean.getCoins() + context.getString(R.string.gift_coin));
		}else{
			holder.priceView.setText(bean.getScore() + context.getString(R.string.gift_bean));
		}
		
		return convertView;
	}
	
	static class GiftViewHolder{
		CircularImage headImage;
		TextView nameView;
		TextView giftNameView;
		TextView timeView;
		ImageView iconImage;
		TextView priceView;
	}
	
	 /**
	  * Linear search that calls id.equals, so id must not be null. It returns the first person
	  * whose user id matches, or null when none does.
	  */
	 private UserGiftPerson findPerson(String id)
	    {
	    	for(int i=0;i<personList.size();i++)
	    	{
	    		if(id.equals(personList.get(i).getUserId()))
	    			return personList.get(i);
	    	}
	    	
	    	return null;
	    }

	
	
	
	
}
