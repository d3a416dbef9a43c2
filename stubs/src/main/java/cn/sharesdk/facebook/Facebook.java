// Stand-in for the ShareSDK Facebook platform (not served by any registry): its name.
package cn.sharesdk.facebook;

public class Facebook {

	public static final String NAME = "Facebook";
}
