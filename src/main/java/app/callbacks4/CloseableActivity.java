/*
 * Base activity that locks itself to portrait. Once a layout is set, it routes taps on an optional
 * background view and an optional close button to onBackPressed. Subclasses get this by calling
 * setContentView with a layout that contains lyBackground or btClose, and either view may be
 * absent.
 */
package app.callbacks4;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageButton;

import com.veldanix.wikilocandroid.R;

/**
 * X 버튼이나 배경 영역을 터치하면 뒤로 가기 처리하는 액티비티
 */
public class CloseableActivity extends BaseActivity implements View.OnClickListener {

	public View backgroundView;
	public ImageButton closeButton;

	// 세로 화면으로 고정
	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	public final void onCreate(Bundle bundle, PersistableBundle persistableBundle) {
		super.onCreate(bundle, persistableBundle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	@SuppressLint("SourceLockedOrientationActivity")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// 레이아웃 설정 후 배경과 닫기 버튼에 클릭 리스너 등록
	@Override
	public final void setContentView(int resId) {
		// The views can only be found after the layout is inflated, so the lookup follows the
		// super call.
		super.setContentView(resId);
		
		// 뷰 객체 가져와서 보관
		backgroundView = findViewById(R.id.lyBackground);
		// A layout without this id yields null here and is simply left without a listener.
		if (backgroundView != null) {
			backgroundView.setOnClickListener(this);
		}
		closeButton = (ImageButton) findViewById(R.id.btClose);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}
	}

	
	@Override
	public void onClick(View view) {
		// Other views that use this listener fall through with no action, which lets subclasses
		// extend onClick.
		if (view == backgroundView || view == closeButton) {
			onBackPressed();
		}
	}
}
