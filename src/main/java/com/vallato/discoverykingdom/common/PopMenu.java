/*
 * Builds a drop-down menu once in the constructor: a ListView inside a PopupWindow, fed from
 * itemList through the inner adapter. Callers add items, set a click listener, then show the menu
 * under an anchor view. Items only accumulate and are never removed, so adding the same array
 * twice repeats its rows.
 */
package com.vallato.discoverykingdom.common;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallato.discoverykingdom.R;

import java.util.ArrayList;

/**
 * 标题栏右侧按钮弹出的菜单：一个PopupWindow里的列表，每项一行文字
 */
public class PopMenu {
	private ArrayList<String> itemList = new ArrayList<String>();
	private Context context;
	private PopupWindow popupWindow;
	private ListView listView;
	private PopAdapter adapter = new PopAdapter();

	public PopMenu(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.webview_popmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// The width comes from the popmenu_width dimension, and the height wraps the list.
		popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(
				R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
		// 有背景时点击菜单外部才会关闭菜单
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		popupWindow.setOutsideTouchable(true);
		// Being focusable lets the window take key events, so the Back key dismisses it.
		popupWindow.setFocusable(true);
	}

	// 添加菜单项
	public void addItems(String[] items) {
		for (String item : items) {
			itemList.add(item);
		}
		// Notifying after appending makes the ListView read getCount again and show the new rows.
		adapter.notifyDataSetChanged();
	}

	// 菜单项点击事件，position为菜单项的序号
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	// 在parent下方弹出菜单，右边与parent对齐
	public void showAsDropDown(View parent) {
		// The x offset shifts the menu so its right edge lines up with the anchor's. Example: an
		// anchor 300 px wide and a menu 200 px wide give an offset of 100, so the menu spans 100
		// to 300.
		popupWindow.showAsDropDown(parent, parent.getWidth() - popupWindow.getWidth(),
				context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.update();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private final class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and a row is inflated only when none is given; false
			// leaves adding the row to the list.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.webview_pomenu_item,
						parent, false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.textView);
			// The text is set on every call, because a recycled row still shows its previous item.
			textView.setText(itemList.get(position));
			return convertView;
		}
	}
}
