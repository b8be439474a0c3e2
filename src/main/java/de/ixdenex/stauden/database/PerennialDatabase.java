/*
 * Gives the app one shared, writable handle on the local SQLite database and wraps the reads and
 * writes of the perennial, searchcriteria and favorite tables. The single instance is built when
 * the class loads and opens the database through DatabaseHelper, which creates or upgrades the
 * schema. Search and favorite listings build raw SQL, share one sort preference, and return
 * cursors that the caller must close. The other readers copy rows into objects, arrays or counts
 * and close their cursors. Methods that write are synchronized on the instance, while reads are
 * not.
 */
package de.ixdenex.stauden.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.ixdenex.stauden.ApplicationContext;
import de.ixdenex.stauden.datamodel.Label;
import de.ixdenex.stauden.datamodel.Perennial;
import de.ixdenex.stauden.prefs.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;

// Singleton
public final class PerennialDatabase {

  /**
   * Created eagerly, so ApplicationContext.getInstance() must already return a usable context the
   * first time this class is touched.
   */
  private static final PerennialDatabase instance = new PerennialDatabase();

  /**
   * Opened once in the constructor and kept for the life of the process; nothing here closes it.
   */
  private SQLiteDatabase database = null;

  private PerennialDatabase() {
    DatabaseHelper helper = new DatabaseHelper(ApplicationContext.getInstance());
    database = helper.getWritableDatabase();
  }

  public static PerennialDatabase getInstance() {
    return instance;
  }

  // select id, name for list of matching perennials
  public final Cursor searchPerennials(
    ArrayList includeLightCriteria,
    ArrayList includeFlowerColorCriteria,
    ArrayList includeHeydayCriteria,
    ArrayList includeLeafColorCriteria,
    ArrayList includeHeightCriteria,
    ArrayList includeLocationCriteria,
    String germanName,
    String botanicalName) {

    // The always-true condition _id IS NOT NULL lets every filter below start with AND without
    // tracking whether it is the first. Values within one list are ORed, while lists and name
    // fragments are ANDed, so a row must match at least one value of each non-empty list.
    String query = "SELECT _id, germanname, botanicalname, thumbnailurl FROM perennial WHERE _id IS NOT NULL";
    // Light criteria are matched against the usage column.
    query += buildLikeAnyClause("usage", includeLightCriteria);
    query += buildLikeAnyClause("searchflowercolor", includeFlowerColorCriteria);
    query += buildLikeAnyClause("searchheyday", includeHeydayCriteria);
    query += buildLikeAnyClause("leafcolor", includeLeafColorCriteria);
    query += buildLikeAnyClause("searchheight", includeHeightCriteria);
    query += buildLikeAnyClause("searchlocation", includeLocationCriteria);
    query += buildLikeClause("germanname", germanName);
    query += buildLikeClause("botanicalname", botanicalName);

    // Values 0 to 3 choose the order; any other value adds no ORDER BY and leaves row order to
    // SQLite.
    int sort = PreferenceStore.getInstance().getInt("de.cubinea.stauden.sortperennial");
    switch (sort) {
      case 0:
        query += " ORDER BY botanicalname ASC, germanname ASC";
        break;
      case 1:
        query += " ORDER BY botanicalname DESC, germanname ASC";
        break;
      case 2:
        query += " ORDER BY germanname ASC, botanicalname ASC";
        break;
      case 3:
        query += " ORDER BY germanname DESC, botanicalname ASC";
        break;
    }
    // The caller owns the returned cursor and must close it.
    return database.rawQuery(query, null);
  }

