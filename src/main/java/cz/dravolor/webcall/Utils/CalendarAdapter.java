/*
 * Builds the cells of a month grid for a GridView. refreshDays fills dayString with consecutive
 * yyyy-MM-dd strings in whole weeks, starting on the Monday on or before the 1st of the month held
 * in month. getView turns each string into a day number and blanks cells outside that month.
 * setDaysMarkers supplies dated states that tint matching cells and records the month of the last
 * marker in CalendarViewActivity.monthMax. The constructor and refreshDays both reset the
 * process-wide default Locale to Utility.locale.
 */
package cz.dravolor.webcall.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cz.dravolor.webcall.R;
import cz.dravolor.webcall.activity.CalendarViewActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarAdapter extends BaseAdapter {
    private Context mContext;

    private java.util.Calendar month;
    /**
     * Zero-padded yyyy-MM-dd strings from this format are what getView compares against
     * currentDateString and marker dates, so all three must use exactly this layout.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);

    private ArrayList<DateHolder> daysMarkers = new ArrayList<>();

    /**
     * Calendar DAY_OF_WEEK of the shown month's 1st, with Sunday as 1; refreshDays sets it and
     * getView reads it.
     */
    private int firstDay;
    /**
     * Date of the calendar as passed to the constructor, before its day was forced to 1; only the
     * cell equal to it goes through setSelected.
     */
    private String currentDateString;

    private GregorianCalendar pmonth; // calendar instance for previous month

    private GregorianCalendar pmonthmaxset;

    private ArrayList<String> items;

    /**
     * One entry per grid cell; getView overwrites entries outside the shown month with "", so
     * later redraws of that cell take the blank branch.
     */
    public List<String> dayString;

    public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
        dayString = new ArrayList<>();
        Locale.setDefault(Utility.locale);
        // month is the caller's calendar itself, not a copy, so forcing day 1 below also changes
        // the caller's object.
        month = monthCalendar;
        // Cloned before month is moved to day 1, so the originally passed day survives for
        // currentDateString.
        GregorianCalendar selectedDate = (GregorianCalendar) monthCalendar.clone();
        mContext = c;
        month.set(GregorianCalendar.DAY_OF_MONTH, 1);

        // Must exist before refreshDays, which clears it first.
        this.items = new ArrayList<>();

        this.currentDateString = df.format(selectedDate.getTime());
        refreshDays();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * don't reach the grid, and returns this for chaining. The month of the last entry, not the
     * latest date, becomes monthMax: a last date in month 03 gives month index 2, day 1. An empty
     * list leaves monthMax as it was.
     */
    public CalendarAdapter setDaysMarkers(ArrayList<DateHolder> daysMarkers) {
        this.daysMarkers.clear();
        this.daysMarkers.addAll(daysMarkers);
        if (daysMarkers.size() > 0) {
            String[] arr = daysMarkers.get(daysMarkers.size() - 1).getDate().split("-");
            int yearFor = Integer.parseInt(arr[0]);
            int monthFor = Integer.parseInt(arr[1]) - 1;
            CalendarViewActivity.monthMax = new GregorianCalendar(yearFor, monthFor, 1);
        }

        notifyDataSetChanged();

        return this;
    }

    public ArrayList<DateHolder> getDaysMarkers() {
        return daysMarkers;
    }

    /**
     * Pads one-character entries with a leading zero in the caller's own list, so "5" becomes
     * "05", then keeps that same list, which refreshDays later clears.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    /**
     * A multiple of 7, since refreshDays adds whole weeks.
     */
    public int getCount() {
        return dayString.size();
    }

    @Override
    public Object getItem(int position) {
        return dayString.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            //noinspection MagicConstant
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.calendar_item, null);
        }
        TextView dayView = v.findViewById(R.id.date);

        if (dayString.get(position).equals("")) {
            dayView.setText("");
        } else {
            String[] separatedTime = dayString.get(position).split("-");
            // taking last part of date. ie; 2 from 2012-12-02
            String gridValue = separatedTime[2].replaceFirst("^0*", "");

            // The string month is 1-based and MONTH is 0-based, so equality picks the month before
            // the shown one. For example, when March is shown MONTH is 2, which blanks the "-02-"
            // cells; December's "12" wraps to 0, so January blanks it too.
            if ((Integer.parseInt(separatedTime[1]) % 12 == month.get(java.util.Calendar.MONTH))) {
                dayString.set(position, "");
                dayView.setClickable(false);
                dayView.setFocusable(false);
                gridValue = "";
            } else if ((Integer.parseInt(gridValue) > 1) && (position < firstDay - 1)) {
                dayString.set(position, "");
                dayView.setClickable(false);
                dayView.setFocusable(false);
                gridValue = "";
            } else if ((Integer.parseInt(gridValue) < 7) && (position > 28)) {
                dayString.set(position, "");
                dayView.setClickable(false);
                dayView.setFocusable(false);
                gridValue = "";
            } else {
                dayView.setTextColor(Color.BLUE);
            }

            dayView.setTextColor(Color.BLACK);
            if (dayString.get(position).equals(currentDateString)) {
                setSelected(v);
                v.setBackgroundResource(R.drawable.list_item_background);
            } else if (!dayString.get(position).equals("")) {
                v.setBackgroundResource(R.drawable.list_item_background);
            } else {
                v.setBackgroundResource(R.drawable.list_item_background_non_click);
            }

            // Marker state indexes this array, so it must be 0 to 3; any other value throws
            // ArrayIndexOutOfBoundsException.
            int[] background = {R.drawable.list_item_background, R.drawable.list_item_background_green,
                    R.drawable.list_item_background_red_light, R.drawable.list_item_background_green_light};

            if (daysMarkers.size() > 0) {
                // There is no break, so when several markers share a date, the last one in the
                // list sets the background.
                for (DateHolder item : daysMarkers) {
                    if (dayString.get(position).equals(item.getDate())) {
                        v.setBackgroundResource(background[item.getState()]);
                    }
                }
            }
            dayView.setText(gridValue);
        }
        return v;
    }

    public View setSelected(View view) {
        return view;
    }

    /**
     * Counts the rows a Monday-first grid needs for the given year and 0-based month. Weekdays are
     * renumbered Monday=1 to Sunday=7. The loop finds the smallest i of at least 2 with 7*i -
     * weekday >= month length, and one row is dropped when the month ends on a Sunday. Example: a
     * 31-day month starting Friday gives weekday 5, the loop stops at i=6 (42-5=37), and the
     * Sunday ending trims it to 5 rows.
     */
    private int getCustomActualMaximum(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekday < 1)
            weekday = 7;
        c.add(Calendar.MONTH, 1);
        // Stepping to the 1st of the next month and back one day lands on this month's last day,
        // whose date is the month length.
        c.add(Calendar.DAY_OF_MONTH, -1);
        int weekday2 = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekday2 < 1) {
            weekday2 = 7;
        }
        int maxDate = c.get(Calendar.DATE);
        int i = 1;
        do {
            i++;
        } while (((i * 7) - weekday) < maxDate);
        if (weekday2 == 7) {
            i--;
        }
        return i;
    }

    /**
     * Rebuilds dayString for the month in month. pmonth must be cloned before getMaxP runs,
     * because getMaxP reads and modifies it.
     */
    public void refreshDays() {
        // clear items
        items.clear();
        dayString.clear();
        Locale.setDefault(Utility.locale);
        pmonth = (GregorianCalendar) month.clone();

        firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);

        // A cell count, not a day: rows times 7.
        int lastDay = getCustomActualMaximum(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH)) * 7;
        int maxP = getMaxP();

        int calMaxP = maxP - (firstDay - 1);// calendar offday days
        pmonthmaxset = (GregorianCalendar) pmonth.clone();
        // The start day is previous month length - firstDay + 3, which puts the 1st in its
        // Monday-based column. With a 31-day previous month and firstDay 4 the grid starts on day
        // 30; with firstDay 2 it is day 32, which the lenient calendar rolls to the 1st of the
        // shown month.
        pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 2);
        if (firstDay == 1) {
            // A Sunday start would otherwise give length + 2. Starting six days before the end
            // puts the 1st at position 6, so days 26 to 31 of a 31-day month fill positions 0 to
            // 5.
            pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP - 5);
        }

        for (int n = 0; n < lastDay; n++) {
            String day = df.format(pmonthmaxset.getTime());

            pmonthmaxset.add(GregorianCalendar.DATE, 1);
            dayString.add(day);
        }
    }

    /**
     * Moves pmonth to the previous month and returns its number of days; January wraps to December
     * of the year before. pmonth is a clone of month, whose day is 1, so stepping the month back
     * can't spill into another month.
     */
    private int getMaxP() {
        if (month.get(java.util.Calendar.MONTH) == month.getActualMinimum(java.util.Calendar.MONTH)) {
            pmonth.set((month.get(java.util.Calendar.YEAR) - 1),
                    month.getActualMaximum(java.util.Calendar.MONTH), 1);
        } else {
            pmonth.set(GregorianCalendar.MONTH,
                    month.get(java.util.Calendar.MONTH) - 1);
        }
        return pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }
}
