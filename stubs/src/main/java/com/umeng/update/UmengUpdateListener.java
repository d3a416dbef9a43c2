// Stand-in for the Umeng update SDK's listener (not served by any registry): the update check's callback.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int status, UpdateResponse response);
}
