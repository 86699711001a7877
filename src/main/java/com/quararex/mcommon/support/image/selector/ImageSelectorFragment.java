/*
 * Lists the device's pictures, newest first, from the media store in a three-column grid and
 * toggles a pick with each tap, up to maxCount. The done button shows the count and is enabled
 * only with at least one pick; pressing it puts the selected paths, in the order picked, into the
 * activity's result and finishes it. The selected list is shared by the grid's cells, which draw a
 * check on picked paths, and the click handler, which changes it and redraws.
 */
package com.quararex.mcommon.support.image.selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to a number of pictures from the device's gallery; the chosen files' paths go back to
 * the caller as a String[] under RETURN_IMAGE_ARRAY_KEY.
 */
public class ImageSelectorFragment extends Fragment {

    public static final String RETURN_IMAGE_ARRAY_KEY = "return_image_array";
    public static final String MAX_COUNT_KEY = "max_count";

    private final List<String> selected = new ArrayList<String>();
    private int maxCount = 9;
    private Button done;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // MAX_COUNT_KEY defaults to 9 and is raised to at least 1; e.g. 0 or -3 gives 1. Without
        // arguments the field's 9 stays.
        if (getArguments() != null) maxCount = Math.max(1, getArguments().getInt(MAX_COUNT_KEY, 9));
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(getActivity());
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Runs only with at least one pick, since updateDone disables the button
                // otherwise.
                data.putExtra(RETURN_IMAGE_ARRAY_KEY, selected.toArray(new String[selected.size()]));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Queried once when the view is built; pictures added later appear only when the view is
        // made again.
        final List<String> paths = queryImages(getActivity());
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        // Resource id 0 because getView builds its own cells instead of inflating one.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled Cell when the grid offers one, otherwise makes a new cell.
                Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell(getContext());
                String path = getItem(position);
                // Decodes the file at the cell's pixel size so full-size photos aren't held in
                // memory for a thumbnail.
                Picasso.with(getContext()).load(new File(path)).resize(cell.size, cell.size).centerCrop().into(cell.image);
                cell.mark.setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // A picked path is unpicked even at the limit; a new pick past the limit only
                // shows a toast and changes nothing.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    ToastUtil.show(getActivity(), "最多选择" + maxCount + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                // Redraws all cells so the check marks follow the list.
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        // Height 0 with weight 1 lets the grid take all room left under the button.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    private void updateDone() {
        done.setText("完成(" + selected.size() + "/" + maxCount + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private static List<String> queryImages(Context context) {
        List<String> out = new ArrayList<String>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                // Skips rows with no path or whose file no longer exists.
                if (path != null && new File(path).exists()) out.add(path);
            }
        } catch (RuntimeException ignored) {
            // no permission or no media store
        } finally {
            // Closed in finally so the cursor is released even after an exception.
            if (c != null) c.close();
        }
        return out;
    }

    private static class Cell extends FrameLayout {
        final ImageView image;
        final TextView mark;
        final int size;

        Cell(Context context) {
            super(context);
            // Cells are a third of the screen width, matching three columns; e.g. 1080 px gives
            // 360 px cells.
            size = context.getResources().getDisplayMetrics().widthPixels / 3;
            setLayoutParams(new GridView.LayoutParams(size, size));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mark = new TextView(context);
            mark.setText("✓");
            mark.setTextColor(0xFFFFFFFF);
            mark.setBackgroundColor(0xFFFF6008);
            mark.setGravity(Gravity.CENTER);
            // The check mark is a square one fifth of the cell; e.g. 360 px cells get a 72 px mark
            // in the top end corner.
            int m = size / 5;
            addView(mark, new LayoutParams(m, m, Gravity.TOP | Gravity.END));
        }
    }
}
