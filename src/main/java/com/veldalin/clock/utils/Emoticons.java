/*
 * Holds the emoticon data as four pages, each kept as three parallel arrays. Index i of a page's
 * Chinese token list, English token list and icon list all describe the same emoticon. Pages one
 * to three each hold seventeen emoticons followed by a "[删]"/"[delete]" entry drawn with
 * R.drawable.f100, while page four holds twelve emoticons and no such entry. A shared code map
 * turns tokens into image codes, and a regular expression string matches tokens inside text.
 */
package com.veldalin.clock.utils;

import com.veldalin.clock.activity.R;

import java.util.Map;

public class Emoticons {

	/**
	 * Must keep the same length and order as enTexts1 and icons1, eighteen entries each. Adding a
	 * token means adding to all three arrays at the same index.
	 */
	public static String[] zhTexts1 = {	"[你好]",		"[嘿]",		"[淡淡的笑]",		"[坏笑]",		"[发呆]",		 "[大赞]" ,	"[掌声]","[我最棒]","[吐舌]","[可怜]",
		"[破涕为笑]", "[流泪]", "[傲娇]", "[恼火]", "[惊吓]" ,	 "[无耐]", "[委屈]", "[删]"
	};

	public static String[] enTexts1 = {	"[hello]",		"[hi]",		"[Smile]",		"[trick]",		"[asleep]",		 "[great]",		"[clap]","[yeah]","[Tongue]","[poor]",
		"[smiletears]", "[sob]", "[tsundere]", "[sad]", "[frightened]" , "[blush]","[tearingup]", "[delete]"
	};

	/**
	 * Android drawable resource ids; for example, index 16 is f018, which matches "[委屈]" and
	 * "[tearingup]".
	 */
	public static int[] icons1 = {
		R.drawable.f001,
		R.drawable.f002,
		R.drawable.f003,
		R.drawable.f004,
		R.drawable.f005,
		R.drawable.f006,
		R.drawable.f007,
		R.drawable.f008,
		R.drawable.f009,
		R.drawable.f010,
		R.drawable.f011,
		R.drawable.f012,
		R.drawable.f013,
		R.drawable.f014,
		R.drawable.f015,
		R.drawable.f016,
		R.drawable.f018,
		R.drawable.f100
	};

	public static String[] zhTexts2 = {	"[咬牙]",		"[么么哒]",		"[晕]",  	"[窃喜]"	,"[狗带]",		 "[怒]" ,	"[懵逼]",		"[眼冒星星]",		"[色笑]",		"[抠鼻]" ,"[大笑]","[满足]","[挤眼]","[吐舌头]","[亲亲]","[飞吻]","[憨笑]","[删]"
	};

	public static String[] enTexts2 = {	"[grind]",		"[mua]",		"[Dizzy]",		"[sly]",		"[godie]",		 "[fuck]",		"[mb]","[eyesstars]","[colorsmile]","[nosepick]" ,"[laugh]","[satisfy]","[wink]","[tongue]","[kiss]","[kissheart]","[grin]","[delete]"
	};

	public static int[] icons2 = {
		R.drawable.f019,
		R.drawable.f020,
		R.drawable.f021,
		R.drawable.f022,
		R.drawable.f023,
		R.drawable.f024,
		R.drawable.f025,
		R.drawable.f026,
		R.drawable.f027,
		R.drawable.f028,
		R.drawable.f037,
		R.drawable.f038,
		R.drawable.f039,
		R.drawable.f040,
		R.drawable.f041,
		R.drawable.f042,
		R.drawable.f043,
		R.drawable.f100,
	};

	public static String[] zhTexts3 = {	"[狡猾]",		"[害羞]",		"[哭笑]"	,"[痛哭]", "[傻眼]", "[无奈]",		"[囧]",		"[惊呼]"	,"[生气]", "[愤怒]" ,"[开心]"	, "[微笑]"		,"[鬼脸]",		"[色]" ,"[汗]",		"[尴尬]", "[苦逼]"	, "[删]"
	};

	public static String[] enTexts3 = {	"[tricky]",		"[shy]",		"[joytear]"	,"[cry]", "[dizzy]", "[disappoint]",		"[fear]",		"[scream]"	,"[unhappy]", "[angry]" ,"[happy]"	, "[smile]"		,"[winktongue]",		"[loveeye]" ,"[sweat]",		"[awkward]", "[grumpy]", "[delete]"
	};

	public static int[] icons3 = {
		R.drawable.f044,
		R.drawable.f045,
		R.drawable.f046,
		R.drawable.f047,
		R.drawable.f048,
		R.drawable.f049,
		R.drawable.f050,
		R.drawable.f051,
		R.drawable.f052,
		R.drawable.f053,
		R.drawable.f054,
		R.drawable.f055,
		R.drawable.f056,
		R.drawable.f057,
		R.drawable.f058,
		R.drawable.f059,
		R.drawable.f060,
		R.drawable.f100
	};

