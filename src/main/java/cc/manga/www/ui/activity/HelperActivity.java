/*
 * Shows help questions and answers in a list: onCreate sets the helper layout and hands the
 * options parsed from the raw helper resource to the adapter.
 */
package cc.manga.www.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.data.entity.Option;
import cc.manga.www.ui.listadapter.HelperItemAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The reader's help page: questions and answers, kept in res/raw/helper.json as name (question)
 * and value (answer).
 */
public class HelperActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.helper_title);
        setContentView(R.layout.activity_helper);
        RecyclerView recyclerView = findViewById(R.id.rv_helper);
        recyclerView.setAdapter(new HelperItemAdapter(loadOptions()));
    }

    public List<Option> loadOptions() {
        // Parses the whole JSON array on the main thread while the screen is being created. The
        // reader uses UTF-8 and is closed by try-with-resources. An I/O failure is rethrown
        // unchecked, so it stops onCreate.
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.helper),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<Option>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
