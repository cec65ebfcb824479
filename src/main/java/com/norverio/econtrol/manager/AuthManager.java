package com.norverio.econtrol.manager;

import com.norverio.econtrol.bean.User;

/**
 * Holds the connected device's User for the session; a blank one when nothing is connected.
 */
public class AuthManager {
    private static AuthManager instance;
    private User user = new User();

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    private AuthManager() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void exit() {
        user = new User();
    }
}
