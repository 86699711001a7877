/*
 * Shows a scrollable list of games for the user to pick from, grouped under letter header rows
 * with a "热门" hot-games group first, plus a jump-by-letter bar, up to four recently picked games
 * as tags, and a text search over names and their pinyin fields. After the first layout pass,
 * initData fetches the games, by type when a type is set, and setGameList turns the response into
 * the grouped row list held in list, which setSelection, search and the item click handler all
 * read. A tap on a game updates the recent tags and then, depending on isSellers and type, either
 * opens the sell flow, opens a goods list for that game, or posts the game on EventBus. The top
 * layout animates out while scrolling down and back in while scrolling up, and several views exist
 * twice, once in the fragment layout and once inside the list header, so most visibility changes
 * are made on both copies.
 */
package com.quararex.mhh.business.flow.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.Menu;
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
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.PopupMenuHelper;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.detail.XuChongChooseAccountFragment;
import com.quararex.mhh.business.detail.fragment.DetailFragmentShouChong;
import com.quararex.mhh.business.flow.sell.SMSkip;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.CommonTypeConditionCallback;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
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

@EFragment(R.layout.fragment_select_game)
public class LSelectGameFragment extends FilterableFragment {
    @ViewById
    EditText select_game_enter_gameid;
    @ViewById
    ListView lv_select_game;
    @ViewById
    LetterSelectView fm_select_letter;
    @ViewById
    LinearLayout letter_layout;
    /**
     * Letter group to scroll to; the go methods default it to "热门", setGameList sets it to null
     * when the response has no hot games, and a tap on the letter bar replaces it.
     */
    @FragmentArg
    String letter;
    /**
     * Goods type the list is filtered by; null means the full game list and selection by EventBus,
     * while a value selects the type-specific request and click handling.
     */
    @FragmentArg
    TypeCondition type;
    /**
     * Id of the type last picked from the title menu, kept beside type so the menu can tell a real
     * change of type from a repeat pick.
     */
    private int typeId;
    /**
     * When true the screen works in sell mode: its own title style, the sell-flow branch on tap,
     * and the only mode in which the ad bar can appear.
     */
    @FragmentArg
    boolean isSellers = false;
    /**
     * When true the hint, title bar, tag bar and letter bar are hidden and the adapter is told it
     * serves search.
     */
    @FragmentArg
    boolean isFromSearch = false;
    /**
     * Rows shown in the grouped view, synthetic letter rows included; it stays null until the
     * first response, and initData treats null as "not loaded yet".
     */
    private List<GameResponse> list = null;
    /**
     * Raw response.list without hot games or header rows; search() filters only this list.
     */
    private List<GameResponse> gameList = null;
    /**
     * Result of the last non-empty query; the Enter key handler reads it to decide whether to show
     * the no-result toast.
     */
    private List<GameResponse> searchList = null;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TextView select_game_tag1;
    @ViewById
    TextView select_game_tag2;
    @ViewById
    TextView select_game_tag3;
    @ViewById
    TextView select_game_tag4;
    @ViewById
    LinearLayout select_game_tag_bar;
    @ViewById
    LinearLayout toplayout;
    @ViewById
    AdBar ad_bar;
    @ViewById
    RelativeLayout tv_select_hint;
    @ViewById
    View tag_hint_between_space;
    @ViewById
    ImageView tv_hint_close;

    /**
     * Views of the same ids exist both in this header and in the fragment layout, so toggles such
     * as the hint and tag bar are applied to each copy.
     */
    private View headerview;// 列表头部View
    /**
     * Extra filter types delivered by the callback in initData; null until that call succeeds, and
     * getMenu adds one menu item per entry.
     */
    private ArrayList<TypeCondition> commonTypeConditionList;

    /**
     * Index of the letter-bar cell to mark as selected when the view is built.
     */
    @FragmentArg
    int position;

    /**
     * Opens the screen in a GenericFragmentActivity, passing the letter and letter-bar position as
     * fragment arguments built by SelectGameFragment_.builder(); a null letter becomes "热门".
     */
    public static void go(Activity activity, String letter, int position) {
        if (letter == null) {
            letter = "热门";
        }
        GenericFragmentActivity.start(activity, SelectGameFragment_.class,
                                      SelectGameFragment_.builder().letter(letter).position(position).build().getArguments());
    }

