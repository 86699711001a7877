/*
 * Lets the user pick a game from a server-supplied list, either to buy goods of a chosen type or,
 * when isSellers is set, to start the selling flow. initView wires every listener, then waits for
 * toplayout's first global layout before initData fetches the list, because setSelection needs
 * toplayout's measured height. setGameList turns the response into list, inserting a header row
 * before each run of games sharing a first letter; the letter grid, search and setSelection all
 * read that list, and search swaps the adapter between list and a filtered searchList built from
 * gameList. Tapping a game records it in a cached list of at most four recent picks shown as tags,
 * then routes onward by type or seller mode. Scrolling hides and restores toplayout with
 * animations whose state is kept in exist.
 */
package com.quararex.mhh.business.flow.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.PopupMenuHelper;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.XuChongChooseAccountFragment;
import com.quararex.mhh.business.detail.fragment.DetailFragmentShouChong;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.CommonTypeConditionCallback;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.AdBar;
import com.quararex.mhh.model.GameListResponse;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.service.ServiceApi;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * AndroidAnnotations generates SelectGameFragment_ from this class to inject the views and
 * fragment arguments; both go methods start that generated subclass, not this one.
 */
@EFragment(R.layout.fragment_select_game)
public class SelectGameFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;
    @ViewById LinearLayout toplayout;
    @ViewById EditText select_game_enter_gameid;
    @ViewById TextView select_game_tag1;
    @ViewById TextView select_game_tag2;
    @ViewById TextView select_game_tag3;
    @ViewById TextView select_game_tag4;
    @ViewById LinearLayout select_game_tag_bar;
    @ViewById
    LetterSelectView fm_select_letter;
    @ViewById
    ListView lv_select_game;
    @ViewById
    RelativeLayout tv_select_hint;
    @ViewById LinearLayout letter_layout;
    @ViewById ImageView tv_hint_close;
    @ViewById View tag_hint_between_space;
    /**
     * Section label to scroll to once the list is built. The letter grid updates it, and
     * setGameList clears it when the response has no hot games.
     */
    @FragmentArg
    String letter;
    /**
     * Index passed to the letter grid as its initially selected item; it does not affect
     * scrolling.
     */
    @FragmentArg
    int position;
    /**
     * When non-null, initData fetches games by type and item taps route to the page for that type;
     * when null, the general list is fetched and taps use each game's own configuration.
     */
    @FragmentArg
    TypeCondition type;
    /**
     * Type id stored at the last popup-menu switch; getMenu's listener compares it, together with
     * the type reference, to decide whether the list must be reloaded.
     */
    private int typeId;
    @FragmentArg
    boolean isSellers = false;
    @FragmentArg
    boolean isFromSearch = false;

    /**
     * Rows currently backing the alphabetical view: hot games and letter groups, each preceded by
     * a synthetic row with is_letter == 1. Stays null until the first response arrives.
     */
    private List<GameResponse> list = null;
    /**
     * Raw server list without header rows; search filters this list, not the one shown on screen.
     */
    private List<GameResponse> gameList = null;
    /**
     * Result of the last non-empty search; null until text has been typed.
     */
    private List<GameResponse> searchList = null;
    /**
     * True while toplayout is shown or being shown. The animation start callbacks flip it, so
     * repeated scroll events cannot restart the same animation.
     */
    private boolean exist = true;
    /**
     * Recently picked games, newest first, persisted under cache_SELECT_GAME_TAG_LIST; the tap
     * handler keeps it at four entries at most.
     */
    private List<GameResponse> gameTagList = null;
    /**
     * Fifth-level type conditions delivered asynchronously by TypeCondition; while null, getMenu
     * adds only the fixed items.
     */
    private ArrayList<TypeCondition> commonTypeConditionList;
    @ViewById AdBar ad_bar;

    /**
     * Opens the picker in the alphabetical mode with no type. A null letter falls back to the
     * hot-game section label, and position preselects a cell in the letter grid.
     */
    public static void go(Activity activity, String letter,int position) {
        if (letter == null) {
            letter = "热门";
        }
        GenericFragmentActivity.start(activity, SelectGameFragment_.class,
                SelectGameFragment_.builder().letter(letter).position(position).build().getArguments());
    }

    /**
     * Opens the picker for one goods type, which drives both the request in initData and the
     * routing when a game is tapped. A null letter defaults to the hot-game section label.
     */
    public static void go(Activity activity, String letter, TypeCondition type) {
        if (letter == null) {
            letter = "热门";
        }
        GenericFragmentActivity.start(activity, SelectGameFragment_.class,
                SelectGameFragment_.builder().letter(letter).type(type).build().getArguments());
    }

    /**
     * Called once from the first global layout of toplayout. If list is already built, it only
     * scrolls to letter; otherwise it issues exactly one list request, by type or general, and
     * registers its tag.
     */
    private void initData() {
        String requestTag = null;
        if (list == null) {
            if (this.type != null) {
                titleBar.setStyle(R.style.TopSubTitleNone_SelectGameList);
                // Loads the common type list in the background so that a later tap on the title
                // can offer it in the popup menu; a failure is ignored and leaves the menu with
                // only its fixed items.
                TypeCondition.getCommonTypeConditionList(new CommonTypeConditionCallback() {

                    @Override
                    public void onSuccess(ArrayList<TypeCondition> level1, ArrayList<TypeCondition> level2,
                            ArrayList<TypeCondition> level3, ArrayList<TypeCondition> level4, ArrayList<TypeCondition> level5) {
                        commonTypeConditionList = level5;
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                String tid = null;
                // Maps the type id to the request filter; for example, typeId 10 requests games
                // for ids 12, 10 and 2 together. Ids 9, 7 and 8 also rename the type before the
                // title is set from it below.
                switch (this.type.typeId) {
                case 10:
                    tid = "12,10,2";
                    break;
                case 1:
                    tid = "1";
                    break;
                case 5:
                    tid = "5";
                    break;
                case 9:
                    tid = "9";
                    this.type.setName("点券/元宝");
                    break;
                case 7:
                    tid = "7";
                    this.type.setName("代练");
                    break;
                case 8:
                    tid = "8";
                    this.type.setName("代练");
                    break;
                default:
                    // Other ids send their own id only when the type is common; otherwise tid
                    // stays null and is passed to the request as it is.
                    if (this.type.isCommon()) {
                        tid = String.valueOf(this.type.typeId);
                    }
                }
                titleBar.setTitle(this.type.name);
                requestTag = ServiceApi.getGameResponseListByType(tid, new MhhReqCallback<GameListResponse>(getActivity()) {

                    @Override
                    protected void onSuccess(GameListResponse response) {
                        // 游戏列表
                        gameList = response.list;
                        setGameList(response);
                    }
                });
            } else {
                requestTag = ServiceApi.getGameResponseList(new MhhReqCallback<GameListResponse>(this) {

                    @Override
                    protected void onSuccess(GameListResponse response) {
                        // Only the general list is cached; the results of type-filtered requests
                        // are not saved.
                        JsonCache.save("cache_KEY_HOME_GAME_LIST", response.list);
                        gameList = response.list;
                        setGameList(response);
                    }
                });
            }
            addRequestTag(requestTag);
        } else {
            // The list already exists, so no request is issued and only the scroll position is
            // restored.
            setSelection(letter);
        }
    }

    /**
     * Rebuilds list and the adapter from scratch. Example: hot [H1], list [A1(A), A2(A), B1(B)]
     * gives [header 热门, H1, header A, A1, A2, header B, B1].
     */
    private void setGameList(GameListResponse response) {
        selectGameAdapter.clear();
        list = new ArrayList<GameResponse>();
        if (response.hot_game_list != null && response.hot_game_list.size() > 0) {
            GameResponse gameResponse = new GameResponse();
            gameResponse.is_letter = 1;
            gameResponse.first_letter = "热门";
            list.add(gameResponse);

            for (int i = 0; i < response.hot_game_list.size(); i++) {
                list.add(response.hot_game_list.get(i));
            }
        } else {
            // Without hot games there is no hot section to land on, so clearing letter skips the
            // final scroll below.
            letter = null;
        }

        if (response.list != null && response.list.size() > 0) {
            GameResponse gameResponse = new GameResponse();
            gameResponse.is_letter = 1;
            // The first game always opens a group. Later headers are added only where first_letter
            // changes between neighbours, so the response must already be grouped by letter or a
            // letter will appear twice.
            gameResponse.first_letter = response.list.get(0).first_letter;
            list.add(gameResponse);
            list.add(response.list.get(0));

            for (int i = 1; i < response.list.size(); i++) {
                if (!response.list.get(i).first_letter.equals(response.list.get(i - 1).first_letter)) {
                    gameResponse = new GameResponse();
                    gameResponse.is_letter = 1;
                    gameResponse.first_letter = response.list.get(i).first_letter;
                    list.add(gameResponse);
                }
                list.add(response.list.get(i));
            }
        }
        selectGameAdapter.addAll(list);

        // Scrolls to the requested section only now that the adapter holds the new rows.
        if (letter != null) {
            setSelection(letter);
        }
    }

    /**
     * Scrolls the list so that the header row for letter sits just below toplayout; it does
     * nothing until list has been built.
     */
    private void setSelection(String letter) {
        if (list != null) {
            String[] letters = { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R",
                    "S", "T", "V", "W", "X", "Y", "Z" };
            int num = 0;
            boolean flag = false;
            // An unknown letter leaves num at 0; the first pass still searches for that letter,
            // and after it misses the search falls back to the hot section label.
            for (int i = 0; i < letters.length; i++) {
                if (letters[i].equals(letter)) {
                    num = i;
                }
            }
            // Trace for letter "D" (index 4) when the list has no D header: the pass for D misses,
            // n becomes 3 and C is searched next, then B, A and the hot label. The loop ends once
            // n passes -1, after at most one extra pass on the hot label.
            int n = num;
            // 找不到时依次向前面的字母查找，直到第一个字母也查过为止
            while (flag == false && n >= -1) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).is_letter == 1 && list.get(j).first_letter.equals(letter)) {
                        // The ListView header occupies position 0, so list row j is at ListView
                        // position j + 1; offsetting by toplayout's height keeps the section
                        // header from sitting under it.
                        int s = toplayout.getHeight();
                        lv_select_game.setSelectionFromTop(j + 1, s);
                        flag = true;
                    }
                }
                // Step back one letter; once n goes below zero the hot section label is retried
                // until the loop condition stops the loop.
                if (--n >= 0) {
                    letter = letters[n];
                } else {
                    letter = letters[0];
                }
            }
        }
    }

    /**
     * Runs after views are injected. Wiring order matters here: headerview must exist before
     * refreshGameTagList and checkSelectHint touch it, and the adapter must exist before any data
     * arrives.
     */
    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The sticky event is posted after finish, so a subscriber that registers later
                // still receives it.
                getActivity().finish();
                EventBus.getDefault().postSticky("home_zm_back");
            }
        });
        // 游戏标题的点击
        
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = getMenu(v);
                popupMenu.show();
            }
        });
        // 选择类型
        titleBar.setOnTitleMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This title-bar listener only replaces type and the title text; it does not
                // reload the list, unlike the listener that getMenu attaches to the menu it
                // builds.
                switch (item.getItemId()) {
                case R.id.topbar_account:
                    type = TypeCondition.Account;
                    break;
                case R.id.topbar_zhuangbei:
                    type = TypeCondition.ZhuangBei;
                    break;
                case R.id.topbar_jibi:
                    type = TypeCondition.InGameMoney;
                    break;
                case R.id.topbar_dianquan:
                    type = TypeCondition.DianQuan;
                    break;
                }
                titleBar.setTitle(item.getTitle());
                return false;
            }
        });
        
        //点标签的时候输入框改变
        View.OnClickListener listener = new View.OnClickListener() {
            // Copying a tag's text into the input fires the TextChange handler, so tapping a tag
            // runs a search for that game name.
            public void onClick(View view) {
                TextView textView = (TextView) view;
                select_game_enter_gameid.setText(textView.getText());
            }
        };
        select_game_tag1.setOnClickListener(listener);
        select_game_tag2.setOnClickListener(listener);
        select_game_tag3.setOnClickListener(listener);
        select_game_tag4.setOnClickListener(listener);

        // Inflated without a parent; it repeats the tag bar, hint and letter area, so the code
        // keeps each of those in step in both places.
        headerview = getActivity().getLayoutInflater().inflate(R.layout.list_select_header_view, null);
        // Restores recent picks from the cache; with nothing cached the tag bar keeps its layout
        // default until a game is picked.
        gameTagList = JsonCache.getList("cache_SELECT_GAME_TAG_LIST", GameResponse.class);
        if (gameTagList != null) {
            refreshGameTagList(gameTagList);
        }

        select_game_enter_gameid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and, if the last search matched nothing, shows a toast;
                // the key is always consumed. searchList stays null until text has been typed at
                // least once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                  //点回车的时候收起键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (searchList == null) {
                        ToastUtil.show(getActivity(), "对不起，没有找到您要搜索的游戏，请重新输入！ ");
                        return true;
                    } else if (searchList.size() == 0) {
                        ToastUtil.show(getActivity(), "对不起，没有找到您要搜索的游戏，请重新输入！ ");
                        return true;
                    } else {
                        return true;
                    }

                }
                return false;
            }
        });

        // Returning true consumes every touch on toplayout, so touches on empty parts of it do not
        // reach the list underneath.
        toplayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return true;
            }
        });

        // Seller mode and buy mode differ only in title style and text here; the tap handler and
        // the ad bar check isSellers again later.
        if (isSellers) {
            // 出售流程
            titleBar.setStyle(R.style.TopNone);
            titleBar.setTitle("我要卖");
        } else {
            // 购买流程
            titleBar.setStyle(R.style.TopTitleNone);
            titleBar.setTitle("选择您要购买的游戏");
        }
        // The title bar is hidden when the picker is opened from search.
        if(isFromSearch){
          titleBar.setVisibility(View.GONE);
        }else{
          titleBar.setVisibility(View.VISIBLE);
        }
        
        // Added before setAdapter below, as older platform versions require for ListView headers;
        // this shifts every adapter position by one.
        lv_select_game.addHeaderView(headerview);

        checkSelectHint();

        // Highlights the grid cell for the position argument; the list itself is scrolled later,
        // in setGameList or initData.
        fm_select_letter.setLetterSelected(position);
        // 为字母选择区域设置监听事件
        fm_select_letter.setOnItemClickListener(new LetterSelectView.OnItemClickListener() {
            @Override
            public void onClick(GridAdapter.letterItem item, int position) {
                setSelection(item.letter);
                letter = item.letter;
                item.isSelected = true;
            }
        });

        // Created here, so any access to the adapter before initView has run would find it null.
        selectGameAdapter = new GameListAdapter(getActivity());
        // 游戏列表
        lv_select_game.setAdapter(selectGameAdapter);

        lv_select_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 点每个item时候
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips headerview. Taps on the header itself and on letter header
                // rows do nothing.
                if (position < 1) {
                    return;
                }
                // Subtract one for headerview to get the adapter index.
                GameResponse anser = selectGameAdapter.getItem(position - 1);
                if (anser.is_letter == 1) {
                    return;
                }
                // Drops earlier entries for the same game name, trims to three if four remain,
                // then puts the pick first. Example: [a,b,c,d] plus e becomes [e,a,b,c]; [a,b,c]
                // plus b becomes [b,a,c].
                if (gameTagList != null) {
                    for (int i = 0; i < gameTagList.size(); i++) {
                        if (gameTagList.get(i).game_name.equals(anser.game_name)) {
                            gameTagList.remove(i);
                        }
                    }
                    if (gameTagList.size() < 4) {

                    } else {
                        gameTagList.remove(3);
                    }

                } else {
                    gameTagList = new ArrayList<GameResponse>();
                }
                gameTagList.add(0, anser);
                JsonCache.save("cache_SELECT_GAME_TAG_LIST", gameTagList);

                // Buying path: each known type id caches the pick under its own key for the home
                // page and opens the goods list, then closes this screen.
                if (!isSellers) {
                    if(type != null ){
                        switch(type.typeId){
                        case 1:
                            JsonCache.save("cache_HOME_ZHUANGBEI_GAME", anser);
                            AllGoodsListActivity.go(getActivity(), anser.game_id, anser.game_name,type);
                            getActivity().finish();
                            break;
                        case 5:
                            JsonCache.save("cache_HOME_JINBI_GAME", anser);
                            AllGoodsListActivity.go(getActivity(), anser.game_id, anser.game_name,type);
                            getActivity().finish();
                            break;
                        case 9:
                            JsonCache.save("cache_HOME_DIANQUAN_GAME", anser);
                            AllGoodsListActivity.go(getActivity(), anser.game_id, anser.game_name,type);
                            getActivity().finish();
                            break;
                        case 10:
                            JsonCache.save("cache_HOME_ACCOUNT_GAME", anser);
                            // Account games whose support_type contains "2" switch to the account
                            // type with platform 4 before the goods list opens.
                            if (anser.support_type.contains(String.valueOf(2))) {
                                type = TypeCondition.Account.setPlatForm(4);
                                typeId = type.typeId;
                            }
                            AllGoodsListActivity.go(getActivity(), anser.game_id, anser.game_name,type);
                            getActivity().finish();
                            break;
                        case 7:
                            JsonCache.save("cache_HOME_DAILIAN_GAME", anser);
                            if ("王者荣耀".equals(anser.game_name)) {
                                MobclickAgent.onEvent(getContext(), "dailianWZRY");

                            }else if("龙之谷".equals(anser.game_name)){
                                MobclickAgent.onEvent(getContext(), "dailianLZG");

                            }else if("英雄联盟".equals(anser.game_name)){
                                MobclickAgent.onEvent(getContext(), "dailianYXLM");
                            }
                            AllGoodsListActivity.go(getActivity(), anser.game_id, anser.game_name,type);
                            getActivity().finish();
                            break;
                        case 3:
                            // Recharge-style ids 3 and 4 open their detail pages without
                            // finishing, so the picker stays on the back stack.
                            DetailFragmentShouChong.go(getActivity(),Integer.valueOf(anser.game_id));
                            break;
                        case 4:
                            XuChongChooseAccountFragment.go(getActivity(), Integer.valueOf(anser.game_id));
                            break;
                        default:
                            // Unknown ids continue only for common types; any other id leaves the
                            // user on this screen.
                            if(type.isCommon()){
                                AllGoodsListActivity.go(getActivity(), anser.game_id, anser.game_name, type);
                                getActivity().finish();
                            }
                            break;
                        }
                        
                       
                    }else{
                        // No type given: the game is skipped only when it has no supported types
                        // and no common goods config; otherwise the common goods list opens with
                        // that config, which may be null.
                        List<TypeCondition> typelist = GameResponse.getAllGameSupportTypeList(Integer.valueOf(anser.game_id));
                        if(typelist == null || typelist.size() == 0){
                            if(anser.getBuyCommonGoodsCfg() == null){
                                return;
                            }
                        }
                        AllGoodsListActivity.goWithCommon(getActivity(), anser.game_id, anser.game_name, anser.getBuyCommonGoodsCfg());
                        getActivity().finish();
                    }
                } else {
                    // Selling path: games with no on-shelf support types are ignored, though they
                    // were already added to recent picks above.
                    List<TypeCondition> typelist = GameResponse.getGameOnShelfSupportTypeList(Integer.valueOf(anser.game_id));
                    if(typelist == null || typelist.size() <= 0){
                        return;
                    }
                    // The picker stays open in seller mode, so the tag bar is refreshed to show
                    // the updated recent picks.
                    SMSkip.goNextStepWithTypeChoose(getActivity(), anser);
                    refreshGameTagList(gameTagList);
                }

            }
        });

        ViewTreeObserver viewTreeObserver = toplayout.getViewTreeObserver();
        // Fires once after the first layout pass, when toplayout has a real height for
        // setSelection to use.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (toplayout != null) {
                    // Removing the listener right away keeps initData from running again on every
                    // later layout pass.
                    toplayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // The fragment may already be detached when layout completes, and initData's
                // requests need the activity.
                if(getActivity() != null){
                    initData();
                }
            }
        });

        // Shows or hides toplayout by scroll direction, but only while the user drags or flings,
        // so programmatic scrolling does not trigger it.
        lv_select_game.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int lastVisibleItemPosition;
            private boolean scrollFlag = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrollFlag = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrollFlag = true;
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollFlag) {
                    if (firstVisibleItem > lastVisibleItemPosition) {
                        // Moving down hides the bar, except when the first visible item is
                        // position 1, the first row after headerview.
                        if (firstVisibleItem != 1) {
                            ActionLayoutDismiss();
                        }
                    }
                    if (firstVisibleItem < lastVisibleItemPosition) {
                        ActionLayoutShow();
                    }
                    // Equal positions return early without updating the stored position, so only
                    // real changes are tracked.
                    if (firstVisibleItem == lastVisibleItemPosition) {
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }

            }

        });

        // 顶部广告栏
        
        String image_url =SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_img","");
        // Each setting defaults to an empty string, and the checks below treat an empty value as
        // absent.
        String link = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_link","");
        final String newUpdate = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_update_time","");
        String isShowLabel =String.valueOf(SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_icon_flag",""));
        String flag=SharedPreferencesUtil.getSharedPreferencesValue(getContext(),
                "goods_sell_top_flag", "");
        
        // The ad needs both an image and an update time; when the stored dismissed value equals
        // the current update time the bar stays hidden, so a closed ad returns only after the
        // update time changes.
        if (StringUtil.isNotEmpty(image_url) && StringUtil.isNotEmpty(newUpdate)) {
            if (StringUtil.isNotEmpty(flag) && flag.equals(newUpdate)) {            
                ad_bar.setVisibility(View.GONE);
            }else{
                // Only seller mode shows the ad; in buy mode the bar keeps its layout default.
                if (isSellers) {
                    ad_bar.setVisibility(View.VISIBLE);
                    ad_bar.setUpdate_time(newUpdate);
                    ad_bar.setUrl(link);
                    ad_bar.setIsShowLabel(isShowLabel);
                    ad_bar.setImageUrl(image_url);
                    ad_bar.init(new AdBar.CloseCb() {                        
                        @Override
                        public void close() {
                            // Stores the current update time as dismissed, which hides the bar on
                            // later visits until the update time changes.
                            SharedPreferencesUtil.setSharedPreferences(getContext(),
                                    "goods_sell_top_flag", newUpdate); 
                            
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows one tag per recent pick, filling slots from the left. Unused slots become INVISIBLE so
     * the remaining tags keep their places; an empty list hides the whole bar, and sizes above
     * four match no case and change nothing.
     */
    private void refreshGameTagList(List<GameResponse> gameTagList) {
        if (gameTagList.size() > 0) {
            select_game_tag_bar.setVisibility(View.VISIBLE);
            headerview.findViewById(R.id.select_game_tag_bar).setVisibility(View.VISIBLE);
            switch (gameTagList.size()) {
            case 1:
                select_game_tag1.setText(gameTagList.get(0).game_name);
                select_game_tag1.setVisibility(View.VISIBLE);
                select_game_tag2.setVisibility(View.INVISIBLE);
                select_game_tag3.setVisibility(View.INVISIBLE);
                select_game_tag4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                select_game_tag1.setText(gameTagList.get(0).game_name);
                select_game_tag1.setVisibility(View.VISIBLE);
                select_game_tag2.setText(gameTagList.get(1).game_name);
                select_game_tag2.setVisibility(View.VISIBLE);
                select_game_tag3.setVisibility(View.INVISIBLE);
                select_game_tag4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                select_game_tag1.setText(gameTagList.get(0).game_name);
                select_game_tag1.setVisibility(View.VISIBLE);
                select_game_tag2.setText(gameTagList.get(1).game_name);
                select_game_tag2.setVisibility(View.VISIBLE);
                select_game_tag3.setText(gameTagList.get(2).game_name);
                select_game_tag3.setVisibility(View.VISIBLE);
                select_game_tag4.setVisibility(View.INVISIBLE);
                break;
            case 4:
                select_game_tag1.setText(gameTagList.get(0).game_name);
                select_game_tag1.setVisibility(View.VISIBLE);
                select_game_tag2.setText(gameTagList.get(1).game_name);
                select_game_tag2.setVisibility(View.VISIBLE);
                select_game_tag3.setText(gameTagList.get(2).game_name);
                select_game_tag3.setVisibility(View.VISIBLE);
                select_game_tag4.setText(gameTagList.get(3).game_name);
                select_game_tag4.setVisibility(View.VISIBLE);
                break;
            }
        } else {
            select_game_tag_bar.setVisibility(View.GONE);
            headerview.findViewById(R.id.select_game_tag_bar).setVisibility(View.GONE);
        }

    }

    /**
     * Finishes the host activity without posting the back event that the title bar's left button
     * sends.
     */
    @Click(R.id.title_left)
    void goBack() {
        getActivity().finish();
    }

    /**
     * Assigned in initView and set back to null in onDestroyView.
     */
    private GameListAdapter selectGameAdapter;
    private View headerview;

    /**
     * Builds a new type menu on each title tap: four fixed items, then one per common type if
     * those have loaded. Each common item uses its typeId as the menu item id.
     */
    private PopupMenu getMenu(View v) {
        PopupMenu menu = new PopupMenu(getActivity(), v);
        PopupMenuHelper.showIcon(menu);
        menu.getMenu().add(0, R.id.topbar_account, 1, "账号").setIcon(R.drawable.icon_toppop_user);
        menu.getMenu().add(0, R.id.topbar_dianquan, 1, "点券").setIcon(R.drawable.icon_toppop_dq);
        menu.getMenu().add(0, R.id.topbar_zhuangbei, 1, "装备").setIcon(R.drawable.icon_toppop_equip);
        menu.getMenu().add(0, R.id.topbar_jibi, 1, "游戏币").setIcon(R.drawable.icon_toppop_money);
        if(commonTypeConditionList!=null){
            for(TypeCondition td : commonTypeConditionList){
                final MenuItem commonMenuItem = menu.getMenu().add(0, td.typeId, 1, td.name);
                String url = td.iconUrl;
                // Icons load asynchronously, so a common item may be shown without an icon and
                // gain one once the bitmap arrives.
                Picasso.with(getActivity()).load(url).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        BitmapDrawable bd= new BitmapDrawable(getResources(), bitmap);
                        commonMenuItem.setIcon(bd);
                    }
                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                    }
                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                    }
                });
            }
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TypeCondition tempType;
                switch (item.getItemId()) {
                case R.id.topbar_account:
                    tempType = TypeCondition.Account;
                    break;
                case R.id.topbar_zhuangbei:
                    tempType = TypeCondition.ZhuangBei;
                    break;
                case R.id.topbar_jibi:
                    tempType = TypeCondition.InGameMoney;
                    break;
                case R.id.topbar_dianquan:
                    tempType = TypeCondition.DianQuan;
                    break;
                case R.id.topbar_shenyuanpiao:
                    tempType = TypeCondition.ShenYuanPiao;
                    break;
                default:
                    // Any id that is not a fixed item is looked up among the common types by its
                    // item id.
                    tempType = TypeCondition.getCommonTypeCondition(commonTypeConditionList, item.getItemId());
                    break;
                }
                titleBar.setTitle(item.getTitle().toString());
                // Reloads only when the chosen type differs by reference or by id from the last
                // one, so picking the current type again does nothing.
                if(tempType != type || tempType.typeId != typeId){
                    type = tempType;
                    typeId = type.typeId;
                    switchList(type, String.valueOf(item.getItemId()));
                }
                
                // Returning false leaves further handling of the item to the menu itself.
                return false;
            }
        });
        return menu;
    }

    /**
     * tid arrives as the menu item id and is replaced for known type ids; for example, 10 becomes
     * "12,10,2". Other ids, such as common types, request by their own id.
     */
    private void switchList(TypeCondition tempType, String tid) {
        switch (tempType.typeId) {
        case 10:
            tid = "12,10,2";
            break;
        case 1:
            tid = "1";
            break;
        case 5:
            tid = "5";
            break;
        case 9:
            tid = "9";
            break;
        case 7:
            tid = "7";
            break;
        case 3:
            tid = String.valueOf(3);
            break;
        case 4:
            tid = String.valueOf(4);
            break;
        }
        addRequestTag(ServiceApi.getGameResponseListByType(tid, new MhhReqCallback<GameListResponse>(this) {

            @Override
            protected void onSuccess(GameListResponse response) {
                // An empty result keeps the current list and scroll state rather than showing an
                // empty screen.
                if (response.list.size() > 0) {
                    gameList = response.list;
                    setGameList(response);
                }
            }
        }));
    };

    // 点击关闭按钮关闭选游戏页面默认提示
    @Click(R.id.tv_hint_close)
    void closeSelectHint() {
        // Hides the hint both in the page and in headerview, showing the spacer instead, then
        // saves the choice so checkSelectHint keeps it hidden next time.
        tv_select_hint.setVisibility(View.GONE);
        headerview.findViewById(R.id.tv_select_hint).setVisibility(View.GONE);
        tag_hint_between_space.setVisibility(View.VISIBLE);
        headerview.findViewById(R.id.tag_hint_between_space).setVisibility(View.VISIBLE);

        SharedPreferencesUtil.setSharedPreferences(getActivity(), "显示提示", false);
    }

    /**
     * Reads the saved choice, defaulting to showing the hint, and applies it to both copies of the
     * hint and spacer.
     */
    private void checkSelectHint() {
        boolean flag = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "显示提示", true);
        if (flag) {
            tv_select_hint.setVisibility(View.VISIBLE);
            headerview.findViewById(R.id.tv_select_hint).setVisibility(View.VISIBLE);
            tag_hint_between_space.setVisibility(View.GONE);
            headerview.findViewById(R.id.tag_hint_between_space).setVisibility(View.GONE);
        } else {
            tv_select_hint.setVisibility(View.GONE);
            headerview.findViewById(R.id.tv_select_hint).setVisibility(View.GONE);
            tag_hint_between_space.setVisibility(View.VISIBLE);
            headerview.findViewById(R.id.tag_hint_between_space).setVisibility(View.VISIBLE);
        }

    }

    // 输入文字后搜索
    @TextChange(R.id.select_game_enter_gameid)
    void search() {

        // Runs on every text change, including the ones made by tapping a tag. The input is
        // lower-cased, but the two pinyin fields are compared as stored.
        String gamename = select_game_enter_gameid.getText().toString().toLowerCase();
        boolean searchFlag = false;
        // Clearing the box restores the grouped list and letter area, then scrolls back to the
        // stored letter once the list exists.
        if ("".equals(gamename)) {
            letter_layout.setVisibility(View.VISIBLE);
            headerview.findViewById(R.id.letter_layout).setVisibility(View.VISIBLE);
            if (list != null) {
                searchFlag = true;
                selectGameAdapter.clear();
                selectGameAdapter.addAll(list);
            }
        } else {
            // searchList is rebuilt on each change; when gameList is still null the adapter keeps
            // what it showed and searchList stays empty.
            searchList = new ArrayList<GameResponse>();
            if (gameList != null) {
                for (int i = 0; i < gameList.size(); i++) {
                    // Each game is tested name first, then pinyin initials, then full pinyin; the
                    // first match adds it, so no game appears twice.
                    if (gameList.get(i).game_name.toLowerCase().contains(gamename)) {
                        // 按 游戏名称查找
                        searchList.add(gameList.get(i));
                    } else if (gameList.get(i).game_name_py != null && gameList.get(i).game_name_py.startsWith(gamename)) {
                        // 名称简拼前几字符匹配
                        searchList.add(gameList.get(i));
                    } else if (gameList.get(i).game_name_spy != null && gameList.get(i).game_name_spy.contains(gamename)) {
                        // 按名称全拼匹配
                        searchList.add(gameList.get(i));
                    }
                }
                // Search results carry no header rows, so the letter area and ad bar are hidden
                // while a query is active.
                letter_layout.setVisibility(View.GONE);
                headerview.findViewById(R.id.letter_layout).setVisibility(View.GONE);
                ad_bar.setVisibility(View.GONE);
                selectGameAdapter.clear();
                selectGameAdapter.addAll(searchList);
            }
        }

        selectGameAdapter.notifyDataSetChanged();
        // Scroll only after the adapter has been notified, so the header positions match the
        // restored rows.
        if (searchFlag) {
            setSelection(letter);
        }
    }

    /**
     * Starts the hide animation only if the bar is currently shown.
     */
    private void ActionLayoutDismiss() {
        if (exist == true) {
            dismissAnim();
        }
    }

    // 标题向上消失动画
    private void dismissAnim() {
        // exist is cleared when the animation starts, but toplayout becomes GONE only when it
        // ends.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_exit_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exist = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toplayout.setVisibility(View.GONE);
            }
        });
        toplayout.startAnimation(animation);
    }

    /**
     * Starts the show animation only if the bar was hidden.
     */
    private void ActionLayoutShow() {
        if (exist == false) {
            showAnim();
        }
    }

    // 标题向下载入动画
    private void showAnim() {
        // exist is set when the animation starts, and toplayout becomes VISIBLE again when it
        // ends.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.layout_enter_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                exist = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toplayout.setVisibility(View.VISIBLE);
            }
        });
        toplayout.startAnimation(animation);
    }

    /**
     * Releases the fragment's references to views, the adapter and the list data once its view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        select_game_enter_gameid = null;
        lv_select_game = null;
        fm_select_letter = null;
        letter_layout = null;
        type = null;
        selectGameAdapter = null;
        list = null;
        gameList = null;
        searchList = null;
        headerview = null;
    }
}
