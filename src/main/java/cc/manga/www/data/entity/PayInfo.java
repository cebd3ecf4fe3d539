/*
 * Holds the payment page: the user, the coupon count, the default coupon, product groups, payment
 * methods and a tips text.
 */
package cc.manga.www.data.entity;

import java.util.List;

/**
 * Payment page data.
 */
public class PayInfo {
    private UserInfo user;
    // coupon count
    private int cpsCnt;
    // default coupon
    private Coupon coupon;
    private List<ProductSort> products;
    private List<Payway> payWays;
    private String payTips;

    public UserInfo getUser() {
        return user;
    }

    public int getCpsCnt() {
        return cpsCnt;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public List<ProductSort> getProducts() {
        return products;
    }

    public List<Payway> getPayWays() {
        return payWays;
    }

    public String getPayTips() {
        return payTips;
    }
}
