/*
 * Shows two lists. One holds a single entry that opens SearchOfficesActivity; the other holds the
 * favourite offices stored through MySQLiteHelper, and tapping one of those deletes it. The
 * favourites adapter is filled in onCreate, then refilled from the database after each delete and
 * on every onResume.
 */
package cz.dravolor.webcall.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cz.dravolor.webcall.R;
import cz.dravolor.webcall.Utils.ArrayAdapterFavourite;
import cz.dravolor.webcall.Utils.DataHolder;
import cz.dravolor.webcall.Utils.MySQLiteHelper;

import java.util.ArrayList;

public class SettingsActivity extends Activity {
    @BindView(R.id.listViewPlus)
    ListView plusList;
    @BindView(R.id.listViewData)
    ListView dataList;
    /**
     * Activity reference used by the click lambdas.
     */
    private Context context;
    ArrayAdapterFavourite adapter;
    private Unbinder unbinder;

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        unbinder = ButterKnife.bind(this);

        context = this;

        ArrayList<DataHolder> search = new ArrayList<>();
        // One-item list whose only entry carries the autoCompleteHint string.
        search.add(new DataHolder(0, "", getResources().getString(R.string.autoCompleteHint)));
        AdapterView.OnItemClickListener searchOnItem = (adapterView, view, i, l) -> {
            Intent intent = new Intent(context, SearchOfficesActivity.class);
            startActivity(intent);
        };
        // The "ADD" and "DELETE" arguments are the only difference between the two adapters built
        // here.
        plusList.setAdapter(new ArrayAdapterFavourite(this, R.layout.list_favourite, search, "ADD"));
        plusList.setOnItemClickListener(searchOnItem);

        ArrayList<DataHolder> allOffices = new MySQLiteHelper(this).getAllOffices();
        adapter = new ArrayAdapterFavourite(this, R.layout.list_favourite, allOffices, "DELETE");
        AdapterView.OnItemClickListener favouriteOnItem = (adapterView, view, i, l) -> {
            long id = allOffices.get(i).getId();
            MySQLiteHelper db = new MySQLiteHelper(context);
            // After the delete, the whole list is reloaded from the database rather than just
            // dropping the one row.
            db.deleteOffices(id);
            adapter.clear();
            adapter.addAll(db.getAllOffices());
            adapter.notifyDataSetChanged();
        };
        dataList.setAdapter(adapter);
        dataList.setOnItemClickListener(favouriteOnItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list shows changes made while another screen was in
        // front.
        adapter.clear();
        adapter.addAll((new MySQLiteHelper(getApplicationContext())).getAllOffices());
        adapter.notifyDataSetChanged();
    }
}