  public final Perennial getPerennial(int id) {
    Perennial perennial = null;
    // Looks the row up by _id as a bound argument; _id is selected but is not copied into the
    // Perennial.
    Cursor cursor = database.query("perennial",
                                   new String[]{"_id",
                                                "germanname",
                                                "botanicalname",
                                                "searchflowercolor",
                                                "detailflowercolor",
                                                "searchheyday",
                                                "detailheyday",
                                                "leafcolor",
                                                "searchheight",
                                                "detailheight",
                                                "flowerpersquaremeter",
                                                "searchlocation",
                                                "detaillocation",
                                                "usage",
                                                "descriptiontext",
                                                "thumbnailurl",
                                                "imageurl"},
                                   "_id=?",
                                   new String[]{
                                     String.valueOf(id)},
                                   null, null, null);
    if (cursor != null) {
      cursor.moveToFirst();
      // Columns are read by name, so the order of the projection above does not matter.
      String germanname = cursor.getString(cursor.getColumnIndex("germanname"));
      String botanicalname = cursor.getString(cursor.getColumnIndex("botanicalname"));
      String flowercolorsearch = cursor.getString(cursor.getColumnIndex("searchflowercolor"));
      String flowercolor = cursor.getString(cursor.getColumnIndex("detailflowercolor"));
      String heydaysearch = cursor.getString(cursor.getColumnIndex("searchheyday"));
      String heyday = cursor.getString(cursor.getColumnIndex("detailheyday"));
      String leafcolor = cursor.getString(cursor.getColumnIndex("leafcolor"));
      String heightsearch = cursor.getString(cursor.getColumnIndex("searchheight"));
      String height = cursor.getString(cursor.getColumnIndex("detailheight"));
      String blossompersquaremeter = cursor.getString(cursor.getColumnIndex("flowerpersquaremeter"));
      String locationsearch = cursor.getString(cursor.getColumnIndex("searchlocation"));
      String location = cursor.getString(cursor.getColumnIndex("detaillocation"));
      String usage = cursor.getString(cursor.getColumnIndex("usage"));
      String descriptiontext = cursor.getString(cursor.getColumnIndex("descriptiontext"));
      String thumbnailurl = cursor.getString(cursor.getColumnIndex("thumbnailurl"));
      String imageurl = cursor.getString(cursor.getColumnIndex("imageurl"));

      perennial = new Perennial();
      perennial.germanName = germanname;
      perennial.botanicalName = botanicalname;
      perennial.searchFlowerColor = flowercolorsearch;
      perennial.detailFlowerColor = flowercolor;
      perennial.searchHeyday = heydaysearch;
      perennial.detailHeyday = heyday;
      perennial.leafColor = leafcolor;
      perennial.searchHeight = heightsearch;
      perennial.detailHeight = height;
      perennial.flowerPerSquareMeter = blossompersquaremeter;
      perennial.searchLocation = locationsearch;
      perennial.detailLocation = location;
      perennial.usage = usage;
      perennial.descriptionText = descriptiontext;
      perennial.thumbnailUrl = thumbnailurl;
      perennial.imageUrl = imageurl;

      cursor.close();
    }
    return perennial;
  }

  /**
   * Null and empty strings are skipped, and each other entry is wrapped in a Label with
   * searchGroup and passed to insertCriterion. The table has no unique constraint, so a repeated
   * value is stored again as a separate row.
   */
  final synchronized public void insertCriteria(ArrayList criteria, String searchGroup) {
    Iterator iterator = criteria.iterator();
    while (iterator.hasNext()) {
      String criterion = (String) iterator.next();
      if (!(criterion == null || criterion.equals("")))
        insertCriterion(new Label(-1, criterion, searchGroup));
    }
  }

