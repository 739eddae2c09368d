/*
 * Plays an animated GIF from the app's assets on a SurfaceView, scaled by a set factor. onMeasure
 * decodes the asset named by fileNmae, sizes the view to the measure spec times the scale, and
 * posts the frame loop. The loop redraws about every 50 ms through a handler created on the
 * constructing thread. surfaceCreated restarts the loop when a movie is loaded, and
 * surfaceDestroyed removes it.
 */
package com.fendeno.view.LedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 自定义的GifSurfaceView
 */

public class GifSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    
    String fileNmae;
    
    Movie movie;
    int screenWdith;
    int screenHeight;
    /**
     * Defaults to 0, which makes both the measured size and the drawn frame zero, so setScale
     * should run before measuring.
     */
    float scale;
    SurfaceHolder holder;
    Handler handler; 
    Runnable runnable;
    
    public GifSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenWdith = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        holder = getHolder(); //初始化SurfaceHolder
        holder.addCallback(this);
        handler=new Handler();

        runnable=new Runnable() {
            @Override
            public void run() {
                // The frame is drawn at the previously set time, and then the time advances to the
                // wall clock modulo the GIF's length. The duration must be non-zero. Without a
                // surface the loop stops; surfaceCreated starts it again.
                Canvas canvas=holder.lockCanvas();
                if (canvas == null) {
                    return;
                }
                canvas.scale(scale,scale);
                movie.draw(canvas,0,0);
                movie.setTime((int) (System.currentTimeMillis()%movie.duration()));
                holder.unlockCanvasAndPost(canvas);
                handler.postDelayed(runnable,50);
            }
        };
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // Every measure pass decodes the asset again and posts another run of the loop.
            movie=Movie.decodeStream(getContext().getAssets().open(fileNmae));
            // Example: a 400 px width spec with scale 1.5 measures 600 px.
            setMeasuredDimension((int)(MeasureSpec.getSize(widthMeasureSpec)*scale),(int)(MeasureSpec.getSize(heightMeasureSpec)*scale));
            handler.post(runnable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (movie != null) {
            // Removing pending runs first leaves just the run posted by this callback.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
       
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
         handler.removeCallbacks(runnable);//如果不移除回调函数，当surface销毁后还会一直调用
    }


    public String getFileNmae() {
        return fileNmae;
    }

    public void setFileNmae(String fileNmae) {
        this.fileNmae = fileNmae;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
