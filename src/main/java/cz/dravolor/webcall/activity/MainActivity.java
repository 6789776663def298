package cz.dravolor.webcall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.ArrayAdapterFavourite;
import cz.dravolor.webcall.Utils.MySQLiteHelper;

import java.util.ArrayList;

/**
 * The app's start: lists the stored offices, and a tap opens the office's page. With no office
 * stored, a hint leads to the search. The menu opens the saved offices, the orders and the about
 * page.
 */
public class MainActivity extends Activity {

    @BindView(R.id.dataList)
    ListView dataList;
    @BindView(R.id.howToTextView)
    TextView howToTextView;

    private ArrayAdapterFavourite adapter;
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        howToTextView.setText(R.string.howToAddOffice);
        adapter = new ArrayAdapterFavourite(this, R.layout.list_favourite, new ArrayList<>(), "FOLLOW");
        dataList.setAdapter(adapter);
        // The adapter's item id is the office's poboID.
        dataList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(MainActivity.this, BranchOfCompanyActivity.class);
            intent.putExtra("poboID", id);
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an office saved by the search shows on return.
        adapter.setNewItems(new MySQLiteHelper(this).getAllOffices());
        howToTextView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.howToTextView)
    public void onHowToClicked() {
        startActivity(new Intent(this, SearchOfficesActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settingsMenu) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (item.getItemId() == R.id.schedulesMenu) {
            startActivity(new Intent(this, MySchedulesActivity.class));
        } else if (item.getItemId() == R.id.aboutMenu) {
            startActivity(new Intent(this, AboutActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
