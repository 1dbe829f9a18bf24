/*
 * Stand-in for the addx SDK model 'com.ai.addx.model.UserBean': not the real SDK, only the members the app calls.
 */
package com.ai.addx.model;

import java.io.Serializable;

/** An addx account and the token it signs calls with. */
public class UserBean implements Serializable {
    private int id;
    private String account;
    private String name;
    private String email;
    private TokenBean token;

    public static class TokenBean implements Serializable {
        private String token;

        public TokenBean() {
        }

        public TokenBean(String token) {
            this.token = token;
        }

        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public TokenBean getToken() { return token; }
    public void setToken(TokenBean token) { this.token = token; }
}
