package cc.manga.www.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.ui.listadapter.ContactListAdapter;

/**
 * Feedback: the ways to reach the service team (res/raw/feedback.json); a value whose name says
 * "复制" is copied on tap.
 */
public class FeedbackActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_feedback);
        setContentView(R.layout.activity_contact);
        ((TextView) findViewById(R.id.tv_contact_title)).setText(R.string.feedback_title);
        ((TextView) findViewById(R.id.tv_contact_summary)).setText(R.string.feedback_summary);
        RecyclerView recyclerView = findViewById(R.id.rv_contact);
        recyclerView.setAdapter(new ContactListAdapter(AboutUsActivity.loadOptions(this, R.raw.feedback)));
    }
}