	/**
	 * Twelve entries and no delete entry, so the last index on this page is an ordinary emoticon.
	 */
	public static String[] zhTexts4 = {	"[咖啡]",		"[感冒]",		"[鄙视]", 		"[甜蜜]", "[胜利]", "[赞]",		"[心碎]",		"[玫瑰]"	,"[大便]", "[猪]" ,"[爱情]"	, "[西瓜]"
	};

	public static String[] enTexts4 = {	"[cold]",		"[mask]",		"[scorn]", 		"[sweet]", "[victory]", "[thumb]",		"[broken]",		"[rose]"	,"[poo]", "[pig]" ,"[love]"	, "[watermelon]"
	};

	public static int[] icons4 = {
		R.drawable.f061,
		R.drawable.f062,
		R.drawable.f063,
		R.drawable.f064,
		R.drawable.f065,
		R.drawable.f066,
		R.drawable.f067,
		R.drawable.f068,
		R.drawable.f069,
		R.drawable.f070,
		R.drawable.f071,
		R.drawable.f072,
	};

	/**
	 * Created once when the class loads and shared by every user of Emoticons. The "[删]" and
	 * "[delete]" tokens have no key in it, so get returns null for them.
	 */
	public static Map<String, String> codeMap = new EmoticonCodeMap();

	/**
	 * Each alternative escapes the square brackets, which would otherwise open a regex character
	 * class. Because every alternative ends with the closing bracket, "[吐舌]" cannot match inside
	 * "[吐舌头]", so the order of alternatives does not change what is found. Matching is
	 * case-sensitive unless the pattern is compiled with a flag.
	 */
	public static String emoticonPattern = 
			"\\[你好\\]|\\[嘿\\]|\\[淡淡的笑\\]|\\[坏笑\\]|\\[发呆\\]|\\[大赞\\]|\\[掌声\\]|\\[我最棒\\]|\\[吐舌\\]|\\[可怜\\]|\\[破涕为笑\\]|\\[流泪\\]|\\[大笑\\]|\\[满足\\]|\\[挤眼\\]|\\[吐舌头\\]|\\[亲亲\\]|\\[飞吻\\]|\\[傲娇\\]|\\[恼火\\]|\\[惊吓\\]|\\[无耐\\]|\\[流汗\\]|\\[委屈\\]|\\[咬牙\\]|\\[么么哒\\]|\\[晕\\]|\\[窃喜\\]|\\[狗带\\]|\\[怒\\]|\\[懵逼\\]|\\[眼冒星星\\]|\\[色笑\\]|\\[抠鼻\\]|\\[hello\\]|\\[hi\\]|\\[Smile\\]|\\[trick\\]|\\[asleep\\]|\\[great\\]|\\[clap\\]|\\[yeah\\]|\\[Tongue\\]|\\[poor\\]|\\[smiletears\\]|\\[sob\\]|\\[tsundere\\]|\\[sad\\]|\\[frightened\\]|\\[blush\\]|\\[Sweat\\]|\\[tearingup\\]|\\[grind\\]|\\[mua\\]|\\[Dizzy\\]|\\[sly\\]|\\[godie\\]|\\[fuck\\]|\\[mb\\]|\\[eyesstars\\]|\\[colorsmile\\]|\\[nosepick\\]|\\[大笑\\]|\\[满足\\]|\\[挤眼\\]|\\[吐舌头\\]|\\[亲亲\\]|\\[飞吻\\]|\\[憨笑\\]|\\[狡猾\\]|\\[害羞\\]|\\[哭笑\\]|\\[痛哭\\]|\\[傻眼\\]|\\[无奈\\]|\\[囧\\]|\\[惊呼\\]|\\[生气\\]|\\[愤怒\\]|\\[开心\\]|\\[微笑\\]|\\[鬼脸\\]|\\[色\\]|\\[汗\\]|\\[尴尬\\]|\\[苦逼\\]|\\[咖啡\\]|\\[感冒\\]|\\[鄙视\\]|\\[甜蜜\\]|\\[胜利\\]|\\[赞\\]|\\[心碎\\]|\\[玫瑰\\]|\\[大便\\]|\\[猪\\]|\\[爱情\\]|\\[西瓜\\]|\\[laugh\\]|\\[satisfy\\]|\\[wink\\]|\\[tongue\\]|\\[kiss\\]|\\[kissheart\\]|\\[grin\\]|\\[tricky\\]|\\[shy\\]|\\[joytear\\]|\\[cry\\]|\\[dizzy\\]|\\[disappoint\\]|\\[fear\\]|\\[scream\\]|\\[unhappy\\]|\\[angry\\]|\\[happy\\]|\\[smile\\]|\\[winktongue\\]|\\[loveeye\\]|\\[sweat\\]|\\[awkward\\]|\\[grumpy\\]|\\[cold\\]|\\[mask\\]|\\[scorn\\]|\\[sweet\\]|\\[victory\\]|\\[thumb\\]|\\[broken\\]|\\[rose\\]|\\[poo\\]|\\[pig\\]|\\[love\\]|\\[watermelon\\]|\\[一天左引号\\]|\\[一天右引号\\]"
			;
}
