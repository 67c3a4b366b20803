/*
 * Part of the Salesforce server stand-in, used because no Salesforce org is reachable here: parses
 * and evaluates the SOQL the app sends. It covers
 * SELECT f1, Rel__r.F FROM Obj [WHERE ...] [ORDER BY f [ASC|DESC] [NULLS FIRST|LAST], ...] [LIMIT n]
 * with AND / OR / NOT, parentheses, = != <> < <= > >= LIKE, 'strings' with \ escapes, numbers,
 * TRUE / FALSE / NULL; keywords in any case.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A parsed SOQL query, and the parser of conditions on their own (used for formula fields).
 */
final class Soql {

    /**
     * Where the evaluator gets field values from.
     */
    interface Source {

        /**
         * @param type   the record's object type
         * @param record the record
         * @param field  a field name, possibly dotted through lookups (Speaker__r.Name)
         * @return the value, or null when the field is empty or missing
         */
        JsonElement value(String type, JsonObject record, String field);

        /**
         * @return the id of the user the query runs for ($User.Id)
         */
        String userId();
    }

    /**
     * A query that cannot be parsed.
     */
    static final class SoqlException extends Exception {
        SoqlException(String message) {
            super(message);
        }
    }

    /**
     * A WHERE condition.
     */
    interface Condition {
        boolean test(Source source, String type, JsonObject record);
    }

    /**
     * One ORDER BY item.
     */
    static final class Order {
        final String field;
        final boolean descending;
        final boolean nullsFirst;

        Order(String field, boolean descending, boolean nullsFirst) {
            this.field = field;
            this.descending = descending;
            this.nullsFirst = nullsFirst;
        }
    }

    final List<String> fields = new ArrayList<>();
    String object;
    Condition where;
    final List<Order> orderBy = new ArrayList<>();
    int limit = -1;

    private Soql() {
    }

    /**
     * Parses a whole query.
     */
    static Soql parse(String text) throws SoqlException {
        Parser p = new Parser(text);
        Soql q = new Soql();
        p.expectKeyword("SELECT");
        do {
            q.fields.add(p.identifier());
        } while (p.accept(","));
        p.expectKeyword("FROM");
        q.object = p.identifier();
        if (p.acceptKeyword("WHERE")) {
            q.where = p.condition();
        }
        if (p.acceptKeyword("ORDER")) {
            p.expectKeyword("BY");
            do {
                String field = p.identifier();
                boolean descending = false;
                if (p.acceptKeyword("DESC")) {
                    descending = true;
                } else {
                    p.acceptKeyword("ASC");
                }
                // Salesforce puts nulls first when ascending and last when descending.
                boolean nullsFirst = !descending;
                if (p.acceptKeyword("NULLS")) {
                    if (p.acceptKeyword("FIRST")) {
                        nullsFirst = true;
                    } else {
                        p.expectKeyword("LAST");
                        nullsFirst = false;
                    }
                }
                q.orderBy.add(new Order(field, descending, nullsFirst));
            } while (p.accept(","));
        }
        if (p.acceptKeyword("LIMIT")) {
            // Unlike Salesforce, which accepts only a non-negative whole number after LIMIT, this
            // stub truncates a fraction (LIMIT 2.5 keeps 2 records) and treats a negative value as
            // no limit at all, since run only cuts when limit >= 0.
            q.limit = p.number().intValue();
        }
        p.expectEnd();
        return q;
    }

    /**
     * Parses a condition on its own, as written after WHERE.
     */
    static Condition parseCondition(String text) throws SoqlException {
        Parser p = new Parser(text);
        Condition c = p.condition();
        p.expectEnd();
        return c;
    }

