/*
 * Abstract share sheet: subclasses supply the share text and may supply a title and an image file.
 * The activity shows one button per supported app that is installed, plus a generic others option.
 * A click hides the buttons, shows progress and loads the file, turning it into a FileProvider uri
 * when it exists. A send intent is then fired either through the system chooser or aimed at one
 * package. A successful launch sets RESULT_OK and finishes, and if others is the only visible
 * button it is clicked automatically after layout.
 */
package app.callbacks4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.clicks.ClickHandler;

import app.clicks.SettingsClickListener;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import app.snackbar.ErrorLogger;

import java.io.File;

import app.misc.AnalyticsLogger;

/**
 * 설치된 앱별 공유 버튼을 보여주고 선택한 앱으로 공유하는 액티비티
 * 다른 공유 버튼이 없으면 바로 기타 공유를 실행
 */
public abstract class ShareDialogActivity extends CloseableActivity {

	/**
	 * getTitleResId returns this to keep the layout's own title, and any positive id replaces it.
	 */
	public static final int NO_TITLE = 0;

	public LinearLayout othersButton;
	public LinearLayout facebookButton;
	public LinearLayout instagramButton;
	public LinearLayout messengerButton;
	public LinearLayout whatsAppButton;
	public ImageButton closeButton3;
	/**
	 * Set just before the intent launches, from the button the user picked.
	 */
	public AnalyticsLogger.ShareTarget selectedTarget;
	public View buttonsLayout;
	public View progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_dialog);

		othersButton = (LinearLayout) findViewById(R.id.btOthers);
		facebookButton = (LinearLayout) findViewById(R.id.btFacebook);
		instagramButton = (LinearLayout) findViewById(R.id.btInstagram);
		whatsAppButton = (LinearLayout) findViewById(R.id.btWhatsApp);
		messengerButton = (LinearLayout) findViewById(R.id.btFacebookMessenger);
		closeButton3 = (ImageButton) findViewById(R.id.btCloseShareDialog);
		buttonsLayout = findViewById(R.id.lyButtons);
		progressBar = findViewById(R.id.pgBar);

		// Facebook and Messenger have their own listeners, so onClick below handles only others,
		// Instagram, WhatsApp and the close button.
		facebookButton.setOnClickListener(new SettingsClickListener(this, 9));
		messengerButton.setOnClickListener(new ClickHandler(this, 11));
		instagramButton.setOnClickListener(this);
		whatsAppButton.setOnClickListener(this);
		othersButton.setOnClickListener(this);
		closeButton3.setOnClickListener(this);

		// Each app button is hidden when none of its packages is installed. Facebook and Messenger
		// accept either of two packages.
		boolean whatsAppInstalled = AndroidUtils.isPackageInstalled(this, "com.whatsapp");
		if (!whatsAppInstalled) {
			whatsAppButton.setVisibility(View.GONE);
		}
		boolean fbInstalled = AndroidUtils.isPackageInstalled(this,
				"com.facebook.katana") || AndroidUtils.isPackageInstalled(this, "com.facebook.lite");
		if (!fbInstalled) {
			facebookButton.setVisibility(View.GONE);
		}
		boolean instagramInstalled = AndroidUtils.isPackageInstalled(this, "com.instagram.android");
		if (!instagramInstalled) {
			instagramButton.setVisibility(View.GONE);
		}
		boolean messengerInstalled = AndroidUtils.isPackageInstalled(this,
				"com.facebook.orca") || AndroidUtils.isPackageInstalled(this, "com.facebook.mlite");
		if (!messengerInstalled) {
			messengerButton.setVisibility(View.GONE);
		}

		int titleResId = getTitleResId();
		// Only positive ids are applied, so NO_TITLE and any negative value keep the title from
		// the layout.
		if (titleResId > NO_TITLE) {
			((TextView) findViewById(R.id.txtTitle)).setText(titleResId);
		}

		// Posted to the view's queue, so the check runs after onCreate returns and the
		// visibilities set above are in place.
		othersButton.post(new Runnable() {
			@Override
			public final void run() {
				ShareDialogActivity activity = ShareDialogActivity.this;
				ViewGroup buttonsLayout = (ViewGroup) activity.findViewById(R.id.lyButtons);
				boolean isOnlyButton = true;
				// Looks for any visible Button or LinearLayout in lyButtons other than
				// othersButton. With only WhatsApp installed, its button sets isOnlyButton to
				// false. With no app installed, nothing is found and others is clicked for the
				// user.
				for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
					View child = buttonsLayout.getChildAt(i);
					boolean isButton = child instanceof Button || child instanceof LinearLayout;
					if (isButton && child.getVisibility() == View.VISIBLE
							&& child != activity.othersButton) {
						isOnlyButton = false;
						break;
					}
				}
				if (isOnlyButton) {
					ShareDialogActivity.this.othersButton.performClick();
				}
			}
		});
	}

	/**
	 * 대화상자 제목 문자열 리소스 ID, 0 이면 기본 제목 유지
	 */
	public int getTitleResId() {
		return NO_TITLE;
	}

	// 공유할 이미지 파일을 내보냄, 하위 클래스에서 재정의
	public io.reactivex.Observable<File> loadFile() {
		// Default for subclasses without an image: if the emitted file is not an existing regular
		// file, onClick leaves the uri null and the share becomes text-only.
		return io.reactivex.Observable.just(new File("a"));
	}

	public abstract String getShareText();

	@Override
	public void onClick(final View clickedView) {
		// Lets CloseableActivity handle background and btClose taps before the share handling
		// below.
		super.onClick(clickedView);
		if (clickedView == closeButton3) {
			finish();
			return;
		}
		
		// Invisible buttons receive no taps, so a second share cannot start while the file loads.
		// shareToPackage shows the buttons again if the launch fails.
		buttonsLayout.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);

		// The subscription is kept in disposables. An error from loadFile is replaced by a
		// fallback file, which then passes the same existence check as any other file.
		disposables.add(loadFile()
				.onErrorReturnItem(new File("a"))
				.subscribe(new io.reactivex.functions.Consumer() {
					@Override
					public final void accept(Object value) throws Exception {
						File file = (File) value;

						Uri uri = null;
						// A null, missing or non-regular file leaves uri null, so
						// createShareIntent falls back to plain text.
						if (file != null && file.exists() && file.isFile()) {
							Context context = ShareDialogActivity.this;
							// getUriForFile throws IllegalArgumentException unless the file lies
							// under a path configured for this provider authority.
							uri = FileProvider.getUriForFile(context, com.veldanix.wikilocandroid.utils.FileUtils.FILE_PROVIDER_AUTHORITY, file);
						}

						if (clickedView == othersButton) {
							selectedTarget = AnalyticsLogger.ShareTarget.OTHER;
							// The chooser offers every app that accepts the send intent, and the
							// dialog finishes right after launching it.
							startActivity(Intent.createChooser(createShareIntent(uri),
									getString(R.string.shareDialog_shareOther)));
							setResult(Activity.RESULT_OK);
							finish();
						} else if (clickedView == instagramButton) {
							selectedTarget = AnalyticsLogger.ShareTarget.INSTAGRAM;
							shareToPackage("com.instagram.android", uri);
						} else if (clickedView == whatsAppButton) {
							selectedTarget = AnalyticsLogger.ShareTarget.WHATSAPP;
							shareToPackage("com.whatsapp", uri);
						}

					}
				}));
	}

	public final Intent createShareIntent(Uri uri) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The read grant lets the receiving app open the content uri. The text extra is attached
		// in both cases.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.putExtra(Intent.EXTRA_TEXT, getShareText());
		// A null uri yields a text/plain intent. Otherwise the image stream is attached with a
		// generic image type.
		if (uri == null) {
			share.setType("text/plain");
		} else {
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
		}
		return share;
	}

	public final void shareToPackage(String pkg, Uri uri) {
		// Installation is checked again at click time. A package that is not installed is reported
		// and the dialog closes without sharing.
		if (AndroidUtils.isPackageInstalled(this, pkg)) {
			Intent intent = createShareIntent(uri);
			intent.setPackage(pkg);
			try {
				startActivity(intent);
				setResult(Activity.RESULT_OK);
				finish();
			} catch (ActivityNotFoundException e) {
				ErrorLogger.showErrorInActivity(e, ShareDialogActivity.this);
				buttonsLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		} else {
			AndroidUtils.reportException(new RuntimeException(pkg + " button visible but not installed"), true);
			finish();
		}
	}

}
