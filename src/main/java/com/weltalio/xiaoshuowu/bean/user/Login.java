/*
 * Gson target for the login response; UserBean.toString prints only the id and nickname.
 */
package com.weltalio.xiaoshuowu.bean.user;

public class Login {
    public boolean ok;
    public UserBean user;

    public static class UserBean {
        public String _id;
        public String nickname;

        @Override
        public String toString() {
            return "UserBean{_id='" + _id + "', nickname='" + nickname + "'}";
        }
    }
}
