/*
 * Plays vibrations through the system Vibrator service. Each call stores the fetched Vibrator in a
 * static field, so stop() cancels only the most recently used one and does nothing before any
 * vibration has started.
 */
package com.fendeno.view.LxAquariumView;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {
    private static Vibrator vibrator;
    /**
     * 简单震动
     * */
    public static void vSimple(Context context,int times){
        vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(times);
    }
    /**
     * 复杂震动
     * */
    public static void vComplicated(Context context,long[]pattern,int isRepeat){
        vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern,isRepeat);//其中 pattern表示停止/震动交替的时长. isRepeat表示从pattern中哪个下标开始重复, -1表示不重复
    }
    public static void stop(){
        if(vibrator!=null){
            vibrator.cancel();
        }
    }
}
