/*
 * Checks NewItemTouchHelper's drag handling without touch events. A RecyclerView over a four-item
 * list is laid out in a bare activity, onMove is called directly for each step of a drag, and
 * clearView ends the drag. An adapter observer records every move notification, and the
 * ItemTouchMoveListener records the drop. The test then compares the list, the notifications and
 * the reported start and end.
 */
package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dragging a row moves it in the list the helper was given and tells the adapter; the drop
 * reports where it came from and where it went.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewItemTouchHelperTest {

    /**
     * A minimal concrete holder, needed because RecyclerView.ViewHolder is abstract.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    @Test
    public void dragMovesTheItemInItsListAndReportsTheDrop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> list = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
        final List<String> moves = new ArrayList<>();
        RecyclerView.Adapter<Holder> adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(new TextView(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                ((TextView) holder.itemView).setText(list.get(position));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        // Each move notification the helper raises on the adapter is logged here as "from>to".
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                moves.add(fromPosition + ">" + toPosition);
            }
        });
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        // Measuring and laying out at 480 by 800 creates holders for the four rows; without a
        // layout, findViewHolderForAdapterPosition has nothing to return.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        NewItemTouchHelper<String> helper = new NewItemTouchHelper<>(activity, adapter, list);
        final int[] dropped = {-1, -1};
        helper.setItemTouchMoveListener(new ItemTouchMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                dropped[0] = fromPosition;
                dropped[1] = toPosition;
                return false;
            }
        });

        // "A" dragged down past "B" and "C": two steps of the drag, then the drop
        RecyclerView.ViewHolder a = recyclerView.findViewHolderForAdapterPosition(0);
        // First step: A at 0 goes over B at 1. The list becomes B, A, C, D and the move 0>1 is
        // reported.
        helper.onMove(recyclerView, a, recyclerView.findViewHolderForAdapterPosition(1));
        // Laying out again updates the holders' positions, so that position 2 now yields C's
        // holder, the next target for A, which now sits at 1.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        helper.onMove(recyclerView, a, recyclerView.findViewHolderForAdapterPosition(2));
        // clearView ends the drag. The listener must receive the drag's first and last positions,
        // 0 and 2, not the last step's 1 and 2.
        helper.clearView(recyclerView, a);

        assertEquals(Arrays.asList("B", "C", "A", "D"), list);
        assertEquals(Arrays.asList("0>1", "1>2"), moves);
        assertEquals(0, dropped[0]);
        assertEquals(2, dropped[1]);
    }
}
