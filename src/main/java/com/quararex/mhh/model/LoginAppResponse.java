/*
 * Serializable holder for one login game's name, id and image, with the id kept as a String.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class LoginAppResponse implements Serializable {

    public String game_name;
    public String game_id;
    public String image;

}
