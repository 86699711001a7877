/*
 * Lets the user pick a dialing country code from a list loaded once from a string-array resource.
 * initDataAndSetLiscener binds the list, the scroll area and the close button. showCountryCodes
 * then either reuses countryObjs or parses the resource, and in both cases builds the list on the
 * UI thread. Picking a row stores the code in the static countryCode, updates the dialog's login
 * mode and returns to the previous view.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.customized.AlphabetListView;
import com.nornetia.gameplus.customized.AlphabetView;
import com.nornetia.gameplus.impl.RegionAdapter;
import com.nornetia.gameplus.model.CountryCodeModel;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @explain 此页面为选择国家码页面
 */
public class CountryCodeView extends ViewHodler implements View.OnClickListener {

	private Button mCloseButton;
	private ScrollView mCountryCodePlateScroll;// 国家码选择界面

	private HashMap<String, Integer> mAlphaIndexer;// 存放存在的首字母和与之对应的列表位置

	private AlphabetListView mAlphabetlistview;

	private ArrayList<CountryCodeModel> countryObjs = new ArrayList<CountryCodeModel>();

	private static int layoutId;
	
	public static String tempCountryCode = "+86";
	/**
	 * Static and shared, so it outlives this view: it preselects the list row and decides
	 * loginByPwd in onCountryCodeSelected.
	 */
	public static String countryCode = "+86";
	
	private RegionAdapter mAdapter;
	
	
	private CountryCodeView(Activity act,int layout,LoginCallback callback, GLoginDialog dialog) {
		super(act, layout, callback,dialog);
	}

	public CountryCodeView(Activity act,GLoginDialog dialog,LoginCallback callback) {
		this(act,getlayoutId(act),callback,dialog);
		this.mydialog = dialog;
	}

	public static int getlayoutId(Activity act) {
		StringBuilder sb = new StringBuilder();
		sb.append(Assembly.isPortrait ? "gl_activity_select_region_code_portrait"
				: "gl_activity_select_region_code");
		layoutId = ResourceUtil.getLayoutId(act, sb.toString());
		return layoutId;
	}



	@Override
	public void initDataAndSetLiscener() {
		System.out.println("init data and setLiscener");
				mAlphabetlistview = (AlphabetListView) mydialog
						.findViewById(ResourceUtil.getId(myact, "alphabetListView"));//国家码列表
		
				
				mCountryCodePlateScroll = (ScrollView) mydialog.findViewById(ResourceUtil.getId(myact,
						"gl_country_code_plate_scroll"));// 国家码选择界面
				
				
				mCloseButton = (Button) mydialog.findViewById(ResourceUtil.getId(myact, "gl_btn_close"));//返回按钮
				
				mCloseButton.setOnClickListener(this);
				
				
				
				showCountryCodes();// 显示优云提供的国家码
				
				
				AlphabetView.initList(Util.mAlphabetList);
		
	}
	
		
	/**
	 * @explain显示优云提供的国家码
	 */
	private void showCountryCodes() {

		// The data is kept per instance, so a second call only rebuilds the adapter and the index.
		if (countryObjs != null && countryObjs.size() >= 1) {// 已经初始化过了
			// 采用原来已经存在的数据
			getCountrycodeSuccess();// 刷新列表
		} else {// 第一次
			// Parsing is synchronous, so the flag is raised and cleared around it within the same
			// call; if the flag is already raised, nothing is loaded or shown.
			if (!mydialog.processingFlag) {
				mydialog.processingFlag = true;
				hideKeyboard();
				initializeCountrycodeList(myact);// 优云提供国家码初始化
				mydialog.processingFlag = false;
				getCountrycodeSuccess();// 刷新listview显示
			}
		}
	}

	public void hideCountryCodes() {
		if (mCountryCodePlateScroll != null) {
			mCountryCodePlateScroll.setVisibility(View.GONE);
		}
	}

	/**
	 * @explain 优云提供国家码初始化
	 * @param act
	 * @return 成功初始化与否
	 */
	private boolean initializeCountrycodeList(Activity act) {
		String[] label = getArray("gl_youyun_region_codes", act);
		for (String countryCode : label) {
			// Each entry must split on single spaces into exactly three tokens, which are passed
			// in order to CountryCodeModel; any other entry is dropped without notice.
			String[] itemvalues = countryCode.split(" ");
			if (itemvalues.length == 3) {
				CountryCodeModel item = new CountryCodeModel(
						itemvalues[0], itemvalues[1], itemvalues[2]);
				countryObjs.add(item);
			}
		}

		return true;
	}

