package cc.manga.www.data.entity;

/**
 * One coin or exp record.
 */
public class Bill {
    private String remark;
    // 0: qty already carries its sign; otherwise shown with a leading "+"
    private int type;
    private int qty;
    // seconds
    private int ctime;

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public int getQty() {
        return qty;
    }

    public int getCtime() {
        return ctime;
    }
}
