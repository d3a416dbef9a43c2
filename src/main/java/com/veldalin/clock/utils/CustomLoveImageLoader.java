/*
 * Loader variant for the special time range: users for whom the database's isExistRecoverUser
 * holds get their normal image, and everyone else gets the fixed love_dog drawable.
 */
package com.veldalin.clock.utils;

import android.widget.ImageView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.database.DbManager;

public class CustomLoveImageLoader extends CustomImageLoader {
	
	@Override
	public  void displayImage2(String userId, String url,ImageView imageView){
		if(DbManager.getInstance(MyApplication.getInstance().getApplicationContext()).isExistRecoverUser(userId)){
			super.displayImage2(userId, url, imageView);
		}else{
			imageView.setImageResource(R.drawable.love_dog);
		}
	}

}
