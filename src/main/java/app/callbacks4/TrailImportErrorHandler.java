/*
 * Rx error consumer for a failed trail import in MainActivity. It closes the progress indicator,
 * shows a message chosen from the exception type, and tracks a TrailImportFailureEvent for the
 * imported URI through the SearchLogger.
 */
package app.callbacks4;

import android.net.Uri;

import app.snackbar.ErrorLogger;
import analytics.events.TrailImportEvent;
import analytics.SearchLogger;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.utils.TrailImporter;
import com.veldanix.wikilocandroid.view.activities.MainActivity;

public final class TrailImportErrorHandler implements io.reactivex.functions.Consumer {
    public final MainActivity activity;
    public final SearchLogger importCallback;
    public final Uri uri;

    @Override
    public final void accept(Object o) {
        int i;
        MainActivity main = this.activity;
        SearchLogger importCallback = this.importCallback;
        Uri uri = this.uri;
        Throwable th = (Throwable) o;
        // The progress indicator is dismissed first, so the error message is not shown on top of
        // it.
        main.dismissProgress();
        // An empty trail and a parsing failure each get their own message; any other Throwable is
        // reported as an unrecognised file.
        if (th instanceof TrailImporter.EmptyImportedTrailException) {
            i = R.string.trailImport_emptyTrack;
        } else {
            i = th instanceof TrailImporter.ParsingFailureException ? R.string.trailImport_fileReadingError : R.string.trailImport_fileNotRecognized;
        }
        ErrorLogger.showError(new AndroidUtils.FakeError(main.getString(i)), main, 0, null);
        // The failure is tracked whatever the exception type, using the URI given to the
        // constructor.
        importCallback.track(new TrailImportEvent.TrailImportFailureEvent(uri));
    }

    public TrailImportErrorHandler(MainActivity mainActivity, SearchLogger searchLogger, Uri uri) {
        this.activity = mainActivity;
        this.importCallback = searchLogger;
        this.uri = uri;
    }
}
