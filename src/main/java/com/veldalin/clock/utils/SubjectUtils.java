/*
 * Renders post text with emoticon images and with clickable, colored, un-underlined spans for
 * @mentions and #topics#. setCircleContent and bindSubject run the same steps. parseTokens finds
 * mentions in the raw content, each one is looked up through DbManager, and the user id is
 * replaced by the nickname. The post's first topic is prefixed as #topic#, parseTokensWithPattern
 * re-scans that final text, and EmojiUtils builds the spannable the spans go on. Clicks reach a
 * SubjectClickListener with the mention's user id or the first topic, while bindSubject shows a
 * length-limited plain-text summary.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.base.MyApplication;
import com.veldalin.clock.bean.AtBean;
import com.veldalin.clock.bean.Circle;
import com.veldalin.clock.bean.TopicBean;
import com.veldalin.clock.bean.UserSimple;
import com.veldalin.clock.database.DbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectUtils {

	/**
	 * 处理动态主题（点击后处理对应的逻辑）
	 */
	public static void setCircleContent(Context context,Circle circle,TextView tvContent,SubjectClickListener listener){
		DbManager db = DbManager.getInstance(MyApplication.getInstance().getContext()); 
		List<SubjectToken> list = parseTokens(circle.getContent());
		List<AtBean> userList = new ArrayList<AtBean>();
		String content=circle.getContent();
		for(int i = 0;i < list.size();i++){
			// Only mentions whose token ends in a space are looked up. "@u1 hi" yields token "@u1
			// " and key "u1", while "@u1:hi", or a mention at the very end of the text, has no
			// space and is skipped.
			String username = list.get(i).getText2().substring(list.get(i).getText2().indexOf("@")+1);
			if(username.indexOf(" ")>0){
				UserSimple userSimple = db.getUserSimple(username.substring(0, username.indexOf(" ")));
				// Only users with both an id and a nickname are kept, and the nickname is stripped
				// of spaces.
				if(userSimple.getUserId()!=null&&userSimple.getNickNm()!=null){
					AtBean at = new AtBean();
					at.setUserId(userSimple.getUserId());
					at.setUserName(userSimple.getNickNm().replace(" ", ""));
					userList.add(at);
					// Replaces every occurrence of the id in the whole content. So "@u1 hi" with
					// nickname "Ann B" becomes "@AnnB hi", which is the form the token loop below
					// compares against.
					content = content.replace(at.getUserId(), at.getUserName());
				}
			}
		}
		Spannable spannableString = SpannableString.valueOf("");
		List<SubjectToken> tokens = new ArrayList<SubjectToken>();
		if(circle.getTopic()!=null&&circle.getTopic().size()>0){
			// Wrapping the topic in # marks makes it the first match of the #(.+?)# branch.
			// Because the emoji spannable is built from this same subjectStr, token offsets index
			// the spannable directly.
			String subjectStr = "#" + circle.getTopic().get(0).getContent() + "#" + content;
			tokens = parseTokensWithPattern(subjectStr, "@[^\\s:：《]+([\\s:：《]|$)|#(.+?)#");
			spannableString = EmojiUtils.buildEmojiText(context,subjectStr, Emoticons.emoticonPattern);
		}else{
			tokens = parseTokensWithPattern(content, "@[^\\s:：《]+([\\s:：《]|$)");
			spannableString = EmojiUtils.buildEmojiText(context,content, Emoticons.emoticonPattern);
		}
		for(SubjectToken token:tokens){
			// 表情不处理
			if(token.getType()==4){
				continue;
			}
			AtBean subjectBean = new AtBean();
			// Each resolved user serves at most one mention, in order, through the used flag: two
			// "@AnnB " tokens with one resolved AnnB leave the second without an id.
			for(int i =0;i< userList.size();i++){
				if(token.getText2().equals("@"+userList.get(i).getUserName()+" ")
						&&userList.get(i).isUsed()==false){
					subjectBean.setUserId(userList.get(i).getUserId());
					userList.get(i).setUsed(true);
					break;
				}
			}
			// Mentions without a resolved id stay plain text; topic tokens are never skipped at
			// this point.
			if(ClockHelper.isBlank(subjectBean.getUserId())&&token.getType()!=2){
				continue;
			} 
			ClickableSpan mSpan = new SubjectClickSpan(context,token,circle,subjectBean,listener);
			// The click handler, the subject color and NoUnderlineSpan all cover the exact same
			// token range.
			spannableString.setSpan(mSpan, token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oneday_subject)), token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new NoUnderlineSpan(), token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvContent.setText(spannableString);  
		// LinkMovementMethod is what lets the ClickableSpans receive touch events.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());  
	}  
	
	/** 设置加载动态摘要 */
	public static void bindSubject(Context context,Circle circle,TextView tvContent){
		DbManager db = DbManager.getInstance(MyApplication.getInstance().getContext()); 
		List<SubjectToken> list = parseTokens(circle.getContent());
		List<AtBean> userList = new ArrayList<AtBean>();
		String content=circle.getContent();
		for(int i = 0; i < list.size(); i++){
			String username = list.get(i).getText2().substring(list.get(i).getText2().indexOf("@")+1);
			if(username.indexOf(" ")>0){
				UserSimple userSimple = db.getUserSimple(username.substring(0, username.indexOf(" ")));
				if(userSimple.getUserId()!=null&&userSimple.getNickNm()!=null){
					AtBean at = new AtBean();
					at.setUserId(userSimple.getUserId());
					at.setUserName(userSimple.getNickNm().replace(" ", ""));
					userList.add(at);
					content = content.replace(at.getUserId(), at.getUserName());
				}
			}
		}
		Spannable spannableString = SpannableString.valueOf("");
		List<SubjectToken> tokens = new ArrayList<SubjectToken>();
		if(circle.getTopic()!=null&&circle.getTopic().size()>0){
			String subjectStr = "#" + circle.getTopic().get(0).getContent() + "#" + content;
			tokens = parseTokensWithPattern(subjectStr, "@[^\\s:：《]+([\\s:：《]|$)|#(.+?)#");
			spannableString = EmojiUtils.buildEmojiText(context,subjectStr, Emoticons.emoticonPattern);
		}else{
			tokens = parseTokensWithPattern(content, "@[^\\s:：《]+([\\s:：《]|$)");
			spannableString = EmojiUtils.buildEmojiText(context,content, Emoticons.emoticonPattern);
		}
		for(SubjectToken token:tokens){
			if(token.getType()==4){
				continue;
			}
			AtBean subjectBean = new AtBean();
			for(int i =0;i< userList.size();i++){
				if(token.getText2().equals("@"+userList.get(i).getUserName()+" ")
						&&userList.get(i).isUsed()==false){
					subjectBean.setUserId(userList.get(i).getUserId());
					userList.get(i).setUsed(true);
					break;
				}
			}
			if(ClockHelper.isBlank(subjectBean.getUserId())&&token.getType()!=2){
				continue;
			} 
			ClickableSpan mSpan = new SubjectClickSpan(context,token,circle,subjectBean,null);
			spannableString.setSpan(mSpan, token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oneday_subject)), token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new NoUnderlineSpan(), token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Cut rule on the plain characters: when ClockHelper.containsChinese holds and the length
		// exceeds 14, a 30-char text keeps its first 14 chars plus " . . .", giving 20. Otherwise,
		// when isLettersOnly holds, the limit is 28. Text that passes neither test is kept whole.
		String summary = spannableString.toString();
		if (ClockHelper.containsChinese(summary) && summary.length() > 14){
			summary = summary.substring(0, 14) + " . . .";
		}else if(ClockHelper.isLettersOnly(summary) && summary.length() > 28){
			summary = summary.substring(0, 28) + " . . .";
		}
		
		tvContent.setText(summary);  
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());  
	}  

	/**
	 * Click target for one token. A mention (type 1) gets the click background highlight and
	 * reports its resolved user id. A topic (type 2) does the same with the post's first topic,
	 * unless MyApplication.isTopicClickBlocked is true. Any other type is ignored.
	 */
	private static class SubjectClickSpan extends ClickableSpan{
		private SubjectToken token;
		private Context context;
		private Circle circle;
		private AtBean atBean;
		private SubjectClickListener listener; 
		public SubjectClickSpan(Context context,SubjectToken token,Circle circle,AtBean atBean,SubjectClickListener listener){
			this.token = token;
			this.context = context;
			this.circle = circle;
			this.listener = listener;
			this.atBean = atBean;
		}
		@Override
		public void onClick(View widget) {
			switch (token.getType()) {
			case 1:
				((SpannableString)((TextView)widget).getText()).setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.oneday_subject_click)), token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				listener.onUserClick(atBean.getUserId());
				break;
			case 2:
					if(!MyApplication.getInstance().isTopicClickBlocked()){
						((SpannableString)((TextView)widget).getText()).setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.oneday_subject_click)), token.start, token.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						listener.onTopicClick(circle.getTopic().get(0));
					}
				break;
			default:break;
			}
		}
	} 
	
	/** 去掉超链下划线  */
	private static class NoUnderlineSpan extends UnderlineSpan {
	  @Override
	  public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
	  }
	}
	public interface SubjectClickListener{
		/** 点击用户主题 */
		void onUserClick(String userId);
		/** 点击话题主题 */
		void onTopicClick(TopicBean topic);
	}
	
	/** 主题类 */
	public static class SubjectToken{
		/**
		 * These are offsets into the string the token was parsed from, with end exclusive as
		 * returned by Matcher.end.
		 */
		public int start,end;
		private String text;
		private int textLength;
		public SubjectToken(int start,int end,String text,int textLength){
			this.start = start;
			this.end = end;
			this.text = text;
			this.textLength = textLength;
		}
		public String getText2() {
			return text;
		}
		/** 1：用户，2：话题，3：链接，4：表情，-1：其他 */
		public int getType(){
			if(text.startsWith("@")){
				return 1;
			}else if(text.startsWith("#")){
				return 2;
			}else if(text.startsWith("http://")){
				return 3;
			}else if(text.startsWith("[")){
				return 4;
			}
			return -1;
		}
	}
	
	/** 匹配动态主题 */
	public static List<SubjectToken> parseTokens(String content){
		// The alternatives, in order, are: a mention with one trailing whitespace, colon, 《 or end
		// of text; a #...# pair; an http or https URL; and a [...] code.
		Matcher matcher = Pattern.compile("@[^\\s:：《]+([\\s:：《]|$)|#(.+?)#|(http://|https://){1}[\\w\\.\\-/:]+|\\[(.*?)\\]").matcher(content);
		boolean result = matcher.find();
		int jotCount = 0;
		List<SubjectToken> tokens = new ArrayList<SubjectToken>();
		int nextStart = 0;
		while(result){
			System.out.println(matcher.start());
			System.out.println(matcher.end());
			System.out.println(matcher.group());
			String group = matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			// Each search resumes one character before the previous end, so a closing # can open a
			// false pair. To handle this, every second # match is dropped and the search restarts
			// one past that match's start. For "#a#b#c#", #a# is kept, #b# (found from index 2) is
			// dropped, and #c# is kept.
			if(group.startsWith("#")){
				jotCount++;
				if(jotCount % 2 == 0){
					result = matcher.find(nextStart);//查找下一个匹配
					continue;
				}
			}
			tokens.add(new SubjectToken(start,end,group,content.length()));
			// After the final match, find fails and start() throws IllegalStateException, which
			// the catch absorbs; result is already false, so the loop ends.
			result = matcher.find(matcher.end()-1);//将匹配点设为结束点前一位
			try {
				nextStart = matcher.start()+1;//设置下一次开始查找的位置
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tokens;
	}
	/**
	 * Same scan and # pairing as parseTokens but with the caller's pattern; the patterns used in
	 * this class leave out links and [codes].
	 */
	public static List<SubjectToken> parseTokensWithPattern(String content,String p){
		Matcher matcher = Pattern.compile(p).matcher(content);
		boolean result = matcher.find();
		int jotCount = 0;
		List<SubjectToken> tokens = new ArrayList<SubjectToken>();
		int nextStart = 0;
		while(result){
			System.out.println(matcher.start());
			System.out.println(matcher.end());
			System.out.println(matcher.group());
			String group = matcher.group();
			int start = matcher.start();
			int end = matcher.end();
			if(group.startsWith("#")){
				jotCount++;
				if(jotCount % 2 == 0){
					result = matcher.find(nextStart);//查找下一个匹配
					continue;
				}
			}
			tokens.add(new SubjectToken(start,end,group,content.length()));
			result = matcher.find(matcher.end()-1);//将匹配点设为结束点前一位
			try {
				nextStart = matcher.start()+1;//设置下一次开始查找的位置
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tokens;
	}
}