  final synchronized public boolean insertPerennial(Perennial perennial) {
    boolean success = false;
    ContentValues values = new ContentValues();
    values.put("germanname", perennial.germanName);
    values.put("botanicalname", perennial.botanicalName);
    values.put("searchflowercolor", perennial.searchFlowerColor);
    values.put("detailflowercolor", perennial.detailFlowerColor);
    values.put("searchheyday", perennial.searchHeyday);
    values.put("detailheyday", perennial.detailHeyday);
    values.put("leafcolor", perennial.leafColor);
    values.put("searchheight", perennial.searchHeight);
    values.put("detailheight", perennial.detailHeight);
    values.put("flowerpersquaremeter", perennial.flowerPerSquareMeter);
    values.put("searchlocation", perennial.searchLocation);
    values.put("detaillocation", perennial.detailLocation);
    values.put("usage", perennial.usage);
    values.put("descriptiontext", perennial.descriptionText);
    values.put("thumbnailurl", perennial.thumbnailUrl);
    values.put("imageurl", perennial.imageUrl);

    // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a row was
    // written.
    if (database.insert("perennial", null, values) != -1)
      success = true;
    return success;
  }

  /**
   * Writes label.name to the value column and label.value to the type column; getCriteriaValues
   * filters on the type column.
   */
  final synchronized private boolean insertCriterion(Label label) {
    boolean success = false;
    ContentValues values = new ContentValues();
    values.put("value", label.name);
    values.put("type", label.value);

    if (database.insert("searchcriteria", null, values) != -1)
      success = true;
    return success;
  }

  final public CharSequence[] getCriteriaValues(String searchGroup) {
    CharSequence[] result = null;
    // Selects the values whose type equals searchGroup, in ascending order.
    Cursor cursor = database.query("searchcriteria",
                                   new String[]{"value"},
                                   "type = ? ",
                                   new String[]{searchGroup}, null, null, "value ASC");
    if (cursor != null) {
      // When no rows match, result stays null rather than becoming an empty array, so callers must
      // check for null.
      if (cursor.moveToFirst()) {
        result = new CharSequence[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
          result[i] = cursor.getString(cursor.getColumnIndex("value"));
          cursor.moveToNext();
        }
      }
      cursor.close();
    }
    return result;
  }

  final public int countPerennials() {
    int perennialCount = 0;
    // Counts rows by fetching a single column and reading the cursor's row count.
    Cursor cursor = database.query("perennial",
                                   new String[]{"germanname"},
                                   null, null, null, null, null);
    if (cursor != null) {
      perennialCount = cursor.getCount();
      cursor.close();
    }
    return perennialCount;
  }

  final public synchronized boolean addFavorite(int id) {
    boolean success = false;
    // Checking first turns a repeated add into a success without a second insert. Because the
    // method is synchronized, the check and the insert run together with respect to other
    // synchronized writers on this instance.
    boolean isFavorite = isFavorite(id);
    if (!isFavorite) {
      // add favorite
      ContentValues values = new ContentValues();
      values.put("_ID", id);
      // The perennial's id becomes the favorite row's primary key; a favorite row holds no other
      // data.
      if (database.insert("favorite", null, values) != -1)
        success = true;
    } else {
      // already a favorite
      success = true;
    }
    return success;
  }

  final public synchronized void clearPerennials() {
    // A where clause of 1 matches every row and empties the table; favorite rows that point at
    // removed ids are left in place.
    database.delete("perennial", "1", null);
  }

  final public synchronized boolean removeFavorite(int id) {
    boolean success = false;
    // True only when exactly one row is deleted; removing an id that is not a favorite returns
    // false.
    if (database.delete("favorite",
                        "_ID=" + String.valueOf(id), null) == 1)
      success = true;
    return success;
  }

  final public Cursor getFavorites() {
    // The subquery keeps only perennials whose _id is listed in favorite, so favorite ids with no
    // matching perennial do not appear.
    String query = "SELECT _id, germanname, botanicalname, thumbnailurl FROM perennial " +
                   "WHERE _id IN " +
                   "(SELECT _ID FROM favorite)";
    // Uses the same sort preference and mapping as searchPerennials, and the caller must again
    // close the returned cursor.
    int sort = PreferenceStore.getInstance().getInt("de.cubinea.stauden.sortperennial");
    switch (sort) {
      case 0:
        query += " ORDER BY botanicalname ASC, germanname ASC";
        break;
      case 1:
        query += " ORDER BY botanicalname DESC, germanname ASC";
        break;
      case 2:
        query += " ORDER BY germanname ASC, botanicalname ASC";
        break;
      case 3:
        query += " ORDER BY germanname DESC, botanicalname ASC";
        break;
    }
    return database.rawQuery(query, null);
  }

