package com.veldanix.wikilocandroid.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.veldanix.wikilocandroid.legacy.MigrateStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The migration dialog: trails that failed to migrate are counted, and support gets the migration log. */
@RunWith(RobolectricTestRunner.class)
public class MigrationDialogActivityTest {

    private static MigrationDialogActivity open(int failed) {
        MigrateStatistics stats = new MigrateStatistics();
        stats.migratedKo = failed;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MigrationDialogActivity.class)
                .putExtra("extraMigrationStats", stats);
        return Robolectric.buildActivity(MigrationDialogActivity.class, intent).setup().get();
    }

    @Test
    public void failedTrailsAreCountedAndTheLogGoesToSupport() {
        MigrationDialogActivity dialog = open(2);
        assertEquals(View.VISIBLE, dialog.trailsErrorText.getVisibility());
        assertEquals("2 trails could not be migrated", dialog.trailsErrorText.getText().toString());

        dialog.contactUsButton.performClick();
        // no mail app here: the system chooser offers the e-mail to any app that sends text
        Intent chooser = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("{\"migratedKo\":2}"));
    }

    @Test
    public void withoutFailuresThereIsNothingToReport() {
        MigrationDialogActivity dialog = open(0);
        assertEquals(View.GONE, dialog.trailsErrorText.getVisibility());
        assertEquals(View.GONE, dialog.contactUsButton.getVisibility());
        dialog.closeButton.performClick();
        assertTrue(dialog.isFinishing());
    }
}
