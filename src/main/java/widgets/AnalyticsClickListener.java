package widgets;

import app.misc.AnalyticsLogger;

import com.veldanix.wikilocandroid.view.views.SocialMediaIcon;

/**
 * Logs one analytics event each time a social media icon is clicked.
 */
public final class AnalyticsClickListener implements SocialMediaIcon.IconClickListener {
    public final AnalyticsLogger analyticsLogger;
    public final AnalyticsLogger.NamedEvent event;

    public AnalyticsClickListener(AnalyticsLogger analyticsLogger, AnalyticsLogger.NamedEvent event) {
        this.analyticsLogger = analyticsLogger;
        this.event = event;
    }

    @Override
    public void onClick(SocialMediaIcon icon) {
        analyticsLogger.logEvent(event, null);
    }
}
