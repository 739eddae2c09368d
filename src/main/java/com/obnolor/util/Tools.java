/*
 * Collects stateless helpers for messages, strings, camera ids and dates, together with a
 * microphone recorder and player that share static state. The audio pair uses four static flags: a
 * start call is refused while either busy flag is set; otherwise it sets its busy flag and runs an
 * AsyncTask on threadpool. The matching stop call sets a stop flag, which the worker loop checks
 * between chunks. onPostExecute clears both flags for its side before calling the listener.
 * Recorded PCM goes through RCIPCam3X.AdpcmEncode before reaching the listener, and playback first
 * passes its input through RCIPCam3X.AdpcmDecode.
 */
package com.obnolor.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obnolor.rcipcam3x.RCIPCam3X;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
    /**
     * One shared toast: each show cancels the previous one, so messages replace each other instead
     * of queueing.
     */
    private static Toast m_toast = null;
    /**
     * Audio tasks run on this cached pool through executeOnExecutor, so they do not wait behind
     * tasks on AsyncTask's default serial executor.
     */
    public static Executor threadpool = Executors.newCachedThreadPool();

    public static void showLongToast(Context context, String message)
    {
        if(m_toast != null)
            m_toast.cancel();
        m_toast = Toast.makeText(context, message, Toast.LENGTH_LONG);

        m_toast.show();
    }

    public static void showShortToast(Context context, String message)
    {
        if(m_toast != null)
            m_toast.cancel();
        m_toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

        m_toast.show();
    }

    public static void cancelToast()
    {
        if(m_toast != null)
            m_toast.cancel();
    }

    public static int passwordStrength(String password)
    {
        int score = 0;
        // Scores 0 below 8 characters. Otherwise a digit gives 2 (1 if there is none), and a
        // lowercase letter, an uppercase letter and any other symbol add 1 each, for a maximum of
        // 5. "abcdefgh" scores 2; "Abcdefg1!" scores 5.
        if(password.length() < 8)
            return score;
        if(password.matches(".*?[\\d]+.*?"))
            score += 2;
        else
            score++;
        if(password.matches(".*?[a-z]+.*?"))
            score++;
        if(password.matches(".*?[A-Z]+.*?"))
            score++;
        if(password.matches(".*?[^a-zA-Z\\d]+.*?"))
            score++;
        return score;
    }

    public static String check_language()
    {
        String language = Locale.getDefault().getLanguage();

        // Returns "en" for any default language but "zh" or "zh_CN", and an empty string for those
        // two.
        if(!language.equals("zh") && !language.equals("zh_CN"))
            language = "en";
        else
            language = "";

        return language;
    }

    public static void add_media(Context context, String file)
    {
        Uri data = Uri.parse("file://" + file);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }

    public static Date StrToDate(String str) {
        // A new format is made on each call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps parsing independent of the device locale. A failed parse returns null after
        // printing the trace.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date date = null;
        try {
            date = format.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Base used both to write encrypt's output and to parse decrypt's input.
     */
    private static final int RADIX = 16;
    private static final String SEED = "0933910847463829232312312";

    // XOR obfuscation with a fixed seed, encoded as hex
    public static String encrypt(String oString)
    {
        if(oString == null)
            return "";

        if(oString.length() == 0)
            return "";

        // The string's bytes in the default charset are read as a big-endian two's-complement
        // integer, XORed with SEED parsed as a decimal integer, and written in base 16 without
        // padding.
        BigInteger pwd = new BigInteger(oString.getBytes());
        BigInteger key = new BigInteger(SEED);
        pwd = key.xor(pwd);
        return pwd.toString(RADIX);
    }

    public static String decrypt(String pwd)
    {
        if(pwd == null)
            return "";

        if(pwd.length() == 0)
            return "";

        // XOR with the same key undoes encrypt: hex is parsed back to an integer, XORed, and its
        // bytes are turned back into a string in the default charset. Input that is not hex makes
        // BigInteger throw NumberFormatException.
        BigInteger key = new BigInteger(SEED);
        BigInteger pwdtemp = new BigInteger(pwd, RADIX);
        key = pwdtemp.xor(key);
        pwd = new String(key.toByteArray());
        return pwd;
    }

    public static String GetCurrentVersion(Context context)
    {
        try {
            // Returns the manifest versionName, or an empty string if the package lookup throws.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // the letters before the first '-' form a base-26 number ('A' = 0)
    public static int get_name_of_camera_id(String id) {
        // With no '-' the index stays at the length, so every character is read.
        int index = id.length();

        for(int i=0; i<id.length(); i++) {
            if(id.charAt(i) == '-') {
                index = i;
                break;
            }
        }

        int count = 0;
        int i = index-1;
        int b = 1;
        // Reads from the rightmost letter with weight 1, multiplying the weight by 26 each step:
        // "BA-17" gives 0*1 + 1*26 = 26.
        while(i >= 0) {
            char c = id.charAt(i);
            count += (c - 'A') * b;
            b *= 26;
            i--;
        }

        return count;
    }

    public static String replaceExceptonChar(String src)
    {
        String pattern = "[^a-zA-Z0-9\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(pattern);
        Matcher matcher = pat.matcher(src);

        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // sb collects each offending character once; the indexOf check skips duplicates, '_'
            // included once it has been inserted.
            if(sb.indexOf(matcher.group(0)) < 0)
            {
                // '_' is replaced first so the escapes added later stay intact
                if (matcher.group(0).equals("_")) {
                    sb.insert(0, "_");
                    continue;
                }
                sb.append(matcher.group(0));
            }
        }

        char[] c = sb.toString().toCharArray();
        for(char o : c)
        {
            // Every occurrence becomes '_' plus the unpadded lowercase hex code: "a b_c" gives "a
            // b_5fc" and then "a_20b_5fc".
            src = src.replace(o + "", "_" + Integer.toHexString(o));
        }
        return src;
    }

    // the decimal digits between the first and the second '-'
    public static int get_serial_of_camera_id(String id) {
        int index = id.length();

        for(int i=0; i<id.length(); i++) {
            if(id.charAt(i) == '-') {
                index = i;
                break;
            }
        }

        // Digits start after the first '-' and end at the second '-' or at the end: "AB-123-X"
        // gives 3 + 2*10 + 1*100 = 123. An id with no '-' puts start past the end, so the result
        // is 0.
        int start_index = index+1;
        index = id.length();
        for(int i=start_index; i<id.length(); i++) {
            if(id.charAt(i) == '-') {
                index = i;
                break;
            }
        }

        int count = 0;
        int b = 1;
        for(int i=index-1; i>=start_index; i--) {
            char c = id.charAt(i);
            count += (c - '0') * b;
            b *= 10;
        }

        return count;
    }

    /**
     * Called on the UI thread from onPostExecute; data is null when the recorder could not start.
     */
    public interface record_audio_listener {
        public void on_record_audio_finished(byte[] data);
    }

    public interface play_audio_listener {
        public void on_play_audio_finished();
    }

    /**
     * Busy flags are set by the start call and cleared in onPostExecute; stop flags are polled by
     * the worker threads.
     */
    private static boolean m_audio_recording = false;
    private static boolean m_audio_playing = false;
    private static boolean m_stop_audio_recording = false;
    private static boolean m_stop_audio_playing = false;

    /**
     * max_length is in seconds: 0 means no limit, and a negative value or a busy recorder or
     * player returns false.
     */
    public static boolean start_record_audio(int max_length, record_audio_listener listener)
    {
        if(m_audio_recording || m_audio_playing)
            return false;
        if(max_length < 0)
            return false;
        class RecordAudioTaskParams
        {
            record_audio_listener listener;
            int max_length;
        }
        // A max_length of 5 becomes 5*2*8*1000 = 80000 bytes; 0 stays 0, which the read loop
        // treats as unlimited.
        RecordAudioTaskParams params = new RecordAudioTaskParams();
        params.listener = listener;
        // seconds to bytes of 8 kHz 16-bit mono PCM
        params.max_length = max_length * 2 * 8 * 1000;
        m_audio_recording = true;
        m_stop_audio_recording = false;
        class RecordAudioTaskResult
        {
            record_audio_listener listener;
            byte[] data;
        }
        class RecordAudioTask extends AsyncTask<RecordAudioTaskParams, Void, RecordAudioTaskResult>
        {
            @Override
            protected RecordAudioTaskResult doInBackground(RecordAudioTaskParams... params)
            {
                RecordAudioTaskResult result = new RecordAudioTaskResult();
                result.listener = params[0].listener;

                final int sampleRate = 8000;
                AudioRecord record = null;
                try {
                    final int audioSource = MediaRecorder.AudioSource.MIC;
                    final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                    final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
                    // The buffer is twice the platform minimum for 8 kHz mono 16-bit input.
                    final int bufferSize = 2 * AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

                    record = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
                    record.startRecording();
                }catch (Exception e)
                {
                    // On failure the listener still gets a result, with null data, and
                    // onPostExecute still clears the flags.
                    if(record != null)
                        record.release();
                    result.data = null;
                    return result;
                }

                ByteArrayOutputStream data = new ByteArrayOutputStream();
                // 640 bytes is 320 16-bit samples, 40 ms at 8 kHz.
                byte[] tmp_data = new byte[160 * 2 * 2];
                // Stop and the limit are checked only after a whole chunk, so 80000 bytes ends
                // exactly after 125 chunks, while a stop request waits for the read in progress.
                while(!m_stop_audio_recording)
                {
                    record.read(tmp_data, 0, tmp_data.length);
                    try {
                        data.write(tmp_data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(params[0].max_length > 0)
                    {
                        if(data.size() >= params[0].max_length)
                            break;
                    }
                }

                // The whole buffer is encoded only after the loop ends, so a stopped recording
                // still delivers what was captured.
                result.data = RCIPCam3X.AdpcmEncode(data.toByteArray());
                try {
                    data.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                record.stop();
                record.release();
                return result;
            }

            @Override
            protected void onPostExecute(RecordAudioTaskResult result)
            {
                super.onPostExecute(result);

                // Flags are cleared before the listener runs, so the listener can start a new
                // recording or playback.
                m_audio_recording = false;
                m_stop_audio_recording = false;

                result.listener.on_record_audio_finished(result.data);
            }
        }

        RecordAudioTask task = new RecordAudioTask();
        task.executeOnExecutor(threadpool, params);

        return true;
    }

    public static void stop_record_audio() {
        // Does nothing when no recording runs; otherwise the worker ends after its current chunk.
        if(!m_audio_recording)
            return;
        m_stop_audio_recording = true;
    }

    public static boolean start_play_audio(byte[] data, play_audio_listener listener) {
        if(m_audio_recording || m_audio_playing)
            return false;

        // Refuses while busy, or when data is null or empty, and returns false.
        if(data == null || data.length <= 0)
            return false;

        class PlayAudioTaskParams
        {
            byte[] adpcm;
            play_audio_listener listener;
        }

        PlayAudioTaskParams params = new PlayAudioTaskParams();
        params.listener = listener;
        params.adpcm = data;

        m_audio_playing = true;
        m_stop_audio_playing = false;

        class PlayAudioTaskResult
        {
            play_audio_listener listener;
        }

        class PlayAudioTask extends AsyncTask<PlayAudioTaskParams, Void, PlayAudioTaskResult>
        {
            @Override
            protected PlayAudioTaskResult doInBackground(PlayAudioTaskParams... params)
            {
                PlayAudioTaskResult result = new PlayAudioTaskResult();

                result.listener = params[0].listener;

                // The whole input is decoded before the track starts.
                byte[] adpcm = RCIPCam3X.AdpcmDecode(params[0].adpcm);

                AudioTrack track = null;
                try{
                    final int audioSource = AudioManager.STREAM_MUSIC;
                    final int sampleRate = 8000;
                    final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                    final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

                    final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                    final int mode = AudioTrack.MODE_STREAM;
                    track = new AudioTrack(audioSource, sampleRate, channelConfig, audioFormat, bufferSize, mode);

                    track.play();
                }catch (Exception e)
                {
                    if(track != null)
                        track.release();
                    // When the track cannot be set up, the result is returned without any audio,
                    // and the listener is still called.
                    return result;
                }

                int pos = 0;
                while(!m_stop_audio_playing && pos < adpcm.length)
                {
                    // Writes 640-byte chunks, 40 ms of 8 kHz 16-bit mono; a stream-mode write
                    // blocks until queued, which paces the loop, and stop is checked between
                    // chunks.
                    int play_size = Math.min(adpcm.length - pos, 640);
                    track.write(adpcm, pos, play_size);
                    pos += play_size;
                }

                track.stop();
                track.release();
                return result;
            }

            @Override
            protected void onPostExecute(PlayAudioTaskResult result)
            {
                super.onPostExecute(result);

                // Flags are cleared before the callback, so the listener may start new audio.
                m_audio_playing = false;
                m_stop_audio_playing = false;

                result.listener.on_play_audio_finished();
            }
        }

        PlayAudioTask task = new PlayAudioTask();
        task.executeOnExecutor(threadpool, params);

        return true;
    }

    public static void stop_play_audio() {
        // Does nothing when nothing is playing; otherwise playback ends after the chunk being
        // written.
        if(!m_audio_playing)
            return;

        m_stop_audio_playing = true;
    }

    public static String get_sosocamlib_version()
    {
        // Returns a fixed string.
        return "1.18";
    }

    public static void remove_media(String file)
    {
    }
}
