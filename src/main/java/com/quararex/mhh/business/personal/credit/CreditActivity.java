/*
 * Hosts one credit fragment that the static entry methods prepare before the activity starts. Each
 * entry method builds the fragment with its builder, stores it in mFragment, keeps a weak
 * reference to it in fragmentWeakReference, and then launches the activity. When views are ready,
 * initView puts the stored fragment into fragment_container. Because these fields are static and
 * shared, the last entry call made before the activity opens decides what it shows.
 */
package com.quararex.mhh.business.personal.credit;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;

import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.model.CreditInfo;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_credit)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class CreditActivity extends BaseActivity {

	static Fragment mFragment;

	/**
	 * Read by initView; mFragment holds the same fragment strongly, so it is not collected before
	 * initView runs.
	 */
	static WeakReference<Fragment> fragmentWeakReference;
	
	@ViewById
	ViewGroup fragment_container;

	@AfterViews
	void initView() {
		// Null when no entry method has run in this process; the container then stays empty.
		if (fragmentWeakReference != null) { 
			replaceFragment(R.id.fragment_container, fragmentWeakReference.get(), false);
		}
	}

	void gotoFragment(Fragment fragment) {
		// If the container already holds child views, the new fragment replaces them and goes on
		// the back stack, so Back returns to the earlier one. Otherwise it is simply added.
		FragmentTransaction transaction = fragment_container.getChildCount() > 0 ? getSupportFragmentManager()
				.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null) : 
					getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment);
		// Commits even after the activity state has been saved, accepting that such a change may
		// be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	public static void doCreditWithOnshellWithUid(Activity activity, String uid,
			String mid, int goodType,CreditInfo credit, int game_id, boolean isMe, int tradeMode) {
		
		fragmentWeakReference = new WeakReference<Fragment>(mFragment = CreditWithOnshellFragment_.builder()
				.uid(uid).mid(mid).goodType(goodType).credit(credit)
				.gameid(game_id).isMe(isMe).tradeMode(tradeMode).build());
		
		CreditActivity_.intent(activity).start();
	}
	
	/**
	 * Same as the overload above but without tradeMode, so the fragment keeps whatever default it
	 * has for it.
	 */
	public static void doCreditWithOnshellWithUid(Activity activity, String uid,
			String mid, int goodType,CreditInfo credit, int game_id, boolean isMe) {
		
		fragmentWeakReference = new WeakReference<Fragment>(mFragment = CreditWithOnshellFragment_.builder()
				.uid(uid).mid(mid).goodType(goodType).credit(credit)
				.gameid(game_id).isMe(isMe).build());
		
		CreditActivity_.intent(activity).start();
	}

	public static void doCreditWithOutOnshellWithUid(Activity activity, String uid, CreditInfo credit) {
		
		fragmentWeakReference = new WeakReference<Fragment>(mFragment = CreditWithOutOnshellFragment_.builder()
				.uid(uid).build());
		
		CreditActivity_.intent(activity).start();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
}
