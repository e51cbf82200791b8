/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the authorized user's data on a
 * platform. Empty until an authorization completes.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String token;
	private String userName;
	private String userIcon;
	private String userGender;

	void fill(String userId, String token, String userName, String userIcon, String userGender) {
		this.userId = userId;
		this.token = token;
		this.userName = userName;
		this.userIcon = userIcon;
		this.userGender = userGender;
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

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
