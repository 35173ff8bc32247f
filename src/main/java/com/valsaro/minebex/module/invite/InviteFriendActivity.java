/*
 * Screen that lists the user's invite records with pull-to-refresh and paged loading, shows their
 * invite code, a QR-code dialog, a banner ad and share targets, and lets the user redeem another
 * person's code. onCreate wires up the list and loads page 1. inviteListener fills the header from
 * the first page's InviteFriendModel, appends records for every page, and advances the shared page
 * counter while has_more is 1. Share and copy handlers read the stored inviteModel, so they depend
 * on a first page having loaded. Redeeming sends a separate POST request whose listener shows a
 * result dialog that can go home or to buying.
 */
package com.valsaro.minebex.module.invite;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.minebex.log.Logger;
import com.google.zxing.WriterException;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.ActivityNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.zxing.QrCodeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Base", login = true, value = {"bb/user/invite_friends", "invite_friends", "invite_code"})
@PageTrack
public class InviteFriendActivity extends BaseSwipeBackActivity implements ShareDialogListener {

	// Most recent list request, kept so loadInvites can skip sending while one is still in flight.
	private InviteFriendRequest inviteRequest;

	// Data from the last page-1 response; the share, copy and QR-code handlers read from it.
	private InviteFriendModel inviteModel;
	private AutoLoadMoreListView listView;
	// hasMore gates load-more through canLoadMore. page is the next page to request: it is reset
	// to 1 on refresh and raised after each successful response that reports more.
	private boolean hasMore = true;
	private int page = 1;
	private BaseListAdapter adapter;

	private CustomImageView bannerImage;
	private LinearLayout inviteCodeLayout;
	private TextView inviteCodeView;
	private TextView inviteClickView;
	// Last exchange request, kept so repeated taps are ignored until it finishes.
	private InviteCodeExchangeRequest exchangeRequest;

