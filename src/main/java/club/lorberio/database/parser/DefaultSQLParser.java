package club.lorberio.database.parser;

import club.lorberio.database.exception.IDAOMehtodException;
import club.lorberio.database.utils.BeanUtil;
import club.lorberio.database.utils.SQLUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces each {@code #{name}} with {@code ?}. When the one argument is a bean or a Map, each
 * placeholder takes that property or key; otherwise the placeholders take the arguments in order.
 * SQL with plain {@code ?} keeps the arguments as given.
 */
public class DefaultSQLParser implements SQLParser {

    private static final Pattern PLACEHOLDER = Pattern.compile("#\\{\\s*(\\w+)\\s*}");

    @Override
    public SQLUtil.SQLBuilder parse(String sql, Object[] args) {
        Matcher matcher = PLACEHOLDER.matcher(sql);
        // Without a placeholder the SQL and arguments pass through untouched, so SQL written with
        // plain ? keeps its positional arguments.
        if (!matcher.find()) {
            return new SQLUtil.SQLBuilder(sql, args);
        }
        Map<?, ?> namedValues = namedValues(args);
        List<Object> values = new ArrayList<>();
        StringBuffer parsed = new StringBuffer();
        do {
            String name = matcher.group(1);
            // A key present with a null value binds null. A missing key, or more placeholders than
            // positional arguments, throws. Arguments past the last placeholder are not bound.
            if (namedValues != null ? !namedValues.containsKey(name) : values.size() >= args.length) {
                throw new IDAOMehtodException("There no value for the parameter #{" + name + "}");
            }
            // A name used twice binds its value twice: "#{a} or #{a}" gives two ? and two values.
            values.add(namedValues != null ? namedValues.get(name) : args[values.size()]);
            matcher.appendReplacement(parsed, "?");
        } while (matcher.find());
        matcher.appendTail(parsed);
        return new SQLUtil.SQLBuilder(parsed.toString(), values.toArray());
    }

    private static Map<?, ?> namedValues(Object[] args) {
        // Two or more arguments, or one null, plain value, enum or collection, bind in order by
        // position.
        if (args.length != 1 || BeanUtil.isPrimaryValue(args[0])) {
            return null;
        }
        return args[0] instanceof Map ? (Map<?, ?>) args[0] : BeanUtil.toMap(args[0]);
    }
}
