/*
 * Reads and writes saved delivery addresses in the local SQLite table defined by DatabaseHelper.
 * open() builds a helper and keeps a writable database in a field that addAddress, getAddress,
 * updateAddress and removeAddress use, so open() must have run before any of those calls.
 * getAddresses works differently: it opens the database itself and closes the helper in its
 * finally block, which leaves the field pointing at a closed database until open() is called
 * again. Each Address is mapped to and from columns through DatabaseHelper's key constants.
 */
package ly.dfast.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import ly.dfast.app.generic.Address;

public class AddressDbController {
    private Context mContext;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public AddressDbController(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a new helper on each call and asks it for a writable database, which creates the
     * tables on first use through DatabaseHelper.onCreate; returning this lets calls be chained.
     */
    public AddressDbController open() {
        dbHelper = new DatabaseHelper(mContext);
        database = dbHelper.getWritableDatabase();
        return this;
    }
    /**
     * Closes the helper and, with it, the database obtained in open(); dbHelper is set only by
     * open(), so calling this before open() throws a NullPointerException.
     */
    public void close() {
        dbHelper.close();
    }


    /**
     * Loads every stored address. Any exception is swallowed, so a failure returns the rows read
     * so far, often an empty list, and the finally block closes the helper on both paths.
     */
    public ArrayList<Address> getAddresses(){
        ArrayList<Address> addressArrayList = new ArrayList<>();
        try {
            open();
            String selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_ADDRESSES;
            Cursor c = database.rawQuery(selectQuery, null);
            if (c != null && c.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits each row exactly
                // once, beginning with the first.
                while (c.moveToNext()) {
                    Address address = new Address();
                    address.setId(c.getInt(c.getColumnIndex(DatabaseHelper.KEY_ID)));
                    address.setFullName(c.getString(c.getColumnIndex(DatabaseHelper.KEY_FULL_NAME)));
                    address.setPhone(c.getString(c.getColumnIndex(DatabaseHelper.KEY_PHONE)));
                    address.setCity(c.getString(c.getColumnIndex(DatabaseHelper.KEY_CITY)));
                    address.setState(c.getString(c.getColumnIndex(DatabaseHelper.KEY_STATE)));
                    address.setNotes(c.getString(c.getColumnIndex(DatabaseHelper.KEY_NOTES)));
                    address.setLat(c.getString(c.getColumnIndex(DatabaseHelper.KEY_LOCATION_LAT)));
                    address.setLng(c.getString(c.getColumnIndex(DatabaseHelper.KEY_LOCATION_LNG)));
                    addressArrayList.add(address);
                }
            }
            c.close();
        } catch (Exception e) {
        } finally {
            close();
        }
        return addressArrayList;
    }

    /**
     * The id column is left out so AUTOINCREMENT assigns it, and the _default column takes its
     * declared default of 0; the Address's own id is not read.
     */
    public void addAddress(Address address){
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.KEY_FULL_NAME, address.getFullName());
        values.put(DatabaseHelper.KEY_CITY, address.getCity());
        values.put(DatabaseHelper.KEY_STATE, address.getState());
        values.put(DatabaseHelper.KEY_NOTES, address.getNotes());
        values.put(DatabaseHelper.KEY_PHONE, address.getPhone());
        values.put(DatabaseHelper.KEY_LOCATION_LAT, address.getLat());
        values.put(DatabaseHelper.KEY_LOCATION_LNG, address.getLng());
        database.insert(DatabaseHelper.TABLE_ADDRESSES, null, values);
    }

    /**
     * Looks up one address by primary key. Only the first matching row is read; with no match the
     * new Address comes back holding only its default values, and its id is not set in either
     * case.
     */
    public Address getAddress(int addressID){
        Address address = new Address();
        String selectQuery = "SELECT * FROM " + DatabaseHelper.TABLE_ADDRESSES + " WHERE "
                + DatabaseHelper.KEY_ID + " = " + addressID;
        Cursor c = database.rawQuery(selectQuery, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            address.setFullName(c.getString(c.getColumnIndex(DatabaseHelper.KEY_FULL_NAME)));
            address.setCity(c.getString(c.getColumnIndex(DatabaseHelper.KEY_CITY)));
            address.setState(c.getString(c.getColumnIndex(DatabaseHelper.KEY_STATE)));
            address.setPhone(c.getString(c.getColumnIndex(DatabaseHelper.KEY_PHONE)));
            address.setNotes(c.getString(c.getColumnIndex(DatabaseHelper.KEY_NOTES)));
            address.setLat(c.getString(c.getColumnIndex(DatabaseHelper.KEY_LOCATION_LAT)));
            address.setLng(c.getString(c.getColumnIndex(DatabaseHelper.KEY_LOCATION_LNG)));
        }
        c.close();
        return address;
    }

    /**
     * Overwrites every mapped column of the row whose id equals address.getId(); if no row has
     * that id nothing changes, and any exception is printed rather than thrown.
     */
    public void updateAddress(Address address){
        try {
            ContentValues values = new ContentValues();
            values.put(DatabaseHelper.KEY_FULL_NAME, address.getFullName());
            values.put(DatabaseHelper.KEY_CITY, address.getCity());
            values.put(DatabaseHelper.KEY_STATE, address.getState());
            values.put(DatabaseHelper.KEY_NOTES, address.getNotes());
            values.put(DatabaseHelper.KEY_PHONE, address.getPhone());
            values.put(DatabaseHelper.KEY_LOCATION_LAT, address.getLat());
            values.put(DatabaseHelper.KEY_LOCATION_LNG, address.getLng());
            database.update(DatabaseHelper.TABLE_ADDRESSES, values, DatabaseHelper.KEY_ID + "=" + address.getId(), null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Deletes the row with this id and reports whether one was removed; id is the primary key, so
     * at most one row matches and false means no such address was stored.
     */
    public boolean removeAddress(int address_id){
        int result = database.delete(DatabaseHelper.TABLE_ADDRESSES,DatabaseHelper.KEY_ID + "=" + address_id ,null);
        return result>0;
    }
}
