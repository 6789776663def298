/*
 * Adapter with a text search: data holds all items and filtredData the shown ones, and getCount,
 * getItem and getView all read filtredData, so the list given to the superclass is not what is
 * displayed. filter lowercases and strips accents from the query and from each item's title plus
 * city, then keeps items where every query word occurs inside some word of that text. setNewData
 * swaps in a new full list and shows all of it.
 */
package cz.dravolor.webcall.Utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dravolor.webcall.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class ArrayAdapterFiltrable extends ArrayAdapter<DataHolder> {

    private ArrayList<DataHolder> data;
    private ArrayList<DataHolder> filtredData;
    private Context context;
    private int layoutResourceId;
    private String status;


    public ArrayAdapterFiltrable(Context context, int layoutResourceId, ArrayList<DataHolder> data, String status) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.status = status;
        // A copy, so filter can clear and refill it without touching data.
        filtredData = new ArrayList<>(data);
        this.data = data;
    }

    /**
     * Returns this for chaining; any earlier filter is dropped and every new item is shown.
     */
    public ArrayAdapterFiltrable setNewData(ArrayList<DataHolder> newData) {
        data = newData;
        filtredData = new ArrayList<>(data);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return filtredData.size();
    }

    @Override
    public DataHolder getItem(int position) {
        return filtredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        Holder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new Holder();
            holder.titleTextView = row.findViewById(R.id.nadpis);
            holder.cityTextView = row.findViewById(R.id.popis);
            holder.follow = row.findViewById(R.id.follow);
            holder.delete = row.findViewById(R.id.delete);
            row.setTag(holder);
        } else {
            holder = (Holder) row.getTag();
        }

        // ADD reuses the delete icon with a plus image; any other status value leaves the icons as
        // inflated.
        switch (status) {
            case "DELETE":
                holder.delete.setVisibility(View.VISIBLE);
                holder.follow.setVisibility(View.GONE);
                break;
            case "FOLLOW":
                holder.follow.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
                break;
            case "ADD":
                holder.delete.setImageResource(R.drawable.plus_add_green);
                holder.delete.setVisibility(View.VISIBLE);
                holder.follow.setVisibility(View.GONE);
                break;

        }

        DataHolder dataHolder = filtredData.get(position);
        Integer color = dataHolder.getColor();
        // A missing colour falls back to the platform primary light text colour; it is set on
        // every bind because rows are recycled.
        if (color == null) {
            color = context.getResources().getColor(android.R.color.primary_text_light);
        }
        holder.titleTextView.setTextColor(color);
        holder.cityTextView.setTextColor(color);
        holder.titleTextView.setText(dataHolder.getTitle());
        if (dataHolder.getCity() != null && !dataHolder.getCity().equals("")) {
            holder.cityTextView.setVisibility(View.VISIBLE);
            holder.cityTextView.setText(dataHolder.getCity());
        } else {
            holder.cityTextView.setVisibility(View.GONE);
        }

        return row;
    }

    /**
     * NFD splits an accented letter into base letter plus combining mark, and the regex removes
     * the marks, so "Ústí" becomes "Usti".
     */
    private static String stripAccents(String s) {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

    /**
     * searchText must not be null, and each item needs a non-null title, since both are
     * lowercased.
     */
    public void filter(String searchText) {
        searchText = stripAccents(searchText.toLowerCase(Locale.getDefault()));
        filtredData.clear();

        // An empty query shows everything. A query of only spaces is not empty, but split yields
        // no words, so ok stays false and no item matches.
        if (searchText.length() == 0) {
            filtredData.addAll(data);
        } else {
            for (DataHolder item : data) {
                // an item matches only if every search word is found in its title or city
                boolean ok = false;

                String city = item.getCity() != null ? item.getCity() : "";
                // Title and city joined by a space; a missing city leaves a trailing space, which
                // split drops.
                String row = stripAccents(item.getTitle().toLowerCase(Locale.getDefault()) + " " + city.toLowerCase(Locale.getDefault()));
                String[] text = row.split(" ");

                // Splitting on single spaces means two spaces in a row give an empty word, which
                // every row word contains. Example: "usti lab" against "usti nad labem" finds
                // usti, then lab inside labem, so the item is kept.
                for (String s : searchText.split(" ")) {
                    for (String txt : text) {
                        // This is a substring test within one row word, so "pra" matches "praha". The
                        // search word is quoted, so a bracket in it is matched as text.
                        if (txt.contains(s) || txt.matches(Pattern.quote(s))) {
                            ok = true;
                            break;
                        } else {
                            ok = false;
                        }
                    }
                    // ok holds the result for the current word only; one word with no hit ends the
                    // check with ok false.
                    if (!ok) {
                        break;
                    }
                }

                if (ok) {
                    filtredData.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    class Holder {
        TextView titleTextView;
        TextView cityTextView;
        ImageView follow;
        ImageView delete;
    }
}
