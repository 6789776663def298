/*
 * Keeps a local SQLite store of two tables: branch records (pobocky) with contact fields, and
 * booked orders (objednavky). Branches are inserted once per id and refreshed only when a stored
 * contact field differs. They are read back into DataHolder objects through setOffice and deleted
 * by id. Orders are inserted, fetched as raw cursors by id or as the newest row, and listed as
 * DataHolder summaries. Those summaries are split into past or upcoming by comparing their stored
 * date and time text with the current clock. Each public data method opens the database itself and
 * closes it before returning.
 */
package cz.dravolor.webcall.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops both tables and so
     * deletes every stored branch and order.
     */
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "Database";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    //create tables
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        ArrayList<String> sql = new ArrayList<String>();
        sql.add("CREATE TABLE pobocky (poboID INTEGER PRIMARY KEY, cinnost VARCHAR(255), mesto VARCHAR(255), " +
                "tel VARCHAR(255), mobil VARCHAR(255), email VARCHAR(255), www VARCHAR(255), pozn VARCHAR(255), url_service VARCHAR(255))");
        sql.add("CREATE TABLE objednavky (id INTEGER PRIMARY KEY," +
                "cinnostID INTEGER," +
                "poboID INTEGER, datum VARCHAR(255),cas VARCHAR(255), jmeno VARCHAR(255)," +
                "email VARCHAR(255), telefon VARCHAR(255), sms INTEGER," +
                "kod INTEGER, cinnostText VARCHAR(255), " +
                "pobockaText VARCHAR(255)," +
                "potvrzeni_text TEXT)");

        // The statements run in list order; objednavky refers to a branch only by the value in its
        // poboID column, with no foreign key declared.
        for (String s : sql) {
            sqLiteDatabase.execSQL(s);
        }
    }

    /**
     * Returns true when a pobocky row with this poboID is already stored; addPobocku uses it so
     * that a repeated id leaves the existing row untouched.
     */
    private boolean checkIfExist(long id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select poboID from pobocky Where poboID ='"+id+"'", null);
        boolean exists = (cursor.getCount() > 0);
        cursor.close();
        return exists;
    }

    //upgrade
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade from any older version discards all data rather than migrating it; onCreate
        // then rebuilds the current schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS pobocky");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS objednavky");
        onCreate(sqLiteDatabase);
    }

    /**
     * Inserts a branch only if its id is new; an existing row keeps its old title, city and
     * contacts, so contact changes must go through updatePobocka.
     */
    public void addPobocku(long id, String city, String title, ContactHolder data) {
        if(!checkIfExist(id)) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("poboID", id);
            values.put("cinnost", title);
            values.put("mesto", city);
            values.put("tel", data.getPhone());
            values.put("mobil", data.getMobile());
            values.put("email", data.getEmail());
            values.put("www", data.getWww());
            values.put("pozn", data.getNote());
            values.put("url_service",data.getUrlService());

            db.insert("pobocky", null, values);

            db.close();
        }
    }

    /**
     * Returns the number of rows updated. It is 0 when no branch has this id or when the six
     * stored contact fields already equal the holder's, and otherwise normally 1. The count query
     * matches only rows where the id and all six fields agree. A count of 0 means something
     * differs, and the update then rewrites those six columns while cinnost and mesto stay as they
     * were.
     */
    public int updatePobocka(DataHolder holder){
        int result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        ContactHolder data = holder.getContact();
        // values are bound as text; null fields are compared as the string "null"
        Cursor cc = db.rawQuery("SELECT count(poboID) as pocet FROM pobocky WHERE poboID=? AND tel=? AND mobil=? AND email=? AND www=? AND pozn=? AND url_service=?",
                new String[]{String.valueOf(holder.getId()), String.valueOf(data.getPhone()), String.valueOf(data.getMobile()),
                        String.valueOf(data.getEmail()), String.valueOf(data.getWww()), String.valueOf(data.getNote()),
                        String.valueOf(data.getUrlService())});
        // The aggregate query yields one row, so moveToFirst only guards against an empty cursor.
        if(cc.moveToFirst()){
            int count = cc.getInt(cc.getColumnIndex("pocet"));
            if(count == 0){
                ContentValues values = new ContentValues();
                values.put("tel", data.getPhone());
                values.put("mobil", data.getMobile());
                values.put("email", data.getEmail());
                values.put("www", data.getWww());
                values.put("pozn", data.getNote());
                values.put("url_service", data.getUrlService());

                result += db.update("pobocky", values, "poboID=?", new String[]{String.valueOf(holder.getId())});
            }
        }
        cc.close();
        db.close();
        return result;
    }

    /**
     * Stores one booking; the first parameter goes to cinnostID, not to the id key, which SQLite
     * assigns as the row's integer primary key. The boolean sms is stored as the integer 1 or 0.
     */
    public void addOrder(long id, long poboID, String datum, String cas, String jmeno, String email, String telefon, boolean sms, long kod, String cinnostText, String pobockaText, String potvrzeni_text) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cinnostID",id);
        values.put("poboID", poboID);
        values.put("datum", datum);
        values.put("cas", cas);
        values.put("jmeno",jmeno);
        values.put("email",email);
        values.put("telefon",telefon);
        values.put("sms",sms);
        values.put("kod",kod);
        values.put("cinnostText",cinnostText);
        values.put("pobockaText",pobockaText);
        values.put("potvrzeni_text",potvrzeni_text);
        db.insert("objednavky", null, values);

        db.close();
    }

    /**
     * Maps the cursor's current row to a DataHolder with its contact data; the caller must have
     * positioned the cursor on a row.
     */
    private DataHolder setOffice(Cursor c){
        DataHolder pobocka = new DataHolder();
        pobocka.setId(c.getInt(c.getColumnIndex("poboID")));
        pobocka.setTitle(c.getString(c.getColumnIndex("cinnost")));
        pobocka.setCity(c.getString(c.getColumnIndex("mesto")));
        ContactHolder data = new ContactHolder();
        data.setPhone(c.getString(c.getColumnIndex("tel"))).setMobile(c.getString(c.getColumnIndex("mobil")))
                .setEmail(c.getString(c.getColumnIndex("email"))).setWww(c.getString(c.getColumnIndex("www")))
                .setUrlService(c.getString(c.getColumnIndex("url_service"))).setNote(c.getString(c.getColumnIndex("pozn")));
        pobocka.setContact(data);
        return pobocka;
    }

    /**
     * Builds a list entry for an order. The id is cinnostID, and the title is the readable date
     * plus " v " and the time. The city joins the activity and branch names with " / ". The data
     * field holds the row's own id as text, which is the key getOrder and deleteOrder take.
     */
    private DataHolder setOrder(Cursor cursor) {
        DataHolder holder = new DataHolder();
        holder.setId(cursor.getLong(cursor.getColumnIndex("cinnostID")));
        String date = Utility.userFriendlyDate(cursor.getString(cursor.getColumnIndex("datum"))) + " v " + cursor.getString(cursor.getColumnIndex("cas"));
        holder.setTitle(date);
        holder.setCity(cursor.getString(cursor.getColumnIndex("cinnostText")) + " / " + cursor.getString(cursor.getColumnIndex("pobockaText")));
        holder.setData(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
        return holder;
    }

    /**
     * Returns the cursor already moved to the matching order, or past the end when no row has this
     * id; the caller reads columns from it and must close it.
     */
    public Cursor getOrder(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM objednavky Where id='" + id +"'", null);

        c.moveToFirst();
        db.close();
        return c;
    }

    /**
     * Picks the row with the highest id, normally the most recently inserted order; the cursor is
     * positioned and handed over like getOrder's.
     */
    public Cursor getLastOrder() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM objednavky Order By id Desc Limit 1", null);

        c.moveToFirst();
        db.close();
        return c;
    }

    /**
     * setOffice reads the first row directly, so the id must exist in pobocky.
     */
    public DataHolder getOffice(long id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery("SELECT * FROM pobocky Where poboID='" + id +"'", null);

        c.moveToFirst();
        db.close();
        DataHolder office = setOffice(c);
        c.close();
        return office;
    }

    /**
     * Returns every stored branch in the table's row order; an empty table gives an empty list.
     */
    public ArrayList<DataHolder> getAllOffices() {
        ArrayList<DataHolder> offices = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM pobocky", null);
        if (c.moveToFirst()) {
            do {
                offices.add(setOffice(c));
            }
            while (c.moveToNext());
        }

        db.close();
        c.close();
        return offices;
    }

    /**
     * With passed true it lists orders before now; with false it lists those from now on, both
     * sorted by date and then time ascending. datum and cas are compared as text, which follows
     * chronological order only for zero-padded yyyy-MM-dd and HH:mm values, the form built here.
     */
    public ArrayList<DataHolder> getAllOrders(boolean passed) {
        ArrayList<DataHolder> orders = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        String column = "datum";

        // Builds today's date as yyyy-MM-dd with month and day padded to two digits;
        // Calendar.MONTH is zero-based, hence the +1.
        StringBuilder builder = new StringBuilder();
        Calendar today = Calendar.getInstance();
        int i = today.get(Calendar.YEAR);
        builder.append(i);
        builder.append("-");
        i = today.get(Calendar.MONTH) + 1;
        if(i < 10){
            builder.append("0");
        }
        builder.append(i);
        builder.append("-");
        i = today.get(Calendar.DATE);
        if(i < 10){
            builder.append("0");
        }
        builder.append(i);

        // Builds the current time as HH:mm, so 9 hours 5 minutes becomes 09:05.
        StringBuilder builderTime = new StringBuilder();
        i = today.get(Calendar.HOUR_OF_DAY);
        if(i < 10){
            builderTime.append("0");
        }
        builderTime.append(i);
        builderTime.append(":");
        i = today.get(Calendar.MINUTE);
        if(i < 10){
            builderTime.append("0");
        }
        builderTime.append(i);

        String condition = "<";
        if(!passed) {
            condition = ">";
        }
        // With passed true the filter is datum < today OR (datum = today AND cas < now). With
        // false it is datum > today OR (datum = today AND cas >= now), so an order at the current
        // minute counts as upcoming.
        Cursor c = db.rawQuery("SELECT * FROM objednavky Where " + column+condition+" \""+builder+"\" OR ("+column+" = \""+
                builder+"\" AND cas "+condition+(!passed ?  "=" : "")+" \""+builderTime+"\")  Order By "+column+" Asc, cas Asc", null);

        if (c.moveToFirst()) {
            do {
                orders.add(setOrder(c));
            }
            while (c.moveToNext());
        }

        db.close();
        c.close();
        return orders;
    }

    /**
     * Removes only the branch row; orders that carry this poboID stay in objednavky.
     */
    public void deleteOffices(long id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("pobocky", "poboID = ?",
                new String[]{String.valueOf(id)});

        db.close();
    }

    /**
     * The id is the order's own key, as placed in the data field by setOrder, not its cinnostID.
     */
    public void deleteOrder(long id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete("objednavky", "id = ?",
                new String[]{String.valueOf(id)});

        db.close();
    }
}
