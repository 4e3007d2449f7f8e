package jes.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds bound MyBatis filter conditions from request maps.
 */
public class JdbcUtil {

	private static final Pattern FILTER_KEY = Pattern.compile("f\\.([A-Za-z0-9_.]+):(eq|like)");

	/**
	 * For each non-empty entry keyed f.COLUMN:eq or f.COLUMN:like adds
	 * " AND COLUMN = #{key}" or " AND COLUMN LIKE #{key}", where key is
	 * "f_" + COLUMN with '.' as '_' + "_" + op (f.F.LP_CODE:eq gives f_F_LP_CODE_eq),
	 * and puts the value (for like "%" + value + "%") into map under that key.
	 * The conditions replace ${condition} in sql, or are appended when it has none.
	 */
	public static String makeSqlCondition(Map<String, String> map, String sql) {
		StringBuilder cond = new StringBuilder();
		if (map != null) {
			for (Map.Entry<String, String> e : new LinkedHashMap<String, String>(map).entrySet()) {
				Object value = e.getValue();
				Matcher m = e.getKey() == null ? null : FILTER_KEY.matcher(e.getKey());
				if (m == null || !m.matches() || StringUtil.isEmpty(value)) {
					continue;
				}
				String column = m.group(1);
				String op = m.group(2);
				String plainKey = "f_" + column.replace('.', '_') + "_" + op;
				boolean like = "like".equals(op);
				map.put(plainKey, like ? "%" + value + "%" : String.valueOf(value));
				cond.append(" AND ").append(column).append(like ? " LIKE " : " = ")
						.append("#{").append(plainKey).append(",jdbcType=VARCHAR}");
			}
		}
		if (sql.contains("${condition}")) {
			return sql.replace("${condition}", cond.toString());
		}
		return sql + cond;
	}
}
