/*
 * Lets the user pick a watch face for the bracelet. initView gathers the dial thumbnails,
 * selection marks and previews into parallel arrays indexed by position. Once the bracelet SDK is
 * initialized, it reads the UI version to decide which images and which position-to-style mapping
 * apply. A tap checks the connection, highlights the position and sends the mapped style to the
 * bracelet with setBongPlate; when that finishes, the style is saved to the server and to the
 * cached BraceletSettingBean. toDialStyle and toDialIndex convert between positions and style
 * codes, and isNewUI switches that mapping.
 */
package com.ralnolio.familyhealth.ui.devices.bracelet.setting;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalrerel.ble.BLEInitCallback;
import com.dalrerel.sdk.ResultCallback;
import com.dalrerel.sdk.command.VersionCallback;
import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.api.InterfaceAPI;
import com.ralnolio.familyhealth.mode.BraceletSettingBean;
import com.ralnolio.familyhealth.net.bean.JsonResponse;
import com.ralnolio.familyhealth.net.requestCallback.ReqCallBack;
import com.ralnolio.familyhealth.ui.base.BaseActivity;
import com.ralnolio.familyhealth.ui.base.BaseApplication;
import com.ralnolio.familyhealth.utils.SmartLog;
import com.ralnolio.familyhealth.utils.ToastUtils;
import com.ralnolio.familyhealth.utils.device.BraceletManager;
import com.ralnolio.familyhealth.widget.RoundImage;

/**
 * 表盘选择
 */
public class WatchesDishSettingActivity extends BaseActivity implements View.OnClickListener {
	private ViewGroup dishContainer, previewContainer, selectContainer;
	/**
	 * Parallel to dialImages: index i marks and previews the dial at position i, so each container
	 * needs at least as many children as dishContainer.
	 */
	private View[] selectViews, previewViews;
	private ImageView[] dialImages;
	private BraceletSettingBean setting;
	/**
	 * Stays false until checkVersion reads a version of 1.0 or above; it switches toDialStyle's
	 * mapping and the dial images.
	 */
	private boolean isNewUI = false;//是否是新蓝牙手环（最新蓝牙手环-3个表情）

	@Override
	protected void initData() {
		setting = BraceletManager.getInstance().getBraceletSetting();
		if (null != setting) {
			// Needs dialImages filled by initView; the saved style is turned back into a position,
			// for example old UI style 2 maps to position 0.
			highlightSelected(dialImages[toDialIndex(setting.getDialStyle())]);
		}
	}

	@Override
	protected int provideContentViewId() {
		return R.layout.activity_watches_dish_setting;
	}

