/*
 * Robolectric test of the message centre for a newly registered reader. It checks the first page
 * of three messages, where only messages with a picture show the image view. It then checks that a
 * refresh brings back that same single page with nothing more to load, and that tapping a message
 * opens the coupon list.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.fragment.MessageListFragment;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre against the stand-in: the reader's messages, refresh, load more, a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Test
    public void listsTheMessagesRefreshesLoadsMoreAndOpensALink() {
        // Messages belong to an account, so a reader is registered and logged in before the screen
        // opens.
        Readers.login(Backend.start());
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        MessageListFragment list = (MessageListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        Backend.await(() -> list.recyclerView.getAdapter().getItemCount() == 3);
        // Laying out the window gives the rows real views, so Screen.text can find them; rows that
        // are not laid out have no views.
        Screen.settle(activity);
        // The row is the parent of the title text.
        View plain = (View) Screen.text(list.recyclerView, "欢迎来到漫画世界").getParent();
        View pictured = (View) Screen.text(list.recyclerView, "签到有礼").getParent();
        assertEquals(View.GONE, plain.findViewById(R.id.iv_message_image).getVisibility());
        assertEquals(View.VISIBLE, pictured.findViewById(R.id.iv_message_image).getVisibility());

        // a refresh replaces the first page, which is the last: nothing more loads
        list.refreshLayout.autoRefresh();
        assertNotEquals(RefreshState.None, list.refreshLayout.getState());
        // Readers.settle keeps the main clock running, which the refresh animation needs in order
        // to return to None.
        Readers.settle(() -> list.refreshLayout.getState() == RefreshState.None);
        // false means no load-more was started, because the single page was also the last one.
        assertFalse(list.refreshLayout.autoLoadMore());
        assertEquals(3, list.recyclerView.getAdapter().getItemCount());

        Screen.settle(activity);
        Screen.tap((View) Screen.text(list.recyclerView, "优惠券即将过期").getParent());
        assertEquals("CouponListActivity", Screen.screen(Screen.started()));
    }
}
