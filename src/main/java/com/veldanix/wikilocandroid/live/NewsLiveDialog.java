/*
 * Shows a frameless dialog whose close label uses a font loaded from the app's assets and whose
 * image is only partly drawn through a clip drawable; tapping the close label dismisses it.
 */
package com.veldanix.wikilocandroid.live;

import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;

public class NewsLiveDialog extends DialogFragment implements

        View.OnClickListener {

    protected Typeface font;

    private TextView btClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.NewsLiveDialogTheme);
        // Needs an attached activity; onCreate runs before onCreateView, so the font exists when
        // the close label is styled.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/veldanix-font.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_news_live, container, false);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        ClipDrawable imgClip = (ClipDrawable) img.getDrawable();
        btClose = (TextView) v.findViewById(R.id.btClose);
        btClose.setTypeface(font);
        btClose.setOnClickListener(this);
        // Clip levels run from 0 to 10000, so 1600 draws 16% of the image.
        imgClip.setLevel(1600);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == btClose) {
            dismiss();
        }
    }

}
