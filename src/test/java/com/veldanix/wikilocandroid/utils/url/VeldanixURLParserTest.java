package com.veldanix.wikilocandroid.utils.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.activity.feed.ActivityItem;
import app.activity.feed.ClapTrailItem;
import app.activity.feed.ContentItem;
import app.activity.feed.PhotoItem;
import app.activity.feed.UrlItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18, opening trail links: the matcher chain MainActivity runs on an incoming link. */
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

    @Test
    public void theChainPicksTheMatcherByTheLinksShape() {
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
