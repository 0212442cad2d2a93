package app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.feed.ActivityItem;
import app.activity.feed.ContentItem;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.TestSession;
import com.veldanix.wikilocandroid.view.activities.QrScannerActivity;
import com.veldanix.wikilocandroid.view.activities.SearchLocationForTraillistActivity;

import geo.QrCandidate;
import geo.TrailListDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** QR scan: a finger on the trail search's QR row opens the scanner and hands a scanned trail code back to the list. */
@RunWith(RobolectricTestRunner.class)
public class QrScanPresenterTest {

    @Test
    public void aScannedTrailCodeLeavesTheSearchAsADeeplink() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // scanned before: no explanation dialog first
        app.getSharedPreferences("VeldanixPreferences", Context.MODE_PRIVATE).edit().putBoolean("prefs_everScanned", true).commit();
        // as the trail list's search title opens it
        Intent intent = new Intent(app, SearchLocationForTraillistActivity.class);
        TrailListDefinition.createNearestOrder().saveToIntent(intent);
        SearchLocationForTraillistActivity search = Robolectric.buildActivity(SearchLocationForTraillistActivity.class, intent).setup().get();

        // a finger on the words of the search's "Scan a QR code" row
        RecyclerView rows = search.findViewById(R.id.rvCandidates);
        int qr = 0;
        while (!(search.searchListAdapter.candidates.get(qr) instanceof QrCandidate)) {
            qr++;
        }
        TextView words = rows.findViewHolderForAdapterPosition(qr).itemView.findViewById(R.id.txtTitle);
        assertEquals(search.getString(R.string.searchCandidates_scanQr), words.getText().toString());
        TestSession.tapOnWords(search, words);
        ShadowActivity.IntentForResult scan = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // the scanner read a trail's code (its result, as it gives it back)
        Intent data = new Intent().putExtra("extraResultParsedDeeplink", new ContentItem(42, ActivityItem.ItemType.Trail));
        shadowOf(search).receiveResult(scan.intent, Activity.RESULT_OK, data);
        // the search closes once the keyboard has had time to hide
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));

        assertTrue(search.isFinishing());
        assertEquals(-2, shadowOf(search).getResultCode());
        ContentItem item = shadowOf(search).getResultIntent().getParcelableExtra("extraParsedDeeplink");
        assertEquals(42, item.getId());
    }
}