	private LinearLayout exchangeContainer;
	private EditText inviteCodeEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invitefriend);
		if (mActionBar != null) {
			mActionBar.setTitle("邀请好友");
		}

		listView = (AutoLoadMoreListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh resets to page 1 and empties the adapter before reloading, so the page-1
				// records append onto an empty list.
				page = 1;
				adapter.clear();
				loadInvites(true);
			}
		});
		listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				loadInvites(false);
			}
		});

		View headerView = getLayoutInflater().inflate(R.layout.layout_invite_header, null);
		// The header is attached before setAdapter, an order that ListView required before API 19;
		// passing false makes the header non-selectable.
		listView.getRefreshableView().addHeaderView(headerView, null, false);
		adapter = new InviteListAdapter(this, new ArrayList<InviteItem>());
		listView.setAdapter(adapter);

		bannerImage = (CustomImageView) findViewById(R.id.image_header);
		inviteCodeLayout = (LinearLayout) findViewById(R.id.ll_invite);
		inviteCodeView = (TextView) findViewById(R.id.tv_invite_code);
		inviteClickView = (TextView) findViewById(R.id.tv_invite_click);
		inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);
		exchangeContainer = (LinearLayout) findViewById(R.id.ll_container_exchange);
		findViewById(R.id.tv_exchange_click).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.debug("View onClick eventinject:" + v);
				// The input is trimmed, so a code made only of spaces counts as empty and shows
				// the prompt instead of sending a request.
				String inviteCode = inviteCodeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(inviteCode))
					ToastUtils.show("请输入邀请码");
				else {
					exchangeInviteCode(inviteCode);
				}
			}
		});
		// The first load requests page 1 behind a blocking dialog, which inviteListener.onComplete
		// dismisses.
		showLoadingDialog("获取数据...");
		loadInvites(false);
	}

	// Sends a request for the current page unless an earlier one has not finished, so a refresh or
	// load-more fired during a pending request sends nothing. The page number is captured when the
	// request is built, and the listener advances it only after a success.
	private void loadInvites(boolean is_refresh) {
		if (inviteRequest == null || inviteRequest.isFinished) {
			inviteRequest = new InviteFriendRequest();
			inviteRequest.setPage(page);
			inviteRequest.setRequestListener(inviteListener);
			RequestSender.send(inviteRequest);
		}
	}

	// Called from the share grid set up in inviteListener. It needs a loaded model with a
	// description, URL and title; without them it only shows a toast asking the user to refresh.
	@Override
	public void onShareDialogClick(int platform) {
		if (inviteModel == null || TextUtils.isEmpty(inviteModel.invite_desc) || TextUtils.isEmpty(inviteModel.invite_url) || TextUtils.isEmpty(inviteModel.invite_title)) {
			ToastUtils.show("数据为空，请尝试刷新");
			return;
		}
		MobclickAgent.onEvent(this, "kShareEvents", "邀请好友");

		// Platforms 12 and 9 get a text-only share built from mInviteShare with no link or image,
		// and nothing is shared when that text is empty. Every other platform gets the
		// description, link, image and title.
		if (platform == 12 || platform == 9) {
			if (!TextUtils.isEmpty(inviteModel.mInviteShare)) {
				shareToPlatform(platform, inviteModel.mInviteShare, "", null, inviteModel.invite_title, null, 0);
			}
		} else {
			shareToPlatform(platform, inviteModel.invite_desc, inviteModel.invite_url, inviteModel.mInviteImage, inviteModel.invite_title, inviteModel.invite_title, 0);
		}
	}

	// Handles every list page: onComplete stops the refresh spinner and closes the loading dialog,
	// onSuccess updates the header and the list, and onError reports the exception.
	private RequestListener<InviteFriendModel> inviteListener = new RequestListener<InviteFriendModel>() {
		@Override
		public void onComplete() {
			listView.onRefreshComplete();
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(InviteFriendModel result) {
			// Header data is replaced only for page 1, on first load or refresh. Later pages only
			// append records.
			if (page == 1) {
				InviteFriendActivity.this.inviteModel = result;

				if (inviteModel != null) {
					if (!TextUtils.isEmpty(inviteModel.mInvitePlatform)) {
						GridView gridView = (GridView) findViewById(R.id.gv_dialog_share);
						// The adapter check stops the share grid from being set up again on every
						// refresh.
						if (gridView.getAdapter() == null) {
							new ShareDialog().setup(gridView, inviteModel.mInvitePlatform, InviteFriendActivity.this);
						}
					}
					if (inviteModel.mInviteBanner != null && !inviteModel.mInviteBanner.isEmpty()) {
						Ads banner = inviteModel.mInviteBanner.get(0);
						if (!TextUtils.isEmpty(banner.img)) {
							bannerImage.setVisibility(View.VISIBLE);
							ImageLoader.with(InviteFriendActivity.this).load(banner.img).into(bannerImage);

							// The height keeps the banner's aspect ratio at full screen width. For
							// example, a 750x300 banner on a 1080 px screen gets 300*1080/750 =
							// 432 px; multiplying before dividing avoids integer truncation. If
							// either dimension is 0, the height falls back to 120 dp.
							if (banner.height != 0 && banner.width != 0) {
								bannerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, banner.height * DisplayUtils.getScreenWidth(getApplicationContext()) / banner.width));
							} else {
								bannerImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(getApplicationContext(), 120)));
							}

							bannerImage.setOnClickListener(imageClickListener);
							// The Ads object is stored as the view's tag so that
							// imageClickListener can read it back.
							bannerImage.setTag(banner);
						}
					}
				}
			}
			// Records are appended and never replaced; the refresh path empties the adapter first.
			if (result.invite_records != null) {
				adapter.append(result.invite_records);
				adapter.notifyDataSetChanged();
			}

			// This reads the inviteModel field, which is set only from page 1, not from result. So
			// the code row and the QR button always follow that page's data.
			if (!TextUtils.isEmpty(inviteModel.mInviteCode)) {
				inviteCodeLayout.setVisibility(View.VISIBLE);
				inviteCodeView.setText(inviteModel.mInviteCode);
				inviteClickView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.debug("View onClick eventinject:" + v);
						// The QR code encodes invite_url, while the dialog's title and text come
						// from the scan fields.
						showInviteCodeDialog(inviteModel.invite_url, inviteModel.mInviteScanTile, inviteModel.mInviteScanDesc);
					}
				});
			} else {
				inviteCodeLayout.setVisibility(View.GONE);
			}

			inviteCodeLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					DisplayUtils.copyText(InviteFriendActivity.this, inviteModel.mInviteCode, "邀请码");
					ToastUtils.show(R.string.copy_done);
					return true;
				}
			});
			// Only has_more == 1 means there are more pages. page advances only in that case;
			// otherwise the list is told loading has completed, and canLoadMore then returns
			// false.
			hasMore = result.has_more == 1;
			if (hasMore) {
				page++;
			} else {
				listView.onLoadMoreCompleted();
			}
			// The exchange box is shown only when mShowExchange is 1, and this is re-checked on
			// every page.
			if (result.mShowExchange == 1) {
				exchangeContainer.setVisibility(View.VISIBLE);
			} else {
				exchangeContainer.setVisibility(View.GONE);
			}

		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			// page > 1 means at least one page has loaded, so this failure came from a load-more
			// and the footer switches to its failed state. A failure on page 1 only goes through
			// handleException.
			if (page > 1) {
				listView.onLoadMoreFailed();
			}
		}
	};

	/**
	 * 点击邀请的广告
	 */
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Logger.debug("View onClick eventinject:" + v);
			// The id check means only the banner, whose tag holds an Ads, is cast and routed.
			if (v.getId() == R.id.image_header) {
				Ads ads = (Ads) v.getTag();
				AdRouter.openAd(ads, mContext);
			}
		}
	};

	// Holds the row's views so recycled rows skip findViewById.
	private static class ViewHolder {
		TextView statusView, nameView, timeView, descView;
	}

	private static class InviteListAdapter extends BaseListAdapter<InviteItem> {

		public InviteListAdapter(Activity context, List<InviteItem> data) {
			super(context, data);
		}

		/* 自定义：当数据为空时， 显示“您还没有邀请记录” */
		@Override
		public int getCount() {
			if (mData.isEmpty()) {
				return 1;
			}
			return super.getCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;

			ViewHolder holder = null;
			// The empty-state row is a fresh TextView built on each call, with no ViewHolder tag.
			if (mData.isEmpty()) {
				TextView promptView = new TextView(mActivity);
				promptView.setTextSize(14);
				promptView.setPadding(0, DisplayUtils.dp2px(mActivity, 8), 0, 0);
				promptView.setTextColor(mActivity.getResources().getColor(R.color.text_main_66));
				promptView.setText("您还没有邀请记录");
				promptView.setGravity(Gravity.CENTER_HORIZONTAL);
				v = promptView;
			} else {
				// A recycled TextView is the empty-state placeholder, not an item row, so it is
				// not reused. Any other convertView carries a ViewHolder tag set in the branch
				// below.
				if (convertView != null && !(convertView instanceof TextView)) {
					holder = (ViewHolder) convertView.getTag();
					v = convertView;
				} else {
					holder = new ViewHolder();
					v = View.inflate(mActivity, R.layout.layout_invitefriend_item, null);
					holder.nameView = (TextView) v.findViewById(R.id.name);
					holder.statusView = (TextView) v.findViewById(R.id.status);
					holder.descView = (TextView) v.findViewById(R.id.desc);
					holder.timeView = (TextView) v.findViewById(R.id.time);
					v.setTag(holder);
				}

				InviteItem item = getItem(position);
				holder.nameView.setText(item.nick);
				holder.descView.setText(item.desc);
				holder.timeView.setText(item.invite_time);
				holder.statusView.setText(item.status_desc);
			}
			return v;
		}
	}

	// Builds a dialog 4/5 of the screen width that touches outside do not close, with a QR code
	// 3/5 of the screen wide; on a 1080 px screen that is an 864 px dialog and a 648 px code. If
	// encoding fails, the stack trace is printed and the dialog still shows, without the image.
	// The close icon and the confirm button both just dismiss it.
	private void showInviteCodeDialog(String inviteUrl, String title, String message) {
		final View dialogView = View.inflate(InviteFriendActivity.this, R.layout.invite_code_show, null);
		final Dialog showDialog = new Dialog(InviteFriendActivity.this, R.style.dialog_dim);
		int width = DisplayUtils.getScreenWidth(InviteFriendActivity.this) * 4 / 5;

		showDialog.setContentView(dialogView, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
		showDialog.setCanceledOnTouchOutside(false);

		TextView titliView = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView messageView = (TextView) dialogView.findViewById(R.id.tv_message);
		Button sure = (Button) dialogView.findViewById(R.id.b_sure);
		ImageView cancelImage = (ImageView) dialogView.findViewById(R.id.iv_cancel);
		ImageView codeImage = (ImageView) dialogView.findViewById(R.id.iv_invite_code);

		titliView.setText(title);
		messageView.setText(message);
		int QRCodeWidth = DisplayUtils.getScreenWidth(InviteFriendActivity.this) * 3 / 5;
		try {
			Bitmap mBitmap = QrCodeUtils.createQrCode(inviteUrl, QRCodeWidth);
			codeImage.setImageBitmap(mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		cancelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("View onClick eventinject:" + v);
				showDialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("View onClick eventinject:" + v);
				showDialog.dismiss();
			}
		});
		showDialog.show();
	}

	// The result dialog is shown and the input cleared only when mSucess is true; otherwise the
	// server's message is shown as a toast.
	private RequestListener<InviteCodeExchangeModel> exchangeListener = new RequestListener<InviteCodeExchangeModel>() {
		@Override
		public void onComplete() {
			dismissLoadingDialog();
		}

		@Override
		public void onSuccess(InviteCodeExchangeModel result) {
			if (result.mSucess) {
				showExchangeResultDialog(result.mTitle, result.mMessage);
				inviteCodeEdit.setText("");
			} else {
				ToastUtils.show(result.mMessage);
			}
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			dismissLoadingDialog();
		}
	};
	// Like loadInvites, this ignores a tap while the previous exchange is pending, and the loading
	// dialog appears only when a request actually goes out. The request goes through
	// addRequestToQueue rather than RequestSender.send.
	private void exchangeInviteCode(String inviteCode){
		if (exchangeRequest == null || exchangeRequest.isFinished) {
			showLoadingDialog("获取数据...");
			exchangeRequest = new InviteCodeExchangeRequest();
			exchangeRequest.setInviteCode(inviteCode);
			exchangeRequest.setRequestListener(exchangeListener);
			addRequestToQueue(exchangeRequest);
		}

	}
	// Uses the same width and outside-touch rule as the QR dialog. The confirm button opens the
	// home screen and the buy button opens the buy page, and both finish this screen; the close
	// icon only dismisses the dialog.
	private void showExchangeResultDialog(String title, String message) {
		final View dialogView = View.inflate(InviteFriendActivity.this, R.layout.dialog_result_exchage, null);
		final Dialog showDialog = new Dialog(InviteFriendActivity.this, R.style.dialog_dim);
		int width = DisplayUtils.getScreenWidth(InviteFriendActivity.this) * 4 / 5;

		showDialog.setContentView(dialogView, new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT));
		showDialog.setCanceledOnTouchOutside(false);

		TextView titliView = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView messageView = (TextView) dialogView.findViewById(R.id.tv_message);
		titliView.setText(title);
		messageView.setText(message);

		dialogView.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("View onClick eventinject:" + v);
				ActivityNavigator.openHome(InviteFriendActivity.this);
				finish();
			}
		});

		dialogView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("View onClick eventinject:" + v);
				showDialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.bt_go_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("View onClick eventinject:" + v);
				ActivityNavigator.openBuy(InviteFriendActivity.this);
				finish();
			}
		});
		showDialog.show();
	}
}
