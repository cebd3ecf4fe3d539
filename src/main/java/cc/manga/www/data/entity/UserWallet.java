/*
 * Holds only the user's coin count, read through one getter.
 */
package cc.manga.www.data.entity;

/**
 * The user's coins.
 */
public class UserWallet {
    private int coin;

    public int getCoin() {
        return coin;
    }
}
