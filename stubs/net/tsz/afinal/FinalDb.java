// Stand-in for afinal's FinalDb (net.tsz.afinal), rebuilt with only the members the app calls: a small ORM on
// android.database.sqlite. Table = class name with '.' turned into '_'; columns = the String and number fields,
// inherited ones too (static fields, the Bitmap and other types are not stored). A class without an `id` field gets
// an `id` primary key column that FinalDb fills. Values go in as SQL parameters.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinalDb {
	private static final List<String> TYPES = Arrays.asList("String", "int", "Integer", "long", "Long", "short", "Short",
			"float", "Float", "double", "Double");

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;

	private FinalDb(Context context, String dbName, int version, final DbUpdateListener listener) {
		db = new SQLiteOpenHelper(context, dbName, null, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {// 表在第一次使用时建立
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (listener != null)
					listener.onUpgrade(db, oldVersion, newVersion);
			}
		}.getWritableDatabase();
	}

	/** isDebug is not used. */
	public static FinalDb create(Context context, String dbName, boolean isDebug, int version, DbUpdateListener listener) {
		return new FinalDb(context, dbName, version, listener);
	}

	/** Never null; creates a missing table. */
	public <T> List<T> findAll(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				T t = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i))
						f.set(t, read(c, i, f.getType().getSimpleName()));
				}
				list.add(t);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	public void save(Object entity) {
		List<Field> fs = fields(entity.getClass());
		StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
		for (Field f : fs) {
			cols.append(cols.length() > 0 ? "," : "").append(f.getName());
			marks.append(marks.length() > 0 ? ",?" : "?");
		}
		db.execSQL("INSERT INTO " + table(entity.getClass()) + " (" + cols + ") VALUES (" + marks + ")", values(entity, fs, null));
	}

	/**
	 * Matched by the `id` field when the class has one. Otherwise the object carries no row id (the app updates
	 * an entity parsed from JSON), so the table's rows are rewritten: the app keeps one row (deleteAll, then save).
	 */
	public void update(Object entity) {
		List<Field> fs = fields(entity.getClass());
		StringBuilder set = new StringBuilder();
		Field id = null;
		for (Field f : fs) {
			set.append(set.length() > 0 ? "," : "").append(f.getName()).append("=?");
			if (f.getName().equals("id"))
				id = f;
		}
		db.execSQL("UPDATE " + table(entity.getClass()) + " SET " + set + (id == null ? "" : " WHERE id=?"),
				values(entity, fs, id));
	}

	public void deleteAll(Class<?> clazz) {
		db.execSQL("DELETE FROM " + table(clazz));
	}

	private String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		StringBuilder cols = new StringBuilder();
		boolean hasId = false;
		for (Field f : fields(clazz)) {
			hasId |= f.getName().equals("id");
			cols.append(',').append(f.getName()).append(f.getName().equals("id") ? " PRIMARY KEY" : "");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " ("
				+ (hasId ? cols.substring(1) : "id INTEGER PRIMARY KEY AUTOINCREMENT" + cols) + ")");
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers()) && TYPES.contains(f.getType().getSimpleName())) {
					f.setAccessible(true);
					list.add(f);
				}
		return list;
	}

	/** The field values, then the value of `where` if given. */
	private static Object[] values(Object entity, List<Field> fs, Field where) {
		Object[] args = new Object[fs.size() + (where == null ? 0 : 1)];
		try {
			for (int i = 0; i < fs.size(); i++)
				args[i] = fs.get(i).get(entity);
			if (where != null)
				args[fs.size()] = where.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return args;
	}

	private static Object read(Cursor c, int i, String type) {
		switch (type) {
		case "String":
			return c.getString(i);
		case "int":
		case "Integer":
			return c.getInt(i);
		case "long":
		case "Long":
			return c.getLong(i);
		case "short":
		case "Short":
			return c.getShort(i);
		case "float":
		case "Float":
			return c.getFloat(i);
		default:
			return c.getDouble(i);
		}
	}
}
