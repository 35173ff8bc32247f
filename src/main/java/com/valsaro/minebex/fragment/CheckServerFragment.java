/*
 * Shown when the server check fails. It offers a refresh that asks the server for its status
 * again, and an exit that finishes every activity and kills the process. ServerCheckTask fetches a
 * JSON status in the background. Status 0 re-enables refresh, and status 1 records the installed
 * version (clearing the cache when it changed), opens the mart route and finishes the host. A
 * CheckServerEvent received over EventBus shows a dialog whose button runs the same
 * version-and-navigate steps. EventBus is registered in onCreate and unregistered in
 * onDestroyView.
 */
package com.valsaro.minebex.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.AppConstants;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.cache.CacheManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.event.CheckServerEvent;
import com.valsaro.minebex.monitor.checkserver.ServerCheckDialogs;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.ActivityStack;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 验证服务器页面
 */
public class CheckServerFragment extends BaseFragment implements View.OnClickListener{
	private Button refreshButton;
	private Button exitButton;
	private TextView messageView;
	private ProgressBar progressBar;
	/**
	 * Optional message passed in the arguments under "desc". An empty or missing value keeps the
	 * layout's default text.
	 */
	private String desc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			desc = getArguments().getString("desc");
		}

		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_check_server, container, false);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		exitButton = (Button) findViewById(R.id.btn_exit);
		progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
		messageView = (TextView) findViewById(R.id.tv_message);
		if (!TextUtils.isEmpty(desc)) messageView.setText(desc);
		refreshButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		return mFragmentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_refresh) {
			// A new task runs on every tap; refresh is disabled in onPreExecute, which limits taps
			// while a check is running.
			new ServerCheckTask().execute();
		} else if (id == R.id.btn_exit) {
			ActivityStack.finishAllAndKillProcess();
		}
	}

	@Override
	public void onDestroyView() {
		if (Build.VERSION.SDK_INT >= 16) {
			// Detaches the root view's background drawable. setBackground needs API 16, so older
			// devices use setBackgroundDrawable.
			mFragmentView.setBackground(null);
		} else {
			mFragmentView.setBackgroundDrawable(null);
		}

		super.onDestroyView();
		// Unregistered here, in onDestroyView, rather than in a later callback, so the event is
		// not delivered once the view is gone.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public void onEventMainThread(CheckServerEvent event) {
		// The dialog is only shown while attached. Its button checks getActivity again, because
		// the fragment may have detached while the dialog was open.
		if (getActivity() != null) {
			ServerCheckDialogs.show(getActivity(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 版本号变化时记录新版本并清理缓存
					if (PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "version_code", 0) != DeviceInfo2.getVersionCode(AppGlobals.getApplication())) {
						PreferenceUtils.putInt(AppGlobals.getApplication(), "version_code", DeviceInfo2.getVersionCode(AppGlobals.getApplication()));
						PreferenceUtils.putSecureString(AppGlobals.getApplication(), "version_name", DeviceInfo2.getVersionName(AppGlobals.getApplication()));
						CacheManager.clearCache(AppGlobals.getApplication(), true);
					}

					if (getActivity() != null) {
						HBRouter.open(getActivity(), "minebex://" + AppConstants.martShowPath);
						getActivity().finish();
					}
				}
			});
		}
	}

	/**
	 * Runs the status request off the main thread. onPreExecute disables refresh and shows the
	 * progress bar; onPostExecute acts on the integer returned.
	 */
	class ServerCheckTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			refreshButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return fetchStatus();
		}

		@Override
		protected void onPostExecute(Integer status) {
			// Status 0 restores the refresh button so the user can retry. With status 1 the
			// fragment leaves, so the controls are not reset.
			if (status == 0)  {
				progressBar.setVisibility(View.GONE);
				refreshButton.setEnabled(true);
			} else if (status == 1) {
				// Stored version_code defaults to 0, so on a first run, or after an update, the
				// stored value differs from the installed code. The new code and name are then
				// saved and the cache cleared; for example stored 41 against installed 42 clears
				// once, after which both are 42.
				if (PreferenceUtils.getIntOrDefault(AppGlobals.getApplication(), "version_code", 0) != DeviceInfo2.getVersionCode(AppGlobals.getApplication())) {
					PreferenceUtils.putInt(AppGlobals.getApplication(), "version_code", DeviceInfo2.getVersionCode(AppGlobals.getApplication()));
					PreferenceUtils.putSecureString(AppGlobals.getApplication(), "version_name", DeviceInfo2.getVersionName(AppGlobals.getApplication()));
					CacheManager.clearCache(AppGlobals.getApplication(), true);
				}

				if (getActivity() != null) {
					HBRouter.open(getActivity(), "minebex://" + AppConstants.martShowPath);
					getActivity().finish();
				}
			}
		}

		private Integer fetchStatus() {
			// Stays -1 unless a numeric status is parsed; any exception from the request or JSON
			// parsing also returns -1.
			int status = -1;

			try {
				StringRequest serverCheckRequest = new StringRequest(ConfigManager.getInstance().getCheckServerUrl());
				String response = serverCheckRequest.execute();
				HashMap<String, String> statusMap = GsonUtils.fromJson4(response,
						new TypeToken<HashMap<String, String>>() {
						}.getType());

				// Only an all-digit string is parsed; for example {"status":"1"} gives 1, while
				// {"status":"ok"} leaves -1.
				if (TextUtils.isDigitsOnly(statusMap.get("status"))) {
					status = Integer.parseInt(statusMap.get("status"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return status;
		}

	}
}
