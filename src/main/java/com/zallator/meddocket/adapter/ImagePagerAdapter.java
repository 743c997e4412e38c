package com.zallator.meddocket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.zallator.meddocket.R;
import com.zallator.meddocket.settings.Settings;

/**
 * Gallery pages: one full-size image per page
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Local images come as "file://" URIs, synced ones as backend URLs.
     */
    private String[] imageUrls;

    public ImagePagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        String url = imageUrls[position];
        // Only backend URLs go to the configured server address; a "file://" URI stays as it is.
        if (url.startsWith("http")) {
            url = Settings.serverUrl(url);
        }
        // fit() waits until the ImageView is laid out in the container, and the placeholder shows
        // until the image is loaded.
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.document_gray)
                .fit()
                .centerInside()
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view instantiateItem added for this page.
        container.removeView((View) object);
    }
}
