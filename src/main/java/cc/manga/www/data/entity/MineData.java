package cc.manga.www.data.entity;

import java.util.List;

/**
 * Mine page data.
 */
public class MineData {
    // null when logged out
    private UserInfo user;
    // coupon count
    private int cpsCnt;
    private List<Func> funcs;
    // unread messages
    private int newMsg;
    // 0: not checked in today
    private int checkIn;

    public UserInfo getUser() {
        return user;
    }

    public int getCpsCnt() {
        return cpsCnt;
    }

    public List<Func> getFuncs() {
        return funcs;
    }

    public int getNewMsg() {
        return newMsg;
    }

    public int getCheckIn() {
        return checkIn;
    }
}
