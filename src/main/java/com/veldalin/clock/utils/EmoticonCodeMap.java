/*
 * Builds a fixed lookup table from bracketed emoticon tokens, as typed in text, to short image
 * codes such as "f001". Each Chinese token and its English counterpart share one code, so "[你好]"
 * and "[hello]" both give "f001". The two quote tokens "[一天左引号]" and "[一天右引号]" map to "tian001"
 * and "tian002" and have no English form. All entries are put in the constructor, so a new
 * instance is complete as soon as it exists, and Emoticons keeps one as its shared codeMap.
 */
package com.veldalin.clock.utils;

import java.util.HashMap;

/**
 * Extends HashMap directly, so lookups are exact, case-sensitive string matches, and an unknown
 * token yields null from get. The class and its constructor have package access, so only code in
 * this package can build one.
 */
class EmoticonCodeMap extends HashMap<String, String> {
	/**
	 * Keys here must stay unique, because a second put with the same key silently replaces the
	 * earlier code. Codes are not consecutive (f017 and f029 to f036 have no entry), so a code
	 * cannot be worked out from a token's position.
	 */
	EmoticonCodeMap() {
		// Calling toString on a String literal returns the same string, so each key is exactly the
		// literal shown, brackets included.
		this.put("[你好]".toString(), "f001");
		this.put("[嘿]".toString(), "f002");
		this.put("[淡淡的笑]".toString(), "f003");
		this.put("[坏笑]".toString(), "f004");
		this.put("[发呆]".toString(), "f005");
		this.put("[大赞]".toString(), "f006");
		this.put("[掌声]".toString(), "f007");
		this.put("[我最棒]".toString(), "f008");
		this.put("[吐舌]".toString(), "f009");
		this.put("[可怜]".toString(), "f010");
		this.put("[破涕为笑]".toString(), "f011");
		this.put("[流泪]".toString(), "f012");
		this.put("[傲娇]".toString(), "f013");
		this.put("[恼火]".toString(), "f014");
		this.put("[惊吓]".toString(), "f015");
		this.put("[无耐]".toString(), "f016");
		this.put("[委屈]".toString(), "f018");
		this.put("[咬牙]".toString(), "f019");
		this.put("[么么哒]".toString(), "f020");
		this.put("[晕]".toString(), "f021");
		this.put("[窃喜]".toString(), "f022");
		this.put("[狗带]".toString(), "f023");
		this.put("[怒]".toString(), "f024");
		this.put("[懵逼]".toString(), "f025");
		this.put("[眼冒星星]".toString(), "f026");
		this.put("[色笑]".toString(), "f027");
		this.put("[抠鼻]".toString(), "f028");
		this.put("[大笑]".toString(), "f037");
		this.put("[满足]".toString(), "f038");
		this.put("[挤眼]".toString(), "f039");
		this.put("[吐舌头]".toString(), "f040");
		this.put("[亲亲]".toString(), "f041");
		this.put("[飞吻]".toString(), "f042");
		this.put("[憨笑]".toString(), "f043");
		this.put("[狡猾]".toString(), "f044");
		this.put("[害羞]".toString(), "f045");
		this.put("[哭笑]".toString(), "f046");
		this.put("[痛哭]".toString(), "f047");
		this.put("[傻眼]".toString(), "f048");
		this.put("[无奈]".toString(), "f049");
		this.put("[囧]".toString(), "f050");
		this.put("[惊呼]".toString(), "f051");
		this.put("[生气]".toString(), "f052");
		this.put("[愤怒]".toString(), "f053");
		this.put("[开心]".toString(), "f054");
		this.put("[微笑]".toString(), "f055");
		this.put("[鬼脸]".toString(), "f056");
		this.put("[色]".toString(), "f057");
		this.put("[汗]".toString(), "f058");
		this.put("[尴尬]".toString(), "f059");
		this.put("[苦逼]".toString(), "f060");
		this.put("[咖啡]".toString(), "f061");
		this.put("[感冒]".toString(), "f062");
		this.put("[鄙视]".toString(), "f063");
		this.put("[甜蜜]".toString(), "f064");
		this.put("[胜利]".toString(), "f065");
		this.put("[赞]".toString(), "f066");
		this.put("[心碎]".toString(), "f067");
		this.put("[玫瑰]".toString(), "f068");
		this.put("[大便]".toString(), "f069");
		this.put("[猪]".toString(), "f070");
		this.put("[爱情]".toString(), "f071");
		this.put("[西瓜]".toString(), "f072");
		this.put("[一天左引号]".toString(), "tian001");
		this.put("[一天右引号]".toString(), "tian002");


		// English aliases start here, in the same order as the Chinese tokens above, and each
		// reuses that token's code. For example, "[clap]" and "[掌声]" both give "f007".
		this.put("[hello]".toString(), "f001");
		this.put("[hi]".toString(), "f002");
		this.put("[Smile]".toString(), "f003");
		this.put("[trick]".toString(), "f004");
		this.put("[asleep]".toString(), "f005");
		this.put("[great]".toString(), "f006");
		this.put("[clap]".toString(), "f007");
		this.put("[yeah]".toString(), "f008");
		// Case separates distinct entries: "[Tongue]" gives "f009", while "[tongue]" further down
		// gives "f040". The same holds for "[Dizzy]" and "[dizzy]", and for "[Smile]" and
		// "[smile]".
		this.put("[Tongue]".toString(), "f009");
		this.put("[poor]".toString(), "f010");
		this.put("[smiletears]".toString(), "f011");
		this.put("[sob]".toString(), "f012");
		this.put("[tsundere]".toString(), "f013");
		this.put("[sad]".toString(), "f014");
		this.put("[frightened]".toString(), "f015");
		this.put("[blush]".toString(), "f016");
		this.put("[tearingup]".toString(), "f018");
		this.put("[grind]".toString(), "f019");
		this.put("[mua]".toString(), "f020");
		this.put("[Dizzy]".toString(), "f021");
		this.put("[sly]".toString(), "f022");
		this.put("[godie]".toString(), "f023");
		this.put("[fuck]".toString(), "f024");
		this.put("[mb]".toString(), "f025");
		this.put("[eyesstars]".toString(), "f026");
		this.put("[colorsmile]".toString(), "f027");
		this.put("[nosepick]".toString(), "f028");
		this.put("[laugh]".toString(), "f037");
		this.put("[satisfy]".toString(), "f038");
		this.put("[wink]".toString(), "f039");
		this.put("[tongue]".toString(), "f040");
		this.put("[kiss]".toString(), "f041");
		this.put("[kissheart]".toString(), "f042");
		this.put("[grin]".toString(), "f043");
		this.put("[tricky]".toString(), "f044");
		this.put("[shy]".toString(), "f045");
		this.put("[joytear]".toString(), "f046");
		this.put("[cry]".toString(), "f047");
		this.put("[dizzy]".toString(), "f048");
		this.put("[disappoint]".toString(), "f049");
		this.put("[fear]".toString(), "f050");
		this.put("[scream]".toString(), "f051");
		this.put("[unhappy]".toString(), "f052");
		this.put("[angry]".toString(), "f053");
		this.put("[happy]".toString(), "f054");
		this.put("[smile]".toString(), "f055");
		this.put("[winktongue]".toString(), "f056");
		this.put("[loveeye]".toString(), "f057");
		this.put("[sweat]".toString(), "f058");
		this.put("[awkward]".toString(), "f059");
		this.put("[grumpy]".toString(), "f060");
		this.put("[cold]".toString(), "f061");
		this.put("[mask]".toString(), "f062");
		this.put("[scorn]".toString(), "f063");
		this.put("[sweet]".toString(), "f064");
		this.put("[victory]".toString(), "f065");
		this.put("[thumb]".toString(), "f066");
		this.put("[broken]".toString(), "f067");
		this.put("[rose]".toString(), "f068");
		this.put("[poo]".toString(), "f069");
		this.put("[pig]".toString(), "f070");
		this.put("[love]".toString(), "f071");
		this.put("[watermelon]".toString(), "f072");
	}

}