    /**
     * Same as the letter-only form but passes a type instead of a position, so the list loads by
     * type and taps follow the type-specific branch.
     */
    public static void go(Activity activity, String letter, TypeCondition type) {
        if (letter == null) {
            letter = "热门";
        }
        GenericFragmentActivity.start(activity, SelectGameFragment_.class,
                                      SelectGameFragment_.builder().letter(letter).type(type).build().getArguments());
    }

    private GameListAdapter selectGameAdapter;

    /**
     * Runs once per view creation from the global layout listener, so toplayout already has a
     * height when setGameList scrolls. If list is already filled it only scrolls to letter;
     * otherwise it starts either a typed or an untyped request whose callback fills gameList and
     * list.
     */
    private void initData() {
        if (list == null) {
            String reqTag = null;
            // 分类
            if (type != null) {
                titleBar.setStyle(R.style.TopSubTitleNone_SelectGameList);
                // 查询其他的FilterType
                TypeCondition.getCommonTypeConditionList(new CommonTypeConditionCallback() {

                    @Override
                    public void onSuccess(ArrayList<TypeCondition> dianquanList, ArrayList<TypeCondition> inGameList, ArrayList<TypeCondition> equipList,
                                          ArrayList<TypeCondition> otherList, ArrayList<TypeCondition> commonList) {
                        commonTypeConditionList = commonList;
                    }

                    @Override
                    public void onFailed() {

                    }
                });

                // Turns the type id into the request's type string: 9 also renames the type for
                // the title, 10 asks for three ids "12,10,2", and an id not listed stays null
                // unless type.isCommon(), in which case the id itself is sent.
                String types = null;
                switch (type.typeId) {
                case 1:
                    types = "1";
                    break;
                case 5:
                    types = "5";
                    break;
                case 9:
                    types = "9";
                    type.setName("点券/元宝");
                    break;
                case 10:
                    types = "12,10,2";
                    break;
                default:
                    if (type.isCommon()) {
                        types = String.valueOf(type.typeId);
                    }
                    break;
                }
                titleBar.setTitle(type.name);
                // The returned tag is kept so the request can be registered with addRequestTag
                // below; the callback stores the raw list for search before building the grouped
                // rows.
                reqTag = ServiceApi.getGameResponseListByType(types, new MhhReqCallback<GameListResponse>(getActivity()) {

                    @Override
                    protected void onSuccess(GameListResponse response) {
                        gameList = response.list;
                        setGameList(response);
                    }

                });
            } else {
                // The untyped list is also saved to JsonCache under "cache_KEY_HOME_GAME_LIST"
                // before the rows are built.
                reqTag = ServiceApi.getGameResponseList(new MhhReqCallback<GameListResponse>(this) {

                    @Override
                    protected void onSuccess(GameListResponse response) {
                        // 保存游戏列表
                        JsonCache.save("cache_KEY_HOME_GAME_LIST", response.list);

                        gameList = response.list;
                        setGameList(response);
                    }

                });
            }
            // Registers whichever request tag was set in the branch above with the base class.
            addRequestTag(reqTag);
        } else {
            // Data already loaded, so only scroll back to the stored letter.
            setSelection(letter);
        }
    }

    /**
     * Rebuilds list from a response and replaces the adapter's contents with it. Each group starts
     * with a synthetic row whose is_letter is 1 and whose first_letter is the group name; the
     * click handler and setSelection rely on that marker.
     */
    private void setGameList(GameListResponse response) {
        // 获取游戏成功, 插入字母分组行
        selectGameAdapter.clear();
        list = new ArrayList<GameResponse>();

        // Hot games get their own "热门" header row ahead of the lettered groups.
        if (response.hot_game_list != null && response.hot_game_list.size() > 0) {
            GameResponse _GameResponse = new GameResponse();
            _GameResponse.is_letter = 1;
            _GameResponse.first_letter = "热门";
            list.add(_GameResponse);
            for (int i = 0; i < response.hot_game_list.size(); i++) {
                list.add(response.hot_game_list.get(i));
            }

        } else {
            // With no hot games there is no scroll target yet, so the automatic scroll below is
            // skipped.
            letter = null;
        }
        // A new header row is inserted whenever first_letter differs from the previous game's, so
        // groups are only correct if response.list arrives ordered by first_letter. Example: first
        // letters A, A, B give rows [A-header, game1, game2, B-header, game3].
        if (response.list != null && response.list.size() > 0) {

            GameResponse GameResponse = new GameResponse();
            GameResponse.is_letter = 1;
            GameResponse.first_letter = response.list.get(0).first_letter;
            list.add(GameResponse);
            list.add(response.list.get(0));

            for (int i = 1; i < response.list.size(); i++) {
                if (!response.list.get(i).first_letter.equals(response.list.get(i - 1).first_letter)) {

                    GameResponse GameResponse1 = new GameResponse();
                    GameResponse1.is_letter = 1;
                    GameResponse1.first_letter = response.list.get(i).first_letter;
                    list.add(GameResponse1);

                }
                list.add(response.list.get(i));

            }

        }
        // Adapter now holds hot group first, then the lettered groups in response order.
        selectGameAdapter.addAll(list);
        // 设置滚动
        if (letter != null) {

            setSelection(letter);
        }

    }

