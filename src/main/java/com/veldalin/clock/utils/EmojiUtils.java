/*
 * Replaces emoticon codes in text with inline drawable spans. The build methods wrap the text in a
 * SpannableString, compile the caller's pattern case-insensitively and call a span method. That
 * method maps each matched code through Emoticons.codeMap to a field name, reads that R.drawable
 * id by reflection, and attaches either an ImageSpan at natural size or a SmallImageSpan at two
 * thirds. Any failure in that chain is logged, and the text is returned with whatever spans were
 * already set.
 */
package com.veldalin.clock.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.veldalin.clock.activity.R;
import com.veldalin.clock.view.SmallImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {
  // 中文
  public static final String[] emojiNamesZh = {"[大笑]", "[满足]", "[挤眼]", "[吐舌头]", "[亲亲]", "[飞吻]", "[憨笑]", "[狡猾]", "[害羞]", "[哭笑]",
	              "[痛哭]", "[傻眼]", "[无奈]", "[囧]", "[惊呼]", "[生气]",
	              "[愤怒]", "[开心]", "[微笑]", "[鬼脸]", "[色]", "[汗]", "[尴尬]", "[苦逼]", "[咖啡]", "[感冒]", "[鄙视]",
	              "[甜蜜]", "[胜利]", "[赞]", "[心碎]", "[玫瑰]","[大便]","[猪]","[爱情]","[西瓜]"};
  // 英文
  public static final String[] emojiNamesEn = {"[laugh]", "[satisfy]", "[wink]", "[tongue]", "[kiss]", "[kissheart]", 
	              "[grin]", "[tricky]", "[shy]", "[joytear]", "[cry]","[dizzy]", "[disappoint]", "[fear]", 
		          "[scream]", "[unhappy]","[angry]", "[happy]", "[smile]", "[winktongue]", "[loveeye]","[sweat]", 
		          "[awkward]", "[grumpy]", "[cold]", "[mask]", "[scorn]", "[sweet]", "[victory]", "[thumb]", "[broken]", "[rose]", 
		          "[poo]", "[pig]", "[love]", "[watermelon]"};
  // 图片ICON
  public static final String[] emojiImagePaths = new String[]{"expression/1.png", "expression/2.png",
	  "expression/3.png", "expression/4.png", "expression/5.png", "expression/6.png", "expression/7.png",
	  "expression/8.png", "expression/9.png", "expression/10.png", "expression/11.png", "expression/12.png",
	  "expression/13.png", "expression/14.png", "expression/15.png", "expression/16.png", "expression/17.png",
	  "expression/18.png", "expression/19.png", "expression/20.png", "expression/21.png", "expression/22.png",
	  "expression/23.png", "expression/24.png", "expression/25.png", "expression/26.png", "expression/27.png",
	  "expression/28.png", "expression/29.png", "expression/30.png", "expression/31.png", "expression/32.png",
	  "expression/33.png", "expression/34.png", "expression/35.png", "expression/36.png"};
  
  /**
   * Spans only the first usable match starting at or after offset, then calls itself from that
   * match's end and breaks, so each call handles one code. For "a[x][y]" with both codes known,
   * the first call spans [x] at 1..4. The nested call with offset 4 skips [x] and spans [y] at
   * 4..7, and because end then equals the length, recursion stops.
   */
  public static void applyEmojiSpans(Context context,SpannableString ss,Pattern p,int offset) throws IllegalAccessException,NoSuchFieldException {
	    Matcher matcher = p.matcher(ss);
	    while(matcher.find()){
            String emj = matcher.group();
            if(matcher.start() < offset){ 
                continue;
            } 
            // A code missing from codeMap passes null to getDeclaredField, and an unknown field
            // name throws NoSuchFieldException; either one aborts the whole pass into the caller's
            // catch.
            int resid = ClockHelper.parseIntSafe(R.drawable.class.getDeclaredField(Emoticons.codeMap.get(emj)).get(null).toString());
            // A zero id skips this match and the search goes on.
            if(resid==0){
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resid);
            // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable);
            int end = matcher.start() + emj.length(); 
            // With INCLUSIVE_EXCLUSIVE, text inserted at the code's start joins the span and text
            // inserted at its end does not.
            ss.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if(end < ss.length()){ 
               applyEmojiSpans(context,ss, p, end);
            }
            break; 
         }   
  }
  /**
   * Same one-match-per-call recursion as applyEmojiSpans, but attaching a SmallImageSpan.
   */
  public static void applySmallEmojiSpans(Context context,SpannableString ss,Pattern p,int offset) throws IllegalAccessException,NoSuchFieldException {
	  Matcher matcher = p.matcher(ss);
	  while(matcher.find()){
		  String emj = matcher.group();
		  if(matcher.start() < offset){
			  continue;
		  } 
		  int resid = ClockHelper.parseIntSafe(R.drawable.class.getDeclaredField(Emoticons.codeMap.get(emj)).get(null).toString());
		  if(resid==0){
			  continue;
		  }
		  int h = 2,w = 3;
		  Drawable drawable = context.getResources().getDrawable(resid);
		  // Integer scaling by h/w: a 48×48 drawable becomes 32×32, and a width of 50 becomes 33
		  // because 100/3 truncates.
		  drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*h/w, drawable.getIntrinsicHeight()*h/w);
		  SmallImageSpan span = new SmallImageSpan(drawable);
		  int end = matcher.start() + emj.length(); 
		  ss.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		  if(end < ss.length()){ 
			  applySmallEmojiSpans(context,ss, p, end);
		  }
		  break; 
	  }   
  }
  
  public static SpannableString toSpannable(Context context, String text, String emoticonPattern) { return buildEmojiText(context, text, emoticonPattern); }

  public static SpannableString buildEmojiText(Context context,String text,String emoticonPattern){ 
	SpannableString ss = null;
	// Blank text, as judged by ClockHelper.isBlank, returns null instead of a spannable.
	if(ClockHelper.isBlank(text)){
		return ss;
	}
	ss = new SpannableString(text);
	// CASE_INSENSITIVE widens only the pattern; the codeMap lookup still uses the matched text
	// exactly as written.
	final Pattern p = Pattern.compile(emoticonPattern, Pattern.CASE_INSENSITIVE); 
   try{
        applyEmojiSpans(context,ss, p, 0);
    }catch(Exception ex){ 
        ex.printStackTrace();
        Log.e("dealExpression", ex.getMessage());
    }
    return ss;
  } 
  
  /**
   * Small-icon twin of buildEmojiText, with the same null return for blank text and the same
   * catch-all logging.
   */
  public static SpannableString buildSmallEmojiText(Context context,String text,String emoticonPattern){ 
	  SpannableString ss = null;
	  if(ClockHelper.isBlank(text)){
		  return ss;
	  }
	  ss = new SpannableString(text);
	  final Pattern p = Pattern.compile(emoticonPattern, Pattern.CASE_INSENSITIVE); 
	  try{
		  applySmallEmojiSpans(context,ss, p, 0);
	  }catch(Exception ex){ 
		  ex.printStackTrace();
		  Log.e("dealExpression", ex.getMessage());
	  }
	  return ss;
  } 
}
