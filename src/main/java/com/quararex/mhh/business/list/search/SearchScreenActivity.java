/*
 * Hosts a search filter screen where the user picks a game, then a goods type, then type-specific
 * filters, and hands the result back as ApiParams posted on EventBus. Choices arrive as EventBus
 * events: a GameResponse resets the tabs and the tag strip, while a TypeCondition builds the
 * matching filter condition and, for some types, first loads templates from ServiceApi before
 * filling the filter tabs. A vertical tab bar drives a ViewPager of filter fragments, and a
 * TagFlowLayout shows the current game at index 0 and the type at index 1. The Complete button
 * reads the shared gameId, gType, mCondition and mFilterCondition fields.
 */
package com.quararex.mhh.business.list.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.TabHostLeftBarView;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.base.FilterLeftFragmentsList;
import com.quararex.mhh.business.list.filter.base.FilterLeftTabAdapter;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.business.list.filter.condition.DianQuanFilterCondition;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.SearchTemplate;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;
import com.sq.flow.FlowLayout;
import com.sq.flow.TagAdapter;
import com.sq.flow.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_search_screen)
public class SearchScreenActivity extends BaseActivity {
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TabHostLeftBarView tabHost;
    @ViewById
    ViewPager viewPager;
    @ViewById
    TagFlowLayout tagFlowLayout;
    @ViewById
    Button btn_complete;
    FilterLeftTabAdapter leftTabAdapter;
    /**
     * Backs the tag strip: index 0 holds the chosen game name and index 1 the chosen type name, an
     * order notifiTag relies on.
     */
    List<String> tagList = new ArrayList<>();
    /**
     * Last TypeCondition received; it is stored even for type ids that setTypecondition does not
     * handle.
     */
    TypeCondition mCondition;
    /**
     * Built per type id in setTypecondition; Complete reads it only when gType is non-empty.
     */
    BaseFilterCondition mFilterCondition;
    /**
     * Id of the chosen game; empty until a GameResponse arrives, and Complete checks it before
     * anything else.
     */
    private String gameId;
    /**
     * Name of the chosen type; cleared when a new game is picked, so Complete falls back to
     * game-only parameters.
     */
    private String gType;
    private TagAdapter tagFilterAdapter;
    private Context mContext;

