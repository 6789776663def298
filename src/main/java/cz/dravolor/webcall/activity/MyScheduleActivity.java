/*
 * Shows one booking stored in the local SQLite database and lets the user open queue monitoring
 * for it. onCreate picks the row by the int extra ID_SCHEDULED_EVENT, or takes the latest order
 * when the string extra "open" equals "last" in any letter case. It then fills the text views and
 * renders the stored confirmation HTML. It also keeps the office id, service id and code that the
 * monitoring button passes on. With neither a valid id nor "open", it shows a toast and finishes.
 */
package cz.dravolor.webcall.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.HtmlTagHandler;
import cz.dravolor.webcall.Utils.MySQLiteHelper;
import cz.dravolor.webcall.Utils.UrlImageParser;
import cz.dravolor.webcall.Utils.Utility;

public class MyScheduleActivity extends Activity {

    /**
     * Intent key for the int order id. MySchedulesActivity sets it when a list row is tapped.
     */
    public final static String ID_SCHEDULED_EVENT = "id_scheduled_event";

    private Unbinder unbinder;

    /**
     * Read from the "kod" column as a number; the same column is shown as text in pinTextView.
     */
    private long code;
    private long serviceID;
    private long officeID;

    @BindView(R.id.textViewPobocka)
    TextView officeTv;
    @BindView(R.id.textViewCinnost)
    TextView serviceTv;
    @BindView(R.id.textViewDatum)
    TextView dateTv;
    @BindView(R.id.textViewCas)
    TextView timeTv;
    @BindView(R.id.textViewPin)
    TextView pinTextView;
    @BindView(R.id.textViewPopis)
    TextView descriptionTv;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields once the activity is finished with them.
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muj_termin);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        unbinder = ButterKnife.bind(this);

        // The default of -1 marks the id as missing, which the check below relies on.
        final int orderId = getIntent().getIntExtra(ID_SCHEDULED_EVENT, -1);
        String open = null;
        if (getIntent().hasExtra("open")) {
            open = getIntent().getStringExtra("open");
        }

        // Both sources are absent, so there is no row to show. Returning after finish() keeps the
        // rest of onCreate from touching the database.
        if (orderId < 0 && open == null) {
            Toast toast = Toast.makeText(this, getString(R.string.item_not_found), Toast.LENGTH_SHORT);
            toast.show();
            finish();
            return;
        }

        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(this);
        Cursor cursor;
        if (open != null && open.equalsIgnoreCase("last")) {
            cursor = mySQLiteHelper.getLastOrder();
        } else {
            cursor = mySQLiteHelper.getOrder(orderId);
        }

        // The cursor is read without moving it, so it must already sit on a row when the helper
        // returns it.
        officeID = cursor.getLong(cursor.getColumnIndex("poboID"));
        mySQLiteHelper.getOffice(officeID);
        mySQLiteHelper.close();

        officeTv.setText(cursor.getString(cursor.getColumnIndex("pobockaText")));
        serviceTv.setText(cursor.getString(cursor.getColumnIndex("cinnostText")));
        String date = cursor.getString(cursor.getColumnIndex("datum"));
        date = Utility.userFriendlyDate(date);
        dateTv.setText(date);
        timeTv.setText(cursor.getString(cursor.getColumnIndex("cas")));
        String pin = cursor.getString(cursor.getColumnIndex("kod"));
        pinTextView.setText(pin);

        // The stored text has its angle brackets escaped. They are restored so Html.fromHtml sees
        // real tags, e.g. "&lt;b&gt;Hi&lt;/b&gt;" shows a bold "Hi". Images in it load through
        // UrlImageParser into descriptionTv.
        Spanned htmlMessage = Html.fromHtml(cursor.getString(
                cursor.getColumnIndex("potvrzeni_text"))
                .replace("&lt;", "<").replace("&gt;", ">"),
                new UrlImageParser(descriptionTv, this), new HtmlTagHandler()
        );
        descriptionTv.setText(htmlMessage);

        // Reads "kod" again, this time as a long, for the monitoring intent; the text form was
        // shown above as the pin.
        code = cursor.getLong(cursor.getColumnIndex("kod"));
        serviceID = cursor.getLong(cursor.getColumnIndex("cinnostID"));

        // Closed only after every column has been read, because all the fields and views above
        // come from this single row.
        cursor.close();
    }

    /**
     * Sends the office, service id and code read in onCreate under the keys "poboID", "cinnostID"
     * and "kod".
     */
    @OnClick(R.id.buttonMonitoring)
    public void onViewClicked() {
        Intent intent = new Intent(this, MonitoringQueueActivity.class);
        intent.putExtra("poboID", officeID);
        intent.putExtra("cinnostID", serviceID);
        intent.putExtra("kod", code);
        startActivity(intent);
    }
}
