/*
 * Holds the daily check-in block of the task centre: the task id to claim, the texts, today's
 * status, the streak and one Task for each day's reward cell.
 */
package cc.manga.www.data.entity;

import java.util.List;

/**
 * The daily check-in.
 */
public class CheckInTask {
    /**
     * Passing this id to ApiRequest checks the user in for today.
     */
    private String id;
    private String title;
    private String summary;
    // 0: not checked in today
    private int status;
    // consecutive days
    private int doneCount;
    // the daily reward cells
    private List<Task> items;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getStatus() {
        return status;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public List<Task> getItems() {
        return items;
    }
}
