/*
 * Holds the string keys, string values and numeric codes that the app's classes share; PostBackUp,
 * for instance, opens the QUIZOPTION preferences, writes FALSE under BACKUP_IS_RUNNING, compares a
 * backup item's storage with COMPLETE, checks the HTTP status against SUCCESS and builds its
 * client from API_URL.
 */
package com.pelsavia.quizmo.Utils;

/**
 * Constants UsedInTheApplication
 */

public class Constants {




    /**
     * Yes/no flags are stored as the text "false" or "true" rather than as booleans, so readers
     * must compare them as strings against these constants.
     */
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    /**
     * Used as the name of the SharedPreferences file that PostBackUp opens in private mode, the 0
     * passed with it.
     */
    public static final String QUIZOPTION = "QUIZOPTION";
    public static final String USERTYPE = "usertype";
    public static final String MAKER = "maker";
    public static final String TAKER = "taker";
    public static final String FIREBASETOKEN = "token";
    public static String MRS = "Mrs.";
    public static String MR = "Mr.";
    public static final String BIG_UPDATE_VERSION = "5.0";
    public static final String DASHBOARD = "dashboard";
    public static final String MCQ = "mcq";
    public static final String OPEN_FILE = "open_file" ;
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";
    public static final String CHANNEL_ID = "99";
    public static final CharSequence OPEN_QUIZMO_FOLDER = "Open Folder";
    public static final CharSequence FILE_CREATED  = "File Created";
    /**
     * Base address handed to RetrofitClient.getClient by PostBackUp.getAPIService, so every
     * RestApi call built there goes to this host and port.
     */
    public static final String API_URL = "https://backend.example:8088";
    public static final String PENDING = "pending";
    public static final int REQUEST_CODE_CAMERA = 115;
    public static final int REQUEST_CODE_GALLERY = 111;
    public static final String REATTEMPT = "review";
    public static final String LASTOPEN = "LASTOPEN";
    public static final String YETTOATTEMPT = "yetToAttempt";
    public static final String VIEWCORRECTANSWER = "viewCorrect";
    public static final String TAG = "tag";
    public static final int IMAGE_ALLOWED_MAX_WIDTH = 1920;
    public static final int IMAGE_ALLOWED_MAX_HEIGHT = 1920;
    public static final int IMAGE_ALLOWED_MAX_DENSITY = 300;
    public static final String TAG_STRING = "tag_string";
    public static final String QUIZ_ID = "quiz_id";
    /**
     * PostBackUp restores a backup only when the first returned item's storage equals this value.
     */
    public static final String COMPLETE = "complete";
    public static final String LATEST_VERSION = "latest_version";
    public static final String VOTE = "vote";
    public static final String RIGHT_ANS_COUNT = "right_count";
    public static final String WRONG_ANS_COUNT = "wrong_count";
    public static final String SHARED = "shared";
    public static final String IDENTITY_NO = "identity_no";
    public static final String SHAREDCHECK = "shared_check";
    public static final String EXPIREDATE = "expired_date";
    public static final String DYNAMICLINKDATA = "DYNAMICLINKDATA";
    public static final String ANSWERSHEET = "ANSWERSHEET" ;
    public static final String CUREENT_VERSION = "9.2" ;
    public static final String SHAREDDATA = "SHAREDDATA";
    public static final String FROM = "FROM";
    public static final String FEELING_LUCKY = "feeling_lucky";
    public static final String TIME_LIMIT = "time_limit";
    /**
     * Key whose value PostBackUp resets to FALSE on every path that ends a restore, whether it
     * succeeded or not.
     */
    public static final String BACKUP_IS_RUNNING = "BACKUP_IS_RUNNING";
    /**
     * Holds the same text as SHARED, so a comparison against either constant matches the same
     * stored value.
     */
    public static final String PUBLIC = "shared";
    public static final String BLINK = "blink";
    public static final String MCQ_VERSION = "mcq_version";
    public static final String SHOW_RANK_LIST = "show_rank_list";
    public static final String ALL = "all" ;
    public static final int RC_SIGN_IN = 100;
    /**
     * Compared with Retrofit's response.code(); 200 is the HTTP OK status, and any other code is
     * handled as a failed restore.
     */
    public static final int SUCCESS = 200;
    public static final String WEB_LINK = "web_link";
    public static final String QUIZ_TYPE = "QUIZTYPE";
    public static final String REVIEWFROMPENDING = "reviewFromPending";
    public static final String REVIEWFROMCOMPLETE = "reviewFromComplete";
    public static final String QUIZ_DETAIL = "QUIZ_DETAIL";
}
