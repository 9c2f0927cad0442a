// Stand-in helper (no map-runtime type of this name): the SQL where clauses of feature queries,
// parsed and tested against a row's attributes.
//
// Covers: comparisons (= <> != < <= > >=), IN (...), LIKE with % and _, IS [NOT] NULL,
// BETWEEN ... AND ..., NOT, AND, OR, parentheses; UPPER(...) and LOWER(...); values: field names
// (any case), numbers, 'text' with '' for a quote, N'text', NULL. A text that reads as a GUID
// ('{...}' or bare) equals a GUID attribute; a number compares with a date as epoch milliseconds.
// Logic is three-valued: a comparison with NULL is unknown, and only rows testing true are selected.
package com.esri.arcgisruntime.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Parsing is recursive descent. parse first splits the whole clause into tokens, then or, and,
 * not, predicate and value consume them by position, most-binding last, and build nested lambdas;
 * tokens left over make parse fail. Field names are resolved once, ignoring case, against the
 * given field list, while values are read from each row only when test runs. Unknown names,
 * functions or characters raise ArcGISFeatureTable.error, which carries the whole clause. When not
 * meets an opening parenthesis, it tries to read a condition and falls back to reading a value if
 * that fails, so (a) = 1 parses. compare treats GUIDs as upper-case braced text, dates as epoch
 * milliseconds, and numbers as BigDecimal, so 1 equals 1.0; other values compare as text. order
 * sorts null first. A minus sign negates its operand at evaluation, and a non-number gives null.
 */
final class WhereClause {

  interface Value {
    Object of(Map<String, Object> row);
  }

  /** True, false, or null for unknown. */
  interface Condition {
    Boolean test(Map<String, Object> row);
  }

  private static final Condition ALL = row -> Boolean.TRUE;

  private final List<Object[]> tokens = new ArrayList<>(); // {kind, text or value}
  private final Map<String, String> fieldNames = new HashMap<>();
  private final String sql;
  private int position;

  private WhereClause(String sql, Collection<String> fields) {
    this.sql = sql;
    for (String field : fields) {
      fieldNames.put(field.toLowerCase(Locale.ROOT), field);
    }
  }

  /** The condition of the clause over rows with the given fields; an empty clause selects all. */
  static Condition parse(String sql, Collection<String> fields) {
    if (sql == null || sql.trim().isEmpty()) {
      return ALL;
    }
    WhereClause parser = new WhereClause(sql, fields);
    parser.tokenize();
    Condition condition = parser.or();
    if (parser.position < parser.tokens.size()) {
      throw parser.invalid("unexpected '" + parser.tokens.get(parser.position)[1] + "'");
    }
    return condition;
  }

  /** Orders two attribute values; null comes first. */
  static int order(Object a, Object b) {
    if (a == null || b == null) {
      return a == null ? (b == null ? 0 : -1) : 1;
    }
    Integer result = compare(a, b);
    return result != null ? result : String.valueOf(a).compareTo(String.valueOf(b));
  }

  /** Compares two attribute values as SQL does; null when either is null. */
  static Integer compare(Object a, Object b) {
    if (a == null || b == null) {
      return null;
    }
    if (a instanceof UUID || b instanceof UUID) {
      return text(a).compareToIgnoreCase(text(b));
    }
    if (a instanceof Calendar) {
      a = ((Calendar) a).getTimeInMillis();
    }
    if (b instanceof Calendar) {
      b = ((Calendar) b).getTimeInMillis();
    }
    BigDecimal x = number(a);
    BigDecimal y = number(b);
    if (x != null && y != null) {
      return x.compareTo(y);
    }
    return text(a).compareTo(text(b));
  }

  /** The text form SQL sees: a GUID as {UPPER-CASE}, a text that reads as a GUID likewise. */
  private static String text(Object value) {
    if (value instanceof UUID) {
      return "{" + value.toString().toUpperCase(Locale.ROOT) + "}";
    }
    String text = String.valueOf(value);
    String bare = text.startsWith("{") && text.endsWith("}") ? text.substring(1, text.length() - 1) : text;
    if (bare.length() == 36) {
      try {
        return text(UUID.fromString(bare));
      } catch (IllegalArgumentException notAGuid) {
        return text;
      }
    }
    return text;
  }

