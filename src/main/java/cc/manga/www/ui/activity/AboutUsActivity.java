/*
 * Builds the about screen on the shared contact layout: the app name as title, "v" plus the
 * installed version name as summary, and a list of name/value options parsed from a raw JSON
 * resource. loadOptions is static, so other screens use it for raw resources of the same
 * List<Option> shape.
 */
package cc.manga.www.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.data.entity.Option;
import cc.manga.www.ui.listadapter.ContactListAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * About: the app's name and version, and the contacts of res/raw/about.json; a value whose name
 * says "复制" is copied on tap.
 */
public class AboutUsActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_about_us);
        setContentView(R.layout.activity_contact);
        ((TextView) findViewById(R.id.tv_contact_title)).setText(R.string.app_name);
        String version;
        try {
            // If the package info cannot be read, the summary is just "v" and the screen does not
            // crash.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "";
        }
        ((TextView) findViewById(R.id.tv_contact_summary)).setText("v" + version);
        RecyclerView recyclerView = findViewById(R.id.rv_contact);
        recyclerView.setAdapter(new ContactListAdapter(loadOptions(this, R.raw.about)));
    }

    /**
     * The name/value list kept as JSON in a raw resource.
     */
    public static List<Option> loadOptions(Context context, @RawRes int res) {
        // Reads the resource as UTF-8 and lets Gson map the JSON array to Options; the TypeToken
        // keeps the generic element type. An IOException, including one on close, is rethrown
        // unchecked as IllegalStateException.
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(res),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<Option>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