    /**
     * Keeps the records that pass the WHERE clause, sorted by ORDER BY and cut to LIMIT.
     */
    List<JsonObject> run(final Source source, List<JsonObject> records) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records) {
            if (where == null || where.test(source, object, record)) {
                result.add(record);
            }
        }
        if (!orderBy.isEmpty()) {
            // A stable sort, so records that compare equal keep the data file's order.
            Collections.sort(result, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    for (Order order : orderBy) {
                        int c = compareForOrder(source.value(object, a, order.field),
                                source.value(object, b, order.field), order);
                        if (c != 0) {
                            return c;
                        }
                    }
                    return 0;
                }
            });
        }
        if (limit >= 0 && result.size() > limit) {
            result = new ArrayList<>(result.subList(0, limit));
        }
        return result;
    }

    private static int compareForOrder(JsonElement a, JsonElement b, Order order) {
        if (a == null || b == null) {
            if (a == b) {
                return 0;
            }
            return (a == null) == order.nullsFirst ? -1 : 1;
        }
        Integer c = compareValues(a, b);
        int result = c == null ? 0 : c;
        return order.descending ? -result : result;
    }

    /**
     * Compares two non-null values the way Salesforce does for the sample data: numbers by value
     * (a text that holds a number counts as that number), booleans false before true, text
     * ignoring case.
     *
     * @return the comparison, or null if the values cannot be compared
     */
    private static Integer compareValues(JsonElement a, JsonElement b) {
        if (!a.isJsonPrimitive() || !b.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() || y.isNumber()) {
            BigDecimal m = toNumber(x);
            BigDecimal n = toNumber(y);
            if (m != null && n != null) {
                return m.compareTo(n);
            }
        }
        if (x.isBoolean() || y.isBoolean()) {
            Boolean m = toBoolean(x);
            Boolean n = toBoolean(y);
            if (m != null && n != null) {
                return m.compareTo(n);
            }
            return null;
        }
        return String.CASE_INSENSITIVE_ORDER.compare(x.getAsString(), y.getAsString());
    }

    private static BigDecimal toNumber(JsonPrimitive p) {
        if (p.isBoolean()) {
            return null;
        }
        try {
            return new BigDecimal(p.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Boolean toBoolean(JsonPrimitive p) {
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        String s = p.getAsString();
        if ("true".equalsIgnoreCase(s)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(s)) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * field op value.
     */
    private static final class Comparison implements Condition {
        private final String field;
        private final String op;
        /** A literal, JsonNull for NULL, or null for $User.Id. */
        private final JsonElement literal;

        Comparison(String field, String op, JsonElement literal) {
            this.field = field;
            this.op = op;
            this.literal = literal;
        }

        @Override
        public boolean test(Source source, String type, JsonObject record) {
            JsonElement value = source.value(type, record, field);
            JsonElement other = literal == null ? new JsonPrimitive(source.userId()) : literal;
            if (other.isJsonNull() || value == null) {
                boolean bothNull = other.isJsonNull() && value == null;
                if (op.equals("=")) {
                    return bothNull;
                }
                if (op.equals("!=")) {
                    return !bothNull;
                }
                return false;
            }
            if (op.equals("LIKE")) {
                return value.isJsonPrimitive() && like(value.getAsString(), other.getAsString());
            }
            // Salesforce rejects a literal whose type does not fit the field, such as 'abc'
            // against a Boolean field. This stub has no field types, so it compares whatever
            // values it gets. When a pair cannot be compared, only != passes.
            Integer c = compareValues(value, other);
            if (c == null) {
                return op.equals("!=");
            }
            switch (op) {
                case "=":
                    return c == 0;
                case "!=":
                    return c != 0;
                case "<":
                    return c < 0;
                case "<=":
                    return c <= 0;
                case ">":
                    return c > 0;
                default:
                    return c >= 0;
            }
        }

        private static boolean like(String value, String pattern) {
            StringBuilder regex = new StringBuilder();
            for (char ch : pattern.toCharArray()) {
                if (ch == '%') {
                    regex.append(".*");
                } else if (ch == '_') {
                    regex.append('.');
                } else {
                    regex.append(Pattern.quote(String.valueOf(ch)));
                }
            }
            return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
        }
    }

    /**
     * AND / OR of two conditions.
     */
    private static final class Junction implements Condition {
        private final Condition left;
        private final Condition right;
        private final boolean and;

        Junction(Condition left, Condition right, boolean and) {
            this.left = left;
            this.right = right;
            this.and = and;
        }

        @Override
        public boolean test(Source source, String type, JsonObject record) {
            if (and) {
                return left.test(source, type, record) && right.test(source, type, record);
            }
            return left.test(source, type, record) || right.test(source, type, record);
        }
    }

    /**
     * NOT condition.
     */
    private static final class Not implements Condition {
        private final Condition condition;

        Not(Condition condition) {
            this.condition = condition;
        }

        @Override
        public boolean test(Source source, String type, JsonObject record) {
            return !condition.test(source, type, record);
        }
    }

    /**
     * A recursive-descent parser over the query text.
     */
    private static final class Parser {
        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private SoqlException error(String expected) {
            skipSpace();
            String rest = pos < text.length() ? "'" + text.substring(pos, Math.min(text.length(), pos + 20)) + "'" : "end of query";
            return new SoqlException("unexpected " + rest + " at position " + pos + ", expected " + expected);
        }

        /** Accepts a punctuation or operator token. */
        boolean accept(String token) {
            skipSpace();
            if (text.startsWith(token, pos)) {
                pos += token.length();
                return true;
            }
            return false;
        }

        boolean acceptKeyword(String keyword) {
            skipSpace();
            int end = pos + keyword.length();
            if (end <= text.length() && text.substring(pos, end).equalsIgnoreCase(keyword)
                    && (end == text.length() || !isIdentifierPart(text.charAt(end)))) {
                pos = end;
                return true;
            }
            return false;
        }

        void expectKeyword(String keyword) throws SoqlException {
            if (!acceptKeyword(keyword)) {
                throw error(keyword);
            }
        }

        void expectEnd() throws SoqlException {
            skipSpace();
            if (pos < text.length()) {
                throw error("end of query");
            }
        }

        private static boolean isIdentifierPart(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$';
        }

        String identifier() throws SoqlException {
            skipSpace();
            int start = pos;
            if (pos < text.length() && (Character.isLetter(text.charAt(pos)) || text.charAt(pos) == '$')) {
                while (pos < text.length() && isIdentifierPart(text.charAt(pos))) {
                    pos++;
                }
            }
            if (pos == start) {
                throw error("a field or object name");
            }
            return text.substring(start, pos);
        }

        BigDecimal number() throws SoqlException {
            skipSpace();
            int start = pos;
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) {
                pos++;
            }
            while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                pos++;
            }
            try {
                return new BigDecimal(text.substring(start, pos));
            } catch (NumberFormatException e) {
                pos = start;
                throw error("a number");
            }
        }

        Condition condition() throws SoqlException {
            Condition c = conjunction();
            // AND binds tighter than OR here, so A AND B OR C is read as (A AND B) OR C.
            // Salesforce instead rejects AND and OR mixed at one level without parentheses.
            while (acceptKeyword("OR")) {
                c = new Junction(c, conjunction(), false);
            }
            return c;
        }

        private Condition conjunction() throws SoqlException {
            Condition c = negation();
            while (acceptKeyword("AND")) {
                c = new Junction(c, negation(), true);
            }
            return c;
        }

        private Condition negation() throws SoqlException {
            if (acceptKeyword("NOT")) {
                return new Not(negation());
            }
            if (accept("(")) {
                Condition c = condition();
                if (!accept(")")) {
                    throw error("')'");
                }
                return c;
            }
            String field = identifier();
            String op = operator();
            return new Comparison(field, op, literal());
        }

        /**
         * Only these comparison operators and LIKE are recognised. IN, NOT IN, INCLUDES and
         * EXCLUDES, which Salesforce accepts, fail here with an "expected an operator" error.
         */
        private String operator() throws SoqlException {
            for (String op : new String[]{"!=", "<>", "<=", ">=", "=", "<", ">"}) {
                if (accept(op)) {
                    return op.equals("<>") ? "!=" : op;
                }
            }
            if (acceptKeyword("LIKE")) {
                return "LIKE";
            }
            throw error("an operator");
        }

        /**
         * @return the literal; JsonNull for NULL, null for $User.Id
         */
        private JsonElement literal() throws SoqlException {
            skipSpace();
            if (accept("'")) {
                StringBuilder s = new StringBuilder();
                while (true) {
                    if (pos >= text.length()) {
                        throw new SoqlException("unterminated string literal");
                    }
                    char c = text.charAt(pos++);
                    if (c == '\'') {
                        break;
                    }
                    if (c == '\\') {
                        if (pos >= text.length()) {
                            throw new SoqlException("unterminated string literal");
                        }
                        char e = text.charAt(pos++);
                        switch (e) {
                            case 'n':
                                s.append('\n');
                                break;
                            case 'r':
                                s.append('\r');
                                break;
                            case 't':
                                s.append('\t');
                                break;
                            case 'b':
                                s.append('\b');
                                break;
                            case 'f':
                                s.append('\f');
                                break;
                            case '\'':
                            case '"':
                            case '\\':
                            // Salesforce treats \% and \_ as a literal percent sign or underscore
                            // in a LIKE pattern. This stub stores them as plain % and _, so
                            // Comparison.like still reads them as wildcards.
                            case '%':
                            case '_':
                                s.append(e);
                                break;
                            default:
                                throw new SoqlException("invalid escape sequence \\" + e);
                        }
                    } else {
                        s.append(c);
                    }
                }
                return new JsonPrimitive(s.toString());
            }
            if (acceptKeyword("TRUE")) {
                return new JsonPrimitive(true);
            }
            if (acceptKeyword("FALSE")) {
                return new JsonPrimitive(false);
            }
            if (acceptKeyword("NULL")) {
                return JsonNull.INSTANCE;
            }
            if (acceptKeyword("$User.Id")) {
                return null;
            }
            if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || "-+.".indexOf(text.charAt(pos)) >= 0)) {
                return new JsonPrimitive(number());
            }
            throw error("a value");
        }
    }
}
