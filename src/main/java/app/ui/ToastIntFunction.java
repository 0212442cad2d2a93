package app.ui;

import com.veldanix.wikilocandroid.utils.AndroidUtils;

public final class ToastIntFunction implements kotlin.jvm.functions.Function1 {
	public final int mode;
	public final TrailDetailFragment fragment;

	public ToastIntFunction(TrailDetailFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	/**
	 * Only mode 0 takes apply0; every other value takes apply1. The input must be an Integer
	 * resource id, passed with fragment.getActivity() to showDialogResource. The result is always null.
	 */
	@Override
	public Object invoke(Object o) {
		switch (mode) {
			case 0:
				return apply0((Integer) o);
			default:
				return apply1((Integer) o);
		}
	}

	public Object apply0(final Integer m) {
		AndroidUtils.showDialogResource(fragment.getActivity(), m);
		return null;
	}

	public Object apply1(final Integer m) {
		AndroidUtils.showDialogResource(fragment.getActivity(), m);
		return null;
	}
}
