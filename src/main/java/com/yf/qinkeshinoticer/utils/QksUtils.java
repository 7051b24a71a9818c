/*
 * Static helpers for the notifier app: they parse push messages from JSON into PushMsgRecord, hold
 * the schema string for the local push-message table, play a one-shot notice sound, and turn
 * device codes, company keys, area groups and age/sex into colors, resource ids or text. The
 * device-status path has two steps. judgeCpStatusByInteger turns a numeric state, read against
 * QinKeShiNoticerApplication.SystemMode, into a color string, and getIcon and getBackgroundBg then
 * key on that same string, so all three must share the exact literals. isInBed reads the same
 * numeric states but ignores the mode. The only shared state is the date formatter.
 */
package com.yf.qinkeshinoticer.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.domain.PushMsgRecord;
import com.yf.qinkeshinoticer.global.QinKeShiNoticerApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class QksUtils {

    /**
     * JSON keys of a push message; the same strings serve as column names in CREATE_PMSG_TABLE, so
     * renaming one changes both the parser and the schema.
     */
    public static final String KEY_JPUSH_MSG_ID = "jpushMsgId";
    public static final String KEY_JPUSH_MSG_UID = "uid";
    public static final String KEY_JPUSH_MSG_DEV_TYPE = "devType";
    public static final String KEY_JPUSH_MSG_DEV_ID = "devId";
    public static final String KEY_JPUSH_MSG_CONTENT = "content";
    public static final String KEY_JPUSH_MSG_TIME = "time";
    public static final String KEY_JPUSH_MSG_PRIORITY = "priority";
    public static final String KEY_JPUSH_MSG_USERNAME = "userName";
    public static final String KEY_JPUSH_MSG_JPUSH_REGID = "jpushRegId";
    /** 推送设备内部id */
    public static final String KEY_INDEX_ID = "_id";

    /** 推送设备本地表 */
    public static final String TABLE_PMSG = "PushMsgTable";


    /**
     * DDL for TABLE_PMSG, built from the key constants so the column names match the JSON field
     * names; _id is the autoincrement primary key.
     */
    public static final String CREATE_PMSG_TABLE = "create table "+TABLE_PMSG+"("+
            KEY_INDEX_ID+" integer primary key autoincrement,"+
            KEY_JPUSH_MSG_ID+" text,"+
            KEY_JPUSH_MSG_UID+" text,"+
            KEY_JPUSH_MSG_USERNAME+" text,"+
            KEY_JPUSH_MSG_DEV_TYPE+" text,"+
            KEY_JPUSH_MSG_DEV_ID+" text,"+
            KEY_JPUSH_MSG_CONTENT+" text,"+
            KEY_JPUSH_MSG_TIME+",text,"+
            KEY_JPUSH_MSG_PRIORITY+" integer,"+
            KEY_JPUSH_MSG_JPUSH_REGID+" text)";

    /**
     * Shared by every parsePushMsgRecord call; it formats epoch milliseconds in the device's
     * default time zone, and Locale.CHINA only sets the locale for the pattern.
     */
    private static SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);

    /**
     * Returns null for a null object or when any step fails, because a missing key or a
     * non-numeric time throws inside the try and is swallowed. jpushRegId is not read here, so it
     * stays unset on the record.
     */
    public static PushMsgRecord parsePushMsgRecord(JSONObject obj) {

        PushMsgRecord msg;
        try {
            if (obj == null) return null;
            msg = new PushMsgRecord();
            msg.setJpushMsgId(obj.getString(KEY_JPUSH_MSG_ID));
            msg.setUid(obj.getString(KEY_JPUSH_MSG_UID));
            msg.setDevType(obj.getString(KEY_JPUSH_MSG_DEV_TYPE));
            msg.setDevId(obj.getString(KEY_JPUSH_MSG_DEV_ID));
            msg.setContent(obj.getString(KEY_JPUSH_MSG_CONTENT));

            // time arrives as a string of epoch milliseconds, for example "1000" is one second
            // after the epoch, and is stored on the record already formatted as yyyy-MM-dd
            // HH:mm:ss text.
            long time = Long.parseLong(obj.getString(KEY_JPUSH_MSG_TIME));
            msg.setTime(dateFormat.format(time));
            // getInt also accepts a numeric string such as "2", because org.json coerces it.
            msg.setPriority(obj.getInt(KEY_JPUSH_MSG_PRIORITY));
            msg.setUserName(obj.getString(KEY_JPUSH_MSG_USERNAME));
            return msg;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /** <p>说明:播放提示音*/
    public static void playNoticeSound(Context context){
        try {
            System.out.println("准备播放提示音");
            // Each call builds a fresh pool with one stream, so overlapping calls each own and
            // release their own pool.
            final SoundPool _soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            final AssetFileDescriptor fileDescriptor;

            fileDescriptor = context.getAssets().openFd("ding.ogg");
            // The listener is set before load, so a load that completes at once is not missed.
            _soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at full left and right volume, with priority 0, no loop and normal
                    // rate.
                    soundPool.play(sampleId, 1, 1, 0, 0, 1.0f);
                    // Released one second later so the clip can sound, without blocking the
                    // callback's thread (the UI thread); clips longer than that are cut off.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                _soundPool.release();
                                if (fileDescriptor != null) { fileDescriptor.close(); }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                }
            });
            // Loading is asynchronous, so playback starts only from the listener once the sample
            // is ready. If openFd throws because ding.ogg is absent, the catch below logs it and
            // no sound plays.
            _soundPool.load(fileDescriptor, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a numeric device state to a color string that getIcon and getBackgroundBg key on. For
     * example, 7 gives "#88FF0000" unless the mode is sleep_monitor, and getIcon then returns
     * unback_bed. States 1, 3, 4 and 8 give green except in fall_bed mode, and unknown states keep
     * the default "#808080".
     */
    public static String judgeCpStatusByInteger(int state) {

        String color = "#808080";//观察

        switch (state) {
            case 0:
            case 5:
                color = "#FFD700";//黄色
                break;
            case 2:
            case 6:
                color = "#808080";//蓝色
                break;
            case 1:
            case 3:
            case 4:
            case 8:
                // The mode is read from the static field on every call, so a mode change takes
                // effect on the next lookup.
                if("fall_bed".equals(QinKeShiNoticerApplication.SystemMode)) {
                    color = "#808080";
                }else {
                    color = "#8800FF00";//绿色
                }
                break;
            case 7:
                if("sleep_monitor".equals(QinKeShiNoticerApplication.SystemMode)){
                    color = "#808080";//蓝色
                }else {
                    color = "#88FF0000";//红色
                }
                break;
            default:
                break;
        }

        return color;
    }

    /**
     * Expects a string from judgeCpStatusByInteger; it also accepts "#88222222", which that method
     * never returns. A null state throws NullPointerException, as any switch on a String does, and
     * any other unknown string gets off_bed.
     */
    public static int getIcon(String state) {

        int icon;

        switch (state) {
            case "#FFD700"://拔电/设备离线
                icon = R.mipmap.device_offline;
                break;
            case "#808080"://观察
                icon = R.mipmap.off_bed;
                break;
            case "#8800FF00"://入床
                icon = R.mipmap.on_bed;
                break;
            case "#88FF0000"://未入床
                icon = R.mipmap.unback_bed;
                break;
            case "#88222222"://未绑定或未关注设备
                icon = R.mipmap.no_bind_device;
                break;
            default:
                icon = R.mipmap.off_bed;
                break;
        }

        return icon;
    }

    /**
     * Uses the same keys as getIcon but returns half-circle backgrounds; unknown strings get the
     * blue one, matching the "#808080" case.
     */
    public static int getBackgroundBg(String state) {

        int bg;

        switch (state) {
            case "#FFD700"://拔电/设备离线
                bg = R.drawable.shape_half_circle_yellow_bg;
                break;
            case "#808080"://观察
                bg = R.drawable.shape_half_circle_blue_bg;
                break;
            case "#8800FF00"://入床
                bg = R.drawable.shape_half_circle_green_bg;
                break;
            case "#88FF0000"://未入床
                bg = R.drawable.shape_half_circle_red_bg;
                break;
            case "#88222222"://未绑定或未关注设备
                bg = R.drawable.shape_half_circle_grey_bg;
                break;
            default:
                bg = R.drawable.shape_half_circle_blue_bg;
                break;
        }

        return bg;
    }

    /**
     * Company keys are matched exactly and case-sensitively; null, blank or unknown keys fall back
     * to system_name_nursing_mode. A new company needs a branch here and in getAboutInfoByCompany.
     */
    public static int getTitleTextByCompany(String company){
        if(StringUtils.isNullorWhiteSpace(company)){
            return R.string.system_name_nursing_mode;
        }
        if(company.equals("kshc")){
            return R.string.kshc_title;
        }else if(company.equals("wsy")){
            return R.string.wsy_title;
        }else if(company.equals("qks")){
            return R.string.qks_title;
        }else if(company.equals("klnh")){
            return R.string.klnh_title;
        }else if(company.equals("zhiyun")){
            return R.string.zhiyun_title;
        }else {
            return R.string.system_name_nursing_mode;
        }
    }

    /**
     * Takes the same company keys as getTitleTextByCompany, with about_info as the fallback.
     */
    public static int getAboutInfoByCompany(String company){
        if(StringUtils.isNullorWhiteSpace(company)){
            return R.string.about_info;
        }
        if(company.equals("kshc")){
            return R.string.kshc_about_info;
        }else if(company.equals("wsy")){
            return R.string.wsy_about_info;
        }else if(company.equals("qks")){
            return R.string.qks_about_info;
        }else if(company.equals("klnh")){
            return R.string.klnh_about_info;
        }else if(company.equals("zhiyun")){
            return R.string.zhiyun_about_info;
        }else {
            return R.string.about_info;
        }
    }

    /**
     * Groups 0 to 8 map to area names from resources; any other group returns an empty string.
     */
    public static String getDefenceAreaByGroup(Context context,int group) {

        String area = "";
        switch (group) {
            case 0:
                area = context.getResources().getString(R.string.remote);
                break;
            case 1:
                area = context.getResources().getString(R.string.hall);
                break;
            case 2:
                area = context.getResources().getString(R.string.window);
                break;
            case 3:
                area = context.getResources().getString(R.string.balcony);
                break;
            case 4:
                area = context.getResources().getString(R.string.bedroom);
                break;
            case 5:
                area = context.getResources().getString(R.string.kitchen);
                break;
            case 6:
                area = context.getResources().getString(R.string.courtyard);
                break;
            case 7:
                area = context.getResources().getString(R.string.door_lock);
                break;
            case 8:
                area = context.getResources().getString(R.string.other);
                break;
            default:
                break;

        }
        return area;
    }

    /**
     * sex 0 selects the male icons and 1 the female ones, split at ages 18 and 50; for example,
     * sex 1 with age 50 gives oldlady. Ages below 0 or above 120 return 0, which is not a resource
     * id, while any other sex value returns man whatever the age.
     */
    public static int getCpAgeIcon(int cpAge,int sex){
        int resId = R.mipmap.man;
        if(sex==0){
            if(cpAge>=0&&cpAge<18){
                resId = R.mipmap.boy;
            }else if(cpAge>=18&&cpAge<50){
                resId = R.mipmap.man;
            }else if(cpAge>=50&&cpAge<=120){
                resId = R.mipmap.oldman;
            }else {
                resId = 0;
            }
        }else if(sex == 1){
            if(cpAge>=0&&cpAge<18){
                resId = R.mipmap.girl;
            }else if(cpAge>=18&&cpAge<50){
                resId = R.mipmap.woman;
            }else if(cpAge>=50&&cpAge<=120){
                resId = R.mipmap.oldlady;
            }else {
                resId = 0;
            }
        }
        return resId;

    }

    /**
     * Must stay in step with the in-bed codes in judgeCpStatusByInteger.
     */
    public static boolean isInBed(int quitOrEnterNoticeStatus){

        // Unlike judgeCpStatusByInteger, this ignores SystemMode, so in fall_bed mode these states
        // count as in bed even though that method shows them grey.
        switch (quitOrEnterNoticeStatus){
            case 1:
            case 8:
            case 3:
            case 4:
                return true;
            default:
                return false;

        }
    }
}
