/*
 * Binds a list of CircleMessage comments to list rows. It inflates a row layout and caches its
 * views in a CommentViewHolder kept in the view tag. getView fills each row with avatar, display
 * name and time, then picks the body by comment type and the preview of the commented item by
 * content type. Text previews pass through replaceAtNames, which turns user ids that follow @
 * tokens into nicknames read from the local DbManager.
 */
package com.veldalin.clock.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AtBean;
import com.veldalin.clock.bean.CircleMessage;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.DbManager;
import com.veldalin.clock.utils.ClockHelper;
import com.veldalin.clock.utils.CustomImageLoader;
import com.veldalin.clock.utils.EmojiUtils;
import com.veldalin.clock.utils.Emoticons;
import com.veldalin.clock.utils.SubjectUtils;
import com.veldalin.clock.utils.TimeUtils;
import com.veldalin.clock.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleCommentAdapter extends BaseAdapter {
	private Context context;
	private DisplayImageOptions options;
	private List<CircleMessage> comments;
	/**
	 * Reassigned on every getView call, so it points at the row currently being bound.
	 */
	private CommentViewHolder holder;

	public CircleCommentAdapter(Context context, List<CircleMessage> comments) {
		this.context = context;
		this.comments = comments;
		options = ClockHelper.buildDisplayOptions(true, true, 0);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		CircleMessage item = null;
		// Positions past the end clamp to the last comment, so with three comments position 5
		// gives index 2; negative positions or an empty or null list give null.
		if (position >= 0 && comments != null && comments.size() != 0) {
			if (position >= comments.size()) {
				item = comments.get(comments.size() - 1);
			} else {
				item = comments.get(position);
			}
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, with negatives mapped to 0.
		return position < 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new CommentViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.oneday_comments_adapter, parent, false);

			holder.avatar = (CircularImage) convertView.findViewById(R.id.oneday_comments_photo);
			holder.nickname = (TextView) convertView.findViewById(R.id.oneday_comments_nickname);
			holder.content = (TextView) convertView.findViewById(R.id.oneday_comments_content);
			holder.praise = (ImageView) convertView.findViewById(R.id.oneday_comments_praise);
			holder.time = (TextView) convertView.findViewById(R.id.oneday_comments_time);
			holder.picture = (ImageView) convertView.findViewById(R.id.oneday_comments_picture);
			holder.voice = (ImageView) convertView.findViewById(R.id.oneday_comments_voice);
			holder.text = (TextView) convertView.findViewById(R.id.oneday_comments_text);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		CircleMessage comment = comments.get(position);
		if (comment == null) {
			return null;
		}
		// The value from getSphoto is used unless it is blank, in which case getPhoto is used; a
		// non-blank remark likewise wins over the nickname below.
		String photo = comment.getSphoto();
		if (ClockHelper.isBlank(photo)) {
			photo = comment.getPhoto();
		}
		CustomImageLoader.getInstance().displayImage2(comment.getUserId(), photo, holder.avatar);
		String name = comment.getRemark();
		if (ClockHelper.isBlank(name)) {
			name = comment.getNickNm();
		}
		holder.nickname.setText(name);
		// Comment type "1" renders emoticon patterns in the content as spans, "2" swaps the text
		// for the praise icon, and "3" shows a fixed @ notice string.
		String commentType = comment.getCommentType();
		// 文字评论
		if ("1".equals(commentType)) {
			String commentString = comment.getContent();
			SpannableString span = EmojiUtils.buildEmojiText(context, commentString, Emoticons.emoticonPattern);
			holder.content.setText(span);
			holder.content.setVisibility(View.VISIBLE);
			holder.praise.setVisibility(View.GONE);
		// 赞
		} else if ("2".equals(commentType)) {
			holder.content.setVisibility(View.GONE);
			holder.praise.setVisibility(View.VISIBLE);
		// @
		} else if ("3".equals(commentType)) {
			holder.content.setText(R.string.oneday_notification_at);
			holder.content.setVisibility(View.VISIBLE);
			holder.praise.setVisibility(View.GONE);
		}
		holder.time.setText(TimeUtils.formatTime(comment.getTime()));
		// parseIntSafe turns the content type into an int; types 2 and 7 load getUrl into the
		// picture, 3 to 5 show only the voice icon, and values outside 1 to 8 change nothing.
		int type = ClockHelper.parseIntSafe(comment.getContentType());
		switch (type) {
		case 1:
			holder.picture.setVisibility(View.GONE);
			holder.voice.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			String sourceText = comment.getSourceText();
			holder.text.setText(replaceAtNames(sourceText));
			break;
		case 2:
		case 7:
			holder.picture.setVisibility(View.VISIBLE);
			String path = comment.getUrl();
			ImageLoader.getInstance().displayImage(path, holder.picture, options);
			holder.voice.setVisibility(View.GONE);
			holder.text.setVisibility(View.GONE);
			break;
		case 3:
		case 4:
		case 5:
			holder.picture.setVisibility(View.GONE);
			holder.voice.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.GONE);
			break;
		case 6:
			holder.picture.setVisibility(View.GONE);
			holder.voice.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(context.getResources().getString(R.string.oneday_sign_title));
			break;
		case 8:
			holder.picture.setVisibility(View.GONE);
			holder.voice.setVisibility(View.GONE);
			holder.text.setVisibility(View.VISIBLE);
			holder.text.setText(context.getResources().getString(R.string.oneday_voice_sign_share_editText));
			break;
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * Blank input gives an empty string. Tokens are parsed once from the original text; for each
	 * token, the word after @ is looked up in the local database, and every occurrence of the
	 * found user's id in the text is replaced by that user's nickname.
	 */
	private String replaceAtNames(String text) {
		if(ClockHelper.isBlank(text)) {
			return "";
		}
		DbManager dbManager = DbManager.getInstance(MyApplication.getInstance().getContext());
		List<SubjectUtils.SubjectToken> tokens = SubjectUtils.parseTokens(text);
		for (int i = 0; i < tokens.size(); i++) {
			SubjectUtils.SubjectToken t = tokens.get(i);
			// If the token holds no @, indexOf gives -1, so the substring keeps the whole string.
			String temp = t.getText2();
			temp = temp.substring(temp.indexOf("@") + 1); // 去掉 "@"
			int index = temp.indexOf(" "); // 标志 "@"一段名字内容的终结
			if (index > 0) { // 因为@是用一个空格标志结束，所以首先要匹配，然后替换
				// For token text "@abc hi", temp is "abc hi", index is 3 and the looked-up name is
				// "abc"; index 0, an empty name, is skipped as well.
				String matchedUserName = temp.substring(0, index);
				UserSimple user = dbManager.getUserSimple(matchedUserName);
				if (user.getUserId() != null && user.getNickNm() != null) {
					AtBean t1 = new AtBean();
					t1.setUserId(user.getUserId());
					t1.setUserName(user.getNickNm());
					// String.replace changes all occurrences at once; the edited text does not
					// affect the token list parsed before the loop.
					text = text.replace(t1.getUserId(), t1.getUserName());
				}
			}
		}
		return text;
	}
	
	static class CommentViewHolder {
		CircularImage avatar;
		TextView nickname;
		TextView content;
		ImageView praise;
		TextView time;
		ImageView picture;
		ImageView voice;
		TextView text;
	}

}
