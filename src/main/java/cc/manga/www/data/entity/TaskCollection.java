package cc.manga.www.data.entity;

/**
 * A named group of tasks.
 */
public class TaskCollection<T> {
    private String name;
    private T data;

    public String getName() {
        return name;
    }

    public T getData() {
        return data;
    }
}
