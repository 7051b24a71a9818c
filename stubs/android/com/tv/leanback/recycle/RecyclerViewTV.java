/*
 * Stand-in for the TV widget library (com.tv), which no registry serves: a small working replacement of the
 * focus-following grid for TV remotes, written from how this app calls it.
 */
package com.tv.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Its items take focus. As focus moves from one item to another the item listener hears the old one
 * (onItemPreSelected) and the new one (onItemSelected); once a scroll settles, the focused item is
 * reported again (onReviseFocusFollow), its place having moved. A click, or the centre key on an item,
 * reaches the click listener.
 */
public class RecyclerViewTV extends RecyclerView {

    public interface OnItemListener {
        void onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

        void onItemSelected(RecyclerViewTV parent, View itemView, int position);

        void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewTV parent, View itemView, int position);
    }

    private OnItemListener itemListener;
    private OnItemClickListener itemClickListener;
    private View selectedItem;

    public RecyclerViewTV(Context context) {
        super(context);
    }

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View item) {
                int position = getChildAdapterPosition(item);
                if (itemClickListener != null && position != NO_POSITION) {
                    itemClickListener.onItemClick(RecyclerViewTV.this, item, position);
                }
            }
        });
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (child == selectedItem || itemListener == null) {
            selectedItem = child;
            return;
        }
        if (selectedItem != null) {
            itemListener.onItemPreSelected(this, selectedItem, getChildAdapterPosition(selectedItem));
        }
        selectedItem = child;
        itemListener.onItemSelected(this, child, getChildAdapterPosition(child));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && selectedItem != null && selectedItem.hasFocus() && itemListener != null) {
            itemListener.onReviseFocusFollow(this, selectedItem, getChildAdapterPosition(selectedItem));
        }
    }
}
