/*
 * Holds four coupon/account request URLs. Each is prefixed once by getHttpUrl when the class
 * loads, so later changes to the API base do not reach them.
 */
package com.xp.dszb.http.api;

/**
 * 优惠券
 */

public class CouponCloudApi extends BaseCloudApi {
    public static String COUPON_ACCOUNT_PAGE = getHttpUrl("coupon/account/page");
    public static String COUPON_ACCOUNT_MYCOUPONLIST = getHttpUrl("coupon/account/myCouponList");
    public static String COUPON_ACCOUNT_DETAIL = getHttpUrl("coupon/account/detail");
    public static String COUPON_ACCOUNT_ISALTER = getHttpUrl("coupon/account/isAlter");

}
