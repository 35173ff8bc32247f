/*
 * Shows the points earned for rating and sharing, taken from the RatingData passed in the intent,
 * and drives sharing of the order. The submit button, or the top-bar item after a confirm dialog,
 * calls prepareShareImage. That method fills an off-screen share layout with price, title, coupon
 * text and QR code, then loads the product image, and only once that bitmap arrives does it open
 * the platform picker. When a share result arrives over EventBus with code 0, an award request is
 * sent, and its success shows an earned-points dialog. The activity listens on EventBus from
 * onCreate until onDestroy.
 */
package com.valsaro.minebex.mine.rating;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.model.ShareResultEvent;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.mine.wallet.MyPointDetailActivity;
import com.valsaro.minebex.model.OrderShareSuccess;
import com.valsaro.minebex.model.RatingData;
import com.valsaro.minebex.model.net.request.AwardRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.SquareImageView;
import com.zxing.encoding.QrCodeEncoder;

import de.greenrobot.event.EventBus;

/**
 * 评价成功
 */
public class EvlauateActivity extends BaseActivity implements SimpleTopBar.TopBarListener {
	private SimpleTopBar topBar;

	private Button submitButton;
	private TextView ruleText;

	/**
	 * Order id from the "oid" extra; it is sent with the award request after a successful share.
	 */
	private String orderId;
	/**
	 * Rating result from the "ratdata" extra. When it is null, the point labels stay unset and
	 * prepareShareImage refuses to share.
	 */
	private RatingData ratingData;
	private TextView awareNumsText, shareNumsText;
	/**
	 * Share layout built by prepareShareImage; it is captured into shareBitmap when platform 3 is
	 * chosen.
	 */
	private View shareView;
	/**
	 * Stays null until platform 3 is chosen. After that it is kept, so later shares to other
	 * platforms are passed the same bitmap.
	 */
	private Bitmap shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
		setContentView(AppResources.LayoutRes.activity_parise_success);

