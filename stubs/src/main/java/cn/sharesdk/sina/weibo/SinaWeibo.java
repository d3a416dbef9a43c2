// Stand-in for the ShareSDK SinaWeibo platform (not served by any registry): its name.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
