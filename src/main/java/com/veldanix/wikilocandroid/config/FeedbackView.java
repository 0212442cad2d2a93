/*
 * Footer view inflated from feedback_footer with three text links. The help link opens the help
 * URL in a viewer. The feedback and please links open a dialog whose positive button opens the
 * app's store page and whose negative button starts an email. The view is both the click listener
 * for its links and the dialog button listener, so the two onClick overloads split the work.
 */
package com.veldanix.wikilocandroid.config;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;

public class FeedbackView extends LinearLayout implements DialogInterface.OnClickListener, View.OnClickListener  {
	
	
	/**
	 * All three are set in init and compared by identity in onClick to tell which link was tapped.
	 */
	private TextView txtHelp,txtFeedback,txtPlease;
		
	/**
	 * Every constructor funnels into init, so the layout and listeners are set up whether the view
	 * is built in code or from XML.
	 */
	public FeedbackView(Context context) {
		super(context);
		init(context);
	}

	public FeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FeedbackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FeedbackView(Context context, AttributeSet attrs, int defStyleAttr,
	        int defStyleRes) {
	    super(context, attrs, defStyleAttr, defStyleRes);
	    init(context);
	}

	private void init(Context context) {
		// Inflates into this view itself, so the footer's children become children of this
		// LinearLayout and findViewById can reach them.
		LayoutInflater.from(getContext()).inflate(R.layout.feedback_footer, this);
		
		txtHelp = (TextView)findViewById(R.id.txtHelp);
		txtFeedback = (TextView)findViewById(R.id.txtFeedback);
		txtPlease = (TextView)findViewById(R.id.txtPlease);
		txtHelp.setOnClickListener(this);
		txtFeedback.setOnClickListener(this);
		txtPlease.setOnClickListener(this);
	}
	
	/**
	 * Only makes the help link visible; nothing in this class hides it again.
	 */
	public void showHelp() {
		txtHelp.setVisibility(VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		if(v==txtHelp) {
			String hurl = getContext().getResources().getString(R.string.URL_HELP);
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(hurl));
		    getContext().startActivity(i);
		} else if(v==txtFeedback||v==txtPlease) {
   		    AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		    // The item list is empty and its listener does nothing; the dialog's actions come from
		    // the title and the two buttons.
		    alert.setItems(new String[]{}, new DialogInterface.OnClickListener() {	
										   @Override
										   public void onClick(DialogInterface dialog, int which)
										   {
										   }
								   });
   			alert.setTitle(R.string.FEEDBACK_TITLE);
   			// This view handles both buttons through onClick(DialogInterface, int), which tells
   			// them apart by the which value.
   			alert.setPositiveButton(R.string.RATE_US, this);
   			alert.setNegativeButton(R.string.EMAIL_US, this);
		    alert.setCancelable(true);	
		    AlertDialog alertDialog = alert.show();
		    alertDialog.setCanceledOnTouchOutside(true);  		 
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.out.println("***** "+which); 
  		// BUTTON_POSITIVE (RATE_US) opens the store page; any other button value, here the
  		// negative EMAIL_US, sends an email.
  		if (which == DialogInterface.BUTTON_POSITIVE) 
   		{
  			// A market: URI is tried first; if starting it throws, for example when no app handles
  			// that scheme, the same package id is opened as a web page instead.
  			try {
   		   		Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
   		   		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(intent);
			} catch (Exception e) {
				String gurl = "http://play.google.com/store/apps/details?id=" + getContext().getPackageName();
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setData(Uri.parse(gurl));
				getContext().startActivity(intent);
			}
		} else
			sendMail(getContext(), getContext().getString(R.string.FEEDBACK_EMAILSUBJECT), getContext().getString(R.string.FEEDOBACK_EMAILINIT), "support@mail.example");
	}
	
    /**
     * ACTION_SENDTO with a mailto: URI targets email apps; subject and body go in as extras, and
     * startActivity throws if no app can handle the intent.
     */
    public static void sendMail(Context context, String subject, String body, String recipientEmail)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipientEmail));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
