/*
 * Shows the festival alarm screen with a back button and a share label in the top bar. Back closes
 * the screen; share, when the network is available, hands ShareHelper a parameter map tagged with
 * this screen's origin.
 */
package com.veldalin.clock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.R;
import com.veldalin.clock.base.BaseActivity;
import com.veldalin.clock.utils.NetworkUtils;
import com.veldalin.clock.utils.ShareHelper;

import java.util.HashMap;

/**
 * 愚人节闹铃
 * 
 */
public class AllFoolsDayActivity extends BaseActivity implements	View.OnClickListener{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.all_fools_day);
    	
    	initViews();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.leftButton:
			finish();
			// The exit animation is requested right after finish(), so it runs as the screen
			// closes.
			playFinishAnimation();
			break;
			
		case R.id.rightButton:
			// Without a network the tap does nothing and no message is shown.
			if (NetworkUtils.isNetworkAvailable(context)) {
				ShareHelper shareHelper = new ShareHelper(context);
				
				HashMap<String, Object> params = new HashMap<String, Object>();
				
				// This is the only parameter passed: key from with value all_fools_day.
				params.put("from", "all_fools_day");
				
				shareHelper.share(params);
			}
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Fills in the shared top-bar views: the back image, the festival title, and the share text in
	 * white at size 15.
	 */
	private void initViews(){
		
		ImageView backImage = (ImageView)findViewById(R.id.leftButtonImg);
		backImage.setVisibility(View.VISIBLE);
		backImage.setBackgroundResource(R.drawable.selector_topbar_back);
		
		TextView title = (TextView)findViewById(R.id.TextTitle);
		title.setText(R.string.festival_alarm_title);
		title.setVisibility(View.VISIBLE);
		
		TextView share = (TextView)findViewById(R.id.TextRight);
		share.setVisibility(View.VISIBLE);
		share.setTextColor(context.getResources().getColor(R.color.white));
		share.setText(context.getResources().getString(R.string.share));
		share.setTextSize(15);
	}
}
