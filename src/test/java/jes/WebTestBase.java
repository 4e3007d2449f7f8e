package jes;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

/**
 * The application as web.xml joins it (root context, then the dispatcher's), against the MariaDB
 * that scripts/db.sh starts; each test's rows are rolled back. The signed-in user is "admin".
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
    @ContextConfiguration({ "classpath:applicationContext.xml", "classpath:test-tx.xml" }),
    @ContextConfiguration("classpath:spring-mvc.xml") })
@Transactional
public abstract class WebTestBase {
    @Autowired
    protected WebApplicationContext wac;
    @Autowired
    protected JdbcTemplate jdbc;
    protected MockMvc mvc;

    @Before
    public void setUpMvc() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    /** Runs each statement, e.g. inserts of the rows a test needs. */
    protected void sql(String... statements) {
        for (String statement : statements) {
            jdbc.update(statement);
        }
    }
}