  final public boolean isFavorite(int id) {
    boolean isFavorite = false;
    Cursor cursor = database.query("favorite",
                                   new String[]{"_ID"},
                                   "_ID = ? ",
                                   new String[]{String.valueOf(id)}, null, null, null);
    if (cursor != null) {
      // Any matching row counts; _ID is the primary key, so there is at most one.
      isFavorite = cursor.getCount() > 0;
      cursor.close();
    }
    return isFavorite;
  }

  final public ArrayList getImageUrls() {
    ArrayList result = new ArrayList();
    Cursor cursor = database.query("perennial",
                                   new String[]{"imageurl"},
                                   null, null, null, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        for (int i = 0; i < cursor.getCount(); i++) {
          String url = cursor.getString(cursor.getColumnIndex("imageurl"));
          // Null and empty URLs are dropped, the same filter countImageUrls applies in SQL, so the
          // list size matches that count.
          if (url != null && !url.equals(""))
            result.add(url);
          cursor.moveToNext();
        }
      }
      cursor.close();
    }
    return result;
  }

  final public int countImageUrls() {
    int count = 0;
    // Counts in SQL the same non-null, non-empty URLs that getImageUrls collects.
    Cursor cursor = database.rawQuery("SELECT imageurl FROM perennial WHERE imageurl IS NOT NULL AND imageurl <> ''", null);
    if (cursor != null) {
      count = cursor.getCount();
      cursor.close();
    }
    return count;
  }

  final public synchronized void clearSearchCriteria() {
    // Removes the stored criteria of every search group at once.
    database.delete("searchcriteria", "1", null);
  }

  /**
   * Returns an AND condition matching value anywhere in column, or an empty string for null or
   * empty input, so that input adds no filter. For example, column germanname with value Rose
   * gives " AND germanname LIKE '%Rose%'". Single quotes are doubled so the value stays inside the
   * literal.
   */
  private static String buildLikeClause(String column, String value) {
    String clause = "";
    if (!(value == null || value.equals("")))
      clause = " AND " + column + " LIKE '%" + value.replace("'", "''") + "%'";
    return clause;
  }

  /**
   * Builds one parenthesized OR group over the list. For example, searchflowercolor with rot, an
   * empty string and blau gives " AND (searchflowercolor LIKE '%rot%' OR searchflowercolor LIKE
   * '%blau%') ", because the empty entry is skipped.
   */
  private static String buildLikeAnyClause(String column, ArrayList values) {
    String clause = "";
    if (!(values == null || values.size() == 0)) {
      clause += " AND (";
      for (int i = 0; i < values.size(); i++) {
        CharSequence value = (CharSequence) values.get(i);
        if (!(value == null || value.equals(""))) {
          // quotes are doubled so the value stays inside the SQL string literal
          String escaped = value.toString().replace("'", "''");
          // A clause that still ends in the opening parenthesis has no term yet, so only the
          // second and later terms are preceded by OR.
          if (!clause.endsWith("("))
            clause += " OR ";
          clause += column;
          clause += " LIKE ";
          // Only the value schattig is compared without wildcards and must match the column
          // exactly; every other value matches anywhere in the column text.
          if (value.equals("schattig"))
            clause += "'" + escaped + "'";
          else
            clause += "'%" + escaped + "%'";
        }
      }
      // Null and empty values are skipped; when all are, the list adds no filter.
      clause = clause.endsWith("(") ? "" : clause + ") ";
    }
    return clause;
  }

}
