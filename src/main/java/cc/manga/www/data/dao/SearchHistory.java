/*
 * Holds one saved search keyword, set once through the constructor and read through getKeyword.
 */
package cc.manga.www.data.dao;

/**
 * A saved search keyword.
 */
public class SearchHistory {
    private String keyword;

    public SearchHistory() {
    }

    public SearchHistory(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