    @AfterViews
    void initView() {
        // EventBus is enabled here and disabled in onDestroy, so onEvent receives choices only
        // while the activity is alive.
        enableEventBus();
        mContext = this;

        // The title bar's left button moves the task to the back rather than finishing the
        // activity.
        titleBar.setOnLeftBtnClickListener(v -> moveTaskToBack(true));

        // The adapter wraps tagList itself, so editing the list and then calling notifyDataChanged
        // redraws the tags.
        tagFilterAdapter = new TagAdapter<String>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                return SearchScreenActivity.this.createTV(s);
            }
        };
        tagFlowLayout.setAdapter(tagFilterAdapter);

        initBar();
        initCompleteBtn();
    }

    private void initCompleteBtn() {
        btn_complete.setOnClickListener(v->{
            if (StringUtil.isEmpty(gameId)) {
                showMessage("请选择游戏");
                return;
            }

            ApiParams p = null;
            // With no type chosen, the search is by game alone, across a fixed list of goods
            // types.
            if (StringUtil.isEmpty(gType)) {
                p = new ApiParams("game_id", gameId);
                p.add("goods_types", "1,2,5,10,12");
            }else{
                p = mFilterCondition.toApiParams();
                // For type id 10 the goods_type depends on the game record: it starts as "10",
                // becomes "12" for a mobile game, and becomes "2" whenever is_snda_game is not 1.
                // That last check wins because it runs last, so a mobile game with is_snda_game 0
                // ends with "2". If the record is missing or the type is another, the type id is
                // sent unchanged.
                GameResponse rsp = GameResponse.getGameInfo(Long.valueOf(gameId));
                if (rsp != null && mCondition.typeId == 10) {
                    String gt = "10";
                    if (rsp.isMobile())
                        gt = "12";
                    if (rsp.is_snda_game != 1)
                        gt = "2";
                    p.add("goods_type", gt);
                }else{
                    p.add("goods_type", mCondition.typeId);
                }
            }

            // Posts the parameters to whichever subscriber runs the search, then sends this screen
            // to the back.
            EventBus.getDefault().post(p);

            moveTaskToBack(true);
        });
    }


    void initBar() {
        leftTabAdapter = new FilterLeftTabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(leftTabAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);

        final List<String> tabList = leftTabAdapter.getLFragmentTabList();
        tabHost.setOrientationVorH(LinearLayout.VERTICAL);
        tabHost.bind(tabList);
        tabHost.setSelection(tabList.get(0));
        tabHost.setOnTabItemSelectedListener(new TabHostBaseView.OnTabItemSelectedListener() {
            @Override
            public void onTabItemSelected(View view, Object o, int position) {
                // Tab 1 needs a game tag. Without one, the prompt is shown and both the pager and
                // the tab bar are put back on tab 0.
                if (position == 1 && tagList.size() == 0) {
                    showMessage("请选择游戏");
                    viewPager.setCurrentItem(0);
                    tabHost.setSelection(tabList.get(0));
                    return;
                }

                // For tab 2 the pager is stepped to page 0 and then page 1 before the animated
                // move below, so it always reaches page 2 from page 1.
                if (position == 2) {
                    viewPager.setCurrentItem(0);
                    viewPager.setCurrentItem(1);
                }

                viewPager.setCurrentItem(position, true);
                leftTabAdapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * Receives every posted object on the main thread and dispatches on its runtime type; objects
     * of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event instanceof GameResponse) {
            tagFlowLayout.setVisibility(View.VISIBLE);
            GameResponse g = (GameResponse) event;

            L.d("van", "receive activtiy -GameResponse--" + g.game_id);
            gameId = g.game_id;
            refreshTab4Gm(g.game_name);
            notifiTag(0, g.game_name);
        } else if (event instanceof TypeCondition) {
            TypeCondition t = (TypeCondition) event;

            L.d("van", "receive activtiy -TypeCondition--" + t.typeId);
            gType = t.name;
            notifiTag(1, t.name);
            setTypecondition(t);
        } else if (event instanceof String) {
            goFinishAct();
        }
    }

    /**
     * Resets the screen for a newly chosen game: the adapter rebuilds its tabs, the tab bar
     * returns to tab 0, the type choice is dropped, and the tag strip keeps only the game name.
     */
    private void refreshTab4Gm(String gm_name) {
        leftTabAdapter.selGm4RefreshItem();
        List<String> tabList = leftTabAdapter.getLFragmentTabList();
        tabHost.bind(tabList);
        tabHost.setSelection(tabList.get(0));
        leftTabAdapter.notifyDataSetChanged();
        gType = "";
        tagList.clear();
        tagList.add(gm_name);
        tagFilterAdapter.notifyDataChanged();
    }

    /**
     * Stores the condition, then builds the filter condition for its type id. Ids 1 and 10 fill
     * the tabs only after their template request succeeds, ids 5 and 9 fill them at once with no
     * template, and any other id leaves the filter condition and tabs unchanged. gameId must
     * already hold a numeric id because it is parsed as an int.
     */
    private void setTypecondition(final TypeCondition condition) {

        mCondition = condition;

        switch (condition.typeId) {
            case 1:
                mFilterCondition = new ZhuangBeiFilterCondition(gameId);
                // The game id is read back from the new condition and parsed as an int for the
                // equipment template request.
                addRequestTag(ServiceApi.getZbFilterTemplateList(Integer.valueOf(mFilterCondition.gameId), new MhhReqCallback<TemplateResponse>(this, false) {
                    @Override
                    protected void onSuccess(TemplateResponse response) {
                        setData4Frg(condition, response);
                    }
                }));
                return;
            case 5:
                mFilterCondition = new JinBiFilterCondition(gameId, 5);
                setData4Frg(condition, null);
                return;
            case 9:
                mFilterCondition = new DianQuanFilterCondition(gameId);
                setData4Frg(condition, null);
                return;
            case 10:
                mFilterCondition = new GoodFilterCondition(gameId);
                ServiceApi.getSearchTemplateList(Integer.valueOf(gameId), new MhhReqCallback<List<SearchTemplate>>(this, false) {
                    @Override
                    protected void onSuccess(List<SearchTemplate> searchTemplates) {
                        setData4Frg(condition, searchTemplates);
                    }
                });
                return;
            default:
                return;
        }
    }

    /**
     * Builds the fragment list from the current filter condition, the type and any loaded
     * templates, then rebinds the tab bar to the adapter's new tab titles.
     */
    private void setData4Frg(TypeCondition condition, Object variable) {
        FilterLeftFragmentsList fList = new FilterLeftFragmentsList(mFilterCondition, condition, variable);
        leftTabAdapter.setData(fList.getFragmentsList());
        List<String> tabList = leftTabAdapter.getLFragmentTabList();
        tabHost.bind(tabList);
        // Selects tab 1 after rebinding, so the new tab list must hold at least two entries.
        tabHost.setSelection(tabList.get(1));
        leftTabAdapter.notifyDataSetChanged();
    }


    /**
     * Appends when position equals the list size and replaces otherwise. After a game is chosen
     * the list has size 1: a first type call with position 1 appends, and a later type call
     * replaces index 1.
     */
    private void notifiTag(int position, String text) {
        if (tagList.size() == position) {
            tagList.add(text);
        } else {
            tagList.set(position, text);
        }
        tagFilterAdapter.notifyDataChanged();
    }

    /**
     * Builds one tag view: single line, wrap-content size, 6dp top and 8dp right margins, and 8dp
     * padding except 10dp on the right.
     */
    private TextView createTV(String s) {
        TextView tagTv = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtil.dip2px(this, 6), ScreenUtil.dip2px(this, 8), 0);
        tagTv.setLayoutParams(layoutParams);
        tagTv.setPadding(ScreenUtil.dip2px(this, 8), ScreenUtil.dip2px(this, 8), ScreenUtil.dip2px(this, 10), ScreenUtil.dip2px(this, 8));
        tagTv.setBackgroundResource(R.drawable.btn_oline3_bg);
        tagTv.setTextAppearance(this, R.style.text_12_353535);
        tagTv.setLines(1);
        tagTv.setText(s);
        return tagTv;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        disableEventBus();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also moves the task to the back instead of finishing, matching the title
        // bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
