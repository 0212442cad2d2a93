/*
 * Static helpers that build o<T> pipelines from an ObservableProvider. fetch maps the provider's
 * stream through ResultMapper and RetryMapper and, if asked, passes it through ioToMain.
 * fetchAuthorized and fetchAuthorizedRetry are fetch presets. loggedInCompletable either fails at
 * once when nobody is logged in or wraps a user fetch in b0_2. isAuthError classifies HTTP errors
 * by status value.
 */
package com.veldanix.wikilocandroid.dataprovider;

import c0.a.f0.e.e.b0_2;
import c0.a.f0.e.e.z0;
import c0.a.o;
import c0.a.u;

import app.core.shared.utils.LoginUtils;
import app.core.shared.utils.RetryMapper;
import app.core.shared.utils.ResultMapper;
import app.core.shared.utils.UserObservables;

import retrofit2.HttpException;

public abstract class BaseDataProvider {

	public static final int NONE = 0;

	// work and unsubscription on the io scheduler, results on the main thread
	public static <T> o<T> ioToMain(o<T> observable) {
		u scheduler = c0.a.k0.a.b;
		o<T> scheduled = observable
				.K(scheduler)
				.D(c0.a.b0.b.a.a());
		if (scheduler == null) {
			throw new NullPointerException("scheduler is null");
		}
		return new z0<>(scheduled, scheduler);
	}

	public static <T> o<T> fetch(ObservableProvider<T> provider, boolean userAuthorization, boolean ioToMain, boolean retryIfNeeded) {
		o<T> mapped = provider.getObservable()
				.x(new ResultMapper(retryIfNeeded))
				.E(new RetryMapper(userAuthorization, provider));
		// Only the ioToMain flag decides the scheduling; with false the mapped stream is returned
		// as is, which is how loggedInCompletable uses it.
		return ioToMain ? ioToMain(mapped) : mapped;
	}

	public static <T> o<T> fetchAuthorized(ObservableProvider<T> provider) {
		// The two presets differ only in retryIfNeeded: both authorize and schedule, and only the
		// Retry variant passes true to ResultMapper.
		return fetch(provider, true, true, false);
	}

	public static <T> o<T> fetchAuthorizedRetry(ObservableProvider<T> provider) {
		return fetch(provider, true, true, true);
	}

	public static c0.a.b loggedInCompletable() {
		if(!LoginUtils.isLoggedIn()) {
			// Returns before building any request when LoginUtils reports no login, with
			// NotLogguedError as the failure.
			return c0.a.b.h(new NotLogguedError());
		}
		// The user stream is fetched without authorization, scheduling or retry.
		o<?> observable = fetch(UserObservables.userObservable, false, false, false);
		return new b0_2<>(observable);
	}

	public static boolean isAuthError(Throwable throwable) {
		// True only for an HttpException whose e field is 440 or 401; any other throwable, null
		// included, gives false.
		return throwable instanceof HttpException && (((HttpException) throwable).e == 440 || ((HttpException) throwable).e == 401);
	}

	public interface ObservableProvider<T> {
		o<T> getObservable();
	}

	public static class NotLogguedError extends RuntimeException {
		public NotLogguedError() {
			super("No logged user found, please login and try again");
		}
	}

}
