/*
 * Holds references to the views of a channel header, which are handed in through setters, and
 * fills them. loadLogoUrl fetches the logo from a CDN host into the logo view while showing a
 * loading spinner, and setDescrHtmlContent renders an HTML description in a transparent WebView.
 * Although it extends View, it works as a container for other views, so setViwHeaderChannel,
 * setChannelLogo, setChannelName and setChannelDescrHtml must be called before the loading
 * methods.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.utils.ImageLoaderUtils;

public class ChannelHeadController extends View {
	
	public Context mContext;
	protected ImageView channelLogo;
	protected TextView channelName;
	protected TextView channelDescr;
	protected WebView channelDescrHtml;
	private RelativeLayout viwHeaderChannel;


	public ChannelHeadController(Context context) {
		super(context);
		this.mContext = context;
	}

	public void loadLogoUrl(String channelLogoUrl, long cdnId) {
		String cdn = Utils.getCdn(cdnId);
		String url = "http://"+cdn+channelLogoUrl;		
		Log.i(Constants.TAG,"Loading channel logo: "+url);
    	ImageLoaderUtils.loadImage(url, channelLogo, true, (ProgressBar)getViwHeaderChannel().findViewById(R.id.wlLoading), channelName);
	}

	
	// Getter methods
	public ImageView getChannelLogo() {
		return channelLogo;
	}
	public TextView getChannelName() {
		return channelName;
	}
	public TextView getChannelDescr() {
		return channelDescr;
	}
	public WebView getChannelDescrHtml() {
		return channelDescrHtml;
	}
	
	// Setter methods
	public void setChannelLogo(ImageView logo) {
		channelLogo = logo;
	}
	public void setChannelName(TextView name) {
		channelName = name;
	}
	public void setChannelDescr(TextView descr) {
		channelDescr = descr;
	}
	public void setChannelDescrHtml(WebView descr) {
		channelDescrHtml = descr;
	}
	
	/**
	 * Se configura el webView para que cargue el HTML que viene como parametro de entrada
	 * @param html
	 */
	public void setDescrHtmlContent(String html) {
		
		WebView web = channelDescrHtml;
		
		// A transparent background lets the header behind show through, matching the transparent
		// body set in the CSS below.
		web.setBackgroundColor(0x00000000); // SIEMPRE ponerlo en transparente
		WebSettings settings = web.getSettings();
		settings.setLoadsImagesAutomatically(true);
		settings.setBuiltInZoomControls(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDefaultTextEncodingName("utf-8");
		
		// Cargar los estilos
		StringBuilder htmlComplete = new StringBuilder();
		htmlComplete.append("<html><head>");
		htmlComplete.append("<style type=\"text/css\">");
		htmlComplete.append("body { font-family: helvetica, serif; background-color: transparent; font-size: small; color: #fff; padding: 6px; }");
		htmlComplete.append(" h1 { font-size: medium; }");
		htmlComplete.append(" a { color: #ccc; }");
		htmlComplete.append(" </style>");
		htmlComplete.append("</head><body>");
		
		// The fragment is inserted unescaped between the body tags, so its markup is rendered as
		// HTML.
		htmlComplete.append(html);
		
		htmlComplete.append("</body></html>");

		// Cargar html
		web.loadDataWithBaseURL(null, htmlComplete.toString(), "text/html", "utf-8", null);
	}

	public RelativeLayout getViwHeaderChannel() {
		return viwHeaderChannel;
	}

	public void setViwHeaderChannel(RelativeLayout viwHeaderChannel) {
		this.viwHeaderChannel = viwHeaderChannel;
	}
}
