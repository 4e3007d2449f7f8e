/*
 * Stand-in for the platform's sign-in, which is not part of this module: the jes_user row that
 * the setting login.userId names is taken as the signed-in user.
 */
package jes.pub.runtime;

import java.util.Map;

import jes.subsystem.s.JdbcSupportDAO;

public class LoginManager {
    private static String userId;

    /**
     * Set once by the Spring context from the settings.
     */
    public void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static Login getLogin() {
        Map<String, Object> row = JdbcSupportDAO.getJdbcTemplate().queryForMap(
            "SELECT INST_ID, DEPART_ID FROM jes_user WHERE USER_ID = ?", userId);
        return new Login((String) row.get("INST_ID"), new User((String) row.get("DEPART_ID")));
    }

    public static class Login {
        private final String instId;
        private final User user;

        Login(String instId, User user) {
            this.instId = instId;
            this.user = user;
        }

        public String getInstId() {
            return instId;
        }

        public User getUser() {
            return user;
        }
    }

    public static class User {
        private final String departId;

        User(String departId) {
            this.departId = departId;
        }

        public String getDepartId() {
            return departId;
        }
    }
}
