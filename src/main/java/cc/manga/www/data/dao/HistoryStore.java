package cc.manga.www.data.dao;

import android.content.Context;
import android.content.SharedPreferences;

import app.time.ServerClock;

import cc.manga.www.common.ContextProvider;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Chapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local reading history: one entry per book, newest first, kept as JSON in SharedPreferences.
 * Each entry is the book with lastUtime set to the read time (seconds) and lastChapter to the
 * chapter read, which the shelf shows as "阅读于/阅读至".
 */
public final class HistoryStore {

    private static final String PREFS = "reading_history";
    private static final String KEY = "books";
    private static final Gson GSON = new Gson();

    private HistoryStore() {
    }

    /**
     * Puts the book first, replacing its earlier entry.
     */
    public static synchronized void record(Book book, Chapter chapter) {
        JsonObject entry = GSON.toJsonTree(book).getAsJsonObject();
        entry.addProperty("lastUtime", ServerClock.getInstance().currentTimeMillis() / 1000L);
        entry.addProperty("lastChapter", chapter.getName());
        JsonArray entries = new JsonArray();
        entries.add(entry);
        for (JsonElement e : read()) {
            if (!book.getId().equals(idOf(e))) {
                entries.add(e);
            }
        }
        write(entries);
    }

    /**
     * One page of the history; page numbers start at 1.
     */
    public static synchronized List<Book> list(int page, int pageSize) {
        JsonArray entries = read();
        List<Book> books = new ArrayList<>();
        int from = Math.max(page - 1, 0) * pageSize;
        for (int i = from; i < entries.size() && i < from + pageSize; i++) {
            books.add(GSON.fromJson(entries.get(i), Book.class));
        }
        return books;
    }

    public static synchronized int count() {
        return read().size();
    }

    public static synchronized void delete(String... ids) {
        List<String> removed = Arrays.asList(ids);
        JsonArray entries = new JsonArray();
        for (JsonElement e : read()) {
            if (!removed.contains(idOf(e))) {
                entries.add(e);
            }
        }
        write(entries);
    }

    private static String idOf(JsonElement entry) {
        JsonElement id = entry.getAsJsonObject().get("id");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    private static SharedPreferences prefs() {
        return ContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JsonArray read() {
        String json = prefs().getString(KEY, null);
        return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private static void write(JsonArray entries) {
        prefs().edit().putString(KEY, entries.toString()).apply();
    }

}
