/*
 * Defines the local SQLite schema, with a wish-list table and an addresses table, along with the
 * column-name constants that other classes use to read and write rows. Android's open-helper calls
 * onCreate to build both tables the first time the database is opened. It calls onUpgrade when
 * DATABASE_VERSION rises, which drops both tables and rebuilds them empty.
 */
package ly.dfast.app.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * Database helping class
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String LOG = DatabaseHelper.class.getName();
    /**
     * Shared instance returned by getInstance; code that calls the public constructor directly
     * gets a separate helper instead.
     */
    private static DatabaseHelper dbHelper;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so only the
     * first caller's context is kept; the check is not synchronized.
     */
    public static DatabaseHelper getInstance(Context context){
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(context);
        return dbHelper;
    }

    public static final String DATABASE_NAME = "db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops both tables and all their
     * stored rows.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_WISH = "table_wish";
    public static final String TABLE_ADDRESSES = "table_addresses";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_PRICE = "price";
    public static final String KEY_RATTING = "ratting";
    public static final String KEY_ORDER_COUNT = "order_count";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_IS_SELECTED = "is_selected";
    public static final String KEY_QUANTITY = "quantity";

    public static final String KEY_FULL_NAME = "full_name";
    public static final String KEY_PHONE = "phone_number";
    public static final String KEY_STATE = "state";
    public static final String KEY_CITY = "city";
    public static final String KEY_NOTES = "notes";
    /**
     * Marks a default address as an integer column that starts at 0 for new rows.
     */
    public static final String KEY_DEFAULT = "_default";
    public static final String KEY_LOCATION_LAT = "location_lat";
    public static final String KEY_LOCATION_LNG = "location_lng";


    /**
     * Wish-list rows store price as TEXT and rating as REAL, with an autoincrementing id separate
     * from the product id.
     */
    private static final String CREATE_TABLE_WISH = "CREATE TABLE "
            + TABLE_WISH + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_PRODUCT_ID + " INTEGER," +
                KEY_NAME + " TEXT," +
                KEY_IMAGES + " TEXT," +
                KEY_PRICE + " TEXT," +
                KEY_RATTING + " REAL," +
                KEY_ORDER_COUNT + " INTEGER)";

    /**
     * Coordinates are stored as TEXT, so callers save and read latitude and longitude as strings.
     */
    private static final String CREATE_TABLE_ADDRESSES = "CREATE TABLE "
            + TABLE_ADDRESSES + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_FULL_NAME + " TEXT," +
                KEY_PHONE + " TEXT," +
                KEY_STATE + " TEXT," +
                KEY_CITY + " TEXT," +
                KEY_NOTES + " TEXT," +
                KEY_DEFAULT + " INTEGER DEFAULT 0," +
                KEY_LOCATION_LAT + " TEXT," +
                KEY_LOCATION_LNG + " TEXT)";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist, creating both tables in one pass.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_WISH);
        sqLiteDatabase.execSQL(CREATE_TABLE_ADDRESSES);
    }

    /**
     * Ignores both version numbers and drops both tables, losing their data, then rebuilds them
     * through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_WISH);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDRESSES);
        onCreate(sqLiteDatabase);
    }
}
