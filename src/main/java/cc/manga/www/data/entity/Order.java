package cc.manga.www.data.entity;

/**
 * A payment order. Amounts are in fen.
 */
public class Order {
    private String subject;
    private int payAmount;
    // seconds
    private int ctime;
    // 1 succeeded, 2 failed, else unfinished
    private int payStatus;

    public String getSubject() {
        return subject;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getCtime() {
        return ctime;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