    /**
     * Scrolls the list so the header row of the given letter sits just below toplayout. The letter
     * is first located in the fixed order of letters; a letter not in that order, or null, starts
     * at index 0, "热门".
     */
    private void setSelection(String letter) {
        if (null != list) {
            String[] letters = new String[] { "热门", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "V", "W",
                                             "X", "Y", "Z" };
            int letterIndex = 0;
            for (int i = 0; i < letters.length; i++) {
                if (letters[i].equals(letter)) {
                    letterIndex = i;
                }
            }
            String text = letter;
            // When no header for the current text exists, the search steps back one letter at a
            // time. Example: "D" with no D games tries "D", then "C", "B", "A" and finally "热门";
            // once the index drops below 0 "热门" is tried a second time and the loop ends at -2.
            boolean isSet = false;// 设置完毕标志。

            // 找不到时依次向前面的字母查找，查完"热门"后停止
            while (!isSet && letterIndex >= -1) {
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).is_letter == 1 && list.get(i).first_letter.equals(text)) {
                        int h = toplayout.getHeight();
                        L.d("van--", "-height--" + h);
                        // Adds 1 because the list view counts the header view as position 0, and
                        // uses toplayout's height as the top offset so the header row is not
                        // hidden behind it.
                        lv_select_game.setSelectionFromTop(i + 1, h);
                        isSet = true;
                    }
                }
                // Decrement happens even after a match; the loop ends only through isSet or the
                // index bound.
                letterIndex--;
                if (letterIndex < 0) {
                    text = letters[0];
                } else {
                    text = letters[letterIndex];
                }

            }
        }
    }

    /**
     * Wires up all listeners and view states after injection. The adapter is created here, and
     * initData is deferred to the first global layout, so setGameList never runs before
     * selectGameAdapter exists.
     */
    @AfterViews
    void initView() {
        // Back closes the host activity and posts a sticky "home_zm_back" string on EventBus so a
        // later subscriber still receives it.
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
                EventBus.getDefault().postSticky("home_zm_back");
            }
        });
        // Tapping the title opens the type menu built in getMenu.
        titleBar.setOnTitleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getMenu(v).show();
            }
        });
        // Maps the four fixed menu ids to their TypeCondition and shows the picked title;
        // returning false leaves the event unconsumed.
        titleBar.setOnTitleMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                case R.id.topbar_account:
                    type = TypeCondition.Account;
                    break;
                case R.id.topbar_dianquan:
                    type = TypeCondition.DianQuan;
                    break;
                case R.id.topbar_zhuangbei:
                    type = TypeCondition.ZhuangBei;
                    break;
                case R.id.topbar_jibi:
                    type = TypeCondition.InGameMoney;
                    break;
                }

                titleBar.setTitle(item.getTitle());
                return false;
            }
        });

        // Copies a recent-game tag's text into the search box; because search() listens for text
        // changes, this runs the search for that game.
        View.OnClickListener onClickTag = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                TextView tag = (TextView) v;
                select_game_enter_gameid.setText(tag.getText());
            }
        };
        select_game_tag1.setOnClickListener(onClickTag);
        select_game_tag2.setOnClickListener(onClickTag);
        select_game_tag3.setOnClickListener(onClickTag);
        select_game_tag4.setOnClickListener(onClickTag);

        headerview = getActivity().getLayoutInflater().inflate(R.layout.list_select_header_view, null);

        // Recent tags survive restarts through JsonCache under "cache_SELECT_GAME_TAG_LIST"; a
        // null result leaves the tag bar as laid out.
        gameTagList = JsonCache.getList("cache_SELECT_GAME_TAG_LIST", GameResponse.class);
        if (null != gameTagList) {
            refreshGameTagList(gameTagList);
        }
        // Enter hides the soft keyboard and shows a toast when the last query found nothing; it
        // returns true so the key is consumed, other keys fall through.
        select_game_enter_gameid.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if ((searchList == null || searchList.size() == 0)) {
                        ToastUtil.show(getActivity(), "对不起，没有找到您要搜索的游戏，请重新输入！ ");
                    }
                    return true;
                }
                return false;
            }
        });

        // Returning true consumes every touch on toplayout so it is not passed on to views behind
        // it.
        toplayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // Sell mode and buy mode differ in title style and title text; a set type later overrides
        // the style in initData.
        if (isSellers) {
            titleBar.setStyle(R.style.TopNone);
            titleBar.setTitle("我要卖");
        } else {
            titleBar.setStyle(R.style.TopTitleNone);
            titleBar.setTitle("选择您要购买的游戏");
        }
        // Header is added before setAdapter, which this ListView setup relies on for the position
        // - 1 offset in the click handler.
        lv_select_game.addHeaderView(headerview);

        // A search-driven screen hides the hint, title bar, tag bar and letter bar, in both the
        // layout and the header copy.
        if (isFromSearch) {// 搜索跳转过来的页面不需要提示信息。
            tv_select_hint.setVisibility(View.GONE);
            headerview.findViewById(R.id.tv_select_hint).setVisibility(View.GONE);

            titleBar.setVisibility(View.GONE);

            select_game_tag_bar.setVisibility(View.GONE);
            headerview.findViewById(R.id.fm_select_letter).setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);

            select_game_tag_bar.setVisibility(View.VISIBLE);
            headerview.findViewById(R.id.fm_select_letter).setVisibility(View.VISIBLE);
        }

        // Applies the persisted "显示提示" preference after the search-mode visibility above, so it
        // can override the hint views.
        checkSelectHint();

        // Marks the starting cell, then on a tap scrolls to that letter and remembers it so
        // clearing a search later returns to the same group.
        fm_select_letter.setLetterSelected(position);
        fm_select_letter.setOnItemClickListener(new LetterSelectView.OnItemClickListener() {

            @Override
            public void onClick(GridAdapter.letterItem item, int postion) {
                setSelection(item.letter);
                letter = item.letter;
                item.isSelected = true;
            }
        });
        // Created after all other setup but before any data arrives, since initData only runs
        // after the first layout.
        selectGameAdapter = new GameListAdapter(getActivity());
        selectGameAdapter.setIs4Search(isFromSearch);
        lv_select_game.setAdapter(selectGameAdapter);
        lv_select_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 compensates for the header view. A tap on the header itself is
                // ignored.
                if (position < 1) {
                    return;
                }
                // 游戏已选择 隐藏提示
                SharedPreferencesUtil.setSharedPreferences(getActivity(), "显示提示", false);

                // Header view occupies list position 0, so adapter index is position - 1; letter
                // rows are taken but ignored.
                GameResponse GameResponse = selectGameAdapter.getItem(position - 1);
                if (GameResponse.is_letter == 1) {
                    // 选择字母行
                } else {
                    // Exactly the tapped game's id gets is_sel true; games without an id are
                    // always cleared. Only search mode refreshes the adapter here.
                    for (GameResponse game : selectGameAdapter.getCollection()) {
                        if (StringUtil.isNotEmpty(game.game_id) && game.game_id.equals(GameResponse.game_id)) {
                            game.is_sel = true;
                        } else {
                            game.is_sel = false;
                        }
                    }
                    if (isFromSearch) {// 搜索时状态有变化
                        selectGameAdapter.notifyDataSetChanged();
                    }
                    // 处理常用游戏选择
                    if (gameTagList != null) {
                        // Recent tags are matched by game_name, not id; the picked game is removed
                        // before being re-added at the front.
                        for (int i = 0; i < gameTagList.size(); i++) {
                            if (gameTagList.get(i).game_name.equals(GameResponse.game_name)) {
                                gameTagList.remove(i);// 去重复
                            }
                        }
                        // Caps the list at four before the insert. Example: tags [A, B, C, D] and
                        // a tap on E give [E, A, B, C].
                        if (gameTagList.size() >= 4) {
                            gameTagList.remove(3);
                        }
                    } else {
                        gameTagList = new ArrayList<GameResponse>();
                    }
                    gameTagList.add(0, GameResponse);
                    JsonCache.save("cache_SELECT_GAME_TAG_LIST", gameTagList);
                    // Sell mode moves on only when the game has on-shelf types; the tag bar is
                    // redrawn only on this path.
                    if (isSellers) {
                        List<TypeCondition> typeIdList = GameResponse.getGameOnShelfSupportTypeList(Integer.valueOf(GameResponse.game_id));
                        if (typeIdList != null && typeIdList.size() > 0) {
                            SMSkip.goNextStepWithTypeChoose(getActivity(), GameResponse);
                            refreshGameTagList(gameTagList);
                        }
                    } else { // 购买游戏
                        // With a type, each case picks its own next screen. Cases 3 and 4 open a
                        // detail or account screen and keep this one open; cases 1, 5, 10, 7 and 9
                        // first save the game to a type-specific JsonCache key, then open the
                        // goods list and finish.
                        if (type != null) {
                            switch (type.typeId) {
                            case 3:
                                DetailFragmentShouChong.go(getActivity(), Integer.valueOf(GameResponse.game_id).intValue());
                                return;
                            case 4:
                                XuChongChooseAccountFragment.go(getActivity(), Integer.valueOf(GameResponse.game_id));
                                return;
                            case 1:
                                JsonCache.save("cache_HOME_ZHUANGBEI_GAME", GameResponse);
                                AllGoodsListActivity.go(getActivity(), GameResponse.game_id, GameResponse.game_name, type);
                                getActivity().finish();
                                break;
                            case 5:
                                JsonCache.save("cache_HOME_JINBI_GAME", GameResponse);
                                AllGoodsListActivity.go(getActivity(), GameResponse.game_id, GameResponse.game_name, type);
                                getActivity().finish();
                                break;
                            case 10:
                                JsonCache.save("cache_HOME_ACCOUNT_GAME", GameResponse);
                                // For type 10, a game whose support_type contains "2" switches
                                // type to the Account condition with platform 4 before the goods
                                // list opens.
                                if (GameResponse.support_type.contains(String.valueOf(2))) {
                                    type = TypeCondition.Account.setPlatForm(4);
                                    typeId = type.typeId;

                                }
                                AllGoodsListActivity.go(getActivity(), GameResponse.game_id, GameResponse.game_name, type);
                                getActivity().finish();
                                break;
                            case 7:
                                // 友盟事件
                                JsonCache.save("cache_HOME_DAILIAN_GAME", GameResponse);
                                // Sends an analytics event for three named games only; others skip
                                // straight to the goods list.
                                if ("王者荣耀".equals(GameResponse.game_name)) {
                                    MobclickAgent.onEvent(getContext(), "dailianWZRY");
                                } else if ("龙之谷".equals(GameResponse.game_name)) {
                                    MobclickAgent.onEvent(getContext(), "dailianLZG");
                                } else if ("英雄联盟".equals(GameResponse.game_name)) {
                                    MobclickAgent.onEvent(getContext(), "dailianYXLM");
                                }
                                AllGoodsListActivity.go(getActivity(), GameResponse.game_id, GameResponse.game_name, type);
                                getActivity().finish();
                                break;
                            case 9:
                                JsonCache.save("cache_HOME_DIANQUAN_GAME", GameResponse);
                                AllGoodsListActivity.go(getActivity(), GameResponse.game_id, GameResponse.game_name, type);
                                getActivity().finish();
                                break;
                            default:
                                // Unlisted ids open the goods list only for common types; any
                                // other type does nothing further.
                                if (type.isCommon()) {
                                    AllGoodsListActivity.go(getActivity(), GameResponse.game_id, GameResponse.game_name, type);
                                    getActivity().finish();
                                    break;
                                }
                                return;
                            }
                            return;
                        }
                        // Without a type, the pick is posted on EventBus, but only when the game
                        // has at least one supported type or a common-goods config; otherwise the
                        // tap has no effect beyond the tag update.
                        List<TypeCondition> typeIdList = GameResponse.getAllGameSupportTypeList(Integer.valueOf(GameResponse.game_id));
                        if ((typeIdList == null || typeIdList.size() == 0) && GameResponse.getBuyCommonGoodsCfg() == null) {
                            return;
                        }
                        // 发送选择事件
                        EventBus.getDefault().post(GameResponse);
                    }
                }
            }
        });
        // 第一次初始化，toplayout的高度为0，无法获得Header高度。采用监听回调方法解决。
        toplayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing itself first makes initData run only on the first layout pass; the
                // activity check keeps it from running once the fragment is detached.
                if (toplayout != null) {
                    toplayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (getActivity() != null) {
                    initData();
                }
            }
        });

        // Hides toplayout while the user scrolls down and shows it when scrolling up. Only touch
        // scrolls and flings count, so programmatic scrolls from setSelection, which happen in
        // idle state, leave it alone.
        lv_select_game.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisibleItemPosition;
            private boolean scrollFlag = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                case SCROLL_STATE_IDLE:// 当屏幕停止滚动时
                    scrollFlag = false;
                    break;
                case SCROLL_STATE_TOUCH_SCROLL: // 手指拖动滚动
                    scrollFlag = true;
                    break;
                case SCROLL_STATE_FLING: // 手指抛动
                    scrollFlag = true;
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (scrollFlag) {
                    // Moving forward hides the layout except when the first visible item is 1;
                    // lastVisibleItemPosition is then updated so the next call compares against
                    // it.
                    if (firstVisibleItem > lastVisibleItemPosition && firstVisibleItem != 1) { // 向后滚动时用动画隐藏顶部布局
                        ActionLayoutDismiss();
                    }
                    if (firstVisibleItem < lastVisibleItemPosition) {// 向前滚动时显示顶部布局
                        ActionLayoutShow();
                    }
                    if (firstVisibleItem == lastVisibleItemPosition) {
                        return;
                    }
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
        // 添加广告
        String img = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_img", "");
        // Ad content comes from shared preferences with empty-string defaults, so any missing
        // value counts as not set.
        String url = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_link", "");
        final String update = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_update_time", "");
        String _isShowLabel = String.valueOf(SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_icon_flag", ""));

        final String updateFlag = SharedPreferencesUtil.getSharedPreferencesValue(getContext(), "goods_sell_top_flag", "");
        // An ad needs both an image and an update time. It stays hidden when the stored closed
        // flag equals the current update time, so a closed ad stays closed until the update time
        // changes.
        if (StringUtil.isNotEmpty(img) && StringUtil.isNotEmpty(update)) {

            if (StringUtil.isNotEmpty(updateFlag) && updateFlag.equals(update)) {
                ad_bar.setVisibility(View.GONE);
            } else {
                // Only sell mode shows the ad; in buy mode the bar keeps its layout visibility.
                if (isSellers) {
                    ad_bar.setVisibility(View.VISIBLE);
                    ad_bar.setUpdate_time(update);
                    ad_bar.setUrl(url);
                    ad_bar.setIsShowLabel(_isShowLabel);
                    ad_bar.setImageUrl(img);
                    // Closing stores this ad's update time as the flag compared above on later
                    // visits.
                    ad_bar.init(new AdBar.CloseCb() {

                        @Override
                        public void close() {
                            SharedPreferencesUtil.setSharedPreferences(getContext(), "goods_sell_top_flag", update);
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows up to four recent games in tag slots, left to right, making unused slots INVISIBLE so
     * the used ones keep their positions; an empty list hides the bar in both copies.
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
            // Lists longer than four leave the tag texts and visibility as they were.
            default:
                break;
            }
        } else {
            select_game_tag_bar.setVisibility(View.GONE);
            headerview.findViewById(R.id.select_game_tag_bar).setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleName() {
        return "游戏";
    }

    @Override
    public void onFilterReset() {

    }

    @Click(R.id.topbar_return)
    void goBack() {
        getActivity().finish();
    }

    private List<GameResponse> gameTagList = null;

    /**
     * Builds a fresh title popup each time: four fixed types plus one item per common type fetched
     * in initData. Its own click listener is what applies a new type and reloads the list.
     */
    private PopupMenu getMenu(View v) {

        PopupMenu menu = new PopupMenu(getActivity(), v);
        PopupMenuHelper.showIcon(menu);
        menu.getMenu().add(Menu.NONE, R.id.topbar_account, 1, "账号").setIcon(R.drawable.icon_toppop_user);
        menu.getMenu().add(Menu.NONE, R.id.topbar_dianquan, 1, "点券").setIcon(R.drawable.icon_toppop_dq);
        menu.getMenu().add(Menu.NONE, R.id.topbar_zhuangbei, 1, "装备").setIcon(R.drawable.icon_toppop_equip);
        menu.getMenu().add(Menu.NONE, R.id.topbar_jibi, 1, "游戏币").setIcon(R.drawable.icon_toppop_money);
        if (commonTypeConditionList != null) {
            // 从网络获取其他的 Icon
            for (TypeCondition cond : commonTypeConditionList) {
                // Common items use their typeId as the menu item id, which the listener below maps
                // back through getCommonTypeCondition.
                final MenuItem commonMenuItem = menu.getMenu().add(Menu.NONE, cond.typeId, 1, cond.name);

                final String iconUrl = cond.iconUrl;
                // Icons load asynchronously; the item shows without an icon until its bitmap
                // arrives, and a failed load leaves it without one.
                Picasso.with(getActivity()).load(iconUrl).into(new Target() {

                    @Override
                    public void onPrepareLoad(Drawable arg0) {
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
                        BitmapDrawable icon = new BitmapDrawable(getResources(), bitmap);
                        commonMenuItem.setIcon(icon);
                    }

                    @Override
                    public void onBitmapFailed(Drawable arg0) {
                    }

                });

            }
        }

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                TypeCondition typeTemp;
                switch (item.getItemId()) {
                case R.id.topbar_account:
                    typeTemp = TypeCondition.Account;
                    break;
                case R.id.topbar_dianquan:
                    typeTemp = TypeCondition.DianQuan;
                    break;
                case R.id.topbar_zhuangbei:
                    typeTemp = TypeCondition.ZhuangBei;
                    break;
                case R.id.topbar_jibi:
                    typeTemp = TypeCondition.InGameMoney;
                    break;
                case R.id.topbar_shenyuanpiao:
                    typeTemp = TypeCondition.ShenYuanPiao;
                    break;
                default:
                    // Any id not matched above is treated as a common type id.
                    typeTemp = TypeCondition.getCommonTypeCondition(commonTypeConditionList, item.getItemId());
                }

                titleBar.setTitle(item.getTitle().toString());
                // Reloads only when the type object or its id changed from the last pick; the menu
                // item id doubles as the type string for ids switchList does not map.
                if (typeTemp != type || typeTemp.typeId != typeId) {
                    type = typeTemp;
                    typeId = type.typeId;
                    switchList(type, String.valueOf(item.getItemId()));
                }

                return false;
            }
        });
        return menu;
    }

    /**
     * Maps a type id to the request's type string, as in initData but also covering 7, 4 and 3;
     * ids not listed keep the passed-in string.
     */
    private void switchList(TypeCondition tempType, String types) {
        switch (tempType.typeId) {
        case 1:
            types = "1";
            break;
        case 7:
            types = "7";
            break;
        case 5:
            types = "5";
            break;
        case 4:
            types = String.valueOf(4);
            break;
        case 3:
            types = String.valueOf(3);
            break;
        case 9:
            types = "9";
            break;
        case 10:
            types = "12,10,2";
            break;
        }
        ServiceApi.getGameResponseListByType(types, new MhhReqCallback<GameListResponse>(this) {

            @Override
            protected void onSuccess(GameListResponse response) {
                // An empty result keeps the current list on screen instead of clearing it.
                if (response.list.size() > 0) {
                    gameList = response.list;
                    setGameList(response);
                }
            }
        });
    }

    /**
     * Hides the hint in both copies, shows the spacer in its place, and persists the choice so
     * checkSelectHint keeps it hidden next time.
     */
    @Click(R.id.tv_hint_close)
    void closeSelectHint() {
        tv_select_hint.setVisibility(View.GONE);
        headerview.findViewById(R.id.tv_select_hint).setVisibility(View.GONE);

        tag_hint_between_space.setVisibility(View.VISIBLE);
        headerview.findViewById(R.id.tag_hint_between_space).setVisibility(View.VISIBLE);

        SharedPreferencesUtil.setSharedPreferences(getActivity(), "显示提示", false);
    }

    /**
     * Reads "显示提示", which defaults to true and is cleared by closing the hint or picking a game.
     */
    private void checkSelectHint() {
        boolean isShowHint = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), "显示提示", true);
        L.d("van---", "---" + isShowHint);
        if (isShowHint) {
            // Even with the hint enabled, search mode hides it and both spacers.
            if (isFromSearch) {
                tv_select_hint.setVisibility(View.GONE);
                headerview.findViewById(R.id.tv_select_hint).setVisibility(View.INVISIBLE);
                headerview.findViewById(R.id.tag_hint_between_space_10).setVisibility(View.INVISIBLE);
                headerview.findViewById(R.id.tag_hint_between_space).setVisibility(View.GONE);
                tag_hint_between_space.setVisibility(View.GONE);
            } else {
                tv_select_hint.setVisibility(View.VISIBLE);
                headerview.findViewById(R.id.tv_select_hint).setVisibility(View.VISIBLE);
                headerview.findViewById(R.id.tag_hint_between_space).setVisibility(View.GONE);
                tag_hint_between_space.setVisibility(View.GONE);
            }

        } else {
            // Hint off: the spacer takes the hint's place in both copies.
            tv_select_hint.setVisibility(View.GONE);
            headerview.findViewById(R.id.tv_select_hint).setVisibility(View.GONE);

            tag_hint_between_space.setVisibility(View.VISIBLE);
            headerview.findViewById(R.id.tag_hint_between_space).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every edit of the search box, including text set by a tag tap. Empty text restores
     * the grouped list and scrolls back to letter; other text replaces the adapter contents with
     * matching games from gameList, without header rows.
     */
    @TextChange(R.id.select_game_enter_gameid)
    void search() {
        boolean isSetSelection = false;
        // Only the query is lowercased, so the pinyin comparisons below match only when
        // game_name_py and game_name_spy are stored in lower case.
        String trim = select_game_enter_gameid.getText().toString().toLowerCase();
        boolean isNull = false;
        if (isFromSearch) {
            headerview.findViewById(R.id.rl_edt_tip).setVisibility(View.INVISIBLE);
        } else {
            headerview.findViewById(R.id.rl_edt_tip).setVisibility(View.VISIBLE);
        }
        // Restoring requires list to be loaded; before the first response the adapter is left as
        // is and no scroll happens.
        if ("".equals(trim)) {
            isNull = true;
            letter_layout.setVisibility(View.VISIBLE);
            headerview.findViewById(R.id.letter_layout).setVisibility(View.VISIBLE);
            if (list != null) {
                selectGameAdapter.clear();
                selectGameAdapter.addAll(list);
                isSetSelection = true;
            }
        } else {
            if (isFromSearch) {
                headerview.findViewById(R.id.rl_edt_tip).setVisibility(View.GONE);
            }
            // A new searchList replaces the previous one each time, even when gameList is still
            // null, so Enter then reports no result.
            searchList = new ArrayList<GameResponse>();
            if (gameList != null) {
                for (int i = 0; i < gameList.size(); i++) {

                    // A game matches if its lowercased name contains the query, its game_name_py
                    // starts with it, or its game_name_spy contains it. Example: query "ab"
                    // matches a game whose game_name_py starts with "ab".
                    if (gameList.get(i).game_name.toLowerCase().contains(trim)) {
                        searchList.add(gameList.get(i));
                    } else if (gameList.get(i).game_name_py != null && gameList.get(i).game_name_py.startsWith(trim)) {
                        searchList.add(gameList.get(i));
                    } else if (gameList.get(i).game_name_spy != null && gameList.get(i).game_name_spy.contains(trim)) {
                        searchList.add(gameList.get(i));
                    }
                }

                // Search results hide the letter bar in both copies and the ad bar, since letter
                // jumps have no header rows to target.
                letter_layout.setVisibility(View.GONE);
                headerview.findViewById(R.id.letter_layout).setVisibility(View.GONE);
                selectGameAdapter.clear();
                selectGameAdapter.addAll(searchList);

                ad_bar.setVisibility(View.GONE);
            }
        }
        selectGameAdapter.notifyDataSetChanged();
        // Scrolls back only when the grouped list was actually restored.
        if (isNull && isSetSelection) {
            setSelection(letter);
        }
    }

    /**
     * True while toplayout is shown or animating in; it keeps repeated scroll callbacks from
     * restarting the same animation.
     */
    private boolean exist = true;

    /**
     * Starts the hide animation only while the layout counts as shown.
     */
    private void ActionLayoutDismiss() {// 可显示状态
        if (exist) {
            dismissAnim();
        }
    }

    /**
     * The flag flips when the animation starts, so scroll events during it are ignored, and
     * toplayout becomes GONE only once the animation ends.
     */
    private void dismissAnim() {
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
     * Starts the show animation only while the layout counts as hidden.
     */
    private void ActionLayoutShow() {// 不可显示状态
        if (!exist) {
            showAnim();
        }
    }

    /**
     * Sets exist at animation start and makes toplayout VISIBLE when it ends, mirroring
     * dismissAnim.
     */
    private void showAnim() {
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
     * Drops view references and loaded data; because list becomes null, initData fetches the games
     * again when the view is recreated.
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
