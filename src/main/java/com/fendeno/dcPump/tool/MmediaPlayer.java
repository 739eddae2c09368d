package com.fendeno.dcPump.tool;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound resource. Each play() starts a new player, which frees itself when the sound
 * ends.
 */
public class MmediaPlayer {
    private Context context;
    private int rawResId;

    public MmediaPlayer(Context context, int rawResId) {
        this.context = context.getApplicationContext();
        this.rawResId = rawResId;
    }

    public void play() {
        // create() returns null when the resource cannot be opened or prepared.
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
