/*
 * Groups the task page's parts: a check-in collection whose data is one CheckInTask, the coin
 * count, and daily and newbie collections whose data are lists of Task.
 */
package cc.manga.www.data.entity;

import java.util.List;

/**
 * Task page data.
 */
public class TaskInfo {
    private TaskCollection<CheckInTask> checkInTask;
    private int coin;
    private TaskCollection<List<Task>> dailyTask;
    private TaskCollection<List<Task>> newbieTask;

    public TaskCollection<CheckInTask> getCheckInTask() {
        return checkInTask;
    }

    public int getCoin() {
        return coin;
    }

    public TaskCollection<List<Task>> getDailyTask() {
        return dailyTask;
    }

    public TaskCollection<List<Task>> getNewbieTask() {
        return newbieTask;
    }
}
