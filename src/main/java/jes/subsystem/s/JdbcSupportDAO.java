package jes.subsystem.s;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Hands the application's JdbcTemplate, set once by the Spring context, to static callers.
 */
public class JdbcSupportDAO {
    private static JdbcTemplate jdbcTemplate;

    public void setJdbcTemplate(JdbcTemplate template) {
        jdbcTemplate = template;
    }

    public static JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }
}
