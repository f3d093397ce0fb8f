// Stand-in for Twitter's sign-in service (its OAuth web authorization, which cannot be reached
// here). Nobody is signed in unless a test signs a session in; authorize then grants that session,
// else it grants nothing (as when the user leaves the authorization page).
package com.obvizo.stubs.signin;

public class TwitterLoginService {

	/** The access granted by Twitter: the user's token and secret, id and screen name. */
	public static class Session {
		public final String token;
		public final String secret;
		public final String userId;
		public final String screenName;

		public Session(String token, String secret, String userId, String screenName) {
			this.token = token;
			this.secret = secret;
			this.userId = userId;
			this.screenName = screenName;
		}
	}

	private static Session sSignedIn;

	/** Signs the session in on this "device" (null: nobody), for the next authorize calls. */
	public static synchronized void signIn(Session session) {
		sSignedIn = session;
	}

	/** The session that the authorization grants; null when none. */
	public static synchronized Session authorize() {
		return sSignedIn;
	}
}
