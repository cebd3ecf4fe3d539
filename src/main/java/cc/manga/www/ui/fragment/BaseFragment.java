/*
 * Keeps a replaying stream of fragment lifecycle events so Rx subscriptions can end at a matching
 * lifecycle point. Each lifecycle callback pushes its event into one shared subject. Setup events
 * (attach, create, view created, start, resume) are pushed after the superclass call, and teardown
 * events (pause, stop, destroy view, destroy, detach) are pushed before it. The three provider
 * methods all read that same subject, so any transformer they hand out ends its stream when the
 * fragment reaches the mapped or requested event.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ContentView;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class BaseFragment extends Fragment implements LifecycleProvider<FragmentEvent> {
    /**
     * BehaviorSubject replays the most recent event to each new subscriber, so a stream bound late
     * still sees the current phase; it holds no event until onAttach runs.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    public BaseFragment() {}

    /**
     * The layout id goes to the Fragment constructor, so the default onCreateView inflates it
     * without an override.
     */
    @ContentView
    public BaseFragment(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    // Runs onStart and emits the START event.
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    /**
     * RxLifecycleAndroid maps the latest event to its opposite; for example, a stream bound after
     * CREATE_VIEW ends at DESTROY_VIEW, and one bound after RESUME ends at PAUSE.
     */
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * hide() exposes the events as a plain Observable, so callers can watch them but cannot push
     * into the subject.
     */
    @NonNull
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    /**
     * Ends the stream at exactly the given event, whatever the current phase is.
     */
    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        // Teardown events go out before super so bound streams are disposed while the fragment is
        // still intact.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Emitted after super, so a stream bound from here with bindToLifecycle ends at
        // DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }
}