	@Override
	protected void initView() {
		setToolbarContent("", getResources().getString(R.string.watchesDishSetting), "", true);
		dishContainer = (ViewGroup) findViewById(R.id.vgItemDish);
		previewContainer = (ViewGroup) findViewById(R.id.vgPreviewDish);
		selectContainer = (ViewGroup) findViewById(R.id.vgItemSelect);

		dialImages = new ImageView[dishContainer.getChildCount()];
		previewViews = new View[previewContainer.getChildCount()];
		selectViews = new View[selectContainer.getChildCount()];

		for (int i = 0; i < dishContainer.getChildCount(); i++) {
			dialImages[i] = (ImageView) dishContainer.getChildAt(i);
			dialImages[i].setOnClickListener(this);
			// The tag holds the position, read back by highlightSelected and onDishSelected.
			dialImages[i].setTag(i);
		}
		for (int i = 0; i < previewContainer.getChildCount(); i++) {
			previewViews[i] = previewContainer.getChildAt(i);
		}
		for (int i = 0; i < selectContainer.getChildCount(); i++) {
			selectViews[i] = selectContainer.getChildAt(i);
		}

		//默认第一个选中
		highlightSelected(dialImages[0]);

		// Posted so the loading dialog and BLE work run after view setup; if the bracelet is not
		// yet initialized it is initialized with the stored MAC first, and checkVersion only runs
		// on success.
		BaseApplication.getInstance().post(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog();
				if (BraceletManager.getInstance().isInitialized()) {
					hideLoadingDialog();
					checkVersion();
				} else
					BraceletManager.getInstance().init(BraceletManager.getInstance().getMac(), new
							BLEInitCallback() {

								@Override
								public void onSuccess() {
									hideLoadingDialog();
									checkVersion();
								}

								@Override
								public boolean onFailure(int code) {
									hideLoadingDialog();
									return false;
								}
							});
			}
		});
	}

	/**
	 * 判断是否是新的蓝牙手环（最新蓝牙手环-3个表情）
	 */
	private void checkVersion() {
		BraceletManager.getSdk().read5UIVersion(new VersionCallback() {
			@Override
			public void finished() {

			}

			@Override
			public void onReadVersion(String s) {
				SmartLog.error("version:" + s);
				// The version string is parsed as a float, so "1.0" or "1.2" counts as the new
				// three-face UI and "0.9" does not.
				float versionF = Float.valueOf(s);
				isNewUI = (versionF >= 1.0);
				updateDishImages();
			}

			@Override
			public void onError(Throwable throwable) {

			}
		});
	}

	/**
	 * 初始化3个手环表盘图片
	 */
	private void updateDishImages() {
		SmartLog.error("isNewUI:" + isNewUI);
		if (isNewUI) {
			dialImages[0].setImageResource(R.drawable.ic_watches_dish_1);
			dialImages[1].setImageResource(R.drawable.ic_watches_dish_2);
			dialImages[2].setImageResource(R.drawable.ic_watches_dish_3);

			previewViews[0].setBackgroundResource(R.drawable.ic_watches_dish_setting_1);
			previewViews[1].setBackgroundResource(R.drawable.ic_watches_dish_setting_2);
			previewViews[2].setBackgroundResource(R.drawable.ic_watches_dish_setting_3);
			// Highlight again because isNewUI changed the position-to-style mapping, so the same
			// saved style may now sit at another position.
			if (null != setting) {
				highlightSelected(dialImages[toDialIndex(setting.getDialStyle())]);
			}
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.watchesDish1:
			case R.id.watchesDish2:
			case R.id.watchesDish3:
				onDishSelected(v);
				break;
		}
	}

	private void highlightSelected(View imgv) {
		int checkedIndex = (int) imgv.getTag();

		// Loops over dialImages.length; selection marks become INVISIBLE and keep their space,
		// while previews become GONE so only one takes layout.
		for (int i = 0; i < dialImages.length; i++) {
			selectViews[i].setVisibility(View.INVISIBLE);
			previewViews[i].setVisibility(View.GONE);
			RoundImage roundImage = ((RoundImage) dialImages[i]);
			roundImage.setColorFilter(null);
			roundImage.invalidate();
		}

		selectViews[checkedIndex].setVisibility(View.VISIBLE);
		previewViews[checkedIndex].setVisibility(View.VISIBLE);
		// The selected dial gets a SRC_ATOP tint, drawn over its opaque pixels only; the others
		// had their filter cleared above.
		PorterDuffColorFilter neg = new PorterDuffColorFilter(
				getResources().getColor(R.color.color_66818DCF), PorterDuff.Mode.SRC_ATOP);

		RoundImage roundImage = ((RoundImage) dialImages[checkedIndex]);
		roundImage.setColorFilter(neg);
		roundImage.invalidate();
	}

	private void onDishSelected(View v) {
		if (!BraceletManager.getInstance().checkConnected(WatchesDishSettingActivity.this)) {
			ToastUtils.show(getString(R.string.bracelet_connect_fail));
			return;
		}
		// The highlight is shown before the bracelet answers.
		highlightSelected(v);
		int selectedStyle = toDialStyle((int) v.getTag());
		setDial(selectedStyle);
	}

	private int toDialStyle(int selectedIndex) {
		// Positions are shifted to 1-based before mapping. New UI: positions 0, 1, 2 give styles
		// 3, 1, 2. Old UI: 0 gives 2, 1 gives 1, and any other position falls through to position
		// plus one, so position 2 gives 3.
		selectedIndex = selectedIndex + 1;

		if (isNewUI) {//新的手环有三个表情
			if (selectedIndex == 2) {
				return 1;
			} else if (selectedIndex == 3) {
				return 2;
			} else if (selectedIndex == 1) {
				return 3;
			}
		} else {//老版本手环只有两个表情
			if (selectedIndex == 2) {
				return 1;
			} else if (selectedIndex == 1) {
				return 2;
			}
		}
		return selectedIndex;
	}

	/**
	 * Inverse of toDialStyle by linear search; a style that no position maps to yields position 0.
	 */
	private int toDialIndex(int style) {
		for (int i = 0; i < dialImages.length; i++) {
			if (toDialStyle(i) == style) {
				return i;
			}
		}
		return 0;
	}

	private void setDial(final int style) {
		if (BraceletManager.getInstance().checkConnected(WatchesDishSettingActivity.this)) {
			showLoadingDialog();
			// On success the loading dialog stays up until saveDialStyle's request answers;
			// onError hides it itself.
			BraceletManager.getSdk().setBongPlate(style, new ResultCallback() {
				@Override
				public void onError(Throwable throwable) {
					hideLoadingDialog();
					ToastUtils.show(getString(R.string.setting_up_fail));
				}

				@Override
				public void finished() {
					saveDialStyle(style);
				}
			});
		}
	}

	private void saveDialStyle(final int style) {
		// Only the MAC and the dial style are sent.
		BraceletSettingBean bean = new BraceletSettingBean();
		bean.setMac(BraceletManager.getInstance().getMac());
		bean.setDialStyle(style);

		InterfaceAPI.getInstance().saveBraceletSetting(bean, new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse result) {
				hideLoadingDialog();
				ToastUtils.show(getString(R.string.watches_dish_setting_success));
				// The cached setting is updated only after the server accepts; with no setting
				// loaded, nothing local changes.
				if (null != setting) {
					setting.setDialStyle(style);
					BraceletManager.getInstance().setBraceletSetting(setting);
				}
			}

			@Override
			public void onReqFailed(JsonResponse result, String errorMsg) {
				hideLoadingDialog();
				ToastUtils.show(getString(R.string.setting_up_fail));
			}

		});
	}

}