  private static BigDecimal number(Object value) {
    if (value instanceof Number) {
      return new BigDecimal(value.toString());
    }
    if (value instanceof String) {
      try {
        return new BigDecimal(((String) value).trim());
      } catch (NumberFormatException notANumber) {
        return null;
      }
    }
    return null;
  }

  private Condition or() {
    Condition left = and();
    while (accept("OR")) {
      Condition a = left;
      Condition b = and();
      left = row -> {
        Boolean x = a.test(row);
        Boolean y = b.test(row);
        return Boolean.TRUE.equals(x) || Boolean.TRUE.equals(y) ? Boolean.TRUE : x == null || y == null ? null : Boolean.FALSE;
      };
    }
    return left;
  }

  private Condition and() {
    Condition left = not();
    while (accept("AND")) {
      Condition a = left;
      Condition b = not();
      left = row -> {
        Boolean x = a.test(row);
        Boolean y = b.test(row);
        return Boolean.FALSE.equals(x) || Boolean.FALSE.equals(y) ? Boolean.FALSE : x == null || y == null ? null : Boolean.TRUE;
      };
    }
    return left;
  }

  private Condition not() {
    if (accept("NOT")) {
      return negate(not());
    }
    if (peek("(")) {
      int start = position;
      position++;
      try {
        Condition inner = or();
        if (accept(")")) {
          return inner;
        }
      } catch (RuntimeException valueInParentheses) {
        // e.g. (a) = 1: read again below as a value
      }
      position = start;
    }
    return predicate();
  }

  private Condition predicate() {
    Value left = value();
    if (accept("IS")) {
      boolean negated = accept("NOT");
      expect("NULL");
      return row -> (left.of(row) == null) != negated;
    }
    boolean negated = accept("NOT");
    Condition condition;
    if (accept("IN")) {
      expect("(");
      List<Value> items = new ArrayList<>();
      do {
        items.add(value());
      } while (accept(","));
      expect(")");
      condition = row -> {
        Object x = left.of(row);
        boolean unknown = false;
        for (Value item : items) {
          Integer c = compare(x, item.of(row));
          if (c == null) {
            unknown = true;
          } else if (c == 0) {
            return Boolean.TRUE;
          }
        }
        return unknown ? null : Boolean.FALSE;
      };
    } else if (accept("LIKE")) {
      Value pattern = value();
      condition = row -> {
        Object x = left.of(row);
        Object p = pattern.of(row);
        return x == null || p == null ? null : like(String.valueOf(p)).matcher(text(x)).matches();
      };
    } else if (accept("BETWEEN")) {
      Value low = value();
      expect("AND");
      Value high = value();
      condition = row -> {
        Object x = left.of(row);
        Integer a = compare(x, low.of(row));
        Integer b = compare(x, high.of(row));
        return a == null || b == null ? null : a >= 0 && b <= 0;
      };
    } else if (negated) {
      throw invalid("IN, LIKE or BETWEEN expected after NOT");
    } else {
      String operator = next("comparison");
      Value right = value();
      switch (operator) {
        case "=": condition = comparison(left, right, c -> c == 0); break;
        case "<>":
        case "!=": condition = comparison(left, right, c -> c != 0); break;
        case "<": condition = comparison(left, right, c -> c < 0); break;
        case "<=": condition = comparison(left, right, c -> c <= 0); break;
        case ">": condition = comparison(left, right, c -> c > 0); break;
        case ">=": condition = comparison(left, right, c -> c >= 0); break;
        default: throw invalid("comparison expected instead of '" + operator + "'");
      }
    }
    return negated ? negate(condition) : condition;
  }

  private static Condition comparison(Value left, Value right, java.util.function.IntPredicate holds) {
    return row -> {
      Integer c = compare(left.of(row), right.of(row));
      return c == null ? null : holds.test(c);
    };
  }

  private static Condition negate(Condition condition) {
    return row -> {
      Boolean x = condition.test(row);
      return x == null ? null : !x;
    };
  }

