// Stand-in helper (no map-runtime type of this name): a portal item search query, evaluated over
// item JSON.
//
// Clauses: field:value, field:"a phrase", field:[low TO high] (numbers, such as the milliseconds of
// modified/created, leading zeros allowed), field:(clause OR clause) (the field applies inside),
// a bare value or phrase (searched in title, snippet, description, tags, type, typeKeywords);
// joined by AND, OR, NOT and parentheses (AND binds tighter than OR; clauses side by side are
// ANDed). An empty query matches every item.
//
// A field names a key of the item JSON, case ignored: "typekeywords" is typeKeywords. A value
// matches a text (or any entry of a list of texts) holding its words in a row, case ignored;
// a number equal to it. Two fields are special: "id" (the item id, exactly) and "group" (an id in the
// item's "groups" list: the stand-in server's record of the groups the item is shared with).
package com.esri.arcgisruntime.portal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StandInItemQuery {
  private static final Pattern TOKEN = Pattern.compile("\\s*(\"[^\"]*\"|[()\\[\\]:]|[^\\s()\\[\\]:\"]+)");
  private static final List<String> FREE_TEXT =
      Arrays.asList("title", "snippet", "description", "tags", "type", "typeKeywords");

  private final List<String> tokens = new ArrayList<>();
  private int next;

  private StandInItemQuery(String query) {
    Matcher matcher = TOKEN.matcher(query);
    int end = 0;
    while (matcher.find() && matcher.start() == end) {
      tokens.add(matcher.group(1));
      end = matcher.end();
    }
    if (!query.substring(end).trim().isEmpty()) {
      throw new IllegalArgumentException("Query not understood at: " + query.substring(end));
    }
  }

  /** The query as a test of an item's JSON; IllegalArgumentException for a query it cannot read. */
  static Predicate<Map<String, Object>> parse(String query) {
    StandInItemQuery parser = new StandInItemQuery(query == null ? "" : query);
    if (parser.tokens.isEmpty()) {
      return item -> true;
    }
    Predicate<Map<String, Object>> predicate = parser.or(null);
    if (parser.next < parser.tokens.size()) {
      throw new IllegalArgumentException("Query not understood at: " + parser.tokens.get(parser.next));
    }
    return predicate;
  }

  private Predicate<Map<String, Object>> or(String field) {
    Predicate<Map<String, Object>> result = and(field);
    while (accept("OR")) {
      result = result.or(and(field));
    }
    return result;
  }

  private Predicate<Map<String, Object>> and(String field) {
    Predicate<Map<String, Object>> result = unary(field);
    while (next < tokens.size() && !peek("OR") && !peek(")")) {
      accept("AND");
      result = result.and(unary(field));
    }
    return result;
  }

  private Predicate<Map<String, Object>> unary(String field) {
    if (accept("NOT")) {
      return unary(field).negate();
    }
    if (accept("(")) {
      Predicate<Map<String, Object>> inner = or(field);
      expect(")");
      return inner;
    }
    String word = take();
    if (accept(":")) {
      return value(word);
    }
    return term(field, word);
  }

  /** What follows "field:". */
  private Predicate<Map<String, Object>> value(String field) {
    if (accept("(")) {
      Predicate<Map<String, Object>> inner = or(field);
      expect(")");
      return inner;
    }
    if (accept("[")) {
      double low = number(take());
      expect("TO");
      double high = number(take());
      expect("]");
      return item -> values(item, field).stream()
          .anyMatch(v -> v instanceof Number && ((Number) v).doubleValue() >= low && ((Number) v).doubleValue() <= high);
    }
    return term(field, take());
  }

  private Predicate<Map<String, Object>> term(String field, String token) {
    String text = token.startsWith("\"") ? token.substring(1, token.length() - 1) : token;
    if (field == null) {
      return item -> FREE_TEXT.stream().anyMatch(key -> values(item, key).stream().anyMatch(v -> matches(v, text)));
    }
    if (field.equalsIgnoreCase("id")) {
      return item -> text.equals(item.get("id"));
    }
    String key = field.equalsIgnoreCase("group") ? "groups" : field;
    return item -> values(item, key).stream().anyMatch(v -> matches(v, text));
  }

  /** The item's value(s) under a key (case ignored): a list's entries, or the one value. */
  private static List<Object> values(Map<String, Object> item, String key) {
    for (Map.Entry<String, Object> entry : item.entrySet()) {
      if (entry.getKey().equalsIgnoreCase(key)) {
        Object value = entry.getValue();
        return value instanceof List ? new ArrayList<>((List<?>) value) : Arrays.asList(value);
      }
    }
    return new ArrayList<>();
  }

  private static boolean matches(Object value, String text) {
    if (value instanceof Number) {
      try {
        return ((Number) value).doubleValue() == Double.parseDouble(text);
      } catch (NumberFormatException e) {
        return false;
      }
    }
    if (value == null) {
      return false;
    }
    List<String> have = words(value.toString());
    List<String> want = words(text);
    if (want.isEmpty()) {
      return false;
    }
    for (int i = 0; i + want.size() <= have.size(); i++) {
      if (have.subList(i, i + want.size()).equals(want)) {
        return true;
      }
    }
    return false;
  }

  private static List<String> words(String text) {
    List<String> words = new ArrayList<>();
    for (String word : text.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
      if (!word.isEmpty()) {
        words.add(word);
      }
    }
    return words;
  }

  private static double number(String token) {
    try {
      return Double.parseDouble(token);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException("Not a number in a range: " + token);
    }
  }

  private boolean peek(String token) {
    return next < tokens.size() && tokens.get(next).equals(token);
  }

  private boolean accept(String token) {
    if (peek(token)) {
      next++;
      return true;
    }
    return false;
  }

  private void expect(String token) {
    if (!accept(token)) {
      throw new IllegalArgumentException("Query: \"" + token + "\" expected");
    }
  }

  private String take() {
    if (next >= tokens.size()) {
      throw new IllegalArgumentException("Query ends too soon");
    }
    String token = tokens.get(next++);
    if (token.length() == 1 && "()[]:".contains(token)) {
      throw new IllegalArgumentException("Query: unexpected \"" + token + "\"");
    }
    return token;
  }
}
