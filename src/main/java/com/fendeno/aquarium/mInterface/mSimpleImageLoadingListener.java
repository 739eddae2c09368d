package com.fendeno.aquarium.mInterface;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.fendeno.view.CircularProgressBar.RateTextCircularProgressBar;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows an image's load on its circular progress bar: the bar appears at 0 when loading starts,
 * the progress listener beside it moves it on, and it goes away when the load ends, however it
 * ends. The image view is hidden under the bar while its image loads.
 */
public class mSimpleImageLoadingListener extends SimpleImageLoadingListener {

    private RateTextCircularProgressBar progressBar;
    private ImageView imageView;

    public mSimpleImageLoadingListener(RateTextCircularProgressBar progressBar, ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        imageView.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }
}
