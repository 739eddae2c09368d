/*
 * Keeps an ordered list of ActionItems that an anonymous BaseAdapter turns into the rows of a
 * ListView inside a PopupWindow. Every add or remove method changes the list and then notifies the
 * adapter, so the rows stay in step with mActionItems. getView asks getItemLayout and
 * getItemTextId for every row, so a subclass can swap the row layout and its text view. show
 * measures the content and places it right-aligned below the anchor, and a row click dismisses the
 * window before the listener gets the position.
 */
package com.fendeno.view.titlePopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendeno.R;

import java.util.ArrayList;

/**
 * Drop-down menu under the title bar's menu button: a list of ActionItems, right-aligned with
 * the anchor. A click on an entry closes the menu and reports the entry's position.
 */
public class TitlePopup extends PopupWindow {
    protected Context mContext;
    /**
     * Shared with subclasses; each change made here is followed by notifyDataSetChanged so the
     * ListView does not show stale rows.
     */
    protected final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private ListView mListView;
    private BaseAdapter mAdapter;
    private OnItemOnClickListener mItemOnClickListener;
    /**
     * Reused buffer for anchor.getLocationOnScreen in show: screen x at index 0, y at index 1.
     */
    private final int[] mLocation = new int[2];

    public interface OnItemOnClickListener {
        void onItemClick(AdapterView<?> parent, int position);
    }

    public TitlePopup(Context context, int width, int height) {
        mContext = context;
        // With focus and outside touch enabled, a touch outside the window or the back key closes
        // it; the transparent background keeps the look of the inflated layout.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with no parent, so the root's layout params are dropped; the window size comes
        // from the width and height passed in.
        View content = LayoutInflater.from(context).inflate(R.layout.title_popup, null);
        setContentView(content);
        mListView = (ListView) content.findViewById(R.id.title_list);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are inflated only when no recycled view is handed in; the layout must
                    // hold the text view of getItemTextId and popup_item_icon, and a recycled row
                    // is rebound in full below, so no text, colour or icon of an earlier item
                    // stays.
                    convertView = LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
                }
                ActionItem item = mActionItems.get(position);
                TextView text = (TextView) convertView.findViewById(getItemTextId());
                ImageView icon = (ImageView) convertView.findViewById(R.id.popup_item_icon);
                text.setText(item.mTitle);
                text.setTextColor(item.mColor);
                icon.setImageDrawable(item.mDrawable);
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is closed first, so a listener that opens another screen or popup does
                // so with this one already gone.
                dismiss();
                if (mItemOnClickListener != null) {
                    // Only the position is passed on; the listener maps it back to an entry, for
                    // example through parent.getItemAtPosition.
                    mItemOnClickListener.onItemClick(parent, position);
                }
            }
        });
    }

    /** Row layout; its text view has getItemTextId and its icon popup_item_icon. */
    protected int getItemLayout() {
        return R.layout.title_popup_item;
    }

    protected int getItemTextId() {
        return R.id.popup_item_text;
    }

    /**
     * Shows the menu under the anchor, its right edge on the anchor's right edge.
     */
    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        View content = getContentView();
        // Measured with no limits to get the content's natural width, used when the window was
        // given no positive width.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // WRAP_CONTENT and MATCH_PARENT are negative, so they fall back to the measured width.
        // Example: anchor at x 900 and 120 wide, popup 300 wide: 900 + 120 - 300 = 720, so the
        // right edges line up; max(0, …) keeps a wider popup from starting left of the screen.
        int w = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int x = Math.max(0, mLocation[0] + anchor.getWidth() - w);
        // The top of the popup sits on the anchor's bottom edge.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, mLocation[1] + anchor.getHeight());
    }

    public void addAction(ActionItem action) {
        if (action != null) {
            mActionItems.add(action);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the entry at index (used to replace an entry removed with cleanAction(index)).
     */
    public void addAction(ActionItem action, int index) {
        if (action != null) {
            // index must lie in 0..size; outside that ArrayList.add throws
            // IndexOutOfBoundsException.
            mActionItems.add(index, action);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void cleanAction() {
        // Skips the notify when the list is already empty.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public void cleanAction(int index) {
        // An index out of range is ignored silently, unlike in addAction(action, index), which
        // throws.
        if (index >= 0 && index < mActionItems.size()) {
            mActionItems.remove(index);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        // Passing null removes the listener; clicks still close the menu.
        this.mItemOnClickListener = onItemOnClickListener;
    }
}
