package app.ui;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class ErrorLoggingConsumer implements io.reactivex.functions.BiFunction, io.reactivex.functions.Consumer {
	// combines two values by keeping only the second one
	@Override
	public Object apply(Object info, Object value) throws Exception {
		return (Boolean) value;
	}

	/**
	 * The input must be a Throwable, or the cast throws ClassCastException.
	 */
	@Override
	public void accept(Object throwable) throws Exception {
		AndroidUtils.reportException((Throwable) throwable, true);
	}
}
