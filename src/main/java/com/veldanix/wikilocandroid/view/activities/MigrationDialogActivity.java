/*
 * Reports trail migration failures from a MigrateStatistics parcel and lets the user email support
 * with the details. When the stats show at least one failed trail, onCreate turns them into JSON,
 * sets that JSON as a crash key, reports an exception, and then shows the failure count and the
 * contact button. The same JSON goes into the support email body. The email is started through
 * EmailIntentLauncher, using a result launcher registered when the activity is constructed.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import app.callbacks4.CloseableActivity;
import app.email.EmailIntentLauncher;
import app.email.EmailMessage;
import app.email.EmailSender;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.legacy.MigrateStatistics;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import results.ResultLaunchers;

import com.google.gson.Gson;

import java.util.List;

/**
 * Shows how many trails failed to migrate and lets the user contact support about them.
 */
public class MigrationDialogActivity extends CloseableActivity {

	public TextView trailsErrorText;
	public Button contactUsButton;

	public String migrationLog;

	public final EmailIntentLauncher migrationHelper = new EmailIntentLauncher();
	/**
	 * Registered as a field initializer, before the activity starts, which activity result
	 * launchers require.
	 */
	public final ActivityResultLauncher<List<ResolveInfo>> supportLauncher = ResultLaunchers.register(this, migrationHelper);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_migration_dialog);

		trailsErrorText = findViewById(R.id.txtMigrationTrailsError);
		contactUsButton = findViewById(R.id.btContactUs);

		contactUsButton.setOnClickListener(this);

		MigrateStatistics migrateStatistics = getIntent().getParcelableExtra("extraMigrationStats");

		// Nothing is reported unless at least one trail failed; in that case the text and button
		// keep their layout visibility and migrationLog stays null.
		if (migrateStatistics != null && migrateStatistics.migratedKo > 0) {
			String jsonLog = new Gson().toJson(migrateStatistics);
			migrationLog = jsonLog;
			AndroidUtils.setCrashKey("migrate", jsonLog);
			AndroidUtils.reportException(new RuntimeException("Migration fail"), true);

			trailsErrorText.setVisibility(View.VISIBLE);
			// migratedKo selects the plural and is also the format argument, so 2 gives the
			// message for 2 trails.
			trailsErrorText.setText(getResources().getQuantityString(R.plurals.migration_errorMigratingTrail, migrateStatistics.migratedKo, migrateStatistics.migratedKo));
			contactUsButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final boolean isSelectorScreen() {
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == contactUsButton) {

			String emailTitle = getString(R.string.migration_emailSubject);
			// The JSON log is inserted into the body string, so the user's email carries the same
			// data as the crash key.
			String uri = getString(R.string.migration_emailBody, migrationLog);
			EmailMessage emailMessage = new EmailSender().createEmail(this, emailTitle, uri, "support@mail.example");
			migrationHelper.startEmail(this, emailMessage, supportLauncher);
		}
	}
}
