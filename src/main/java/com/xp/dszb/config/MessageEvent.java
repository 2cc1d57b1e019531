/*
 * Carries an event id and optional arguments through EventBus; subscribers switch on getId and
 * read getMessage. The constants run from 1 to 65 in alphabetical order of their names, one value
 * each. Because the constructor takes varargs, new MessageEvent(id) gives an empty array rather
 * than null, and new MessageEvent(id, a, b) gives a two-element array.
 */
package com.xp.dszb.config;

/**
 * EventBus 消息：id 区分事件，message 为随事件带的参数（可为空）。
 * 每个事件 id 取不同的值。
 */
public class MessageEvent {

    /**
     * These are compile-time constants, so code compiled against them keeps the numeric value. Two
     * events sharing a value would reach each other's handlers.
     */
    public static final int ADD_ADDRESS_SUCCESS = 1;
    public static final int ADD_ORDER_ADDRESS = 2;
    public static final int ALTER_ADDRESS_CHOICE_SUCCESS = 3;
    public static final int ALTER_AVATAR = 4;
    public static final int ALTER_NICK = 5;
    public static final int ALTER_ORDER_STATE = 6;
    public static final int ALTER_SEX = 7;
    public static final int ANCHOR_OFFLINED = 8;
    public static final int DELETE_EXTRACT_BEAN = 9;
    public static final int DEL_ADDRESS = 10;
    public static final int DOWNLOAD_FAILED = 11;
    public static final int EDIT_ADDRESS_SUCCESS = 12;
    public static final int EXCHANGE_ADDRESS = 13;
    public static final int FORBIDDEN_NOTICE = 14;
    public static final int GOTO_MAIN = 15;
    public static final int HOME_LIST = 16;
    public static final int IMCMD_PAYING = 17;
    public static final int INTEGRAL_REFRESH = 18;
    public static final int JUMP_MALL = 19;
    public static final int KICKED_OFFLINE_BY_OTHER_CLIENT = 20;
    public static final int LIVEBROADCAST_MINI = 21;
    public static final int LIVE_ROOM_PEOPLE_NUMBER = 22;
    public static final int LODING_RANKING = 23;
    public static final int LODING_SUCCESS = 24;
    public static final int LOGIN_SUCCESS = 25;
    public static final int MAIN_TURN_TO_ONE = 26;
    public static final int NETWORK_STATE = 27;
    public static final int PAYPASSWORD_SUCCESS = 28;
    public static final int PAY_FAIL = 29;
    public static final int PAY_MEMBER_SUCCESS = 30;
    public static final int PAY_SUCCESS = 31;
    public static final int PAY_SUCCESS_LIVE = 32;
    public static final int PRODUCT_DETAILS_LIST = 33;
    public static final int PUSH = 34;
    public static final int PUSH_DIALOG = 35;
    public static final int PUSH_DIALOG_COUPON = 36;
    public static final int PUSH_DIALOG_LIVE_COUPON = 37;
    public static final int REFRESH_AFTER_SALE_LIST = 38;
    public static final int REFRESH_CART = 39;
    public static final int REFRESH_CART_NUM = 40;
    public static final int REFRESH_ORDER = 41;
    public static final int REFRESH_RANKING = 42;
    public static final int REFUND_APPLY = 43;
    public static final int REFUND_MONEY_GOODS = 44;
    public static final int REMOVE_FOLLOW_ANCHOR = 45;
    public static final int REQUEST_SCAN_CODE = 46;
    public static final int SCREEN_ON_OR_OFF = 47;
    public static final int SCREEN_ON_OR_OFF_LITTLE_LB = 48;
    public static final int SEARCH_HOT_INFO = 49;
    public static final int SEARCH_INFO = 50;
    public static final int SELECT_ADDRESS = 51;
    public static final int SELECT_EXTRACT_BEAN = 52;
    public static final int SEND_COMMENT_SUCCESS = 53;
    public static final int SEND_LIVE_ORDER = 54;
    public static final int SHOPPING_LIST = 55;
    public static final int SHOUYE_GRAY_BG = 56;
    public static final int STORE_MOBILE = 57;
    public static final int SYSTEM_NOTICE = 58;
    public static final int TRY_CONNECT = 59;
    public static final int TURN_TO_LIVE = 60;
    public static final int TURN_TO_SHOP = 61;
    public static final int UN_READ_SIZE = 62;
    public static final int UPDATA_SKIN = 63;
    public static final int UPGRADE = 64;
    public static final int WITHDRAW_SUCCESS = 65;

    /**
     * Subscribers compare this against the constants above; nothing here checks that it is one of
     * them.
     */
    private int id;
    /**
     * Holds exactly what the caller passed, in order. It is empty, not null, when no arguments are
     * given.
     */
    private Object[] message;

    /**
     * Stores the varargs array itself, so an array passed in explicitly is shared with the caller.
     */
    public MessageEvent(int id, Object... message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored array without copying, so a change made through it is seen by every
     * subscriber of this event.
     */
    public Object[] getMessage() {
        return message;
    }
}
