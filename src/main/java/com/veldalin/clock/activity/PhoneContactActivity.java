package com.veldalin.clock.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class PhoneContactActivity extends Base_MainActivity implements
		View.OnClickListener {

	private ListView contactList;
	/**
	 * loadContacts reads columns by position, so this order must stay: index 0 is the name and
	 * index 1 is the number.
	 */
	private static final String[] contactColumns = { ContactsContract.Contacts.DISPLAY_NAME, 
        ContactsContract.CommonDataKinds.Phone.NUMBER 
		};
	
	private ArrayList contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_contact);
		TextView title = (TextView) this.findViewById(R.id.TextTitle);
		title.setText(getResources().getString(R.string.phone_book));
		Button btnBack = (Button) findViewById(R.id.btnBack2);
		Drawable leftDrawable = 
		getResources().getDrawable(
				R.drawable.topbar_back);
		// setCompoundDrawables draws nothing unless bounds are set, so the icon gets its own
		// minimum size.
		leftDrawable.setBounds(0, 0, 
		leftDrawable.getMinimumWidth(), 
		leftDrawable.getMinimumHeight());
		btnBack.setCompoundDrawables(
				leftDrawable, null, null, null);
		btnBack.setOnClickListener(this);
		Intent i = this.getIntent();
		int choes=i.getIntExtra("chose", 0);
		loadContacts(choes);
		if(contacts.size()==0){
			Toast.makeText(this, "未获取到联系人信息", Toast.LENGTH_SHORT).show();
		}
		contactList = (ListView) findViewById(R.id.phoneList);
		// Only phone_name is bound to a view; phone_number is kept in each map but not displayed.
		SimpleAdapter myadapter=new SimpleAdapter(this, contacts,
				R.layout.phone_list, new String[] { "phone_name"},
				new int[] { R.id.phoneNam });
		contactList.setAdapter(myadapter);
	}

	private void loadContacts(int flag) {
		contacts = new ArrayList();
		ContentResolver resolver = getContentResolver();
		Cursor conCursor = null;
		if (1 == flag) {
			conCursor=resolver.query(Uri.parse("content://icc/adn"), contactColumns,
					null, null, null);
		} else {
			 conCursor = resolver.query(CommonDataKinds.Phone.CONTENT_URI,
					contactColumns, null, null, null);
		}
		HashMap map=null;
		// A null cursor, for example when the URI cannot be queried, leaves the list empty, so
		// onCreate shows the "no contacts" toast.
		if (conCursor != null) {
			while (conCursor.moveToNext()) {
				// Rows with empty numbers are skipped, and a contact with several numbers becomes
				// several rows with the same name.
				String num = conCursor.getString(1);
			    //如果号码为空
				if (TextUtils.isEmpty(num)){
					continue;
				}
				String name = conCursor.getString(0);
				map = new HashMap();
				map.put("phone_name", name);
				map.put("phone_number", num);
				contacts.add(map);
			}
			conCursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack2:
			this.finish();
			break;
		}
	}
}
