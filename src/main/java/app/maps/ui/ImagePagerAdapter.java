/*
 * Feeds a swipeable pager one image page per URL. getItem packs the URL at a position into a new
 * fragment's arguments under "extraUrl". The fragment reads it back in onCreate and hands it to
 * the image loader when its view is built. Because getItemPosition reports every page as gone,
 * replacing urls and notifying the adapter rebuilds all pages.
 */
package app.maps.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.misc.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;
import com.veldanix.wikilocandroid.R;

import java.util.List;

public final class ImagePagerAdapter extends FragmentStatePagerAdapter {

    public List<String> urls;

    public ImagePagerAdapter(FragmentManager manager, List<String> urls) {
        super(manager);
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    // Always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2;
    }

    @Override
    public Fragment getItem(int position) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("extraUrl", urls.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    public static class ImageFragment extends Fragment {

        public String imageUrl;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The state adapter may recreate this fragment from saved state, and arguments survive
            // that, so the URL is read from them. With no arguments, imageUrl stays null.
            Bundle args = this.getArguments();
            if (args != null) {
                this.imageUrl = args.getString("extraUrl");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            SimpleDraweeView view = (SimpleDraweeView) inflater.inflate(R.layout.view_image, container, false);
            view.setLegacyVisibilityHandlingEnabled(true);
            ImageLoader.loadImage(view, this.imageUrl, false);
            return view;
        }
    }
}
