package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * A picture check code: the address of the picture and the guid to send back with the answer; for
 * a slide check, the page to load, its session key, the two pictures (Base64) and the piece's top
 * offset.
 */
public class ImgCodeBean implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String checkCodeUrl;
        public String checkCodeGuid;
        public String checkUrl;
        public String sessionKey;
        /**
         * Base64 text, which must be decoded before it can be shown as a picture.
         */
        public String shadeImage;
        public String cutoutImage;
        public int y;
    }
}
