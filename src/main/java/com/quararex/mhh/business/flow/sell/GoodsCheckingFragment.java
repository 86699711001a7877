/*
 * Shows the review status of one listed item of goods type 1, 5 or 10, fetched by book id, and
 * drives a single action button from that status. goGoodTypeRequest picks the request and item
 * view by mGoodsType. Each response's memo is parsed and passed to initResult, which either starts
 * the countdown through time() or shows the final pass or refuse display. The chosen action is
 * kept in epsTag: epsTv writes it when called from initResult, time and cKTimeout, and doeps reads
 * it when tv_eps is tapped. The countdown is cancelled in onDestroy.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.GsonUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleAccount;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleJinBi;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleZhuangBei;
import com.quararex.mhh.business.flow.sell.equip.FillSellingEquipActivity;
import com.quararex.mhh.business.home.HomeActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.AccountsDetail;
import com.quararex.mhh.model.CheckingBean;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.weex.WeexServiceApi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_goods_checking)
public class GoodsCheckingFragment extends Fragment {

	@FragmentArg
	int mGoodsType;
	@FragmentArg
	String mGameId;
	@FragmentArg
	String mBookId;
	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	ItemViewSimpleAccount vGoodsView;
	@ViewById
	ItemViewSimpleZhuangBei zhuangbeiView;
	/**
	 * Set only by the type 1 and type 5 responses; eps4CXBJ and the item clicks read them.
	 */
	ZhuangBei zhuangbei = null;
	JinBi jinbi = null;
	@ViewById
	ItemViewSimpleJinBi jinbiView;
	@ViewById
	TextView tv_statu;
	@ViewById
	TextView tv_time;
	@ViewById
	ImageView img_statu;
	@ViewById
	TextView tv_eps;
	/**
	 * Action for tv_eps: 0 opens the selling form again after SendSmsFragment succeeds, 1 goes
	 * home, 2 opens the customer service chat. It stays 0 until a status sets it.
	 */
	private int epsTag;

	/**
	 * Review window in minutes; time() compares elapsed minutes against it and adds it back in
	 * milliseconds for the end time.
	 */
	private long OUTTIME = 30;

	/**
	 * The three launchers build the same arguments and open the fragment in
	 * GenericFragmentActivity; the goods type passed decides which view is shown.
	 */
	public static void goAcc(Activity a, String gid, int gt, String bid) {
		GoodsCheckingFragment args = GoodsCheckingFragment_.builder().mGameId(gid).mGoodsType(gt).mBookId(bid).build();
		GenericFragmentActivity.start(a, GoodsCheckingFragment_.class, args.getArguments());
	}
	
	public static void goZB(Activity a, String gid, int gt, String bid) {
		GoodsCheckingFragment args = GoodsCheckingFragment_.builder().mGameId(gid).mGoodsType(gt).mBookId(bid).build();
		GenericFragmentActivity.start(a, GoodsCheckingFragment_.class, args.getArguments());
	}
	
	public static void goJB(Activity a, String gid, int gt, String bid) {
		GoodsCheckingFragment args = GoodsCheckingFragment_.builder().mGameId(gid).mGoodsType(gt).mBookId(bid).build();
		GenericFragmentActivity.start(a, GoodsCheckingFragment_.class, args.getArguments());
	}

	@AfterViews
	void initView() {
		// 标题
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				getActivity().finish();
			}
		});
		// Starts the detail request; epsTag keeps its default until a status response arrives.
		goGoodTypeRequest();
		tv_eps.setOnClickListener(view -> doeps());
	}

	private void doeps(){
		// Tag 0 starts the edit flow only from the SendSmsFragment callback's onSuccess.
		if(epsTag == 0){
			SendSmsFragment.go(getActivity(), new DefaultSampleCallback(){
				@Override
				public void onSuccess() {
					eps4CXBJ();
				}
			});

		}else if(epsTag == 1){
			eps4JXFB();
		}else if(epsTag == 2){
			ServiceChatApi.openCustomServiceChat(getActivity());
		}
	}

	private void eps4CXBJ(){
		// Type 10 reloads the full detail before opening the reshelf editor; the empty callback
		// ignores its result.
		if(mGoodsType == 10){
			ServiceApi.getGoodRealDetail(getActivity(), mBookId, new MhhReqCallback<AccountsDetail>(getActivity()) {
				@Override
				protected void onSuccess(AccountsDetail t) {
					FillSellingGoodsActivity.gotoEditReshelf(getActivity(), t, t.game_id, t.game_name,t.book_id, new DefaultSampleCallback(){
						@Override
						public void onSuccess() {
						}
					});
				}
			});
			return;
		}
		// Types 1 and 5 rely on the earlier detail response, pass only the owner's sdid in a fresh
		// UserAccountInfo, and open the equip form with mode 2; any other type does nothing.
		UserAccountInfo u;
		if(mGoodsType == 1){
			u = new UserAccountInfo();
			u.sdid =  zhuangbei.p_sdid;
			FillSellingEquipActivity.go(getActivity(), zhuangbei.game_id, zhuangbei.game_name, zhuangbei.book_id,
					TypeCondition.ZhuangBei, u, 2);
		}else if(mGoodsType == 5){
			u = new UserAccountInfo();
			u.sdid =  jinbi.p_sdid;
			FillSellingEquipActivity.go(getActivity(),jinbi.game_id, jinbi.game_name, jinbi.book_id,
					TypeCondition.InGameMoney, u, 2);
		}
	}

	private void eps4JXFB(){
		HomeActivity.goHome(getActivity());
		// Posted sticky so a subscriber that registers after HomeActivity starts still receives
		// it.
		EventBus.getDefault().postSticky("evvent_key_go_home_cs");
	}

	private void goGoodTypeRequest(){
		// Only the view for the requested type becomes visible; an unknown type leaves all hidden
		// and sends no request.
		if(mGoodsType == 1){
			zhuangbeiView.setVisibility(View.VISIBLE);
			ServiceApi.getGoodDetailZhuangBei(mBookId, null, null, new MhhReqCallback<ZhuangBei>(getActivity()) {
				@Override
				protected void onSuccess(ZhuangBei t) {
					zhuangbei = t;
					int statu = t.state;
					// memo holds JSON for a CheckingBean carrying the audit time and refusal
					// fields that initResult reads.
					CheckingBean checkingBean = GsonUtil.GsonToBean(t.memo, CheckingBean.class);
					initResult(statu, checkingBean);
					zhuangbeiView.bind(t);
				}
			});
			// The click does nothing until the detail request succeeds and sets zhuangbei.
			zhuangbeiView.setOnClickListener(view -> {
				if (zhuangbei != null) DetailActivity.go(getActivity(), zhuangbei.game_id, Constants.getInnerGoodType(zhuangbei.goods_type), zhuangbei.book_id);
			});
		}else if(mGoodsType == 10){
			vGoodsView.setVisibility(View.VISIBLE);
			ServiceApi.getGoodDetail(mBookId, null, null, new MhhReqCallback<Accounts>() {

				@Override
				protected void onSuccess(Accounts t) {
					int statu = t.state;
					CheckingBean checkingBean = GsonUtil.GsonToBean(t.memo, CheckingBean.class);
					initResult(statu, checkingBean);
					vGoodsView.bind(t, (BaseActivity) getActivity(), new DefaultSampleCallback());
				}
			});
			// mGameId must parse as an integer, or Integer.valueOf throws on tap.
			vGoodsView.setOnClickListener(view ->
					DetailActivity.go(getActivity(),Integer.valueOf(mGameId),10, mBookId));
		}else if(mGoodsType == 5){
			jinbiView.setVisibility(View.VISIBLE);
			ServiceApi.getGoodDetailJinBi(mBookId, null, null, new MhhReqCallback<JinBi>() {

				@Override
				protected void onSuccess(JinBi t) {
					jinbi = t;
					int statu = t.state;
					CheckingBean checkingBean = GsonUtil.GsonToBean(t.memo, CheckingBean.class);
					initResult(statu, checkingBean);
					jinbiView.bind(t, (BaseActivity) getActivity(), null);
				}
			});
			// The click does nothing until the detail request succeeds and sets jinbi.
			jinbiView.setOnClickListener(view -> {
				if (jinbi != null) WeexServiceApi.goJinBiDetail(getActivity(),  jinbi.game_id,
					jinbi.book_id,  Constants.getInnerGoodType(jinbi.goods_type));
			});
		}
	}

	private void initResult(int statu, CheckingBean checkingBean){
		int epsState;
		// State 10 starts the countdown and returns early because time() sets epsTag itself; 2
		// shows pass with tag 1; 21 shows refusal with tag 0; any other state leaves the screen
		// and epsTag unchanged.
		switch (statu) {
			case 10:
				titleBar.setTitle("\u7b49\u5f85\u5ba1\u6838");
				tv_statu.setText("\u5ba2\u670d\u5c06\u572830\u5206\u949f\u5185\u53cd\u9988\u5ba1\u6838\u7ed3\u679c\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\uff01");
				time(checkingBean.audit_time);
				return;
			case 2:
				cKRefuseOrPass("\u5ba1\u6838\u901a\u8fc7", "\u5ba1\u6838\u5df2\u901a\u8fc7\uff0c\u4e70\u5bb6\u4e0b\u5355\u540e\u5e73\u53f0\u4f1a\u5373\u523b\u5b8c\u6210\u4ea4\u6613\u3002", R.drawable.icon_sh_pass);
				epsState = 1;
				break;
			case 21:
				// The remark is appended in parentheses only when non-empty: reason "A" with
				// remark "B" gives prefix + "A (B) ", otherwise prefix + "A".
				String reason = "\u62d2\u7edd\u539f\u56e0\uff1a" + (StringUtil.isNotEmpty(checkingBean.remark) ? checkingBean.reason + " (" + checkingBean.remark + ") " : checkingBean.reason);
				cKRefuseOrPass("\u5ba1\u6838\u62d2\u7edd", reason, R.drawable.icon_sh_refuse);
				epsState = 0;
				break;
			default:
				return;
		}
		epsTv(epsState);
	}

	private void epsTv(int epsTag){
		// The tag is stored only while tv_eps exists; an unknown tag is stored but leaves the
		// button text unchanged.
		if(tv_eps != null){
			this.epsTag = epsTag;
			if(epsTag == 0){
				tv_eps.setText("\u91cd\u65b0\u7f16\u8f91");
			}else if(epsTag == 1){
				tv_eps.setText("\u7ee7\u7eed\u53d1\u5e03");
			}else if(epsTag == 2){
				tv_eps.setText("\u8054\u7cfb\u5ba2\u670d");
			}else {
				return;
			}
		}
	}

	@Click(R.id.sell_ok)
	void sellOk() {
		HomeActivity.goHome(getActivity());
	}

	private void cKRefuseOrPass(String title, String msg, int pic) {
		// Each view is null-checked because the view references are cleared when the view is
		// destroyed, and responses can arrive after that.
		if(img_statu != null){
			img_statu.setVisibility(View.VISIBLE);
			img_statu.setBackgroundResource(pic);
		}
		if(tv_time != null){
			tv_time.setVisibility(View.GONE);
		}
		if(titleBar != null){
			titleBar.setTitle(title);
		}
		if(tv_statu != null){
			tv_statu.setText(msg);
		}
	}

	/**
	 * 时间判断
	 * @param auditTime
	 */
	private void time(String auditTime){
		try {
			// 得到开始审核时间戳
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// audit_time must match yyyy-MM-dd HH:mm:ss in the device time zone; a parse failure
			// lands in the empty catch and starts no timer.
			long startTime = sdf.parse(auditTime).getTime();
			L.d("van--",startTime+"--startTime--" + sdf.format(startTime));
			// 得到当前系统时间
			long currentTime = System.currentTimeMillis();
			L.d("van--",currentTime+"--currentTime--" + sdf.format(currentTime));
			// 得到差值
			long outTime = (currentTime - startTime) / (60 * 1000);
			L.d("van--",outTime+"");
			// Example: review started 10 minutes ago, so 10 is not over 30, endTime is start + 30
			// min, and the countdown runs about 20 minutes. Because of truncation, elapsed times
			// from 30 to just under 31 minutes also reach the else branch, with zero or less
			// remaining.
			if(outTime > OUTTIME) {
				cKTimeout();
			} else {
				Date stIme = new Date(startTime + (OUTTIME * 60 * 1000));
				// 审核结束时间 时间戳
				long endTime = stIme.getTime();
				// CountDownTime
				long tt = endTime - currentTime;
				L.d("van--",sdf.format(stIme)+"----"+tt);
				countDownTime(tt);
				// While the review is pending, the button offers tag 1.
				epsTv(1);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 审核超时
	 */
	private void cKTimeout(){
		// Reached directly when the window has passed, or from the countdown's onFinish.
		img_statu.setVisibility(View.GONE);
		tv_time.setVisibility(View.VISIBLE);
		titleBar.setTitle("\u5ba1\u6838\u8d85\u65f6");
		tv_statu.setText("\u5ba1\u6838\u5df2\u8d85\u65f6\uff0c\u82e5\u6709\u7591\u95ee\u53ef\u8054\u7cfb\u5ba2\u670d");
		tv_time.setText("00\u520600\u79d2");
		tv_time.setTextColor(getResources().getColor(R.color.red));
		epsTv(2);
	}

	CountDownTimer countDownTimer = null;
	DecimalFormat dec = new DecimalFormat("##.##");
	private void countDownTime(long countDownTime){
		countDownTimer = new CountDownTimer(countDownTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The integer division already truncates, so floor changes nothing; 125400 ms
				// gives min 2 and sec 5, and "##.##" prints 5 with no decimals.
				long min = (long) Math.floor(millisUntilFinished / (60 * 1000));
				double sec = (double) (millisUntilFinished % (60 * 1000) / 1000);
				tv_time.setText(min+"\u5206"+dec.format(sec)+"\u79d2");
			}
			@Override
			public void onFinish() {
				cKTimeout();
			}
		};
		countDownTimer.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onTick and onFinish from touching views after the fragment is
		// destroyed.
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
	}
}
