// Stand-in for Facebook's login service (the Facebook app or its web login dialog, which cannot be
// reached here). Nobody is signed in unless a test signs an account in; logIn then answers with that
// account, else as a login that the user cancelled.
package com.obvizo.stubs.signin;

import android.os.Handler;
import android.os.Looper;

public class FacebookLoginService {

	/** The Facebook account that the service answers with. */
	public static class Account {
		public final String id;
		public final String name;
		public final String email;
		public final String pictureUrl;
		public final String token;

		public Account(String id, String name, String email, String pictureUrl, String token) {
			this.id = id;
			this.name = name;
			this.email = email;
			this.pictureUrl = pictureUrl;
			this.token = token;
		}
	}

	public interface Callback {
		void onLoggedIn(Account account);

		void onCancelled();
	}

	private static Account sSignedIn;

	/** Signs the account in on this "device" (null: nobody), for the next logIn calls. */
	public static synchronized void signIn(Account account) {
		sSignedIn = account;
	}

	/** Answers on the main thread, as the real login dialog does once closed. */
	public static void logIn(final Callback callback) {
		final Account account;
		synchronized (FacebookLoginService.class) {
			account = sSignedIn;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (account != null)
					callback.onLoggedIn(account);
				else
					callback.onCancelled();
			}
		});
	}
}
