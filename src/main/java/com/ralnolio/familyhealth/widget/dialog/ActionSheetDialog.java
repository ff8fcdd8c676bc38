/*
 * Builds a bottom-anchored sheet of tappable text rows with an optional title and a cancel button.
 * build() inflates the layout and creates the Dialog, so it must run before setTitle,
 * setCancelable, setCanceledOnTouchOutside or show, which all use the views and dialog it creates.
 * addSheetItem only records items; show() turns them into views through addItemViews and then
 * displays the dialog. showTitle, set by setTitle, changes which row backgrounds are picked.
 */
package com.ralnolio.familyhealth.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog {
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	private ScrollView sLayout_content;
	/**
	 * Read by addItemViews to choose row backgrounds, so setTitle has to be called before show to
	 * take effect.
	 */
	private boolean showTitle = false;
	private List<SheetItem> sheetItemList;
	private Display display;
	private Context context;
	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * The window is made full width, wrap-content height and pinned to the bottom by editing its
	 * attribute object; the cancel row dismisses the dialog.
	 */
	public ActionSheetDialog build() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_actionsheet, null);
		// 获取自定义Dialog布局中的控件
		sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.TransparentDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
		// 获取对话框当前的参数值
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.BOTTOM;
		return this;
	}

	/**
	 * 显示标题
	 * @param title 标题
     */
	public ActionSheetDialog setTitle(String title) {
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	/**
	 * 设置能否点击返回键取消dialog
     */
	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * 设置能否点击dialog外部取消dialog
     */
	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加一项
     */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
										  OnSheetItemClickListener listener) {
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * 为选项添加监听器和文字颜色和背景
     */
	private void addItemViews() {
		if (sheetItemList == null || sheetItemList.size() <= 0) {
			return;
		}

		int itemsSize = sheetItemList.size();

		// 添加条目过多的时候控制高度
		if (itemsSize >= 7) {
			if (display == null) {
				display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			}
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content
					.getLayoutParams();
			params.height = display.getHeight() / 2;
			sLayout_content.setLayoutParams(params);
		}

		// 循环添加条目
		for (int i = 1; i <= itemsSize; i++) {
			final int index = i;
			SheetItem sheetItem = sheetItemList.get(i - 1);
			String strItem = sheetItem.title;
			SheetItemColor color = sheetItem.color;
			final OnSheetItemClickListener listener = sheetItem.listener;
			TextView textView = new TextView(context);
			textView.setText(strItem);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			// 背景图片
			if (itemsSize == 1) {
				if (showTitle) {
					textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
				} else {
					textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
				}
			} else {
				if (showTitle) {
					if (i >= 1 && i < itemsSize) {
						textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
					} else {
						textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
					}
				} else {
					if (i == 1) {
						textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
					} else if (i < itemsSize) {
						textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
					} else {
						textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
					}
				}
			}
			// 字体颜色
			if (color == null) {
				textView.setTextColor(Color.parseColor(SheetItemColor.Black.getColorValue()));
			} else {
				textView.setTextColor(Color.parseColor(color.getColorValue()));
			}
			// 高度
			float scale = context.getResources().getDisplayMetrics().density;
			// Converts 50dp to pixels with rounding: at density 2.0, 50 * 2.0 + 0.5 = 100.5
			// truncates to 100.
			int height = (int) (50 * scale + 0.5f);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
			// 点击事件
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the 1-based row number, then closes the sheet.
					listener.onItemClick(index);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
	}

	/**
	 * 显示
     */
	public void show() {
		addItemViews();
		dialog.show();
	}

	public class SheetItem {
		String title;
		ActionSheetDialog.SheetItemColor color;
		ActionSheetDialog.OnSheetItemClickListener listener;
		public SheetItem(String title, ActionSheetDialog.SheetItemColor color,
						 ActionSheetDialog.OnSheetItemClickListener listener) {
			this.title = title;
			this.color = color;
			this.listener = listener;
		}
	}
	public interface OnSheetItemClickListener {
		void onItemClick(int which);
	}

	/**
	 * Each constant holds a hex string that addItemViews parses with Color.parseColor;
	 * setColorValue changes it for every later use of that constant.
	 */
	public enum SheetItemColor {
		Black("#333333"), Blue("#037BFF"), Red("#FD4A2E");
		private String colorValue;
		SheetItemColor(String value) {
			this.colorValue = value;
		}
		public String getColorValue() {
			return colorValue;
		}
		public void setColorValue(String colorValue) {
			this.colorValue = colorValue;
		}
	}
}
