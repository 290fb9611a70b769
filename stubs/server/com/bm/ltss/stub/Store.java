/* Stand-in of the app's server (stubs/server): its in-memory data, seeded from seed.json (named tables of objects). */
package com.bm.ltss.stub;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Tables by name, each a list of JsonObjects: every top-level key of seed.json is a table. "{IMG}" in
 * the seed becomes the server's image base URL; "{DATE}", "{DATE+n}", "{DATE-n}" become today plus or
 * minus n days (yyyy-MM-dd) and "{MONTH}", "{MONTH+n}", "{MONTH-n}" this month plus or minus n months
 * (yyyy-MM), today being the JVM's local date when the seed is loaded, so that future races stay in the
 * future. Routes read and change the rows in place.
 */
public class Store {

	private static final Pattern DATE_TOKEN = Pattern.compile("\\{(DATE|MONTH)(?:([+-])(\\d+))?\\}");

	private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();

	Store(String seed, String imgUrl) {
		// 日期占位符换成以今天为准的日期
		LocalDate today = LocalDate.now();
		Matcher m = DATE_TOKEN.matcher(seed);
		StringBuilder dated = new StringBuilder();
		while (m.find()) {
			int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(3)) * ("-".equals(m.group(2)) ? -1 : 1);
			m.appendReplacement(dated, "DATE".equals(m.group(1)) ? today.plusDays(n).toString() : YearMonth.from(today).plusMonths(n).toString());
		}
		m.appendTail(dated);
		JsonObject root = JsonParser.parseString(dated.toString().replace("{IMG}", imgUrl)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : root.entrySet()) {
			List<JsonObject> rows = table(e.getKey());
			for (JsonElement row : e.getValue().getAsJsonArray()) {
				rows.add(row.getAsJsonObject());
			}
		}
	}

	/** The live rows of a table (an empty table is made on first use). */
	public synchronized List<JsonObject> table(String name) {
		List<JsonObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JsonObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field equals value, or null. */
	public synchronized JsonObject find(String table, String field, String value) {
		for (JsonObject row : table(table)) {
			if (str(row, field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The rows that pass the test, in table order (a copy). */
	public synchronized List<JsonObject> filter(String table, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (test.test(row)) {
				out.add(row);
			}
		}
		return out;
	}

	/** Appends a row and returns it. */
	public synchronized JsonObject insert(String table, JsonObject row) {
		table(table).add(row);
		return row;
	}

	/** The member's row of the "actions" table with this type and relId (see ActionRoutes), or null. */
	public synchronized JsonObject action(String userId, String type, String relId) {
		for (JsonObject row : table("actions")) {
			if (str(row, "userId").equals(userId) && str(row, "type").equals(type) && str(row, "relId").equals(relId)) {
				return row;
			}
		}
		return null;
	}

	/** Whether the member has a row of the "actions" table with one of these types and this relId. */
	public synchronized boolean hasAction(String userId, List<String> types, String relId) {
		for (String type : types) {
			if (action(userId, type, relId) != null) {
				return true;
			}
		}
		return false;
	}

	/** A new id for the table: one more than the largest numeric value of the field, as a String. */
	public synchronized String nextId(String table, String field) {
		long max = 0;
		for (JsonObject row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(str(row, field)));
			} catch (NumberFormatException e) {
				// not a numeric id
			}
		}
		return String.valueOf(max + 1);
	}

	/** A field as a String, "" when absent or null. */
	public static String str(JsonObject row, String field) {
		JsonElement v = row.get(field);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	/** A field of the rows as a JsonArray of their values. */
	public static JsonArray column(List<JsonObject> rows, String field) {
		JsonArray out = new JsonArray();
		for (JsonObject row : rows) {
			out.add(row.get(field));
		}
		return out;
	}
}
