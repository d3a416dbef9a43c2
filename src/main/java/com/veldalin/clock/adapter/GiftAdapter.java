/*
 * Shows the GetGiftBean gifts offered on the wake-up screen, one gift_item cell each. Each cell
 * shows a diamond or score price, an icon and a check mark taken from isCheck. Tapping the icon
 * runs GiftClickListener, which calls the activity's callback and rewrites every gift's check
 * flag. It does not call notifyDataSetChanged, so check marks change only when the cells are next
 * redrawn.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.activity.WakeUpPersonActivity;
import com.veldalin.clock.bean.GetGiftBean;
import com.veldalin.clock.utils.ClockHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 唤醒某人选择礼物和唤醒方式
 */
public class GiftAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-private and stored as given so GiftClickListener can clear the check flags of every
     * gift.
     */
    List<GetGiftBean> gifts;
    private DisplayImageOptions imageOptions = ClockHelper.buildDisplayOptions(true, true, 0);
    /**
     * Receives each tapped gift through GiftClickListener.
     */
    WakeUpPersonActivity.OnGiftSelectListener callback;

    public GiftAdapter(Context context, List<GetGiftBean> gifts, WakeUpPersonActivity.OnGiftSelectListener callback) {
        this.context = context;
        this.gifts = gifts;
        this.callback = callback;
    }


    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        GetGiftBean GiftBean = null;
        // Negative positions and empty or null lists give null. Positions past the end return the
        // last gift.
        if (position < 0 || gifts == null || gifts.size() == 0)
            return GiftBean;
        int size = gifts.size();
        if (position >= size)
            GiftBean = gifts.get(size - 1);
        else
            GiftBean = gifts.get(position);
        return GiftBean;
    }

    @Override
    public long getItemId(int position) {
        return position < 0 ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 如果没有缓存的convertView，则载入局部布局作为converView
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.gift_item, null);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            // 获取缓存视图
            holder = (ViewHolder) convertView.getTag();
        }
        GetGiftBean gift = gifts.get(position);
        // The diamond price is used when it parses to a value above zero. Any other value falls
        // back to the score price with the bean label.
        if (ClockHelper.parseFloatSafe(gift.getDiamond()) > 0) {    //有钻石
            holder.price.setText(gift.getDiamond() + context.getString(R.string.gift_diamond));
        } else {
            holder.price.setText(gift.getScore() + context.getString(R.string.gift_bean));
        }

        // A PNG named after the gift id in the wakeycache/img folder on external storage is tried
        // first. If it cannot be decoded to a bitmap, the icon URL is loaded through Universal
        // Image Loader.
        Bitmap bitmap = ClockHelper.decodeFileBitmap(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wakeycache/img/" + gift.getGiftId() + ".png");
        if (bitmap != null) {
            holder.icon.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().displayImage(gift.getUrl(), holder.icon, imageOptions);
        }
        // A fresh listener per bind ties the recycled icon view to this gift.
        holder.icon.setOnClickListener(new GiftClickListener(this, gift));
        // Both branches are needed because recycled cells keep the previous gift's visibility.
        if (gift.isCheck()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView price;
        public ImageView icon;
        public ImageView checkIcon;
    }
}
