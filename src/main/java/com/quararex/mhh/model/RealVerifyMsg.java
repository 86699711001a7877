/*
 * Reaches one real-name verification hint string through two nested levels, memo and then data.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class RealVerifyMsg implements Serializable {
	
	public Memo memo;
	
	public class Memo{
		public Data data;
		
		public class Data{
			
			//实名认证的提示文案
			public String hint_real_verify_msg;
		
		}
		
	}
	
	
	
}
