package cc.manga.www.data.entity;

/**
 * A created order.
 */
public class OrderInfo {
    // checkout url, or the native payment string
    private String payData;

    public String getPayData() {
        return payData;
    }
}
