/*
 * Feeds a grid view with cells that each pair a text label with an icon resource, taken from two
 * parallel lists by the same position. The count comes from the label list, so the icon list needs
 * at least as many entries or binding a cell throws. getView inflates grid_item only when no
 * recycled view is passed and stores its two child views in a ViewHolder on the view's tag, so
 * later rebinds skip the lookups.
 */
package com.draneren.chicle.customdday.ui.grid;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneren.chicle.customdday.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {


	private ArrayList<String> labels;
	private ArrayList<Integer> icons;
	private Activity activity;

	/**
	 * Keeps the passed lists themselves rather than copies, so changes made to them by the caller
	 * show up on the next bind.
	 */
	public GridAdapter(Activity activity, ArrayList<String> labels, ArrayList<Integer> icons){
		this.labels = labels;
		this.icons = icons;
		this.activity = activity;
	}

	public String getLabel(int position) {
		return labels.get(position);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids never distinguish cells.
		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		LayoutInflater inflater = activity.getLayoutInflater();

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.grid_item, null);

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.textView1);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.imageView1);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view was inflated by an earlier call here, so its tag holds the
			// ViewHolder set at that time.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.title.setText(labels.get(position));
		viewHolder.icon.setImageResource(icons.get(position));

		return convertView;
	}

	public static class ViewHolder {

		public TextView title;
		public ImageView icon;
	}

}
