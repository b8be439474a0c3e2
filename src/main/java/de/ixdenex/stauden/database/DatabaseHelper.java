/*
 * Creates and upgrades the local SQLite schema: a perennial table of text columns, a
 * searchcriteria table of value and type pairs, and a favorite table holding only ids.
 * SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the stored version is
 * below DATABASE_VERSION.
 */
package de.ixdenex.stauden.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {

  final static private String DATABASE_NAME = "database.db";
  /**
   * Raising this runs onUpgrade on existing installs; at version 2 that upgrade adds the favorite
   * table.
   */
  final static private int DATABASE_VERSION = 2;

  DatabaseHelper(Context ctx) {
    super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public final void onCreate(SQLiteDatabase db) {
    // Each CREATE sits in its own try, so a failing statement, such as one for an existing table,
    // is ignored and the next table is still created.
    try {
      db.execSQL("CREATE TABLE perennial (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "germanname TEXT, botanicalname TEXT, "
                 + "searchflowercolor TEXT, detailflowercolor TEXT, "
                 + "searchheyday TEXT, detailheyday TEXT, "
                 + "leafcolor TEXT, "
                 + "searchheight TEXT, detailheight TEXT, "
                 + "flowerpersquaremeter TEXT, "
                 + "searchlocation TEXT, detaillocation TEXT, "
                 + "usage TEXT, "
                 + "descriptiontext TEXT, thumbnailurl TEXT, imageurl TEXT)");
    } catch (SQLException e) {
    }
    try {
      db.execSQL("CREATE TABLE searchcriteria (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                 + "value TEXT, type TEXT )");
    } catch (SQLException e) {
    }
    try {
      db.execSQL("CREATE TABLE favorite (_ID INTEGER PRIMARY KEY AUTOINCREMENT)");
    } catch (SQLException s) {
    }
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Any target version above 1 creates favorite; if the table already exists the SQLException is
    // dropped, so repeating this step leaves the schema unchanged.
    if (newVersion > 1) {
      try {
        db.execSQL("CREATE TABLE favorite (_ID INTEGER PRIMARY KEY AUTOINCREMENT)");
      } catch (SQLException s) {
      }
    }
  }

}
