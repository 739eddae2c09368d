/*
 * Builds text command frames for a wave-pump device and sends them as bytes to the address held in
 * A200IP. Each method assembles a string that starts with "EE", usually embeds the device code and
 * a per-command code, and ends with "CC". BaseMethods.senddatacode then turns the string into
 * bytes. Every method sets the sendTimerUtils period before sending. Most hand the bytes to that
 * timer helper, while sendStartWave and sendRockSetting can, by a flag, send once straight through
 * BaseUntil.baseSocket. A200IP is the only state shared between calls.
 */
package com.fendeno.wave;

import android.util.Log;

import com.fendeno.utlis.BaseMethods;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.LogUtils;
import com.fendeno.utlis.StringUtil;
import com.fendeno.utlis.sendTimerUtils;
import com.fendeno.wave.modle.FiveTimeModle;
import com.fendeno.wave.modle.WaveModle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 造浪指令
 */

public class SendCode {

    private String readWaveCode = "EE00060101010120CC";
    private String readWaveRockCode = "EE00060101010123CC";
    private String startWaveCode = "EE0006010101012ECC";
    private String rockSettingCode = "EE00080101010125";
    private String closeWaveCode = "EE0006010101012FCC";

    /**
     * Defaults to the limited broadcast address, so frames reach every host on the local segment.
     * It is public and not final, so a caller may point it at one device before calling a send
     * method, and each method reads it at send time.
     */
    public String A200IP = "255.255.255.255";

    public SendCode() {
    }

    /**
     * Sends the read request for one device: the padded device code is placed between "EE0006" and
     * "20CC", and the result is repeated by the timer helper.
     */
    public void sendReadWave(String ChanCode) {
        // Only one leading zero is added. A 7-character code becomes 8 characters, while a
        // 6-character code becomes 7 and is sent that way.
        if (ChanCode.length() < 8) {
            ChanCode = "0" + ChanCode;
        }
        String ss = "EE0006" + ChanCode + "20CC";

        byte[] SendCodes = BaseMethods.senddatacode(ss);
        LogUtils.i("-------发送造浪泵数据--------编码------------------->" + ChanCode);
        LogUtils.i("-------发送造浪泵数据--------IP------------------->" + A200IP);
        // The period is set to 25 before the frame is queued. Every timer call in this class
        // passes -1 as its last argument.
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
    }


    /**
     * Same frame layout as sendReadWave but with "23" as the command code, and without the
     * logging.
     */
    public void sendReadWaveRock(String ChanCode) {
        if (ChanCode.length() < 8) {
            ChanCode = "0" + ChanCode;
        }
        String ss = "EE0006" + ChanCode + "23CC";
        byte[] SendCodes = BaseMethods.senddatacode(ss);
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
    }

    /**
     * When SpecifyipOrFirst is true the frame goes through sendTimerUtils.SpecifySendMessage. When
     * it is false it is sent once through BaseUntil.baseSocket, although the period is still
     * changed first.
     */
    public void sendStartWave(boolean SpecifyipOrFirst, String ChanCode) {
        if (ChanCode.length() < 8) {
            ChanCode = "0" + ChanCode;
        }
        String ss = "EE0006" + ChanCode + "2ECC";
        byte[] SendCodes = BaseMethods.senddatacode(ss);
        sendTimerUtils.setPeriod(25);
        if (SpecifyipOrFirst) {
            sendTimerUtils.SpecifySendMessage(SendCodes, A200IP,  -1);
        } else {
            BaseUntil.baseSocket.sendData(SendCodes, A200IP);
        }
    }

