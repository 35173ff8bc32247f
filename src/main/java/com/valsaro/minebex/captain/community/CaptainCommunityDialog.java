/*
 * Dialog fragment for the captain community entry. It hands its content to one of two presenters
 * chosen by the bean type: types 1 and 2 get AdvisorWxPage, and every other type gets
 * WxCodeUploadPage. On creation it reports an exposure event. It can save a remote image to the
 * gallery. It also runs a two-step avatar pick: the system picker answers pickRequestCode, then
 * the photo processing screen answers code 3 with the final path for the stored listener. Static
 * helpers store and compare a show timestamp for each type.
 */
package com.valsaro.minebex.captain.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainCommunityBean;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.share.ImageShareUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 社群入口
 */
public class CaptainCommunityDialog extends BaseDialogFragment {
	/**
	 * Identifies the gallery picker result; it must differ from 3, which marks the processing
	 * step.
	 */
	private final int pickRequestCode = 1002;

	/**
	 * Kept across both pick steps and cleared after one delivery, so each pick is reported at most
	 * once.
	 */
	private AvatarPickListener pickListener;
	private CommunityDialogPresenter presenter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.CaptainCommunityDialogStyle);
		// Arguments must hold "community_bean"; if the bundle or the bean is missing, this line
		// throws.
		CaptainCommunityBean bean = getArguments().getParcelable("community_bean");
		if (1 == bean.type || 2 == bean.type) {
			presenter = new AdvisorWxPage(this, bean);
		} else {
			presenter = new WxCodeUploadPage(this, bean);
		}

		Map<String, Object> params = new HashMap<>();
		params.put("e_name", "团长tab_添加团长训练营弹窗_曝光");
		params.put("type", bean.type);
		params.put("router", "bb/captain/home");
		AnalyseManager.getAnalyser().trackEvent("float_start", params);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The presenter is set in onCreate, which runs before onCreateView.
		return presenter.createView(LayoutInflater.from(getActivity()), container);
	}

	public final void saveImage(String wxImgUrl) {
		// The callbacks only report the outcome to the user by toast.
		ImageShareUtils.downloadAndSave(getContext(), wxImgUrl, new ImageShareUtils.ShareCallback() {
			@Override
			public void onSuccess() {
				ToastUtils.showShortToast("已保存到相册\n请前往微信扫一扫添加");
			}

			@Override
			public void onFailure() {
				ToastUtils.showShortToast("加载失败");
			}
		});
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
		// Storage permission results go to the helper, which carries out a save left pending
		// there.
		CaptainCommunityPermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled step returns here without clearing pickListener, so a later pick simply
		// replaces it.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Second step: the processing screen returns the final local path under "avatar_path".
		if (requestCode == 3) {
			final String processPath = data.getStringExtra("avatar_path");
			if (pickListener != null) {
				pickListener.onAvatarPicked(processPath);
				pickListener = null;
			}
		} else if (requestCode == pickRequestCode) {
			// First step: the picked image URI is forwarded to the processing screen, whose result
			// returns with code 3.
			Intent it = PageNavigator.createPhotoProcessIntent();
			it.putExtra("bitmapUrl", data.getData().toString());
			it.putExtra("bitmapType", 0);
			startActivityForResult(it, 3);
		}
	}

	public final void pickImage(@androidx.annotation.NonNull AvatarPickListener listener) {
		// Without an attached activity, nothing starts and the listener is not stored.
		if (getActivity() == null) return;

		pickListener = listener;
		Intent it = new Intent(Intent.ACTION_PICK, null);
		it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		PageNavigator.startFragmentActivityForResultSafely(this, it, pickRequestCode);
	}

	public interface AvatarPickListener {
		void onAvatarPicked(String localPath);
	}

	/**
	 * Builds the dialog content; subclasses receive the hosting dialog and the bean used to choose
	 * them.
	 */
	public abstract static class CommunityDialogPresenter {
		protected CaptainCommunityBean bean;
		protected CaptainCommunityDialog dialog;

		public CommunityDialogPresenter(CaptainCommunityDialog dialog, CaptainCommunityBean bean) {
			this.dialog = dialog;
			this.bean = bean;
		}

		public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);
	}

	protected static void markShown(CaptainCommunityBean bean) {
		// One key per type, so each type's show time is tracked on its own; the time is stored in
		// seconds.
		final String key = "captain_comunity_pop_" + bean.type;
		PreferenceUtils.putLong(AppGlobals.getApplication(), key, System.currentTimeMillis() / 1000);
	}

	/**
	 * 判断是否在首页队列中展示
	 *
	 * @param bean 配置
	 * @return 能否展示
	 */
	public static boolean isShownToday(CaptainCommunityBean bean) {
		if (bean == null) return false;
		final String key = "captain_comunity_pop_" + bean.type;
		long preTs = PreferenceUtils.getLongOrDefault(AppGlobals.getApplication(), key, 0L);
		long curTs = System.currentTimeMillis() / 1000;
		// Returns true when the stored time for this type is not on the current day, including
		// when nothing was stored and the default 0 is used.
		return !TimeUtils.isSameDay(preTs, curTs);
	}
}
