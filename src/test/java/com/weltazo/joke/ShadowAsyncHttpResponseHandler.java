/*
 * A Robolectric shadow that replaces AsyncHttpResponseHandler's constructor. It records each new
 * handler in a static list and then runs the real constructor, so handlers behave as usual but are
 * never collected while their messages wait.
 */
package com.weltazo.joke;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Host setting (robolectric.properties): android-async-http 1.4.4 holds a response handler only
 * weakly while its messages wait for the main looper. A device's main thread takes them at once;
 * here the looper runs only when a test idles it, so the JVM's collector could drop a handler and
 * its callbacks. This keeps every handler reachable for the test JVM's life.
 */
@Implements(AsyncHttpResponseHandler.class)
public class ShadowAsyncHttpResponseHandler {

	/**
	 * The list only grows and is never cleared, so every handler stays strongly reachable.
	 */
	private static final List<AsyncHttpResponseHandler> HANDLERS = new ArrayList<AsyncHttpResponseHandler>();

	@RealObject
	private AsyncHttpResponseHandler realObject;

	@Implementation
	protected void __constructor__() {
		// Adding to the list is guarded by the list's lock.
		synchronized (HANDLERS) {
			HANDLERS.add(realObject);
		}
		// Shadowing __constructor__ replaces the real constructor, so it has to be called
		// explicitly here, after the handler is recorded. Without this call the handler would
		// never be set up.
		Shadow.invokeConstructor(AsyncHttpResponseHandler.class, realObject);
	}
}
