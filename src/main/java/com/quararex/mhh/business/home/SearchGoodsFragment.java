/*
 * One ListView switches between three adapters, and the adapter in place marks the mode: history
 * when the box is empty, keyword suggestions while text is typed, and goods after a search. Every
 * text change drives the switch through afterTextChanged; a submit, the keyboard's search action
 * or a tap on any string row calls search, which records the keyword in HistoryManager and loads
 * the goods. keywordRequest holds the text of the newest suggestion request and is cleared on
 * history and search, so late suggestion answers never overwrite another mode. History changes
 * posted on the event bus are applied only while history is shown.
 */
package com.quararex.mhh.business.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.list.itemview.ItemViewAccount;
import com.quararex.mhh.business.list.itemview.ItemViewAccount_;
import com.quararex.mhh.business.list.search.HistoryManager;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GoodsListResponseAccount;
import com.quararex.mhh.model.SearchWords;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面: the home page's search entry. With an empty box it lists the search history
 * (SearchHistoryItem, each with its delete), while typing the server's matching keywords
 * (SearchFindItem); a search records the keyword and lists the goods found.
 */
public class SearchGoodsFragment extends BaseFragment {

    EditText etSearchKey;
    TextView tvHistoryClear;
    ListView list;

    private SimpleArrayAdapter<String, SearchHistoryItem> historyAdapter;
    private SimpleArrayAdapter<String, SearchFindItem> findAdapter;
    private SimpleArrayAdapter<Accounts, ItemViewAccount> goodsAdapter;
    /**
     * Text of the suggestion request whose answer may still be shown; null while history or goods
     * are displayed.
     */
    private String keywordRequest;

    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, SearchGoodsFragment.class, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_search_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etSearchKey = (EditText) view.findViewById(R.id.et_search_key);
        tvHistoryClear = (TextView) view.findViewById(R.id.tv_search_history_clear);
        list = (ListView) view.findViewById(R.id.list_search);
        // All three adapters are built once here and swapped into the same list, so each keeps its
        // data between switches.
        historyAdapter = new SimpleArrayAdapter<String, SearchHistoryItem>(getActivity()) {
            @Override
            protected SearchHistoryItem build(Context context) {
                return SearchHistoryItem_.build(context);
            }
        };
        findAdapter = new SimpleArrayAdapter<String, SearchFindItem>(getActivity()) {
            @Override
            protected SearchFindItem build(Context context) {
                return SearchFindItem_.build(context);
            }
        };
        goodsAdapter = new SimpleArrayAdapter<Accounts, ItemViewAccount>(getActivity()) {
            @Override
            protected ItemViewAccount build(Context context) {
                return ItemViewAccount_.build(context);
            }
        };
        view.findViewById(R.id.tv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tv_search_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before search, so a box holding only spaces counts as empty and gets the
                // toast.
                search(etSearchKey.getText().toString().trim());
            }
        });
        tvHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds from HistoryManager right after clearing, without waiting for an event.
                HistoryManager.getInstance().clearAll();
                showHistory();
            }
        });
        etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearchKey.getText().toString().trim());
                    return true;
                }
                // Other editor actions fall through to the default handling.
                return false;
            }
        });
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // Whitespace-only text counts as empty, so deleting the last real character
                // returns to history.
                if (StringUtil.isEmpty(key)) {
                    showHistory();
                } else {
                    findKeywords(key);
                }
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tells the modes apart by item type: Accounts rows open the goods detail, while
                // String rows (history or suggestions) run that string as a search without putting
                // it in the box.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Accounts) {
                    Accounts goods = (Accounts) item;
                    DetailActivity.go(getActivity(), goods.game_id, Constants.getInnerGoodType(goods.goods_type),
                            goods.book_id, "productSearchlistPage");
                } else if (item instanceof String) {
                    search((String) item);
                }
            }
        });
        // Registers before the first showHistory so history posts reach onHistoryChanged from the
        // start.
        enableEventBus();
        showHistory();
    }

    /**
     * HistoryManager.delete posts the list that is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryChanged(List<String> history) {
        // Rebinds only while the history adapter is in the list; in other modes the next
        // showHistory reads HistoryManager afresh anyway.
        if (list != null && list.getAdapter() == historyAdapter) {
            historyAdapter.bind(history);
        }
    }

    private void showHistory() {
        // Drops interest in any pending suggestion answer so it cannot replace the history.
        keywordRequest = null;
        tvHistoryClear.setVisibility(View.VISIBLE);
        historyAdapter.bind(HistoryManager.getInstance().getList());
        list.setAdapter(historyAdapter);
    }

    private void findKeywords(final String key) {
        // Set before the request so the callback can compare its key against the latest text.
        keywordRequest = key;
        tvHistoryClear.setVisibility(View.GONE);
        // Example: typing "ab" then "abc" sends two requests; if the "ab" answer arrives last, its
        // key "ab" differs from keywordRequest "abc" and it is dropped.
        addRequestTag(ServiceApi.getKeywordsList(key, new MhhReqCallback<SearchWords>(this, false) {
            @Override
            protected void onSuccess(SearchWords words) {
                // only the answer to the latest text is shown
                if (!key.equals(keywordRequest) || list == null) {
                    return;
                }
                // A null list from the server shows as an empty suggestion list.
                findAdapter.bind(words.list == null ? new ArrayList<String>() : words.list);
                list.setAdapter(findAdapter);
            }
        }));
    }

    private void search(final String key) {
        if (StringUtil.isEmpty(key)) {
            App.showToast("请输入搜索内容");
            return;
        }
        // Clearing keywordRequest stops a suggestion answer still in flight from replacing the
        // goods results.
        keywordRequest = null;
        // Recorded before the request, so a keyword enters history even if the search fails.
        HistoryManager.getInstance().add(key);
        tvHistoryClear.setVisibility(View.GONE);
        addRequestTag(ServiceApi.getSearchGoodsList(new ApiParams(), key, 1, new MhhReqCallback<GoodsListResponseAccount>(this) {
            @Override
            protected void onSuccess(GoodsListResponseAccount response) {
                if (list == null) {
                    return;
                }
                // An empty result still replaces the list, leaving it blank under the toast.
                if (response.list.isEmpty()) {
                    App.showToast("没有找到相关商品");
                }
                goodsAdapter.bind(response.list);
                list.setAdapter(goodsAdapter);
            }
        }));
    }
}
