package com.obvaria.gbao.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 类说明 资源帮助
 *
 */
public final class ResourceHelper {
	
	/**
	 * 通过资源地址获取对应资源的Id
	 * <p>
	 * e.g. ->
	 * <ul>
	 * <li>getId(ctx, "R.string.app_name") = R.string.app_name</li>
	 * <li>getId(ctx, "R.drawable.icon") = R.drawable.icon</li>
	 * </ul>
	 * </p>
	 * @param ctx
	 * @param resPath e.g. R.string.app_name R.drawable.icon
	 * @return 资源Id,格式不符时返回0
	 */
	public static int getId(Context ctx,String resPath){
		if(resPath != null){
			// A limit of 3 keeps the name part whole, so "R.string.app_name" splits into "R",
			// "string", "app_name"; the leading prefix is never checked.
			String[] tmp = resPath.split("\\.", 3);
			if(tmp.length==3){
				// The middle part is the resource type and the last the name, both looked up in
				// this app's own package; getIdentifier returns 0 when nothing matches.
				return ctx.getResources().getIdentifier(tmp[2], tmp[1], ctx.getPackageName());
			}
		}
		// Null input and paths without exactly two dots end here, giving 0 like a failed lookup.
		return 0;
	}
	
	
	public static int style2id(Context ctx,String res){
		return ctx.getResources().getIdentifier(res, "style", ctx.getPackageName());
	}
	
	public static int[] style2ids(Context ctx,String res){
		// The attribute id array of the named declare-styleable is read from this app's R class;
		// NotFoundException is thrown when it cannot be found.
		try {
			return (int[]) Class.forName(ctx.getPackageName() + ".R$styleable").getField(res).get(null);
		} catch (Exception e) {
			throw new Resources.NotFoundException(res);
		}
	}
	
	public static int id2id(Context ctx,String res){
		return ctx.getResources().getIdentifier(res, "id",ctx.getPackageName());
	}
	
	public static int string2id(Context ctx,String res){
		return ctx.getResources().getIdentifier(res, "string",ctx.getPackageName());
	}

	public static int drawable2id(Context ctx, String res) {
		return ctx.getResources().getIdentifier(res, "drawable",ctx.getPackageName());
	}
	
	public static int layout2id(Context ctx, String res) {
		return ctx.getResources().getIdentifier(res, "layout",ctx.getPackageName());
	}
	
	public static int dimen2id(Context ctx, String res) {
		return ctx.getResources().getIdentifier(res, "dimen",ctx.getPackageName());
	}
	
	public static int integer2id(Context ctx, String res) {
		return ctx.getResources().getIdentifier(res, "integer",ctx.getPackageName());
	}
	
	
}
