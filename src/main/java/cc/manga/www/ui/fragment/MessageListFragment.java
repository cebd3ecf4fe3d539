/*
 * Message list screen built on ObjectListFragment, which receives a MessageListAdapter and a
 * MessageListPresenter from the two factory methods. Tapping a message opens its URL. A nonzero
 * auth flag with no logged-in user asks for login first and opens the URL afterwards.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.lib.core.common.LoginHelper;
import core.app.common.helper.UrlOpener;
import core.app.common.data.mvp.ListPresenter;
import core.app.common.data.mvp.presenter.MessageListPresenter;

import cc.manga.www.data.entity.Message;
import cc.manga.www.ui.listadapter.MessageListAdapter;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class MessageListFragment extends ObjectListFragment<Message> {

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        Context context = requireContext();
        // This is null when the list has no adapter yet, and then the tap does nothing.
        Message message = getMessage(position);
        if (message != null) {
            if (message.getAuth() != 0 && !LoginHelper.isLoggedIn()) {
                LoginHelper.requireLogin(context, () -> UrlOpener.open(context, message.getUrl()));
            } else {
                UrlOpener.open(context, message.getUrl());
            }
        }
    }

    @Override
    public ObjectAdapter<Message> createAdapter() {
        return new MessageListAdapter();
    }

    @Override
    public ListPresenter<Message> createPresenter() {
        return new MessageListPresenter(this);
    }

    /**
     * Reads the item from the recyclerView's current adapter and returns null when no adapter is
     * set.
     */
    public Message getMessage(int position) {
        ObjectAdapter adapter = (ObjectAdapter) recyclerView.getAdapter();
        return adapter != null ? (Message) adapter.get(position) : null;
    }
}
