/*
 * Lets the user pick which games to keep from a list of games. The games passed in are first
 * flagged from the saved selection in CustomSpManager, shown with checkboxes, and toggled in place
 * as the user taps. The title bar's right button collects the flagged ids, reports them through
 * PvLog, saves them, and finishes with HAS_CUSTOM_CHANGE_CODE as the result. The back button
 * finishes without saving.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.common.widget.SimpleArrayAdapter;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.GameResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_custom)
public class CustomFragment extends Fragment {

    @FragmentArg
    ArrayList<GameResponse> gameResponseList;

    @ViewById
    ListView list;
    @ViewById
    TitleBar titleBar;

    /**
     * Used both as the request code in goForResult and as the result code set when the selection
     * is saved.
     */
    public static final int HAS_CUSTOM_CHANGE_CODE = 0x206;

    public static void goForResult(Fragment fragment, ArrayList<GameResponse> responseList) {
        Class<CustomFragment_> distFragmentClass = CustomFragment_.class;
        Bundle args = null;
        int requestCode = HAS_CUSTOM_CHANGE_CODE;

        // The fragment instance is used only for its arguments Bundle, which is passed to
        // GenericFragmentActivity together with the fragment class.
        CustomFragment_ customFragment_ = CustomFragment_.builder().gameResponseList(responseList).build();
        args = customFragment_.getArguments();
        GenericFragmentActivity.startForResult(fragment, requestCode, distFragmentClass, args);
    }

    @AfterViews
    void initView() {
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Must run before addAll so that each row's checkbox binds to the saved state; a game id
        // missing from the saved list starts unchecked.
        CustomSpManager.getInstance().setCustomFlag(gameResponseList);

        final CustomAdapter customAdapter = new CustomAdapter(getActivity());
        list.setAdapter(customAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);
                GameResponse gameResponse = (GameResponse) cbSelect.getTag();
                cbSelect.setChecked(!cbSelect.isChecked());
                // The flag is read back from the checkbox after toggling, which keeps model and
                // view in step. The checkbox tag holds the row's GameResponse, set in
                // CustomItemView.bind.
                gameResponse.__isCustom = cbSelect.isChecked();
            }
        });
        customAdapter.addAll(gameResponseList);

        titleBar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selectedGames = customAdapter.getAllSelected();
                // Saving an empty selection stores an empty JSON array, which CustomSpManager
                // treats as having no custom selection at all.
                reportSelected(selectedGames);
                CustomSpManager.getInstance().save(selectedGames);
                getActivity().setResult(HAS_CUSTOM_CHANGE_CODE);
                getActivity().finish();
            }
        });
    }

    /**
     * Joins the ids with commas and no trailing separator, so ["3","7"] becomes "3,7".
     */
    private void reportSelected(List<String> gameIds) {
        Map<String, String> pvAttrs = new HashMap<>();
        StringBuilder gameIdsStr = new StringBuilder();
        String split = "";
        for (String id : gameIds) {
            gameIdsStr.append(split);
            split = ",";
            gameIdsStr.append(id);
        }
        pvAttrs.put("game_id", gameIdsStr.toString());
        PvLog.report("edit_games", pvAttrs);
    }

    static class CustomAdapter extends SimpleArrayAdapter<GameResponse, CustomItemView> {

        public CustomAdapter(Context context) {
            super(context);
        }

        @Override
        protected CustomItemView build(Context context) {
            return CustomItemView_.build(context);
        }

        /**
         * Returns ids in adapter order for every row whose flag is set, whether or not that row
         * has been on screen.
         */
        public List<String> getAllSelected() {
            List<String> gameIdList = new ArrayList<String>();
            for (int i = 0; i < getCount(); i++) {
                GameResponse gameResponse = getItem(i);
                if (gameResponse.__isCustom) {
                    gameIdList.add(gameResponse.game_id);
                }
            }
            return gameIdList;
        }
    }
}