    /**
     * Sends the settings of only the time slot whose index equals cureentTime, read from the
     * model's FiveTimeModle array.
     */
    public void sendTiaoZhengWave(int cureentTime, WaveModle waveModle) {
        StringBuilder str = new StringBuilder();
        // The decimal slot index is appended right after "21010". For cureentTime 3 the body
        // begins "...210103" before the work mode.
        str.append("EE0019" + (waveModle.getChanPinCode().length() < 8 ? "0" + waveModle.getChanPinCode() : waveModle.getChanPinCode()) + "21010");
        for (int i = 0; i < waveModle.getFiveTimeModles().length; i++) {
            // Every index other than cureentTime is skipped, so at most one slot is encoded.
            if (i != cureentTime) {
                continue;
            }
            FiveTimeModle Five_Time = waveModle.getFiveTimeModles()[i];
            str.append(cureentTime + BaseMethods.showZero(Five_Time.getWorkMode()));
            // Any power, frequency or custom value of 100 or more is sent as the marker "AA" in
            // place of its BaseMethods.showZero form. Fields follow a fixed order: work mode,
            // powers A to D, PinLv, custom powers 1 to 5, custom f values 1 to 5, rock number.
            if (Five_Time.getPowerA() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getPowerA()));
            if (Five_Time.getPowerB() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getPowerB()));
            if (Five_Time.getPowerC() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getPowerC()));
            if (Five_Time.getPowerD() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getPowerD()));
            if (Five_Time.getPinLv() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getPinLv()));
            if (Five_Time.getCustomPower1() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomPower1()));

            if (Five_Time.getCustomPower2() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomPower2()));
            if (Five_Time.getCustomPower3() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomPower3()));
            if (Five_Time.getCustomPower4() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomPower4()));
            if (Five_Time.getCustomPower5() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomPower5()));
            if (Five_Time.getCustomf1() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomf1()));
            if (Five_Time.getCustomf2() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomf2()));
            if (Five_Time.getCustomf3() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomf3()));
            if (Five_Time.getCustomf4() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomf4()));
            if (Five_Time.getCustomf5() >= 100)
                str.append("AA");
            else
                str.append(BaseMethods.showZero(Five_Time.getCustomf5()));

            // The rock number has no "AA" cap and is followed by "CC" inside the loop, so the
            // terminator is only written when a slot matched.
            str.append(BaseMethods.showZero(Five_Time.getRocknum()) + "CC");
            // Stops after the one matching slot.
            break;
        }
        // If cureentTime is not a valid index, nothing is appended, and the frame ends after
        // "21010" with no "CC".
        byte[] SendCodes = BaseMethods.senddatacode(str.toString());
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
    }

    /**
     * Sends the rock on/off flag and rock value for the model's device. The time parameter is not
     * read.
     */
    public void sendRockSetting(int time, String rock, WaveModle waveModle, boolean isrock, boolean spipJuli) {
        StringBuffer str = new StringBuffer();
        str.append("EE0008" + (waveModle.getChanPinCode().length() < 8 ? "0" + waveModle
                .getChanPinCode() : waveModle.getChanPinCode()) + "25");
        // isrock selects "01" for on or "00" for off.
        if (isrock)
            str.append("01");
        else
            str.append("00");
        // The rock string is appended as given, so the caller must supply it already formatted.
        str.append(rock).append("CC");
        byte[] SendCodes = BaseMethods.senddatacode(str.toString());
        sendTimerUtils.setPeriod(25);
        // spipJuli picks the repeating timer path when true, or a single direct socket send when
        // false.
        if (spipJuli) {
            sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
        } else {
            BaseUntil.baseSocket.sendData(SendCodes, A200IP);
        }

    }

    /**
     * Sends the finished rock settings. All six power strings and both ints are inserted unpadded,
     * so callers must pass them pre-formatted.
     */
    public void sendFinishRockCode(int rockTime, int rockModel, String rockPower1, String
            rockPower2, String rockPower3, String rockPower4, String rockPower5, String
                                           rockPower6, boolean spipJuli, String ChanCode) {
        if (ChanCode.length() < 8) {
            ChanCode = "0" + ChanCode;
        }
        String SendCode;
        if (spipJuli) {
            // The powers go out in the order 1, 3, 4, 5, 6, 2, with rockPower2 last. With spipJuli
            // true the segment before the time is "000", so rockTime 5 gives "0005".
            SendCode = "EE0013" + ChanCode + "240" + rockModel + rockPower1 + rockPower3 + rockPower4 + rockPower5 + rockPower6 + rockPower2 + "000" + rockTime + "CC";
        } else {
            // With spipJuli false the segment becomes "010", so rockTime 5 gives "0105". Both
            // branches send through the timer helper.
            SendCode = "EE0013" + ChanCode + "240" + rockModel + rockPower1 + rockPower3 + rockPower4 + rockPower5 + rockPower6 + rockPower2 + "010" + rockTime + "CC";
        }
        Log.e("zaolangbeng", "发送的指令======" + SendCode);
        byte[] SendCodes = BaseMethods.senddatacode(SendCode);
        LogUtils.i("-----------sendTimerUtils.setSendTimer--------------------->数据：" + StringUtil.byte2String(SendCodes));
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
    }

    public void sendCloseWave(String chanCode) {
        if (chanCode.length() < 8) {
            chanCode = "0" + chanCode;
        }
        String SendCode = "EE0006" + chanCode + "2FCC";
        byte[] SendCodes = BaseMethods.senddatacode(SendCode);
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
    }

    /**
     * Sends every time slot of the model in one frame under command code "26", using the same
     * field order and "AA" cap as sendTiaoZhengWave.
     */
    public void sendSaveAllTimeData(WaveModle waveModle) {
        StringBuilder stringBuilder = new StringBuilder();
        String id = waveModle.getChanPinCode();
        stringBuilder.append("EE005B" + (id.length() < 8 ? "0" + id : id) + "26");
        FiveTimeModle fiveTimeModle;
        // Unlike the single-slot frame, no slot index is written. The slots are simply placed one
        // after another, and an empty array produces just the header followed by "CC".
        for (int i = 0; i < waveModle.getFiveTimeModles().length; i++) {
            fiveTimeModle = waveModle.getFiveTimeModles()[i];
            stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getWorkMode()));
            if (fiveTimeModle.getPowerA() >= 100) {
                stringBuilder.append("AA");
            } else {
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getPowerA()));
            }
            if (fiveTimeModle.getPowerB() >= 100) {
                stringBuilder.append("AA");
            } else {
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getPowerB()));
            }
            if (fiveTimeModle.getPowerC() >= 100) {
                stringBuilder.append("AA");
            } else {
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getPowerC()));
            }
            if (fiveTimeModle.getPowerD() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getPowerD()));
            if (fiveTimeModle.getPinLv() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getPinLv()));
            if (fiveTimeModle.getCustomPower1() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomPower1()));
            if (fiveTimeModle.getCustomPower2() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomPower2()));
            if (fiveTimeModle.getCustomPower3() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomPower3()));
            if (fiveTimeModle.getCustomPower4() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomPower4()));
            if (fiveTimeModle.getCustomPower5() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomPower5()));
            if (fiveTimeModle.getCustomf1() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomf1()));
            if (fiveTimeModle.getCustomf2() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomf2()));
            if (fiveTimeModle.getCustomf3() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomf3()));
            if (fiveTimeModle.getCustomf4() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomf4()));
            if (fiveTimeModle.getCustomf5() >= 100)
                stringBuilder.append("AA");
            else
                stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getCustomf5()));
            stringBuilder.append(BaseMethods.showZero(fiveTimeModle.getRocknum()));
        }

        // The single "CC" terminator is appended after all slots.
        stringBuilder.append("CC");
        Log.e("TAG", "SB=====" + stringBuilder.toString());
        byte[] SendCodes = BaseMethods.senddatacode(stringBuilder.toString());
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
    }

    /**
     * Sends the time-slot boundaries. Each value is split into a quotient and remainder of 60 and
     * written as two showZero fields.
     */
    public void sendAllTime(int times[], String curVersion, String ChanCode) {
        StringBuilder str = new StringBuilder();
        if (ChanCode.length() < 8) {
            ChanCode = "0" + ChanCode;
        }
        LogUtils.i("WaveMainActivity当前版本是：" + curVersion);
        // curVersion must parse as a float. Float.valueOf throws NumberFormatException on other
        // text, and a null value also throws. Version 0.4 and above use the device-code header
        // with command code "27".
        if (Float.valueOf(curVersion) >= 0.4) {
            str.append("EE001A" + ChanCode + "27");
        } else {
            // Older versions get a fixed header with no device code, so the padded ChanCode goes
            // unused on this path.
            str.append("EE001A0101010111");
        }
        for (int i = 0; i < times.length; i++) {

            if (i == 0) {
                // The value at index 0 is written once. For example, 90 becomes showZero(1) then
                // showZero(30).
                str.append(BaseMethods.showZero(times[0] / 60) + BaseMethods.showZero(times[0] % 60));
            } else if (i == 5) {
                str.append(BaseMethods.showZero(times[i] / 60) + BaseMethods.showZero((times[i] % 60)));
            } else {
                // Every index other than 0 and 5 is written twice in a row. A six-element array
                // therefore yields 1 + 4×2 + 1 = 10 hour/minute pairs.
                str.append(BaseMethods.showZero(times[i] / 60) + BaseMethods.showZero((times[i] % 60)));
                str.append(BaseMethods.showZero(times[i] / 60) + BaseMethods.showZero((times[i] % 60)));
            }
        }
        str.append("CC");
        byte[] SendCodes = BaseMethods.senddatacode(str.toString());
        LogUtils.i("-------------sendAllTime--------------->" + str.toString());
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes, A200IP,  -1);
    }

    /**
     * Sends the caller's clock fields under code "03". Hour, minute, week, month and day are
     * concatenated unchanged, so they must already be in device format.
     */
    public void sendNowTime(String hour, String min, String week, String month, String day, String ChanCode) {
        String code = "EE000C" + (ChanCode.length() < 8 ? "0" + ChanCode : ChanCode) + "03" + hour + min + week + month + day + "00" + "CC";
        byte[] SendCodes = BaseMethods.senddatacode(code);
        sendTimerUtils.setPeriod(25);
        sendTimerUtils.setSendTimer(SendCodes,
                A200IP,  -1);
    }

    /**
     * Sends the phone's time zone offset and current local time under code "0B". The period is 50
     * here rather than 25.
     */
    public void sendSyncTime(String PinCode) {
        if (PinCode.length() < 8) {
            PinCode = "0" + PinCode;
        }
        // daylight=false asks for the standard-time name, so the offset excludes daylight saving.
        // Some locales may return an abbreviation without a colon, in which case both offset
        // fields fall back to "00".
        String getTimeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // A zero offset is shown without "hh:mm" (e.g. "GMT")
        int colon = getTimeZone.indexOf(":");
        // For "GMT+08:00" the colon is at index 6, so the hours are "08" and, below, the minutes
        // are "00".
        String substring = colon >= 2 ? getTimeZone.substring(colon - 2, colon) : "00";
        String substring1 = colon >= 0 && colon + 3 <= getTimeZone.length()
                ? getTimeZone.substring(colon + 1, colon + 3) : "00";

        StringBuilder sb = new StringBuilder();
        sb.append("EE0012" + PinCode + "0B" + "01");
        // The sign field is "00" only when the name contains "+". A negative offset, and a name
        // with no sign at all, both give "01".
        if (getTimeZone.indexOf("+") != -1) {
            sb.append("00");
        } else {
            sb.append("01");
        }
        // Formats the current local time as a 14-digit string so that fixed two-character slices
        // can be cut from it.
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());

        sendTimerUtils.setPeriod(50);
        // Drops the century and sends two-digit year, month, day, hour, minute and second after
        // the offset, then "0000" and "CC".
        sb.append(substring + substring1 + time.substring(2, 4) + time.substring(4, 6) + time
                .substring(6, 8) + time.substring(8, 10) + time.substring(10, 12) + time.substring
                (12, 14) + "0000" + "CC");
        byte[] lighCode = BaseMethods.senddatacode(sb.toString());
        LogUtils.i("--------发送同步指令---------------------->" + StringUtil.byte2String(lighCode));
        sendTimerUtils.setSendTimer(lighCode,
               A200IP,  -1);
    }
}
