// Stand-in for the ShareSDK account store (not served by any registry): the stand-in account a platform signed in with.
package cn.sharesdk.framework;

public class PlatformDb {

	private final String userId;
	private final String token;
	private final String userName;

	PlatformDb(String userId, String token, String userName) {
		this.userId = userId;
		this.token = token;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}

	/** The stand-in account has no picture. */
	public String getUserIcon() {
		return "";
	}
}
