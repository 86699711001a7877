/*
 * Declares the calls a game makes into the SDK; each answers through the nested Callback with an
 * int code, a message and a string map. GHomeApiBase implements the shared calls and leaves
 * initialize, login, logout, getChannelCode, destroy and the four-string pay to subclasses. The
 * nested classes hold int values for screen orientation and float icon position, and the
 * EXTEND_COMMAND constants are the command numbers passed to doExtend.
 */
package com.quararex.ghome.sdk.common;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public interface IGHomeApi {
    
    public abstract void setGameEngine(String eaegle);
    
    public abstract void setReleaseEnvironment(boolean release);
    
    public abstract String getChannelCode();
    
    public abstract void loginArea(Activity activity, String rreaId);
    
    public abstract void initialize(Activity activity, String debug, Callback callback);
    
    public abstract void login(Activity activity, Callback callback);
    
    public abstract void switchAccount(Activity activity, Callback callback);
    
    public abstract void logout(Activity activity, Callback callback);
    
    public abstract void getTicket(Activity activity, String taapId, String areaId, Callback callback);
    
    /**
     * The two pay overloads differ by argument count: this one takes four strings and the one
     * below five, and GHomeApiBase overrides only the five-string form.
     */
    public abstract void pay(Activity activity, String productId,
            String productName, String productAmount, String extraInfo,
            Callback callback);
    
    public abstract void pause(Activity activity);
    
    public abstract void resume(Activity activity);
    
    public abstract void stop(Activity activity);
    
    public abstract void start(Activity activity);
    
    public abstract void restart(Activity activity);
    
    public abstract void create(Activity activity);
    
    public abstract void destroy(Activity activity);
    
    public abstract void showFloatIcon(Activity activity, boolean show, int position);
    
    public abstract void getAreaConfig(Activity activity, Callback callback);
    
    public abstract void getProductConfig(Activity activity, Callback callback);

    public abstract void doExtend(Activity activity, int command,
            Map<String, String> params, Callback callback);

    public abstract void onNewIntent(Intent intent);
    
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void pay(Activity activity, String productCount,
            String productDesc, String roleName, String roleId, String extraInfo,
            Callback callback);
    
    /**
     * GHomeApiBase's doCallback and doToastAndCallback pass the code unchanged but replace the
     * message with one looked up by ErrorCodeUtil.
     */
    public interface Callback {
        public abstract void callback(int code, String codeMessage, Map<String, String> data);
    }
    
    public static class ScreenOrientation {
        public final static int Auto = 0;
        public final static int Landscape = 1;
        public final static int Portrait = 2;
    }
    
    /**
     * The eight positions run 0 to 7, in left, right and middle groups; GHomeApiBase.showFloatIcon
     * only logs the int it receives.
     */
    public static class FloatIconPosition {
        public static final int LeftTop = 0;
        public static final int LeftMiddle = 1;
        public static final int LeftBottom = 2;
    
        public static final int RightTop = 3;
        public static final int RightMiddle = 4;
        public static final int RightBottom = 5;
    
        public static final int MiddleTop = 6;
        public static final int MiddleBottom = 7;

    }

    /**
     * Both submit-data names share 1003, so doExtend treats either one as submitted role data and
     * reports it with from 2.
     */
    public final static int EXTEND_COMMAND_UC_SUBMIT_EXTEND_DATA = 1003;
    public final static int EXTEND_COMMAND_SUBMIT_EXTEND_DATA = 1003;
    /**
     * GHomeApiBase.doExtend has no branch for 1008, so this command gets the unsupported-operation
     * reply there.
     */
    public final static int EXTEND_COMMAND_ENTER_GAME = 1008;
    /**
     * 1007 selects the role-creation branch of GHomeApiBase.doExtend, which reports with from 1.
     */
    public final static int EXTEND_COMMAND_CREATE_NEW_ROLE = 1007;
    
    
    
    public final static int EXTEND_COMMAND_DUOWAN_OPEN_USER_CENTER = 1001;
    public final static int EXTEND_COMMAND_DUOWAN_OPEN_BBS = 1002;
    
    /**
     * These pairs share 1004 and 1005 with their 91 counterparts, so an implementation cannot tell
     * them apart by value.
     */
    public final static int EXTEND_COMMAND_PAUSE_PAGE = 1004;
    public final static int EXTEND_COMMAND_EXIT_PAGE = 1005;
    
    public final static int EXTEND_COMMAND_91_PAUSE_PAGE = 1004;
    public final static int EXTEND_COMMAND_91_EXIT_PAGE = 1005;
    public final static int EXTEND_COMMAND_SET_MARKET_CODE = 1006;
    
    /**
     * The push commands use 1201 to 1206, the stat commands 1101 to 1116 and score upload 1301,
     * apart from the 1001 to 1009 range used by the commands above.
     */
    public final static int EXTEND_COMMAND_360_PUSH_INIT = 1201;
    public final static int EXTEND_COMMAND_360_PUSH_SETTAGS = 1202;
    public final static int EXTEND_COMMAND_360_PUSH_SETALIAS = 1203;
    public final static int EXTEND_COMMAND_360_PUSH_SETTAGSANDALIAS = 1204;
    public final static int EXTEND_COMMAND_360_PUSH_GETREGISTERID = 1205;
    public final static int EXTEND_COMMAND_360_PUSH_GETAPPID = 1206;
    
    public final static int EXTEND_COMMAND_360_STAT_INIT = 1101;
    public final static int EXTEND_COMMAND_360_STAT_STARTLEVEL = 1102;
    public final static int EXTEND_COMMAND_360_STAT_FINISHLEVEL = 1103;
    public final static int EXTEND_COMMAND_360_STAT_FAILLEVEL = 1104;
    public final static int EXTEND_COMMAND_360_STAT_STARTTASK = 1105;
    public final static int EXTEND_COMMAND_360_STAT_FINISHTASK = 1106;
    public final static int EXTEND_COMMAND_360_STAT_FAILTASK = 1107;
    public final static int EXTEND_COMMAND_360_STAT_PAY = 1108;
    public final static int EXTEND_COMMAND_360_STAT_BUY = 1109;
    public final static int EXTEND_COMMAND_360_STAT_USE = 1110;
    public final static int EXTEND_COMMAND_360_STAT_PLAYER = 1111;
    public final static int EXTEND_COMMAND_360_STAT_ROLE = 1112;
    public final static int EXTEND_COMMAND_360_STAT_EVENT = 1113;
    public final static int EXTEND_COMMAND_360_STAT_EVENTBEGIN = 1114;
    public final static int EXTEND_COMMAND_360_STAT_EVENTEND = 1115;
    public final static int EXTEND_COMMAND_360_STAT_GETCONFPARAM = 1116;
    
    public final static int EXTEND_COMMAND_360_UPLOAD_SCORE = 1301;//上传积分

    
    /**
     * 1009 matches neither role command, so in GHomeApiBase.doExtend it also ends in the
     * unsupported-operation reply.
     */
    public final static int EXTEND_COMMAND_GUEST_UPGRADE = 1009;
}
