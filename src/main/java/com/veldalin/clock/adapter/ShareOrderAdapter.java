/*
 * Binds share-order entries to list rows, each showing the poster's avatar and nickname, up to
 * three photos, optional emoji text, goods details and a time. Rows are recycled through a view
 * holder kept in the view's tag, so getView hides every optional part first and then shows only
 * what the current entry has. Name and avatar clicks open the poster's lottery page. The listeners
 * read the adapter's clickable flag and StartStopListener when clicked, so setClickable and
 * setListener also affect rows already on screen.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.bean.ShareOrderListBean;
import com.veldalin.clock.bean.UrlBean;
import com.veldalin.clock.listener2.StartStopListener;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShareOrderAdapter extends BaseAdapter {
    private List<ShareOrderListBean> shareOrders;
    private DisplayImageOptions displayOptions;
    /**
     * Replaced on every getView call, so it only means something while that call runs.
     */
    private ShareOrderViewHolder currentHolder;
    Context context;
    StartStopListener listener;
    /**
     * When false, name and avatar clicks do nothing.
     */
    boolean clickable = true;

    public ShareOrderAdapter(Context context, List<ShareOrderListBean> shareOrders) {
        this.context = context;
        this.shareOrders = shareOrders;
        // Built once and reused for every photo in every row.
        displayOptions = ClockHelper.buildDisplayOptions(true, true, 1);
    }

    public void setListener(StartStopListener listener) {
        this.listener = listener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public int getCount() {
        return shareOrders != null ? shareOrders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        ShareOrderListBean order = null;
        if (position >= 0 && shareOrders != null && shareOrders.size() != 0) {
            int size = shareOrders.size();
            // A position past the end falls back to the last entry; a negative position, a null
            // list or an empty list gives null.
            if (position >= size) {
                order = shareOrders.get(size - 1);
            } else {
                order = shareOrders.get(position);
            }
        }
        return order;
    }

    @Override
    public long getItemId(int position) {
        // A negative position maps to id 0 and any other uses the position itself, so ids change
        // when entries shift.
        return (position < 0) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // saved in its tag.
        if (null == convertView) {
            currentHolder = new ShareOrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lottery_share_order_adapter, parent, false);
            currentHolder.orderItemLayout = (LinearLayout) convertView.findViewById(R.id.share_order_item_layout);
            currentHolder.name = (TextView) convertView.findViewById(R.id.name);
            currentHolder.avatar = (CircularImage) convertView.findViewById(R.id.head);
            currentHolder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            currentHolder.image2 = (ImageView) convertView.findViewById(R.id.image2);
            currentHolder.image3 = (ImageView) convertView.findViewById(R.id.image3);
            currentHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
            currentHolder.content = (TextView) convertView.findViewById(R.id.content);
            currentHolder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
            currentHolder.goodsIssue = (TextView) convertView.findViewById(R.id.goods_issue);
            currentHolder.attend = (TextView) convertView.findViewById(R.id.attend);
            currentHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (ShareOrderViewHolder) convertView.getTag();
        }

        ShareOrderListBean bean = shareOrders.get(position);
        // 头像、昵称
        currentHolder.contentLayout.setVisibility(View.GONE);
        currentHolder.name.setText(bean.getNickNm());
        // The avatar loader is given the user id along with the photo URL.
        CustomImageLoader.getInstance().displayImage2(bean.getUserId(), bean.getSphoto(), currentHolder.avatar);

        List<UrlBean> fileList = bean.getFileList();
        // 照片
        currentHolder.image1.setVisibility(View.GONE);
        currentHolder.image2.setVisibility(View.GONE);
        currentHolder.image3.setVisibility(View.GONE);
        // All three photo views were hidden just above so a recycled row keeps none of an earlier
        // entry's photos; a null list leaves them all hidden.
        if (null != fileList) {
            int fileSize = fileList.size();
            // Only the first three files are shown, in order: 5 files fill image1 to image3, 2
            // files fill image1 and image2, and 0 files show none.
            if (fileSize > 2) {
                currentHolder.image1.setVisibility(View.VISIBLE);
                currentHolder.image2.setVisibility(View.VISIBLE);
                currentHolder.image3.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(fileList.get(0).getUrl(), currentHolder.image1, displayOptions);
                ImageLoader.getInstance().displayImage(fileList.get(1).getUrl(), currentHolder.image2, displayOptions);
                ImageLoader.getInstance().displayImage(fileList.get(2).getUrl(), currentHolder.image3, displayOptions);
            } else if (fileSize > 1) {
                currentHolder.image1.setVisibility(View.VISIBLE);
                currentHolder.image2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(fileList.get(0).getUrl(), currentHolder.image1, displayOptions);
                ImageLoader.getInstance().displayImage(fileList.get(1).getUrl(), currentHolder.image2, displayOptions);
            } else if (fileSize > 0) {
                currentHolder.image1.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(fileList.get(0).getUrl(), currentHolder.image1, displayOptions);
            }
        }

        // 分享内容
        if(!ClockHelper.isBlank(bean.getContent())){
            // The content layout was hidden at the start of the bind and is shown only for
            // non-blank text, with matches of the Emoticons pattern turned into emoji spans.
            currentHolder.contentLayout.setVisibility(View.VISIBLE);
            String content = bean.getContent();
            SpannableString spannableString = EmojiUtils.buildEmojiText(context, content, Emoticons.emoticonPattern);
            currentHolder.content.setText(spannableString);
        }

        // 商品信息
        currentHolder.goodsName.setText(bean.getGoodsNm());
        // The issue and attendance lines are a label from string resources followed by the raw
        // value.
        currentHolder.goodsIssue.setText(new StringBuilder(context.getString(R.string.lottery_pay_result_issue)).append(bean.getGoodsIssueId()).toString());
        currentHolder.attend.setText(new StringBuilder(context.getString(R.string.lottery_detail_dialog_title3)).append(bean.getAttendCnt()).toString());
        currentHolder.time.setText(TimeUtils.formatDateTime(bean.getShowTime()));

        // New listeners are set on every bind, so a recycled row's clicks act on the entry it
        // shows now; name and avatar lead to the same screen.
        currentHolder.name.setOnClickListener(new ShareOrderItemClickListener(this, bean));
        currentHolder.avatar.setOnClickListener(new ShareOrderHeadClickListener(this, bean));

        return convertView;
    }

    /**
     * Caches a row's child views so they are found once for each inflated row.
     */
    static class ShareOrderViewHolder {
        LinearLayout orderItemLayout;
        TextView name;
        CircularImage avatar;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        RelativeLayout contentLayout;
        TextView content;
        TextView goodsName;
        TextView goodsIssue;
        TextView attend;
        TextView time;
    }
}
