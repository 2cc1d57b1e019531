/*
 * Pairs a user's claimed coupon record with the coupon definition it points to. Only the local
 * select flag is writable, so a picker can mark entries while everything else stays as parsed.
 */
package com.xp.dszb.bean;

/**
 * 用户领到的一张优惠券：coupon 为券本身的信息，couponId 为券的 id，overTime 为有效期；
 * status 0 未使用，2 已过期。select 只在选择优惠券的弹窗中使用，不来自接口。
 */
public class CouponsBean {

    private long id;
    private int couponId;
    private int type;
    private int status;
    private String overTime;
    private CouponBean coupon;
    private boolean select;

    public long getId() {
        return id;
    }

    public int getCouponId() {
        return couponId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getOverTime() {
        return overTime;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Setting one entry does not clear any other, so a single-choice picker must reset the rest
     * itself.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * 优惠券：满 restrictPrice 减 deductionPrice，overdueDay 为领取后的有效天数。
     */
    public static class CouponBean {

        private String name;
        /**
         * The deduction is a double but the threshold restrictPrice is a string, so the threshold
         * is parsed before it is compared with a total; e.g. threshold "100" and deduction 10.0
         * take 10 off a total that reaches 100.
         */
        private double deductionPrice;
        private String restrictPrice;
        private int overdueDay;
        /**
         * Separate from the outer status field: this one belongs to the coupon definition, and the
         * outer one belongs to the claimed copy.
         */
        private int status;
        private int type;
        private String tips;
        private String createTime;

        public String getName() {
            return name;
        }

        public double getDeductionPrice() {
            return deductionPrice;
        }

        public String getRestrictPrice() {
            return restrictPrice;
        }

        public int getOverdueDay() {
            return overdueDay;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getTips() {
            return tips;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
