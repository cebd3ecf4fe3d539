/*
 * Carries the logged-in user's profile, membership, coin and experience values through getters
 * only; the class has no setters and no logic.
 */
package cc.manga.www.data.entity;

/**
 * The logged-in user.
 */
public class UserInfo {
    private String name;
    private String avatar;
    // 0: not a member
    private int vipStatus;
    // seconds; -1: permanent
    private int vipEndTime;
    private int coin;
    private int exp;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    /**
     * Test for -1 before treating the value as an end time in seconds.
     */
    public int getVipEndTime() {
        return vipEndTime;
    }

    public int getCoin() {
        return coin;
    }

    public int getExp() {
        return exp;
    }
}
