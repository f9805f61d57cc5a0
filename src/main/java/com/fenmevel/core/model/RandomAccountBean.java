/*
 * Username and password pair set only at construction. There are no setters, and nothing in this
 * class checks the values.
 */
package com.fenmevel.core.model;

public class RandomAccountBean {
    private String username;
    private String password;

    public RandomAccountBean(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
