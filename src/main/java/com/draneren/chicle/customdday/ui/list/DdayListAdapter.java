/*
 * Renders MainItemVo entries as rows of title, reformatted date, computed d-day text and an icon
 * drawable looked up by name. getView reuses a recycled row when one is passed and otherwise
 * inflates custom_ddaylist_item, then finds the child views again on every bind. The d-day text
 * comes from AppUtils.calculateDday with the item's date and ddayPlus value, coloured with the
 * theme colour from AppUtils. Rows alternate between two selector backgrounds by position parity.
 */
package com.draneren.chicle.customdday.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneren.chicle.customdday.R;
import com.draneren.chicle.customdday.util.AppUtils;
import com.draneren.chicle.customdday.model.MainItemVo;

import java.util.ArrayList;

public class DdayListAdapter extends ArrayAdapter<MainItemVo> {
	private LayoutInflater inflater;

	public DdayListAdapter(Context context, ArrayList<MainItemVo> items) {
		super(context, 0, items);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_ddaylist_item, null);
		} 
		
		MainItemVo item = getItem(position);
		TextView tv;
		ImageView img;		
		Typeface.createFromAsset(getContext().getAssets(), "fonts/BM-JUA.ttf");

		if (item != null){
			tv = (TextView) convertView.findViewById(R.id.title);
			TextView dateTv = (TextView) convertView.findViewById(R.id.date);
			TextView ddayTv = (TextView) convertView.findViewById(R.id.dday);
			img = (ImageView)convertView.findViewById(R.id.icon);
						

			tv.setText(item.getTitle());
			// Every dash becomes a dot and a space, so a value shaped like 12-34-56 shows as 12.
			// 34. 56.
			dateTv.setText(item.getDate().replace("-", ". "));
			ddayTv.setText(AppUtils.calculateDday(item.getDate(),
					item.getDdayPlus()));
			ddayTv.setTextColor(AppUtils.getThemeColor(getContext()));
			
			// The icon type string is resolved as a drawable resource name in this package, and
			// getIdentifier returns 0 when no drawable has that name.
			int imgId = getContext().getResources().getIdentifier(
					item.getIconType(), "drawable",
					getContext().getPackageName());

			img.setImageDrawable(getContext().getResources().getDrawable(imgId));

			// Alternate row backgrounds
			if ((position%2) != 0) {
				// Odd positions such as 1 and 3 get list_selector0, and even ones get
				// list_selector1. Both branches set a background, so a recycled row never keeps
				// the one from its previous position.
				convertView.setBackgroundResource(R.drawable.list_selector0);
			} else {
				convertView.setBackgroundResource(R.drawable.list_selector1);
			}
		}
		
		
		
		return convertView;
	}
}