	/**
	 * Returns null when the activity is null; otherwise it resolves the array id by name.
	 */
	public String[] getArray(String arrayName, Activity activity) {
		if (activity == null) {
			return null;
		}
		return activity.getResources().getStringArray(
				ResourceUtil.getStringArrayId(activity, arrayName));
	}

	/**
	 * @explain 根据国家码找到在listview中对应的位置
	 * @param code
	 * @return 位置
	 */
	private int getCodePositonFromlist(String code) {
		// Linear search by code that returns 0 when the code is absent, so an unknown code points
		// at the first row.
		if (countryObjs != null) {
			for (int index = 0; index < countryObjs.size(); index++) {
				String codeTem = countryObjs.get(index).getCode();
				if (code.equals(codeTem)) {
					return index;
				}
			}
		}
		return 0;
	}
	

	/**@explain隐藏键盘
	 */
	private void hideKeyboard() {

		InputMethodManager imm = (InputMethodManager) myact
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			if (imm.isActive()) {
				// Uses the close button's window token, so mCloseButton must already be bound.
				imm.hideSoftInputFromWindow(mCloseButton.getWindowToken(), 0);
			}
		}
	}
	
	
	/**
	 * @explain 得到国家码成功
	 */
	private void getCountrycodeSuccess() {

		if (countryObjs != null && countryObjs.size() > 0) {// 获取到数据
			// adapter初始化
			initCountryCodeView(myact);
		} 
	}
	
	protected void onCountryCodeSelected(CountryCodeModel item) {
		countryCode = item.getCode();
		// Any code other than "+86" sets loginByPwd, so "+1" gives true and "+86" gives false; the
		// stored phone number is cleared in both cases.
		boolean flag = !"+86".equals(CountryCodeView.countryCode);
		mydialog.loginByPwd = flag;
		LoginInputPasswordView.phoneNum = "";
		gobackView();
		System.out.println("DEBUG   +++++++++++++   "+item.getCode());
	}
	


	/**
	 * @explain 显示国家码列表
	 * @param act
	 */
	private void initCountryCodeView(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each category is mapped to the index where it appears right after a change,
				// which assumes the list is grouped; categories A, A, B give A→0 and B→2, and a
				// category that reappears later is overwritten with the later index.
				if (mAlphaIndexer == null) {
					mAlphaIndexer = new HashMap<String, Integer>();
				}
				for (int i = 0; i < countryObjs.size(); i++) {
					// 得到字母表位置
					CountryCodeModel item = countryObjs.get(i);
					CountryCodeModel itemPre = null;
					if ((i - 1) >= 0) {
						itemPre = countryObjs.get(i - 1);
					}
					if (item != null && itemPre == null) {
						mAlphaIndexer.put(item.getCountrycodeCategoryCategory(),
								i);
					} else {
						String previewItem = itemPre
								.getCountrycodeCategoryCategory();
						String currentItem = item.getCountrycodeCategoryCategory();
						if (previewItem.equals(currentItem)) {
							continue;
						} else {
							mAlphaIndexer.put(item.getCountrycodeCategoryCategory(),
									i);
						}
					}
				}
				mAdapter = new RegionAdapter(
						myact, countryObjs, countryCode);
				
				mAlphabetlistview.setAlphabetIndex(mAlphaIndexer);
				mAlphabetlistview.setAdapter(mAdapter);
				
	
				// Passes the row index of the selected code, or 0 when that code is not in the
				// list.
				mAlphabetlistview.SetAlphabetListToPosition(getCodePositonFromlist(countryCode));
				
				
				
				mAlphabetlistview.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							final View view, int position, long arg3) {
						// The position is used directly as an index into countryObjs, the same
						// list the adapter was built from.
						CountryCodeModel mmItem = countryObjs.get(position);
						onCountryCodeSelected(mmItem);
					}
				});

				hideKeyboard();
			}
		});
	}



	@Override
	public void onClick(View v) {
		 if (v.getId() == ResourceUtil.getId(myact, "gl_btn_close")) {
			gobackView();
		}
	}

}
