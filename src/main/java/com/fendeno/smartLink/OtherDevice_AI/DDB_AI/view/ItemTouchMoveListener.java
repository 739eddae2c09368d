package com.fendeno.smartLink.OtherDevice_AI.DDB_AI.view;

/**
 * Told when a dragged item has been dropped at a new place in its list.
 */
public interface ItemTouchMoveListener {
    /**
     * @param fromPosition where the item was picked up
     * @param toPosition   where it was dropped
     */
    boolean onItemMove(int fromPosition, int toPosition);
}