        topBar = (SimpleTopBar) findViewById(AppResources.IdRes.top_bar);
        initTopBar(topBar);
		orderId = getIntent().getStringExtra("oid");
		ratingData = (RatingData) getIntent().getSerializableExtra("ratdata");
		initViews();
        // Paired with the unregister in onDestroy, so onEventMainThread receives share results
        // only while this activity exists.
        EventBus.getDefault().register(this);
    }

	private void initViews() {
		submitButton = (Button) findViewById(AppResources.IdRes.submit_evaluate);
		ruleText = (TextView) findViewById(AppResources.IdRes.rule_evaluate);
		awareNumsText = (TextView) findViewById(AppResources.IdRes.aware_nums);
		shareNumsText = (TextView) findViewById(AppResources.IdRes.share_nums);
		if(ratingData != null){
			submitButton.setText(ratingData.optext);
			SpannableString apiMessage = new SpannableString(getString(AppResources.StringRes.point_thanks_praise_numbs,ratingData.sharepoint));
			// The spans use fixed offsets into the formatted text, so they depend on the string
			// resource's layout. For example, with sharepoint "50" the second red span covers
			// indices 12 to 17: the value plus the three characters after it.
			apiMessage.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.bg_red)), 4, 8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			apiMessage.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.bg_red)), 12, 12 + ratingData.sharepoint.length() + 3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			shareNumsText.setText(apiMessage);
			
			apiMessage = new SpannableString(getString(AppResources.StringRes.point_thanks_praise,ratingData.ratepoint));
			// Same scheme with a start of 10; with ratepoint "10" the red span covers indices 10
			// to 15.
			apiMessage.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.bg_red)),10, 10 + ratingData.ratepoint.length()+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			awareNumsText.setText(apiMessage);
		}
		// The submit button skips the confirm dialog and goes straight to building the share
		// image.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EvlauateActivity.this.prepareShareImage();
			}
		});
		ruleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvlauateActivity.this,WebViewActivity.class);
				// Without rating data, the WebView is opened with no "url" extra.
				if(ratingData != null){
					intent.putExtra("url", ratingData.ruleurl);
				}
				intent.putExtra("title", "分享规则");
				intent.putExtra("display_share", false);
				PageNavigator.startActivityWithAnim2(EvlauateActivity.this,intent);
				
			}
		});
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(AppResources.ColorRes.base_act_bg);
        topBar.setTitleColorResource(AppResources.ColorRes.text_main_33);

        topBar.setMiddleText("评价成功");
        // Right item id 1 is the id that onTopBarSelected matches to open the share confirm
        // dialog.
        topBar.addRightItem(1, 0, AppResources.StringRes.ic_actionbar_menu_done, AppResources.DrawableIds.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()) {
            case 1:
                showShareConfirmDialog();
                break;
            default:
                break;
        }
    }

	/**
	 * Latest award request. An unfinished earlier one is finished before a new one replaces it.
	 */
	private AwardRequest awardRequest;

	/**
	 * Only a non-null result opens the earned-points dialog; errors go to the base class handler.
	 */
	private ApiCallback<OrderShareSuccess> awardListener = new SimpleListener<OrderShareSuccess>() {
		@Override
		public void onSuccess(OrderShareSuccess data) {
			if (data != null) {
				EvlauateActivity.this.showEarnBeikeDialog(data);
			}
		}

		@Override
		public void onError(Exception e) {
			EvlauateActivity.this.handleException(e);
		}
	};

	/**
	 * The dialog cannot be cancelled by back or an outside touch, so the user must press a button.
	 * Both buttons finish the activity, and ok first opens the point details page.
	 */
	private void showEarnBeikeDialog(final OrderShareSuccess data ) {
		final Dialog dialog = new Dialog(this, AppResources.StyleRes.dialog_dim);
		View view = LayoutInflater.from(this).inflate(AppResources.LayoutRes.dialog_share_earn_beike, null);
		TextView tv = (TextView) view.findViewById(AppResources.IdRes.share_beikes);
		SpannableString ss;
		try {
			ss = new SpannableString(getResources().getString(AppResources.StringRes.point_trade_share_points,ratingData.sharepoint));
			// The red span starts at index 8 and spans the digit count of data.awardpoint; for
			// example, awardpoint 120 colours indices 8 to 11. Only a missing resource is caught,
			// in which case the dialog shows without this text.
			ss.setSpan(new ForegroundColorSpan(EvlauateActivity.this.getResources().getColor(AppResources.ColorRes.bg_red)), 8, 8 + ("" + data.awardpoint).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(ss);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		view.findViewById(AppResources.IdRes.btn_ok).setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvlauateActivity.this, MyPointDetailActivity.class);
				startActivity(intent);
				EvlauateActivity.this.finish();
			}
		});
		view.findViewById(AppResources.IdRes.btn_cancel).setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				EvlauateActivity.this.finish();
			}
		});
		dialog.setContentView(view);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
    
    @Override
    public void onShareDialogClick(int position) {
    	// 平台 3 分享的是生成的分享图
    	if (position == 3) {
    		// shareView was built by prepareShareImage before the picker opened, so the capture
    		// holds the filled-in layout, including the product photo.
    		shareBitmap = AppUtils3.captureViewBitmap(this, shareView);
    	}
    	// Passes the item title twice, the share URL, the item image, an empty string, 0 and
    	// shareBitmap. That bitmap may be null if platform 3 has never been chosen.
    	shareToPlatform(position, ratingData.shareorderitem.title, ratingData.shareurl,	ratingData.shareorderitem.img, ratingData.shareorderitem.title,"", 0, shareBitmap);
    	super.onShareDialogClick(position);
    }

	public void prepareShareImage() {
		// Without rating data there is nothing to show or link to, so the user is told that
		// sharing failed.
		if(ratingData == null){
			ToastUtils.showToast("分享失败");
			return;
		}
		// Inflated with no parent and never attached to the window; it exists only to be captured
		// as an image.
		shareView = LayoutInflater.from(this).inflate(AppResources.LayoutRes.layout_order_share, null);
		TextView prodPriceTV = (TextView) shareView.findViewById(AppResources.IdRes.product_price);
		ImageView qrImage = (ImageView) shareView.findViewById(AppResources.IdRes.qrecode);
		final SquareImageView prodIV = (SquareImageView) shareView.findViewById(AppResources.IdRes.product_img);
		TextView oriPriceTV = (TextView) shareView.findViewById(AppResources.IdRes.product_oriprice);
		TextView titleTV = (TextView) shareView.findViewById(AppResources.IdRes.product_title);
		TextView share_prompt_tv = (TextView) shareView.findViewById(AppResources.IdRes.tv_share_label);
		if (ratingData != null && ratingData.shareorderitem != null) {
			// Prices are stored in hundredths and divided by 100; for example, 1999 shows as
			// ￥19.99.
			prodPriceTV.setText(String.format("￥%.2f", ratingData.shareorderitem.price / 100f));
			titleTV.setText(ratingData.shareorderitem.title);
			oriPriceTV.setText(String.format("￥%.2f", ratingData.shareorderitem.origin_price / 100f));
			// setFlags replaces all paint flags, so anti-alias is set again alongside the
			// strike-through.
			oriPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		// If the coupon text or the QR code fails, that part stays empty and sharing still
		// continues.
		try {
			String strFormat = String.format(getResources().getString(AppResources.StringRes.point_trade_share_pointsss), ratingData.register_coupon);
			SpannableString spannableString = new SpannableString(strFormat);
			// Red and bold over the coupon value, starting at index 4; a register_coupon of "5"
			// covers indices 4 to 5.
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(AppResources.ColorRes.bg_red)), 4, 4 + ratingData.register_coupon.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + ratingData.register_coupon.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			share_prompt_tv.setText(spannableString);
			// The QR code encodes the share URL at 100dp, converted to pixels for this screen.
			qrImage.setImageBitmap(QrCodeEncoder.createQrCode(ratingData.shareurl, DisplayUtils.dip2px(this, 100f)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The picker opens only from display, after the product bitmap arrives, so a capture
		// always includes the photo. The displayUrl path only shows a failure toast.
		ImageLoader.with(this).load(ratingData.shareorderitem.img).into(new ImageViewCallback() {

			@Override
			public void clear(View view) {
			}

			@Override
			public void displayUrl(View view, String url, String valueMap) {
				ToastUtils.showToast("分享失败");
			}

			@Override
			public void display(View view, String url, Object value) {
				// Any non-Bitmap value leaves the picker closed and the loading dialog up.
				if(value != null && value instanceof Bitmap){
					prodIV.setImageBitmap((Bitmap)value);

					dismissLoadingDialog();
					showShareDialog(EvlauateActivity.this,EvlauateActivity.this.ratingData.shareplatform);
				}
			}

		}).start();
	}

	/**
	 * Confirm dialog shown from the top-bar item. Ok builds the share image and closes the dialog;
	 * cancel finishes the activity. It cannot be dismissed any other way.
	 */
	private void showShareConfirmDialog() {
		final Dialog dialog = new Dialog(this, AppResources.StyleRes.dialog_dim);
		View view = LayoutInflater.from(this).inflate(AppResources.LayoutRes.dialog_pingjia_share, null);
		view.findViewById(AppResources.IdRes.btn_ok).setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				EvlauateActivity.this.prepareShareImage();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		view.findViewById(AppResources.IdRes.btn_cancel).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				EvlauateActivity.this.finish();
			}
		});
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
    /**
     * 分享结果回调，code 为 0 时领取分享奖励
     */
    public void onEventMainThread(ShareResultEvent result) {
        // The toast appears for every result, whatever the code.
        ToastUtils.showToast("分享成功");
        if(result.code == 0){
        	// Finishing and clearing the old request first leaves only the newest award request
        	// active.
        	if(awardRequest != null && !awardRequest.isFinished){
        		awardRequest.finish();
        		awardRequest = null;
        	}
        	awardRequest = new AwardRequest();
        	// Award type value 2 together with this order id; the request is sent through
        	// ApiBlockFilter with awardListener attached.
        	awardRequest.setAwardType(2);
        	awardRequest.setOId(orderId);
        	awardRequest.setRequestListener(awardListener);
        	ApiBlockFilter.dispatch(awardRequest);
    	}
    	
    }
}
