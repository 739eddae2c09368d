package com.fendeno.smartLink.CalendarView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendeno.R;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBActivity;
import com.fendeno.smartLink.OtherDevice_AI.DDB_AI.SmartLinkDDBDeviceAddActivity;
import com.fendeno.smartLink.OtherDevice_AI.TimeSwitch_AI.SmartLinkSwitchActivity;
import com.fendeno.smartLink.OtherDevice_AI.WSJ_AI.SmartLinkFeederActivity;
import com.fendeno.utlis.BaseUntil;
import com.fendeno.utlis.MyApplication;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Month grid of the working dates of a power strip port, on a 7-column RecyclerView: an "every
 * day" box, the weekday names, then the weeks (Sunday first), padded with greyed days of the month
 * before and after. It opens on the month of today and pages forward with setRight, back with
 * setLeft (not before the month of today) and home with setToday.
 * <p>
 * The days marked are those of the list given to initRecordList. Which screen owns the calendar
 * is BaseUntil.CalendarMode: 0 dosing pump, 1 and 2 the dosing pump's add screen (by hand or
 * after a scan), 3 feeder, 4 switch. The owner's public statics decide what can be changed: the
 * add screen always takes picks; the other screens only in their date edit mode (isEditMode), and
 * the dosing pump screen only for a bottle entered by hand (isPattern 0). The box shows the
 * owner's isAllCalendar. Days before today cannot be picked.
 */
public class CalendarRecycleView extends RecyclerView {
    private static final int TYPE_CHECK = 0;
    private static final int TYPE_WEEK = 1;
    private static final int TYPE_DAY = 2;

    private int showYear;
    private int showMonth;
    private int killDayOfLastMonth;
    private int killDayOfNextMonth;
    private List<DateEntity> days = new ArrayList<>();
    private List<? extends BaseDateEntity> recordList = new ArrayList<>();
    private OnCalendarDateListener mListener;
    private CalendarAdapter adapter;
    private String[] weekNames;

    public CalendarRecycleView(Context context) {
        this(context, null);
    }

