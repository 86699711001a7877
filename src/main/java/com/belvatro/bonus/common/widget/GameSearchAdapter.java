/*
 * Feeds a list of Game entries to an AdapterView, showing the first six rows with a square image
 * and a title, and every later row as a title only. getItemViewType picks the layout by position.
 * getView inflates that layout only when no recycled row is offered, caches the child views in a
 * holder stored as the view's tag, then fills the holder from the game at that position.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.LoadImageViewHelper;
import com.belvatro.bonus.models.Game;

import java.lang.ref.WeakReference;
import java.util.List;

public class GameSearchAdapter extends BaseAdapter {
	private static final int GAME_TYPE_HAS_IMAGE = 1;
	private static final int GAME_TYPE_NO_IMAGE = 2;
	private List<Game> gameList;
	/**
	 * The context is held weakly. The inflater is obtained from it once in the constructor, while
	 * getView reads it again for each image load.
	 */
	private WeakReference<Context> mContext;
	private LayoutInflater inflater;
	public GameSearchAdapter(Context context, List<Game>gameList) {
		mContext = new WeakReference<Context>(context);
		this.gameList = gameList;
		inflater =  LayoutInflater.from(mContext.get());
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int position) {
		return gameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the game's own id field, so two games with the same id give the same row
		// id.
		return ((Game)getItem(position)).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolderHasImage holderHasImage = null;
		ViewHolderNoImage holderNoImage = null;
		// A recycled convertView comes from a row of the same view type, so its tag can be cast to
		// that type's holder without checking.
		if(convertView == null) {
			switch(type) {
			case GAME_TYPE_HAS_IMAGE:
				convertView = inflater.inflate(R.layout.game_search_with_image, parent, false);
				holderHasImage = new ViewHolderHasImage();
				holderHasImage.imageView  = (SquareImageView)convertView.findViewById(R.id.ivImageView);
				holderHasImage.textView = (TextView)convertView.findViewById(R.id.tvTitle);
				convertView.setTag(holderHasImage);
				break;
			case GAME_TYPE_NO_IMAGE:
				convertView = inflater.inflate(R.layout.game_search_without_image, parent, false);
				holderNoImage = new ViewHolderNoImage();
				holderNoImage.textView = (TextView)convertView.findViewById(R.id.tvTitle);
				convertView.setTag(holderNoImage);	
				break;
			}
		} else {
			switch(type) {
			case GAME_TYPE_HAS_IMAGE:
				holderHasImage = (ViewHolderHasImage)convertView.getTag();
				break;
			case GAME_TYPE_NO_IMAGE:
				holderNoImage = (ViewHolderNoImage)convertView.getTag();
				break;
			}
		}
		switch(type) {
		case GAME_TYPE_HAS_IMAGE:
            // Image rows draw with a software layer. Both 60 arguments go to the helper unchanged,
            // together with the game's image field.
            holderHasImage.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			LoadImageViewHelper.showGameImageView(holderHasImage.imageView, mContext.get(), gameList.get(position).image, 60, 60);
			holderHasImage.textView.setText(gameList.get(position).name);
			break;
		case GAME_TYPE_NO_IMAGE:
			holderNoImage.textView.setText(gameList.get(position).name);
			break;
		}
		return convertView;
	}
	
	static class ViewHolderHasImage {
		SquareImageView imageView;
		TextView textView;
	}
	
	static class ViewHolderNoImage {
		TextView textView;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 to 5 get the image layout, so with eight games, rows 6 and 7 are title only.
		return position < 6 ? GAME_TYPE_HAS_IMAGE : GAME_TYPE_NO_IMAGE;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}
}
