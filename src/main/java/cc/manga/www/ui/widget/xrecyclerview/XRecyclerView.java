package cc.manga.www.ui.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps on its item views. The adapter is not wrapped, so
 * getAdapter() returns the adapter that was set. Item views that already have their own click
 * listener (set by the adapter) keep it and are not reported.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * A tap on the item view at the given adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener itemClickHandler = this::dispatchItemClick;

    public XRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public XRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                attachClickHandler(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // Rows already on screen were attached before the listener existed.
        for (int i = 0; i < getChildCount(); i++) {
            attachClickHandler(getChildAt(i));
        }
    }

    private void attachClickHandler(View view) {
        if (onItemClickListener != null && !view.hasOnClickListeners()) {
            view.setOnClickListener(itemClickHandler);
        }
    }

    private void dispatchItemClick(View view) {
        if (onItemClickListener == null) {
            return;
        }
        ViewHolder holder = getChildViewHolder(view);
        int position = holder.getBindingAdapterPosition();
        if (position == NO_POSITION) {
            return;
        }
        onItemClickListener.onItemClick(this, view, position, holder.getItemId());
    }
}
