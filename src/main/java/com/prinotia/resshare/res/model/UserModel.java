package com.prinotia.resshare.res.model;

import java.io.Serializable;

/**
 * The signed-in user as the login answer carries it.
 */
public class UserModel implements Serializable {

    /**
     * Serializable, so the user can travel as an Intent extra, as EditActivity passes it.
     */
    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
