// Stand-in for the banner library's Banner: shows its images in turn through the image loader and
// reports the position of the image that was clicked.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    ImageLoader imageLoader;
    List<?> images = new ArrayList<>();
    int delayTime = 2000;
    int current;
    OnBannerListener listener;
    final ImageView imageView;
    final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One ImageView shows each image, so there is no swiping or indicator, unlike the
        // library's pager.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !images.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setImages(List<?> list) {
        images = list;
        return this;
    }

    public Banner setDelayTime(int time) {
        delayTime = time;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener bannerListener) {
        listener = bannerListener;
        return this;
    }

    public Banner start() {
        show(0);
        return this;
    }

    void show(int position) {
        removeCallbacks(next);
        if (images.isEmpty()) {
            return;
        }
        current = position % images.size();
        imageLoader.displayImage(getContext(), images.get(current), imageView);
        // Always schedules the next image; the library lets autoplay be turned off.
        postDelayed(next, delayTime);
    }
}
