/*
 * Downloads the gift list JSON in the background and keeps it in preferences under "gift_json"
 * through putNotClearString. Back on the UI thread, it parses the JSON and asks ImageLoader to
 * load each gift's image, and each image's listener saves it to disk. A blank response counts as
 * failure and starts no loading.
 */
package com.veldalin.clock.task;

import android.os.AsyncTask;

import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.bean.GetGiftRes;
import com.veldalin.clock.bean.StateBean;
import com.veldalin.clock.database.ApiClient;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.PreferenceHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftListTask extends AsyncTask<String, Void, Boolean> {
    private String giftJson;

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchGiftJson(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        handleResult(success);
    }

    /**
     * params are not read; the response is kept in giftJson so that handleResult can parse it.
     */
    protected Boolean fetchGiftJson(String... params) {
        boolean success = false;
        StateBean stateBean = new StateBean();
        giftJson = ApiClient.getInstance().getGift(stateBean);

        if (!ClockHelper.isBlank(giftJson)) {
            PreferenceHelper.putNotClearString("gift_json", giftJson);
            success = true;
        }
        return success;
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            loadGiftImages(ClockHelper.parseGiftRes(giftJson));
        }
    }

    private void loadGiftImages(GetGiftRes res) {
        DisplayImageOptions options = ClockHelper.buildDisplayOptions(true, true, 1);
        // A load is started for every entry, and each one completes asynchronously through its own
        // listener.
        for (int i = 0; i < res.getList().size(); i++) {
            GetGiftBean gift = (GetGiftBean) res.getList().get(i);
            ImageLoader.getInstance().loadImage(gift.getUrl(), options, new GiftImageLoadListener(this, gift));
        }
    }
}
