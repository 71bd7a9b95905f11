/*
 * Supplies the day cells of one month to a MaterialCalendarGridView, with positions laid out as a
 * run of leading blank cells followed by the days. getLeadingDays, positionForDay and
 * dayForPosition convert between positions and day numbers, and getItem turns an in-range position
 * into a millisecond value through month.h. setDayStyle picks each cell's look from the
 * constraints, the selector's current selections and today. The styles are built lazily from the
 * first parent context seen in getView. refreshSelection restyles only the visible cells whose
 * days were, or now are, selected, then keeps the current selection for the next call.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.R;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialCalendarGridView;
import com.google.android.material.datepicker.Month;

import java.util.Collection;

public class CalendarGridAdapter extends BaseAdapter {

    // 4 is Calendar.WEEK_OF_MONTH
    public static final int MAX_WEEKS_IN_MONTH = CalendarDates.newCalendar().getMaximum(4);
    public final Month month;
    public final DateSelector<?> dateSelector;
    public CalendarStyles styles;
    public final CalendarConstraints constraints;
    /**
     * Holds the selection seen at the last refresh, so refreshSelection can restyle those days and
     * cells that lost their selection revert to a plain style.
     */
    private Collection<Long> selectedDays;

    public CalendarGridAdapter(Month month, DateSelector<?> dateSelector, CalendarConstraints constraints) {
        this.month = month;
        this.dateSelector = dateSelector;
        this.constraints = constraints;
        selectedDays = dateSelector.N();
    }

    /**
     * Styles are built once, on the first getView, because a Context is only available there
     * through the parent view.
     */
    private void initStyles(Context context) {
        if (styles == null) {
            styles = new CalendarStyles(context);
        }
    }

    /**
     * Compares days by start of day, so any time within the same day as a selected value counts as
     * selected. The selector is re-read on every call rather than using selectedDays.
     */
    private boolean isSelected(long day) {
        for (long selectedDay : dateSelector.N()) {
            if (CalendarDates.startOfDay(day) == CalendarDates.startOfDay(selectedDay)) {
                return true;
            }
        }
        return false;
    }

    private void setDayStyle(@Nullable TextView dayTextView, long day) {
        if (dayTextView == null) {
            return;
        }
        final DayStyle highlightedDayStyle;
        // Days failing constraints.g().f are disabled and given the invalid style whether or not
        // they are selected.
        if (constraints.g().f(day)) {
            dayTextView.setEnabled(true);

            // Selection wins over today, so a selected today gets the selected style. The today
            // check is exact millisecond equality with CalendarDates.today().
            if (isSelected(day)) {
                highlightedDayStyle = styles.selectedDayStyle;
            } else if (CalendarDates.today()
                    .getTimeInMillis()
                    == day) {
                highlightedDayStyle = styles.todayStyle;
            } else {
                highlightedDayStyle = styles.dayStyle;
            }
        } else {
            dayTextView.setEnabled(false);
            highlightedDayStyle = styles.invalidDayStyle;
        }
        highlightedDayStyle.apply(dayTextView);
    }

    /**
     * Only days in this grid's month are touched. The child index is the adapter position minus
     * the first visible position, and getChildAt yields null for an offscreen cell, which
     * setDayStyle ignores.
     */
    private void updateDayIfVisible(MaterialCalendarGridView calendarGridView, long day) {
        if (Month.d(day).equals(month)) {
            final int dayNumber = month.i(day);
            final TextView dayTextView = (TextView)
                    calendarGridView.getChildAt(calendarGridView.getAdapter().positionForDay(dayNumber) - calendarGridView.getFirstVisiblePosition());
            setDayStyle(dayTextView, day);
        }
    }

    /**
     * Day numbers start at 1, so with 3 leading cells day 1 sits at position 3 and day 10 at
     * position 12.
     */
    public int positionForDay(int dayNumber) {
        return getLeadingDays() + (dayNumber - 1);
    }

    public int getLeadingDays() {
        return month.g();
    }

    @Override
    @Nullable
    public Long getItem(int position) {
        // Positions before the leading cells or after getLastPosition have no day and return null.
        if (position < month.g() || position > getLastPosition()) {
            return null;
        }
        return month.h(dayForPosition(position));
    }

    @Override
    @NonNull
    public TextView getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        initStyles(parent.getContext());
        TextView dayTextView = (TextView) convertView;
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            dayTextView = (TextView) layoutInflater.inflate(R.layout.mtrl_calendar_day, parent, false);
        }
        // day is zero-based here. Cells outside 0 to month.g minus 1 are hidden and disabled, but
        // they are still returned so the grid keeps their slots.
        final int day = position - getLeadingDays();
        if (day < 0 || day >= month.g) {
            dayTextView.setVisibility(View.GONE);
            dayTextView.setEnabled(false);
        } else {
            final int dayNumber = day + 1;
            dayTextView.setTag(month);
            dayTextView.setText(
                    String.format(dayTextView.getResources().getConfiguration().locale, "%d", dayNumber));
            final long millis = month.h(dayNumber);

            // When month.e equals Month.e().e, the content description omits the year; otherwise
            // it includes it.
            if (month.e == Month.e().e) {
                dayTextView.setContentDescription(DateFormatter.formatMonthDay(millis));
            } else {
                dayTextView.setContentDescription(DateFormatter.formatYearMonthDay(millis));
            }
            dayTextView.setVisibility(View.VISIBLE);
            dayTextView.setEnabled(true);
        }
        // Blank cells yield null here and keep their hidden state without a day style.
        Long day2 = getItem(position);
        if (day2 == null) {
            return dayTextView;
        }
        setDayStyle(dayTextView, day2);
        return dayTextView;
    }

    /**
     * Row boundaries come from the position modulo month.f; getItemId uses the same divisor.
     */
    public boolean isFirstInRow(int position) {
        return position % month.f == 0;
    }

    public boolean isLastInRow(int position) {
        return (position + 1) % month.f == 0;
    }

    @Override
    public int getCount() {
        return month.g + getLeadingDays();
    }

    @Override
    public long getItemId(int position) {
        // With a divisor of 7, positions 7 through 13 all get id 1, so every cell in a row shares
        // one id.
        return position / month.f;
    }

    /**
     * With 3 leading cells and month.g of 30, the last position is 32, which is getCount of 33
     * minus one.
     */
    public int getLastPosition() {
        return month.g() + month.g - 1;
    }

    /**
     * Inverse of positionForDay: with 3 leading cells, position 3 gives day 1.
     */
    public int dayForPosition(int position) {
        return position - month.g() + 1;
    }

    /**
     * Previously selected days are restyled first so deselected cells lose the selection style,
     * then the current ones are restyled. selectedDays is replaced only after both passes.
     */
    public void refreshSelection(MaterialCalendarGridView materialCalendarGridView) {
        for (long day : selectedDays) {
            updateDayIfVisible(materialCalendarGridView, day);
        }
        if (dateSelector != null) {
            for (long day : dateSelector.N()) {
                updateDayIfVisible(materialCalendarGridView, day);
            }
            selectedDays = dateSelector.N();
        }
    }

    public boolean isInMonth(int position) {
        return position >= getLeadingDays() && position <= getLastPosition();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
