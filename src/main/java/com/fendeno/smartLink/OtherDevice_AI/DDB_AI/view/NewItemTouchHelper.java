package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * Drag (on a long press, unless turned off) to reorder a RecyclerView. Each step of the drag moves the item in the list it
 * was given and tells the adapter; when the item is dropped somewhere new, the listener gets the
 * start and end positions (the list already holds the new order).
 */
public class NewItemTouchHelper<T> extends ItemTouchHelper.Callback {
    private Context context;
    private RecyclerView.Adapter adapter;
    private List<T> list;
    private ItemTouchMoveListener itemTouchMoveListener;
    private int dragFrom = -1;
    private int dragTo = -1;
    private boolean longPressDragEnabled = true;

    public NewItemTouchHelper(Context context, RecyclerView.Adapter adapter, List<T> list) {
        this.context = context;
        this.adapter = adapter;
        this.list = list;
    }

    public void setItemTouchMoveListener(ItemTouchMoveListener itemTouchMoveListener) {
        this.itemTouchMoveListener = itemTouchMoveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION
                || from >= list.size() || to >= list.size()) {
            return false;
        }
        list.add(to, list.remove(from));
        adapter.notifyItemMoved(from, to);
        if (dragFrom == -1) {
            dragFrom = from;
        }
        dragTo = to;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * false: a long press does not start a drag; the screen starts it with ItemTouchHelper.startDrag.
     */
    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            // lift the picked-up item
            viewHolder.itemView.setAlpha(0.7f);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);
        int from = dragFrom;
        int to = dragTo;
        dragFrom = -1;
        dragTo = -1;
        if (from != -1 && from != to && itemTouchMoveListener != null) {
            itemTouchMoveListener.onItemMove(from, to);
        }
    }
}
