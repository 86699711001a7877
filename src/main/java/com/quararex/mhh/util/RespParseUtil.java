/*
 * Turns JSON response strings into model beans, with one static method per target type. Each
 * method hands its string and class to GsonUtil.GsonToBean and returns the result unchanged, so
 * any parse failure or null result behaves exactly as GsonUtil defines it.
 */
package com.quararex.mhh.util;

import com.quararex.mcommon.util.GsonUtil;
import com.quararex.mhh.model.BaseBean;
import com.quararex.mhh.model.ImgCodeBean;
import com.quararex.mhh.model.acc.HandShakBean;
import com.quararex.mhh.model.acc.PkeyBean;
import com.quararex.mhh.model.acc.RegPStatuBean;
import com.quararex.mhh.model.acc.SlideImgBean;
import com.quararex.mhh.model.acc.VerMobileBean;

public class RespParseUtil {

	public static PkeyBean getPkeyBean(String response) {

		return GsonUtil.GsonToBean(response, PkeyBean.class);
	}
	
	public static HandShakBean getHandShakBean(String response) {

		return GsonUtil.GsonToBean(response, HandShakBean.class);
	}

	public static BaseBean getBaseBean(String response) {

		return GsonUtil.GsonToBean(response, BaseBean.class);
	}
	
	public static ImgCodeBean getImgCodeBean(String str) {
		return GsonUtil.GsonToBean(str, ImgCodeBean.class);
	}
	
	public static VerMobileBean getVerMobileBean(String str) {
		return GsonUtil.GsonToBean(str, VerMobileBean.class);
	}
	
	public static RegPStatuBean getRegPStatuBean (String str) {
		return GsonUtil.GsonToBean(str, RegPStatuBean.class);
	}

	/**
	 * The string must already be the JSON of the nested Mdata object, not a whole VerMobileBean
	 * response.
	 */
	public static VerMobileBean.Mdata getVerMobDataBean(String str) {
		return GsonUtil.GsonToBean(str, VerMobileBean.Mdata.class);
	}
	
	public static SlideImgBean getSlideImgBean(String str) {
		return GsonUtil.GsonToBean(str, SlideImgBean.class);
	}
}
