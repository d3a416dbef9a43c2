// Stand-in for the ShareSDK Twitter platform (not served by any registry): its name.
package cn.sharesdk.twitter;

public class Twitter {

	public static final String NAME = "Twitter";
}
