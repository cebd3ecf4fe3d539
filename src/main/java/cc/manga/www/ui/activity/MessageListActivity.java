package cc.manga.www.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cc.manga.www.R;
import cc.manga.www.ui.fragment.MessageListFragment;

/**
 * The message centre: the reader's messages.
 */
public class MessageListActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_messages);
        // a recreated activity keeps the fragment it had
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MessageListFragment())
                    .commit();
        }
    }
}
