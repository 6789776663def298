/*
 * Shows a month grid of days for one office and one service, and opens the day view for a day the
 * server marks as orderable. The user changes month with arrow buttons or horizontal swipes.
 * onCreate binds the views, loads the office record from the local database and sets all three
 * month fields to the current month. When a service ID was passed, it then asks the SOAP service
 * for per-day states. The reply goes to the adapter as day markers, and the arrows are then set
 * from the shared static month, monthMin and monthMax. A month move changes the shared month first
 * and only then redraws the grid and title.
 */
package cz.dravolor.webcall.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.dravolor.webcall.Callback.AsyncResponseListener;
import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.AsyncSoapV3;
import cz.dravolor.webcall.Utils.CalendarAdapter;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.DateHolder;
import cz.dravolor.webcall.Utils.ExpendedHeightGridView;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.OnSwipeTouchListener;
import cz.dravolor.webcall.Utils.Utility;
import cz.dravolor.webcall.Utils.Variable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class CalendarViewActivity extends Activity {
    /**
     * Upper bound for moving forward. It is public and static, so other code can read or move it.
     * setNextMonth and refreshArrows compare against it.
     */
    public static GregorianCalendar monthMax;
    /**
     * Static, so they are shared by every instance; each onCreate resets all three to the current
     * month. month is the displayed month and is the same object handed to the adapter.
     */
    private static GregorianCalendar month, monthMin; // calendar instances.
    @BindView(R.id.previous)
    RelativeLayout buttonPrevious;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.next)
    RelativeLayout buttonNext;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.gridViewCalendar)
    ExpendedHeightGridView gridViewCalendar;
    @BindView(R.id.relativeLayout)
    RelativeLayout RL;
    /**
     * Gives the standalone month name plus a four-digit year. The locale is read once, when the
     * field is initialised, which is before onCreate runs.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    private long serviceID;
    private String serviceText;
    private CalendarAdapter adapter;// adapter instance
    private String selectedGridDate;
    private long officeID;

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and click listeners. A second unbind throws, so this must
        // run exactly once per bind.
        unbinder.unbind();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        unbinder = ButterKnife.bind(this);

        // Changes the process-wide default locale, not just this screen's.
        Locale.setDefault(Utility.locale);


        // One listener is shared by the grid, the layout and the header, so a horizontal swipe on
        // any of them changes month. A right swipe goes back and a left swipe goes forward.
        // Vertical swipes are consumed and do nothing.
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener() {
            @Override
            public boolean onSwipeRight() {
                loadPrevMonth();
                return true;
            }

            @Override
            public boolean onSwipeLeft() {
                loadNextMonth();
                return true;
            }

            @Override
            public boolean onSwipeBottom() {
                return true;
            }

            @Override
            public boolean onSwipeTop() {
                return true;
            }
        };
        gridViewCalendar.setOnTouchListener(onSwipeTouchListener);
        RL.setOnTouchListener(onSwipeTouchListener);
        header.setOnTouchListener(onSwipeTouchListener);

        // Missing extras give -1 for both IDs and null for the text. A serviceID of -1 skips the
        // server request below.
        officeID = getIntent().getLongExtra("poboID", -1);
        serviceID = getIntent().getLongExtra("cinnostID", -1);
        serviceText = getIntent().getStringExtra("cinnostText");
        final CalendarViewActivity mActivity = this;

        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this);
        final DataHolder dataHolder = mySQLiteHelper.getOffice(officeID);

        // The helper is closed right after its single lookup. dataHolder stays in use for the
        // service URL of the request.
        mySQLiteHelper.close();

        ActionBar actionBar = this.getActionBar();
        if (actionBar != null)
            actionBar.setTitle(serviceText);

        // The clones give the two bounds their own objects, so later add calls on month do not
        // move them.
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        monthMax = (GregorianCalendar) month.clone();
        monthMin = (GregorianCalendar) month.clone();

        // The adapter holds the same month object, so refreshDays lays out whatever
        // setPreviousMonth or setNextMonth left in it.
        adapter = new CalendarAdapter(this, month);
        gridViewCalendar.setAdapter(adapter);

        title.setText(getMonthYear(month));

        gridViewCalendar.setOnItemClickListener((parent, v, position, id) -> {
            selectedGridDate = adapter.dayString.get(position);
            // Cells whose day string is empty are ignored.
            if (selectedGridDate.equals("")) {
                return;
            }


            // Looks up the marker whose date string equals the tapped cell's string. If no marker
            // matches, the tap does nothing.
            DateHolder selectedDay = null;
            for (DateHolder dateHolder : adapter.getDaysMarkers()) {
                if (dateHolder.getDate().equals(selectedGridDate)) {
                    selectedDay = dateHolder;
                    break;
                }
            }
            if (selectedDay == null) {
                return;
            }

            // Only state 1 opens the day; any other value, including other positive ones, shows
            // the not-available message. The marker's date string is passed as "den", together
            // with the office, the service and the service text.
            if (selectedDay.getState() == 1) {
                ((CalendarAdapter) parent.getAdapter()).setSelected(v);
                Intent i = new Intent(getApplicationContext(), DayViewActivity.class);
                i.putExtra("poboID", officeID);
                i.putExtra("cinnostID", serviceID);
                i.putExtra("cinnostText", serviceText);
                i.putExtra("den", selectedDay.getDate());
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), R.string.dateIsNotAvailable, Toast.LENGTH_SHORT).show();
            }

        });

        // The request carries the office and service IDs. It is sent only when a non-negative
        // service ID came in the intent.
        if (serviceID > -1) {
            ArrayList<Variable> vars = new ArrayList<>();
            vars.add(new Variable("poboID", officeID));
            vars.add(new Variable("cinnostID", serviceID));

            new AsyncSoapV3(this)
                    .setService("obj_dej_den")
                    .setVariables(vars)
                    .setCallbacks(new AsyncResponseListener() {
                        @Override
                        public void onResponseFail(SoapFault soapFault) {
                            Toast.makeText(mActivity, Utility.soapErrorToString(soapFault), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponseSuccess(SoapObject soapObject) {

                            // Each child property is one day: "stav" is parsed as an int state and
                            // "dt_datum" is kept as the date string. A non-numeric state throws
                            // NumberFormatException here.
                            int count = soapObject.getPropertyCount();

                            ArrayList<DateHolder> daysMarkers = new ArrayList<>();

                            for (int i = 0; i < count; i++) {
                                SoapObject obj = ((SoapObject) soapObject.getProperty(i));
                                daysMarkers.add(new DateHolder(Integer.parseInt(
                                        obj.getPrimitivePropertyAsString("stav")),
                                        obj.getPrimitivePropertyAsString("dt_datum")));
                            }

                            // If the reply is empty or no day has a positive state, the activity
                            // shows a message and closes itself. Otherwise the markers go to the
                            // adapter and the arrows are set for the current month.
                            if ((daysMarkers.size() != 0) && !noAvailableDay(daysMarkers)) {
                                adapter.setDaysMarkers(daysMarkers);
                                refreshArrows(buttonNext, buttonPrevious);
                            } else {
                                Toast.makeText(mActivity, mActivity.getString(R.string.noOrderingDays), Toast.LENGTH_SHORT).show();
                                mActivity.finish();
                            }

                        }
                    }).setUrlService(dataHolder.getContact().getUrlService()).execute();
        }
    }

    /**
     * Returns true when every marker has state 0 or below, and also for an empty list. A single
     * marker above 0 makes it false.
     */
    private boolean noAvailableDay(ArrayList<DateHolder> daysMarkers) {
        for (DateHolder dateHolder : daysMarkers) {
            if (dateHolder.getState() > 0)
                return false;
        }
        return true;
    }

    private void loadPrevMonth() {
        // The month must change before refreshCalendar runs, because refreshCalendar reads the
        // shared month for both the grid and the title.
        setPreviousMonth(buttonNext, buttonPrevious);
        refreshCalendar();
    }

    private void loadNextMonth() {
        setNextMonth(buttonNext, buttonPrevious);
        refreshCalendar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press goes to onBackPressed. Repeats from holding the key fall
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Function to set next month and visibily of prev and next arrows
    protected static void setNextMonth(RelativeLayout buttonNext, RelativeLayout buttonPrevious) {
        // Does nothing if either shared month or either button is null. month advances by one only
        // while it is before monthMax. The previous arrow is then always shown, and the next arrow
        // is hidden once both year and month reach monthMax.
        if (month != null && monthMax != null && buttonNext != null && buttonPrevious != null) {
            if (month.before(monthMax)) {
                month.add(GregorianCalendar.MONTH, 1);
            }
            buttonPrevious.setVisibility(View.VISIBLE);
            if (month.get(Calendar.YEAR) >= monthMax.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) >= monthMax.get(Calendar.MONTH)) {
                buttonNext.setVisibility(View.INVISIBLE);
            }
        }
    }

    //Function to set previouse month and visibily of prev and next arrows
    protected static void setPreviousMonth(RelativeLayout buttonNext, RelativeLayout buttonPrevious) {
        // Mirrors setNextMonth. It steps back only while month is after monthMin and always shows
        // the next arrow. The previous arrow is hidden when both year and month are at or below
        // monthMin.
        if (month != null && monthMin != null && buttonNext != null && buttonPrevious != null) {
            if (month.after(monthMin)) {
                month.add(GregorianCalendar.MONTH, -1);
            }
            buttonNext.setVisibility(View.VISIBLE);
            if (month.get(Calendar.YEAR) <= monthMin.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) <= monthMin.get(Calendar.MONTH)) {
                buttonPrevious.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Refresh grid after the month changes
    public void refreshCalendar() {
        // refreshDays rebuilds the adapter's days from the shared month, and notifyDataSetChanged
        // makes the grid redraw them.
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        title.setText(getMonthYear(month));
    }

    // Return month and year with the first letter capital
    private String getMonthYear(GregorianCalendar month) {
        Locale.setDefault(Utility.locale);
        String text = simpleDateFormat.format(month.getTime());
        // Upper-cases only the first character; the rest of the month name and the year stay as
        // formatted.
        text = text.substring(0, 1).toUpperCase() + text.substring(1);
        return text;
    }

    //Change visibility of arrow button
    public static void refreshArrows(RelativeLayout next, RelativeLayout previous) {
        // Returns without any change if either view is null.
        if (previous == null || next == null)
            return;
        // Months compare as year * 12 + month, so that December and January compare right.
        if (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
                > monthMin.get(Calendar.YEAR) * 12 + monthMin.get(Calendar.MONTH)) {
            // Example: monthMin in December of year Y (MONTH 11) gives Y*12+11. month in January
            // of Y+1 (MONTH 0) gives Y*12+12, which is larger, so the previous arrow is shown.
            previous.setVisibility(View.VISIBLE);
        } else {
            previous.setVisibility(View.INVISIBLE);
        }

        // The next arrow stays visible only while month is strictly before monthMax; an equal
        // month hides it.
        if (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH)
                < monthMax.get(Calendar.YEAR) * 12 + monthMax.get(Calendar.MONTH)) {
            next.setVisibility(View.VISIBLE);
        } else {
            next.setVisibility(View.INVISIBLE);

        }
    }

    @OnClick({R.id.previous, R.id.next})
    public void onViewClicked(View view) {
        // Both arrow buttons reach this method through their click bindings. Any other view ID is
        // ignored.
        switch (view.getId()) {
            case R.id.previous:
                loadPrevMonth();
                break;
            case R.id.next:
                loadNextMonth();
                break;
        }
    }


}
