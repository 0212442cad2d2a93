package com.veldanix.wikilocandroid.utils.url;

import static com.veldanix.wikilocandroid.TestSession.findFragment;
import static com.veldanix.wikilocandroid.TestSession.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import app.activity.feed.ActivityItem;
import app.activity.feed.ClapTrailItem;
import app.activity.feed.ContentItem;
import app.activity.feed.PhotoItem;
import app.activity.feed.UrlItem;
import app.ui.TrailDetailFragment;

import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.StubData;

import stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening trail links: the links the manifest gives MainActivity, and the matcher chain it runs on them. */
@RunWith(RobolectricTestRunner.class)
public class VeldanixURLParserTest {

    private final VeldanixURLParser parser = new VeldanixURLParser(RuntimeEnvironment.getApplication());

    private ActivityItem parse(String uri) {
        return parser.parse(Uri.parse(uri));
    }

    @Test
    public void aTrailLinkOpensTheTrailWithItsCampaignFields() {
        // the link form the backend gives its trails (prettyUrl)
        ContentItem trail = (ContentItem) new VeldanixURLParser(RuntimeEnvironment.getApplication(),
                Uri.parse("http://127.0.0.1:8089/veldanix/view.do?id=42&utm_source=mail&utm_campaign=c1")).parsedResult;
        assertEquals(42L, trail.getId());
        assertEquals("mail", trail.getUtmParams().getUtmSource());
        assertEquals("c1", trail.getUtmParams().getUtmCampaign());
        assertTrue(trail.getSubtitle().contains("view.do?id=42"));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StubData.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A short trail link, sent to the screen the manifest names for links, opens that trail's detail. */
    @Test
    public void aShortTrailLinkOpensItsTrail() throws Exception {
        String[] guide = StubData.user("guide25");
        long trailId = StubData.trail(guide[1], "Short walk");
        String[] me = StubData.user("hiker25");
        StubData.logIn(Long.parseLong(me[0]), "hiker25", me[1]);
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (String other : new String[]{"https://www.trails.example/trail/x-1", "openapp://x/openMap"}) {
            assertEquals(other, MainActivity.class.getName(), pm.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(other)), 0).activityInfo.name);
        }
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://short.example/t/" + trailId));
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, link.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        TrailDetailFragment[] shown = new TrailDetailFragment[1];
        settle(() -> {
            shown[0] = findFragment(TrailDetailFragment.class, main.getSupportFragmentManager().getFragments());
            return shown[0] != null && shown[0].trail != null && "Short walk".equals(shown[0].trail.getName());
        });
        assertNotNull("the link opens a trail detail", shown[0]);
        assertEquals(trailId, shown[0].trail.getId());
    }

    @Test
    public void theChainPicksTheMatcherByTheLinksShape() {
        assertEquals(1L, ((ContentItem) parse("https://short.example/t/1")).getId());
        ContentItem pretty = (ContentItem) parse("https://www.trails.example/trail/hiking-trail-123");
        assertEquals(123L, pretty.getId());
        assertTrue(!(pretty instanceof PhotoItem));
        PhotoItem photo = (PhotoItem) parse("https://www.trails.example/trail/hiking-trail-123/photo-45");
        assertEquals(123L, photo.getId());
        assertEquals(45L, photo.getUserId());
        assertEquals(7L, ((ClapTrailItem) parse("openApp://x/peopleClapped?trailId=7")).getTrailId());
        // an unusable view.do link falls through to the app's web pages, an unknown host to nothing
        assertTrue(parse("https://www.trails.example/veldanix/view.do?id=1&id=2") instanceof UrlItem);
        assertTrue(parse("https://www.trails.example/veldanix/view.do?id=abc") instanceof UrlItem);
        assertNull(parse("https://elsewhere.test/veldanix/other"));
        assertNull(parser.parse(null));
        assertNull(parser.parsedResult);
    }
}
