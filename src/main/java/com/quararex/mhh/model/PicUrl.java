/*
 * Wraps a single image path string and nothing else.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class PicUrl  implements Serializable {
	
	/**
	 * 图片的url地址
	 */
	public String photopath;

	
}
