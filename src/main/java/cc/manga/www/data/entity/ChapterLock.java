package cc.manga.www.data.entity;

/**
 * Price of a locked chapter and the user's balance.
 */
public class ChapterLock {
    private int price;
    private int balance;
    // > 0: member
    private int vip;

    public int getPrice() {
        return price;
    }

    public int getBalance() {
        return balance;
    }

    public int getVip() {
        return vip;
    }
}
