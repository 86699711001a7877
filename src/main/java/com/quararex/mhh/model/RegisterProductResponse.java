/*
 * Holds the uploaded image data string and the generated order id.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class RegisterProductResponse  implements Serializable {

	/**
	 * 上传成功后的图片数据
	 */
	public String image_list;
	/**
	 * 生成的订单号
	 */
	public String book_id;
}
