package com.obvizo.v2;

import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The system's media session service, which the app's sessions and controllers talk through, for
 * the app under Robolectric (whose own stands in with answers that do nothing): a session keeps the
 * state and metadata that it is given and tells its controllers' callbacks; the controllers' calls
 * (play, pause, seek, custom actions...) reach the session's callback. Named in robolectric.properties.
 */
public class HostMediaSessions
{
	/** The session manager: each session it creates is kept by the host. */
	@Implements(MediaSessionManager.class)
	public static class Manager extends ShadowMediaSessionManager
	{
		@Implementation
		protected ISession createSession(MediaSession.CallbackStub cbStub, String tag, Bundle sessionInfo)
		{
			return new Session(cbStub).session;
		}
	}

	/** The framework's controller as it is: it talks to the session through the host. */
	@Implements(MediaController.class)
	public static class Controller
	{
	}

	private static class Session
	{
		private final ISessionCallback mCallback;
		private final List<ISessionControllerCallback> mControllers = new ArrayList<>();
		private final Binder mBinder = new Binder();
		private PlaybackState mState;
		private MediaMetadata mMetadata;
		private Bundle mExtras;
		final ISession session;
		private final ISessionController mController;

		Session(ISessionCallback callback)
		{
			mCallback = callback;
			mController = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
					new Class<?>[] {ISessionController.class}, (proxy, method, args) -> control(method, args));
			session = (ISession) Proxy.newProxyInstance(ISession.class.getClassLoader(), new Class<?>[] {ISession.class},
					(proxy, method, args) -> fromSession(method, args));
		}

		/** What the session does: kept, and told to the controllers. */
		private synchronized Object fromSession(Method method, Object[] args) throws Exception
		{
			switch (method.getName())
			{
				case "getController":
					return mController;
				case "setPlaybackState":
					mState = (PlaybackState) args[0];
					for (ISessionControllerCallback controller : new ArrayList<>(mControllers))
						controller.onPlaybackStateChanged(mState);
					return null;
				case "setMetadata":
					mMetadata = (MediaMetadata) args[0];
					for (ISessionControllerCallback controller : new ArrayList<>(mControllers))
						controller.onMetadataChanged(mMetadata);
					return null;
				case "setExtras":
					mExtras = (Bundle) args[0];
					return null;
				case "asBinder":
					return mBinder;
				default:
					return defaultValue(method);
			}
		}

		/**
		 * What a controller asks: the session's state, its callbacks' registration, else a command
		 * for the session's callback (play: onPlay, sendCustomAction: onCustomAction...) with the
		 * caller (this process) after its package.
		 */
		private synchronized Object control(Method method, Object[] args) throws Exception
		{
			String name = method.getName();
			switch (name)
			{
				case "getPlaybackState":
					return mState;
				case "getMetadata":
					return mMetadata;
				case "getExtras":
					return mExtras;
				case "registerCallback":
					mControllers.add((ISessionControllerCallback) args[1]);
					return null;
				case "unregisterCallback":
					mControllers.remove(args[0]);
					return null;
				case "asBinder":
					return mBinder;
				default:
					break;
			}
			String command = "on" + (name.startsWith("send") ? name.substring(4) : Character.toUpperCase(name.charAt(0)) + name.substring(1));
			int count = args == null ? 0 : args.length + 2;
			for (Method target : ISessionCallback.class.getMethods())
				if (target.getName().equals(command) && target.getParameterCount() == count)
				{
					Object[] call = new Object[count];
					call[0] = args[0];
					call[1] = Process.myPid();
					call[2] = Process.myUid();
					System.arraycopy(args, 1, call, 3, args.length - 1);
					target.invoke(mCallback, call);
					break;
				}
			return defaultValue(method);
		}

		private static Object defaultValue(Method method)
		{
			Class<?> type = method.getReturnType();
			if (type == boolean.class)
				return false;
			if (type == int.class)
				return 0;
			if (type == long.class)
				return 0L;
			if (type == float.class)
				return 0f;
			return null;
		}
	}
}
