/*
 * Part of the stand-in for the app's backend server (see Server.java): a tiny JSON reader and
 * writer, so the server needs no outside library. Objects are LinkedHashMaps, arrays ArrayLists,
 * whole numbers Longs, other numbers Doubles.
 */
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json p = new Json(text);
		Object v = p.value();
		p.skipSpace();
		if (p.i != text.length()) throw p.err();
		return v;
	}

	private Object value() {
		skipSpace();
		if (i >= s.length()) throw err();
		char c = s.charAt(i);
		if (c == '{') {
			i++;
			Map<String, Object> m = new LinkedHashMap<>();
			skipSpace();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			do {
				skipSpace();
				String k = string();
				skipSpace();
				if (s.charAt(i++) != ':') throw err();
				m.put(k, value());
				skipSpace();
			} while (s.charAt(i++) == ',');
			if (s.charAt(i - 1) != '}') throw err();
			return m;
		}
		if (c == '[') {
			i++;
			List<Object> l = new ArrayList<>();
			skipSpace();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			do {
				l.add(value());
				skipSpace();
			} while (s.charAt(i++) == ',');
			if (s.charAt(i - 1) != ']') throw err();
			return l;
		}
		if (c == '"') return string();
		for (Object[] w : new Object[][]{{"true", true}, {"false", false}, {"null", null}}) {
			if (s.startsWith((String) w[0], i)) {
				i += ((String) w[0]).length();
				return w[1];
			}
		}
		// Unlike the JSON standard, any run of sign, digit, dot and exponent characters is taken
		// as a number, so "+5" parses as 5.0 and "05" as the Long 5.
		int st = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(st, i);
		if (n.isEmpty()) throw err();
		return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
	}

	private String string() {
		if (s.charAt(i++) != '"') throw err();
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(i++)) != '"'; ) {
			if (c != '\\') {
				b.append(c);
				continue;
			}
			c = s.charAt(i++);
			switch (c) {
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				// An escape that the JSON standard does not define is accepted here and yields the
				// character itself, e.g. backslash-q gives q.
				default: b.append(c);
			}
		}
		return b.toString();
	}

	private void skipSpace() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private IllegalArgumentException err() {
		return new IllegalArgumentException("bad JSON at " + i);
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o == null) {
			b.append("null");
		} else if (o instanceof Map) {
			b.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(sep);
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				sep = ",";
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			String sep = "";
			for (Object x : (Collection<?>) o) {
				b.append(sep);
				write(b, x);
				sep = ",";
			}
			b.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else {
			quote(b, o.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}
}
