/* Replacement of afinal's FinalDb, written from the app's calls (stubs/): not the real library. */
package net.tsz.afinal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * A small object store on the app's SQLite database "afinal.db": each entity class is a table
 * named after the class ('.' replaced by '_'), each declared non-static field of type String,
 * int/Integer, long/Long or boolean/Boolean a column. A field named id or _id of an integer type is
 * the INTEGER PRIMARY KEY AUTOINCREMENT, filled back into the object by save. Rows come back in
 * insertion order. Tables are created when first used.
 *
 * Every create() for the same Application shares one store. Only the store of the current
 * Application is kept, so a new Application (a new Robolectric test) gets a fresh database.
 */
public class FinalDb {

	private static final String TAG = "FinalDb";
	private static final String DB_NAME = "afinal.db";

	private static FinalDb current;

	private final Context appContext;
	private final SQLiteOpenHelper helper;
	private final Map<Class<?>, Entity> entities = new HashMap<Class<?>, Entity>();

	private FinalDb(Context appContext) {
		this.appContext = appContext;
		this.helper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The store of context's Application. */
	public static synchronized FinalDb create(Context context) {
		Context app = context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		if (current == null || current.appContext != app) {
			if (current != null) {
				current.helper.close();
			}
			current = new FinalDb(app);
		}
		return current;
	}

	/** Inserts entity as a new row; an id field left at 0/null gets the new row's id. */
	public void save(Object entity) {
		synchronized (FinalDb.class) {
			Entity e = entity(entity.getClass());
			SQLiteDatabase db = table(e);
			ContentValues values = new ContentValues();
			try {
				for (Field f : e.columns) {
					Object v = f.get(entity);
					if (f == e.id && (v == null || ((Number) v).longValue() == 0)) {
						continue;
					}
					put(values, quote(f.getName()), v);
				}
				long rowId = db.insertOrThrow(quote(e.table), null, values);
				// This stub writes the new row id into the object on every save, while afinal's
				// save leaves the object as it is and only saveBindId sets the id.
				if (e.id != null) {
					Class<?> t = e.id.getType();
					if (t == int.class || t == Integer.class) {
						e.id.set(entity, Integer.valueOf((int) rowId));
					} else {
						e.id.set(entity, Long.valueOf(rowId));
					}
				}
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	/** Every row of clazz's table, oldest first; an empty list when there is none. */
	public <T> List<T> findAll(Class<T> clazz) {
		synchronized (FinalDb.class) {
			Entity e = entity(clazz);
			SQLiteDatabase db = table(e);
			List<T> result = new ArrayList<T>();
			Cursor c = db.query(quote(e.table), null, null, null, null, null, "rowid");
			try {
				while (c.moveToNext()) {
					result.add(read(e, clazz, c));
				}
			} finally {
				c.close();
			}
			return result;
		}
	}

	/** Deletes every row of clazz's table. */
	public void deleteAll(Class<?> clazz) {
		synchronized (FinalDb.class) {
			Entity e = entity(clazz);
			table(e).delete(quote(e.table), null, null);
		}
	}

	/* ---------------- mapping ---------------- */

	/** The table and columns of one entity class. */
	private static final class Entity {
		String table;
		List<Field> columns = new ArrayList<Field>();
		Field id;
		/** The table is known to exist. */
		boolean ready;
	}

	private Entity entity(Class<?> clazz) {
		Entity e = entities.get(clazz);
		if (e != null) {
			return e;
		}
		e = new Entity();
		// The table name here always comes from the class name, while afinal also takes the name
		// from a @Table annotation when the class has one.
		e.table = clazz.getName().replace('.', '_');
		Set<String> names = new HashSet<String>();
		for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field f : k.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
						|| sqlType(f.getType()) == null || !names.add(f.getName())) {
					continue;
				}
				f.setAccessible(true);
				e.columns.add(f);
				// A class with no id or _id field is still stored here, while afinal throws when
				// an entity has no id field.
				if (e.id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))
						&& "INTEGER".equals(sqlType(f.getType())) && !isBoolean(f.getType())) {
					e.id = f;
				}
			}
		}
		if (e.columns.isEmpty()) {
			throw new IllegalArgumentException(clazz.getName() + " has no field FinalDb can store");
		}
		entities.put(clazz, e);
		return e;
	}

	/** The database, with e's table created if this store has not checked it yet. */
	private SQLiteDatabase table(Entity e) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (e.ready) {
			return db;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(e.table)).append(" (");
		for (int i = 0; i < e.columns.size(); i++) {
			Field f = e.columns.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
			if (f == e.id) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
		}
		sql.append(')');
		db.execSQL(sql.toString());
		e.ready = true;
		return db;
	}

	private static <T> T read(Entity e, Class<T> clazz, Cursor c) {
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			T obj = ctor.newInstance();
			for (Field f : e.columns) {
				int i = c.getColumnIndex(f.getName());
				if (i < 0 || c.isNull(i)) {
					if (!f.getType().isPrimitive()) {
						f.set(obj, null);
					}
					continue;
				}
				Class<?> t = f.getType();
				if (t == String.class) {
					f.set(obj, c.getString(i));
				} else if (t == int.class || t == Integer.class) {
					f.set(obj, Integer.valueOf(c.getInt(i)));
				} else if (t == long.class || t == Long.class) {
					f.set(obj, Long.valueOf(c.getLong(i)));
				} else if (isBoolean(t)) {
					f.set(obj, Boolean.valueOf(c.getInt(i) != 0));
				}
			}
			return obj;
		} catch (Exception ex) {
			Log.e(TAG, "can't read a " + clazz.getName() + ": " + ex, ex);
			throw new RuntimeException("FinalDb: can't read a " + clazz.getName(), ex);
		}
	}

	private static void put(ContentValues values, String column, Object v) {
		if (v == null) {
			values.putNull(column);
		} else if (v instanceof String) {
			values.put(column, (String) v);
		} else if (v instanceof Integer) {
			values.put(column, (Integer) v);
		} else if (v instanceof Long) {
			values.put(column, (Long) v);
		} else if (v instanceof Boolean) {
			values.put(column, ((Boolean) v).booleanValue() ? 1 : 0);
		}
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		// Only String, int, long and boolean fields become columns here, while afinal also stores
		// other basic types such as float, double and java.util.Date, which this stub skips.
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || isBoolean(t)) {
			return "INTEGER";
		}
		return null;
	}

	private static boolean isBoolean(Class<?> t) {
		return t == boolean.class || t == Boolean.class;
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
}
