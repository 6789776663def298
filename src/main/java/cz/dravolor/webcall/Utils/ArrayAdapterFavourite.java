/*
 * Adapter that can limit its rows to one group. tempData keeps every added item, while data, the
 * list the ArrayAdapter superclass shows, holds only those passing the group filter. Adding,
 * replacing and removing update both lists, and setGroupId rebuilds data from tempData. Rows show
 * title and city in the item's colour, with icons picked by the fixed status.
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

import java.util.ArrayList;
import java.util.Collection;

public class ArrayAdapterFavourite extends ArrayAdapter<DataHolder> {

    /**
     * The superclass shows this same list object, so changing it changes the rows directly.
     */
    private ArrayList<DataHolder> data;
    private ArrayList<DataHolder> tempData = new ArrayList<>();
    private Context context;
    private int layoutResourceId;
    private String status;
    /**
     * Null means unfiltered; once set, only items whose data parses to this number stay in data.
     */
    private Integer groupID = null;

    public ArrayAdapterFavourite(Context context, int layoutResourceId, ArrayList<DataHolder> data, String status) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.status = status;
        this.data = data;
    }

    /**
     * Removes the same object from both lists; an out-of-range position removes nothing yet still
     * returns true.
     */
    public boolean removeItemAtPosition(int position) {

        if (data.size() > position) {
            tempData.remove(data.remove(position));
        }
        notifyDataSetChanged();
        return true;
    }

    public void setNewItems(ArrayList<DataHolder> data) {
        this.data.clear();
        this.tempData.clear();
        addItems(data);
    }

    /**
     * Routed through addItems so items added via the ArrayAdapter API also reach tempData and the
     * group filter.
     */
    @Override
    public void addAll(@NonNull Collection<? extends DataHolder> _data) {
        addItems(_data);
    }

    public void addItems(Collection<? extends DataHolder> _data) {
        tempData.addAll(_data);
        filterDataByGroupID(_data);
    }

    private void filterDataByGroupID() {
        filterDataByGroupID(tempData);
    }

    /**
     * Only appends matches to data, so a full rebuild must clear data first, as setGroupId does.
     */
    private void filterDataByGroupID(Collection<? extends DataHolder> _data) {
        if (groupID != null) {
            for (DataHolder holder : _data) {
                // Null data is skipped and non-numeric data throws NumberFormatException. Example:
                // with groupID 3, data "3" and "03" both parse to 3 and are kept, "4" is not.
                if (holder.getData() != null && Integer.parseInt(holder.getData()) == groupID) {
                    data.add(holder);
                }
            }
        } else {
            data.addAll(_data);
        }
        notifyDataSetChanged();
    }

    public void setGroupId(int id) {
        data.clear();
        groupID = id;
        filterDataByGroupID();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Reuses a recycled row and its Holder when one is passed in; inflating a new row casts the
     * context to Activity.
     */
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

        // ADD reuses the delete icon with a plus image; any other status value leaves both icons
        // as the layout inflated them.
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

        DataHolder dataHolder = data.get(position);
        Integer color = dataHolder.getColor();
        // Items without a colour fall back to the platform primary light text colour, set on every
        // bind so a recycled row never keeps the previous item's colour.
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

    class Holder {
        TextView titleTextView;
        TextView cityTextView;
        ImageView follow;
        ImageView delete;
    }

}