  private static Pattern like(String pattern) {
    StringBuilder regex = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
    }
    return Pattern.compile(regex.toString(), Pattern.DOTALL);
  }

  private Value value() {
    if (accept("-")) {
      Value inner = value();
      return row -> {
        BigDecimal n = number(inner.of(row));
        return n == null ? null : n.negate();
      };
    }
    if (accept("(")) {
      Value inner = value();
      expect(")");
      return inner;
    }
    if (position >= tokens.size()) {
      throw invalid("value expected at the end");
    }
    Object[] token = tokens.get(position++);
    if (token[0] != Kind.WORD) {
      Object constant = token[1];
      return row -> constant;
    }
    String word = (String) token[1];
    if (word.equalsIgnoreCase("NULL")) {
      return row -> null;
    }
    if (accept("(")) {
      Value argument = value();
      expect(")");
      if (word.equalsIgnoreCase("UPPER") || word.equalsIgnoreCase("LOWER")) {
        boolean upper = word.equalsIgnoreCase("UPPER");
        return row -> {
          Object x = argument.of(row);
          return x == null ? null : upper ? text(x).toUpperCase(Locale.ROOT) : text(x).toLowerCase(Locale.ROOT);
        };
      }
      throw invalid("unknown function " + word);
    }
    String field = fieldNames.get(word.toLowerCase(Locale.ROOT));
    if (field == null) {
      throw invalid("no field named " + word);
    }
    return row -> row.get(field);
  }

  private enum Kind { WORD, TEXT, NUMBER, SYMBOL }

  private void tokenize() {
    int i = 0;
    int n = sql.length();
    while (i < n) {
      char c = sql.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '\'' || ((c == 'N' || c == 'n') && i + 1 < n && sql.charAt(i + 1) == '\'')) {
        StringBuilder text = new StringBuilder();
        i += c == '\'' ? 1 : 2;
        while (true) {
          if (i >= n) {
            throw invalid("unclosed text");
          }
          if (sql.charAt(i) == '\'') {
            if (i + 1 < n && sql.charAt(i + 1) == '\'') {
              text.append('\'');
              i += 2;
              continue;
            }
            i++;
            break;
          }
          text.append(sql.charAt(i++));
        }
        tokens.add(new Object[] {Kind.TEXT, text.toString()});
      } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
        int start = i;
        while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.')) {
          i++;
        }
        try {
          tokens.add(new Object[] {Kind.NUMBER, new BigDecimal(sql.substring(start, i))});
        } catch (NumberFormatException e) {
          throw invalid("bad number " + sql.substring(start, i));
        }
      } else if (Character.isLetter(c) || c == '_') {
        int start = i;
        while (i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '.')) {
          i++;
        }
        tokens.add(new Object[] {Kind.WORD, sql.substring(start, i)});
      } else if (c == '"') {
        int end = sql.indexOf('"', i + 1);
        if (end < 0) {
          throw invalid("unclosed quoted name");
        }
        tokens.add(new Object[] {Kind.WORD, sql.substring(i + 1, end)});
        i = end + 1;
      } else {
        String two = i + 1 < n ? sql.substring(i, i + 2) : "";
        if (two.equals("<>") || two.equals("!=") || two.equals("<=") || two.equals(">=")) {
          tokens.add(new Object[] {Kind.SYMBOL, two});
          i += 2;
        } else if ("=<>(),-".indexOf(c) >= 0) {
          tokens.add(new Object[] {Kind.SYMBOL, String.valueOf(c)});
          i++;
        } else {
          throw invalid("unexpected character '" + c + "'");
        }
      }
    }
  }

  private boolean peek(String word) {
    if (position >= tokens.size()) {
      return false;
    }
    Object[] token = tokens.get(position);
    return (token[0] == Kind.WORD || token[0] == Kind.SYMBOL) && word.equalsIgnoreCase((String) token[1]);
  }

  private boolean accept(String word) {
    if (peek(word)) {
      position++;
      return true;
    }
    return false;
  }

  private void expect(String word) {
    if (!accept(word)) {
      throw invalid(word + " expected");
    }
  }

  private String next(String what) {
    if (position >= tokens.size() || tokens.get(position)[0] != Kind.SYMBOL) {
      throw invalid(what + " expected");
    }
    return (String) tokens.get(position++)[1];
  }

  private RuntimeException invalid(String detail) {
    return ArcGISFeatureTable.error("Invalid where clause: " + detail + " in: " + sql, null);
  }
}
