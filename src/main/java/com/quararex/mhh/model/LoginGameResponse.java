/*
 * Serializable list of login games, each with a name, a long id and an image; the list starts
 * empty rather than null.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginGameResponse implements Serializable {

    public List<LoginGame> list = new ArrayList<LoginGame>();

    public static class LoginGame implements Serializable {
        public String game_name;
        public long game_id;
        public String image;
    }

}
