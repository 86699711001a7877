/*
 * Slide check response: an int code plus an Mdata with a base64 image string and the x and y ints
 * of the block.
 */
package com.quararex.mhh.model.acc;

/**
 * 交易账户 滑动验证码请求
 */
public class SlideImgBean {
    public int code;
    public Mdata data;

    public class Mdata{
        public String shadeImage; //背景图的base64字符串，带background-img直接赋值给css; 图片大小为280*150
        public int x; //移动的块的相对位置，图片大小为50*50
        public int y; //移动的块的y位置，图片大小为50*50
    }
}
