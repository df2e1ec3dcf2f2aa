/*
 * Decides whether the Apache HTTP client retries a failed request. It allows up to five executions
 * and refuses interruptions (including socket timeouts, which extend InterruptedIOException) and
 * SSL errors. POST requests are never repeated, and the calling thread pauses 1.5 s before each
 * retry.
 */
package com.midenix.theme.link;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public final class RetryHandler implements HttpRequestRetryHandler {
	/**
	 * Matching uses isInstance, so subclasses of a listed exception count as listed.
	 */
	private static HashSet<Class<?>> retryableExceptions;
	private static HashSet<Class<?>> nonRetryableExceptions;

	static {
		retryableExceptions = new HashSet<Class<?>>();
		nonRetryableExceptions = new HashSet<Class<?>>();

		retryableExceptions.add(NoHttpResponseException.class);
		retryableExceptions.add(UnknownHostException.class);
		retryableExceptions.add(SocketException.class);

		nonRetryableExceptions.add(InterruptedIOException.class);
		nonRetryableExceptions.add(SSLException.class);
	}

	public RetryHandler() {
	}

	@Override
	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		Boolean b = (Boolean) context.getAttribute("http.request_sent");
		boolean sent = (b != null && b.booleanValue());

		boolean retry;
		// executionCount counts attempts made so far, so a sixth failure stops retrying.
		if (executionCount > 5) {
			retry = false;
		} else if (matchesAny(nonRetryableExceptions, exception)) {
			retry = false;
		} else if (matchesAny(retryableExceptions, exception)) {
			retry = true;
		} else if (!sent) {
			retry = true;
		} else {
			retry = true;
		}

		// POST requests are never retried
		if (retry) {
			HttpUriRequest r = (HttpUriRequest) context.getAttribute("http.request");
			retry = !r.getMethod().equals("POST");
		}

		if (retry) {
			// Blocks the thread executing the request before the client tries again.
			SystemClock.sleep(1500L);
		} else {
			exception.printStackTrace();
		}

		return retry;
	}

	private static boolean matchesAny(HashSet<Class<?>> exceptions, Throwable throwable) {
		for (Class<?> clazz : exceptions) {
			if (clazz.isInstance(throwable)) {
				return true;
			}
		}
		return false;
	}
}
