/*
 * Inflates the trail upload info layout into this FrameLayout, keeps references to its container,
 * text, progress image and action button, and hides the container at construction. Clicks on the
 * button go to a ButtonClickListener given this view. Upload info and four listener slots are
 * public fields, and upload info starts as the empty details value.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;

import h.a.a.b.i.ButtonClickListener;
import h.a.a.x.UploadInfo;

public class TrailUploadInfoView extends FrameLayout {

    public interface ActionListener {
    }
    public interface InfoListener {
    }
    public interface ProgressListener {
    }
    public interface UploadState {
    }

    public View mainView;
    public Button actionButton;
    public TextView infoText;
    public ImageView progressImage;

    public TrailUploadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_trail_upload_info, this);
        this.mainView = findViewById(R.id.lyMainView);
        this.infoText = (TextView) findViewById(R.id.txtInfo);
        this.progressImage = (ImageView) findViewById(R.id.imgProgress);
        this.actionButton = (Button) findViewById(R.id.btAction);
        // The listener gets this view, not the button, so it can reach the fields.
        this.actionButton.setOnClickListener(new ButtonClickListener(this));
        // Only the inner container is hidden; the FrameLayout itself stays visible.
        this.mainView.setVisibility(View.GONE);
    }

    /**
     * Java runs this initializer right after the super call, before the rest of the constructor
     * body, even though it appears later in the file.
     */
    public UploadInfo uploadInfo = UploadInfo.Details.empty;
    public InfoListener infoListener;
    public ActionListener actionListener;
    public ProgressListener progressListener;
    public UploadState stateListener;

}