    public CalendarRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        // DateFormatSymbols counts from 1 (Sunday) to 7 (Saturday)
        weekNames = new String[7];
        System.arraycopy(shortWeekdays, 1, weekNames, 0, 7);
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 7 : 1;
            }
        });
        setLayoutManager(manager);
        adapter = new CalendarAdapter();
        setAdapter(adapter);
        showYear = MyApplication.getYear();
        showMonth = MyApplication.getMonth();
        buildDays();
    }

    public void setOnCalendarDateListener(OnCalendarDateListener listener) {
        this.mListener = listener;
    }

    /**
     * Marks the days of list. The list itself is kept, so later changes to it show at the next
     * refresh.
     */
    public void initRecordList(ArrayList<? extends BaseDateEntity> list) {
        recordList = list == null ? new ArrayList<BaseDateEntity>() : list;
        buildDays();
    }

    /**
     * Shows the month of today.
     */
    public void setToday() {
        showYear = MyApplication.getYear();
        showMonth = MyApplication.getMonth();
        monthChanged();
    }

    /**
     * Shows the month before, unless the month of today is shown.
     */
    public void setLeft() {
        if (isFirstPage()) {
            return;
        }
        if (showMonth == 1) {
            showMonth = 12;
            showYear--;
        } else {
            showMonth--;
        }
        monthChanged();
    }

    /**
     * Shows the month after.
     */
    public void setRight() {
        if (showMonth == 12) {
            showMonth = 1;
            showYear++;
        } else {
            showMonth++;
        }
        monthChanged();
    }

    private boolean isFirstPage() {
        return showYear * 12 + showMonth <= MyApplication.getYear() * 12 + MyApplication.getMonth();
    }

    private void monthChanged() {
        buildDays();
        if (mListener != null) {
            mListener.onDateChange(new Point(showYear, showMonth), killDayOfNextMonth, killDayOfLastMonth, isFirstPage(), false);
        }
        // The listener may have changed the selection
        buildDays();
    }

    /**
     * Fills the grid of the month shown and refreshes it.
     */
    private void buildDays() {
        days.clear();
        int todayYear = MyApplication.getYear();
        int todayMonth = MyApplication.getMonth();
        int todayDay = MyApplication.getDay();
        int today = todayYear * 10000 + todayMonth * 100 + todayDay;

        killDayOfLastMonth = SolarUtil.getFirstWeekOfMonth(showYear, showMonth);
        int lastYear = showMonth == 1 ? showYear - 1 : showYear;
        int lastMonth = showMonth == 1 ? 12 : showMonth - 1;
        int lastMonthDays = SolarUtil.getMonthDays(lastYear, lastMonth);
        for (int i = killDayOfLastMonth; i > 0; i--) {
            days.add(newDay(lastYear, lastMonth, lastMonthDays - i + 1, false, today));
        }
        int monthDays = SolarUtil.getMonthDays(showYear, showMonth);
        for (int d = 1; d <= monthDays; d++) {
            days.add(newDay(showYear, showMonth, d, true, today));
        }
        int nextYear = showMonth == 12 ? showYear + 1 : showYear;
        int nextMonth = showMonth == 12 ? 1 : showMonth + 1;
        killDayOfNextMonth = (7 - days.size() % 7) % 7;
        for (int d = 1; d <= killDayOfNextMonth; d++) {
            days.add(newDay(nextYear, nextMonth, d, false, today));
        }
        adapter.notifyDataSetChanged();
    }

    private DateEntity newDay(int year, int month, int day, boolean currentMonth, int today) {
        DateEntity entity = new DateEntity(year, month, day);
        int ymd = year * 10000 + month * 100 + day;
        entity.isCurrentMonth = currentMonth;
        entity.isToday = ymd == today;
        entity.isEnabled = currentMonth && ymd >= today;
        for (int i = 0; i < recordList.size(); i++) {
            BaseDateEntity record = recordList.get(i);
            if (record.getYear() == year && record.getMonth() == month && record.getDay() == day) {
                entity.isSelected = true;
                break;
            }
        }
        return entity;
    }

    /**
     * Whether the owning screen takes picks now (see the class comment).
     */
    private boolean isEditable() {
        switch (BaseUntil.CalendarMode) {
            case 0:
                return SmartLinkDDBActivity.isEditMode && SmartLinkDDBActivity.isPattern == 0;
            case 1:
            case 2:
                return true;
            case 3:
                return SmartLinkFeederActivity.isEditMode;
            case 4:
                return SmartLinkSwitchActivity.isEditMode;
            default:
                return false;
        }
    }

    /**
     * The owning screen's "every day" flag.
     */
    private boolean isAllCalendar() {
        switch (BaseUntil.CalendarMode) {
            case 0:
                return SmartLinkDDBActivity.isAllCalendar;
            case 1:
            case 2:
                return SmartLinkDDBDeviceAddActivity.isAllCalendar;
            case 3:
                return SmartLinkFeederActivity.isAllCalendar;
            case 4:
                return SmartLinkSwitchActivity.isAllCalendar;
            default:
                return false;
        }
    }

    private class CalendarAdapter extends RecyclerView.Adapter<CalendarHolder> {

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_CHECK;
            }
            return position <= 7 ? TYPE_WEEK : TYPE_DAY;
        }

        @Override
        public int getItemCount() {
            return 1 + 7 + days.size();
        }

        @Override
        public CalendarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_CHECK) {
                return new CalendarHolder(inflater.inflate(R.layout.calendar_check_item, parent, false));
            }
            return new CalendarHolder(inflater.inflate(R.layout.calendar_day_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final CalendarHolder holder, int position) {
            final boolean editable = isEditable();
            if (position == 0) {
                CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.calendar_check_all);
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(isAllCalendar());
                checkBox.setVisibility(editable ? View.VISIBLE : View.GONE);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (mListener != null) {
                            mListener.OnDateItemChokeBox(isChecked);
                        }
                        buildDays();
                    }
                });
                return;
            }
            TextView text = (TextView) holder.itemView.findViewById(R.id.calendar_day_text);
            text.setOnClickListener(null);
            text.setClickable(false);
            if (position <= 7) {
                text.setText(weekNames[position - 1]);
                text.setTextColor(Color.parseColor("#999999"));
                text.setBackground(null);
                return;
            }
            final DateEntity entity = days.get(position - 8);
            text.setText(String.valueOf(entity.getDay()));
            text.setGravity(Gravity.CENTER);
            if (entity.isSelected && entity.isCurrentMonth) {
                GradientDrawable selected = new GradientDrawable();
                selected.setShape(GradientDrawable.OVAL);
                selected.setColor(Color.parseColor("#e8a94f"));
                text.setBackground(selected);
                text.setTextColor(Color.WHITE);
            } else if (entity.isToday) {
                GradientDrawable today = new GradientDrawable();
                today.setShape(GradientDrawable.OVAL);
                today.setStroke(2, Color.parseColor("#e8a94f"));
                text.setBackground(today);
                text.setTextColor(Color.parseColor("#e8a94f"));
            } else {
                text.setBackground(null);
                text.setTextColor(entity.isEnabled ? Color.WHITE : Color.parseColor("#666666"));
            }
            if (editable && entity.isEnabled) {
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onDateItemClick(entity);
                        }
                        buildDays();
                    }
                });
            }
        }
    }

    private static class CalendarHolder extends RecyclerView.ViewHolder {
        CalendarHolder(View itemView) {
            super(itemView);
        }
    }
}
