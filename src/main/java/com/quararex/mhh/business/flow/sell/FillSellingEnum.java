package com.quararex.mhh.business.flow.sell;

/**
 * Int constants for sell modes. DEL also marks a new listing; the handler messages of
 * ShowBigPicFragment (DEL, COVER) and FillSellingGoodsActivity (SAVE, PUBLISH, EDIT, RESHELF) use
 * these codes. The onShelfFlag numbers 1 and 2 used for edit and reshelf do not match EDIT and
 * RESHELF.
 */
public class FillSellingEnum {

	public static final int DEL = 0;
	public static final int COVER = 1;
	public static final int SAVE = 2;
	public static final int PUBLISH = 3;
	public static final int EDIT = 4; // 编辑
	public static final int RESHELF = 5; //重新上架
}
