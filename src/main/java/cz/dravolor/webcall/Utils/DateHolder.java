package cz.dravolor.webcall.Utils;

/**
 * One day of the server's calendar: its state (an index into CalendarAdapter's backgrounds, 1 =
 * free) and its date as "yyyy-MM-dd".
 */
public class DateHolder {
    private int state;
    private String date;

    public DateHolder(int state, String date) {
        this.state = state;
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public String getDate() {
        return date;
    }
}
