/*
 * Stores per-day income and expense records in one SQLite table and provides the helper that opens
 * it, plus statements that drop the table or delete one or all rows. Activities build queries from
 * the public table and column constants. They read result columns by position, so the column order
 * in onCreate fixes those positions.
 */
package com.brirara.calctaxiprofit.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    // имя базы данных
    private static final String DATABASE_NAME = "profit.db";

    // скрытый параметр, задающий версию базы данных
    private static final int DATABASE_VERSION = 1;

    // имя таблицы в базе данных
    public static final String TABLE_NAME = "profit";

    // столбцы таблицы
    public static final String KEY_ID = "_id";
    /**
     * Holds seconds since the epoch; the screens multiply it by 1000 to read it and divide by 1000
     * to write it.
     */
    public static final String KEY_DATE = "dateinseconds";
    public static final String KEY_INCOME = "income";
    public static final String KEY_TIPS = "tips";
    public static final String KEY_MILEAGE = "mileage";
    public static final String KEY_WORKTIME = "worktime";
    public static final String KEY_COMMISSION = "commission";
    public static final String KEY_OTHEREXPENSES = "otherexpenses";
    public static final String KEY_FUELPRICE = "fuelprice";
    public static final String KEY_FUELCONSUMPTION = "fuelconsumption";
    public static final String KEY_FUELEXPENSES = "fuelexpenses";
    public static final String KEY_COMMISSIONEXPENSES = "commissionexpenses";
    public static final String KEY_NETPROFIT = "netprofit";
    public static final String KEY_PROFIRPERHOUR = "profitperhour";
    public static final String KEY_PROFITPERKM = "profitperkm";


    public DBHelper(Context context)
    {
        // конструктор суперкласса
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // программе не удалось открыть базу данных - вызов метода создания таблицы
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Creates columns in this order: 0 _id, 1 date, 2 income, 3 tips, 4 mileage, 5 worktime, 6
        // commission, 7 other expenses, 8 fuel price, 9 fuel consumption, 10 fuel expenses, 11
        // commission expenses, 12 net profit, 13 profit per hour, 14 profit per km; positional
        // reads such as getDouble(12) depend on it.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " integer PRIMARY KEY AUTOINCREMENT," + KEY_DATE + " integer," + KEY_INCOME + " real," + KEY_TIPS +
                " real," + KEY_MILEAGE + " integer," + KEY_WORKTIME + " integer," + KEY_COMMISSION + " real," + KEY_OTHEREXPENSES + " real," + KEY_FUELPRICE + " real," +
                KEY_FUELCONSUMPTION + " real," + KEY_FUELEXPENSES + " real," + KEY_COMMISSIONEXPENSES + " real," + KEY_NETPROFIT + " real," + KEY_PROFIRPERHOUR + " real," + KEY_PROFITPERKM + " real" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    // удаляем таблицу
    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
    public void delete(long id)
    {
        // Opens its own writable connection, so callers need not pass a database.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + KEY_ID + " = '" + id + "'");
    }
    /**
     * Uses the caller's connection and removes every row while keeping the table and its schema.
     */
    public void deleteAll(SQLiteDatabase db)
    {
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

}
