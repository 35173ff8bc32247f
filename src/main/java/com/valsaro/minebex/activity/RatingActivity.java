/*
 * Rating page for an order where the user stars the seller, the shipment and each product, writes
 * comments, picks tag options and attaches images. initViews reads the products and order id from
 * the intent and builds one row per product. Rating bars, comment fields, uploaders and option
 * layouts sit in parallel lists indexed by product position. A bar leaves pendingRatingBars once
 * its rating changes; that and any non-empty comment trigger the unsaved-rating dialog.
 * submitRating validates through collectItemRates and queues one AddRatingRequest, whose reply
 * RatingActivity$1 handles.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.event.AdsEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.RateTags;
import com.valsaro.minebex.model.RatingData;
import com.valsaro.minebex.model.net.request.AddRatingRequest;
import com.valsaro.minebex.model.net.request.AddRatingRequest.ItemRate;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;
import com.valsaro.minebex.views.UploadImageView;
import com.valsaro.minebex.views.UploadImageView.State;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RatingActivity extends BaseActivity implements TopBarSelectListener {

	private ScrollView mainScrollView;
	private LinearLayout productsContainer;

	private RatingBar sellerRatingBar;
	private RatingBar shipmentRatingBar;
	/* product 个数的 ratingBar */
	private List<RatingBar> productRatingBars;
	/* 还未点评过的 seller/product ratingbar */
	private List<RatingBar> pendingRatingBars;

	private List<EditText> commentEditTexts;
	private Button submitButton;
	private ImageView adImageView;
	/**
	 * One upload group per product, in product order; the index doubles as the group's request
	 * base, so onActivityResult and the saved state look groups up by position.
	 */
	private List<UploadImageView.UploadImageGroup> imageUploaders;

	String orderId;
	String sellerNick;
	String sellerAvatar;
	List<Product> products;
	/**
	 * Each entry is a product's rating container holding its tag rows; addRateTagButtons adds an
	 * entry only for products that have rate tags.
	 */
	List<LinearLayout> optionLayouts;
	/**
	 * Rebuilt on every collectItemRates call in product order; RatingActivity$1 hands it to the
	 * evaluation screen.
	 */
	List<ItemRate> itemRates;
	PopupWindow moreMenuWindow;
	private View moreMenuView;
	String sellerUid;
	private CircleImageView salerAvatarView;
	private TextView salerNameView;
	private RelativeLayout msgLayout;
	/**
	 * Replaced in onCreate by the event_type extra; every check uses TextUtils.equals with "c2c",
	 * so a missing extra (null) behaves like any non-c2c flow.
	 */
	String eventType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		eventType = getIntent().getStringExtra("event_type");
		if (!TextUtils.equals(eventType, "c2c")) {
			useToolBarHelper(false);
		}

		setContentView(R.layout.activity_rating);

		initViews();

		// Registration comes after initViews, so an AdsEvent cannot reach refreshAds before
		// adImageView has been found.
		EventBus.getDefault().register(this);
	}

	/**
	 * Runs on the main thread for each posted AdsEvent; only a successful load redraws the ad.
	 */
	public void onEventMainThread(AdsEvent ads) {
		if (ads.success) {
			refreshAds();
		}
	}

	private void refreshAds() {
		List<Ads> lsAds = MineBexAdsManager.getInstance().getAds(AdsType.Rating);
		// Only the first Rating ad is shown. With no ads, or in the c2c flow, the image is hidden,
		// which also covers ads that disappear after a later refresh.
		if (lsAds == null || lsAds.isEmpty() || TextUtils.equals(eventType, "c2c")) {
			adImageView.setVisibility(View.GONE);
			return;
		}
		final Ads ads = lsAds.get(0);

		adImageView.setVisibility(View.VISIBLE);
		ImageLoader.with(this).load(ads.img).into(adImageView);
		adImageView.setOnClickListener(new RatingActivity$4(this, ads));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing first leaves exactly one item, id 1, which onOptionsItemSelected treats as
		// submit.
		menu.clear();
		menu.add(0, 1, 0, R.string.action_submit).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
				.setIcon(R.drawable.ic_action_accept);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		// Item 1 submits and then still falls through to the default handling below.
		if (menuitem.getItemId() == 1) {
			submitRating();
		}

		// A home press is consumed when hasUnsavedRatings reports input; that same call has
		// already shown the confirm dialog.
		if (menuitem.getItemId() == android.R.id.home && hasUnsavedRatings())
			return true;
		return super.onOptionsItemSelected(menuitem);
	}

	public void popMoreMenu(View view) {
		// The popup and its view are created once, 120dp wide, and reused on later calls.
		if (moreMenuWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			moreMenuView = inflater.inflate(R.layout.c2c_product_details_menu, null, false);
			moreMenuWindow = new PopupWindow(moreMenuView, DisplayUtils.dpToPx(this, 120), LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// 默认需要隐藏button
		moreMenuView.findViewById(R.id.rl_menu_share).setVisibility(View.GONE);
		moreMenuView.findViewById(R.id.rl_menu_edit).setVisibility(View.GONE);
		moreMenuView.findViewById(R.id.rl_menu_delete).setVisibility(View.GONE);
		moreMenuView.findViewById(R.id.rl_menu_report).setVisibility(View.GONE);
		moreMenuView.findViewById(R.id.tv_msg_num).setVisibility(View.GONE);

		RelativeLayout messageLayout = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_message);
		RelativeLayout homeLayout = (RelativeLayout) moreMenuView.findViewById(R.id.rl_menu_home);

		// Both listeners are replaced on every call; each one dismisses this same popup after
		// navigating.
		messageLayout.setOnClickListener(new RatingActivity$5(this));

		homeLayout.setOnClickListener(new RatingActivity$6(this));

		moreMenuWindow.setFocusable(true);
		moreMenuWindow.setTouchable(true);
		moreMenuWindow.setOutsideTouchable(true);
		
		moreMenuWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
		// Dropped below the anchor and shifted 90dp to the left.
		moreMenuWindow.showAsDropDown(view, -DisplayUtils.dpToPx(this, 90), 0);
		moreMenuWindow.update();
	}

	private void initViews() {
		// products may be null; createProductViews then builds no product rows.
		products = getIntent().getParcelableArrayListExtra("products");
		orderId = getIntent().getStringExtra("oid");

		invalidateOptionsMenu();
		topBar = (SimpleTopBar) findViewById(R.id.top_bar);
		setupTopBar(topBar);
		// The c2c flow hides the top bar and fills the seller strip from the uid, avatar and nick
		// extras.
		if (TextUtils.equals(eventType, "c2c")) {
			topBar.setVisibility(View.GONE);
			sellerUid = getIntent().getStringExtra("uid");
			sellerAvatar = getIntent().getStringExtra("avatar");
			sellerNick = getIntent().getStringExtra("nick");
			msgLayout = (RelativeLayout) findViewById(R.id.msg_rl);
			msgLayout.setVisibility(View.VISIBLE);
			salerAvatarView = (CircleImageView) findViewById(R.id.saler_avatar);
			salerNameView = (TextView) findViewById(R.id.saler_name);
			salerNameView.setText(sellerNick);
			ImageLoader.with(this).load(sellerAvatar).centerCrop().circleCrop().into(salerAvatarView);
		}

		mainScrollView = (ScrollView) findViewById(R.id.sv_main);
		productsContainer = (LinearLayout) findViewById(R.id.ll_products_container);
		sellerRatingBar = (RatingBar) findViewById(R.id.rb_seller);
		shipmentRatingBar = (RatingBar) findViewById(R.id.rb_shipment);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setBackgroundResource(R.drawable.selector_submit_big_rating);

		sellerRatingBar.setOnTouchListener(touchListener);
		sellerRatingBar.setOnRatingBarChangeListener(ratingChangeListener);
		shipmentRatingBar.setOnTouchListener(touchListener);
		shipmentRatingBar.setOnRatingBarChangeListener(ratingChangeListener);

		/* 广告图 */
		adImageView = (ImageView) findViewById(R.id.img_ads);
		// The ad height keeps a 100:640 ratio to the screen width. Multiplying first keeps integer
		// precision: width 1080 gives 108000 / 640 = 168 px.
		adImageView.getLayoutParams().height = 100 * DisplayUtils.getScreenWidth(this) / 640;
		msgLayout = (RelativeLayout) findViewById(R.id.msg_rl);
		// The chat listener is attached in both flows, but only the c2c branch above makes the
		// strip visible.
		msgLayout.setOnClickListener(new RatingActivity$9(this));
		shipmentTextView = (TextView) findViewById(R.id.rating_shiopment_text);
		sellerTextView = (TextView) findViewById(R.id.rating_seller_text);
		if (!TextUtils.equals(eventType, "c2c")) {
			sellerTextView.setText("商家服务");
			shipmentTextView.setText("物流服务");
			submitButton.setText("发表评价");
		}
		// Shows ads that are already loaded; later AdsEvent posts refresh the ad again.
		refreshAds();

		submitButton.setOnClickListener(new RatingActivity$10(this));

		// Must run after the seller and shipment bars are found, because createProductViews
		// appends them to pendingRatingBars.
		createProductViews();
	}

	private void createProductViews() {
		// With no products, the per-product lists and pendingRatingBars are left unset.
		if (products == null || products.isEmpty()) {
			return;
		}
		// Four lists are filled at the same index in one loop, so index i in each of them refers
		// to products.get(i).
		productRatingBars = new ArrayList<RatingBar>(products.size());
		commentEditTexts = new ArrayList<EditText>(products.size());
		imageUploaders = new ArrayList<UploadImageView.UploadImageGroup>(products.size());
		optionLayouts = new ArrayList<LinearLayout>(products.size());
		for (int i = 0; i < products.size(); i++) {
			Product prod = products.get(i);
			View container;
			if (TextUtils.equals(eventType, "c2c")) {
				// The c2c flow and other flows inflate different row layouts; both must provide
				// the same view ids.
				container = LayoutInflater.from(this).inflate(R.layout.item_rating_product, productsContainer, false);
			} else {
				container = LayoutInflater.from(this).inflate(R.layout.item_rating_product_martshow, productsContainer, false);
			}
			LinearLayout ratingContainer = (LinearLayout) container.findViewById(R.id.rating_container);

			CustomImageView productImage = (CustomImageView) container.findViewById(R.id.img_product);
			ImageLoader.with(this).load(prod.mImage).centerCrop().into(productImage);
			// Fills this row's rating_container with tag rows before the row is added to the page.
			addRateTagButtons(i, ratingContainer);

			TextView productTitle = (TextView) container.findViewById(R.id.tv_title);
			productTitle.setText(prod.mTitle);

			TextView productSkuDes = (TextView) container.findViewById(R.id.tv_sku_des);
			productSkuDes.setText(prod.mSkUDes);

			RatingBar ratingBar = (RatingBar) container.findViewById(R.id.rb_rating);
			ratingBar.setOnTouchListener(touchListener);
			// Product bars share the seller and shipment listeners, so a rating change also
			// removes them from the pending list.
			ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
			productRatingBars.add(ratingBar);

			EditText editText = (EditText) container.findViewById(R.id.et_rating);
			commentEditTexts.add(editText);

			productsContainer.addView(container);

			// Five upload slots per product. setRequestBase(i) ties request codes to this uploader, so
			// onActivityResult can route results back through imageUploaders.get(index).
			UploadImageView.UploadImageGroup imgUploader = new UploadImageView.UploadImageGroup();
			imgUploader.addView((UploadImageView) container.findViewById(R.id.uiv_image_0));
			imgUploader.addView((UploadImageView) container.findViewById(R.id.uiv_image_1));
			imgUploader.addView((UploadImageView) container.findViewById(R.id.uiv_image_2));
			imgUploader.addView((UploadImageView) container.findViewById(R.id.uiv_image_3));
			imgUploader.addView((UploadImageView) container.findViewById(R.id.uiv_image_4));
			imgUploader.setRequestBase(i);
			// Only the first of the five slots starts in the Ready state.
			imgUploader.getViewAt(0).setState(State.Ready);
			imageUploaders.add(imgUploader);
		}
		// Starts with products.size() + 2 bars; hasUnsavedRatings compares against that count.
		pendingRatingBars = new LinkedList<RatingBar>(productRatingBars);
		pendingRatingBars.add(sellerRatingBar);
		pendingRatingBars.add(shipmentRatingBar);

	}

	 /**
	  * Adds one row view per rate tag of product row. Each button carries its option id
	  * (tag_first), the product index (tag_second) and the row's child index (tag_third).
	  */
	 private void addRateTagButtons( final int row, final LinearLayout ratingContaner){
		 if(products.get(row).mRateTags != null ){
			 // rowNumber starts at 1 and is stored as the row's child index for RatingActivity$11.
			 // buildRateOptions also scans from child 1, so child 0 of the container is never
			 // treated as a tag row.
			 int rowNumber =1; 
			 for(final RateTags tag : products.get(row).mRateTags){
				 
				 View option = LayoutInflater.from(this).inflate(R.layout.item_rating_button_container, productsContainer, false);
				 TextView optionTitle = (TextView)option.findViewById(R.id.option_title);
				 optionTitle.setText(tag.mTagName);
				 // Only positions 0, 1 and 2 map to buttons; any further entries in mRateTagButton
				 // get no button.
				 for(int i=0; i< tag.mRateTagButton.size(); i++){
					 if(i == 0) { 
					Button firstOption = (Button)option.findViewById(R.id.rating_option_first);
					firstOption.setVisibility(View.VISIBLE);
					firstOption.setText(tag.mRateTagButton.get(i).mButtonName);
					firstOption.setTag(R.id.tag_first, tag.mRateTagButton.get(i).mOptionId);
					firstOption.setTag(R.id.tag_second, row);
					firstOption.setTag(R.id.tag_third, rowNumber);
					firstOption.setOnClickListener(optionClickListener);
				
					 }
					 if(i == 1){
						 Button secondOption = (Button)option.findViewById(R.id.rating_option_second);
						 secondOption.setVisibility(View.VISIBLE);
						 secondOption.setText(tag.mRateTagButton.get(i).mButtonName);
						 secondOption.setTag(R.id.tag_first, tag.mRateTagButton.get(i).mOptionId);
						 secondOption.setTag(R.id.tag_second, row);
						 secondOption.setTag(R.id.tag_third, rowNumber);
						 secondOption.setOnClickListener(optionClickListener);
					 }
					 if(i == 2){
						 Button thirdOption =  (Button)option.findViewById(R.id.rating_option_third);
						 thirdOption.setVisibility(View.VISIBLE);
						 thirdOption.setText(tag.mRateTagButton.get(i).mButtonName);
						 thirdOption.setTag(R.id.tag_first, tag.mRateTagButton.get(i).mOptionId);
						 thirdOption.setTag(R.id.tag_second, row);
						 thirdOption.setTag(R.id.tag_third, rowNumber);
						 thirdOption.setOnClickListener(optionClickListener);
						 
					 }   
				 }
				 
				 ratingContaner.addView(option);
				 rowNumber++;
			 }
			 // The container is registered only when the product has rate tags.
			 optionLayouts.add(ratingContaner);
		 } 
	 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are logged and ignored.
		if (resultCode != RESULT_OK) {
			Logger.debug("alex", "not ok activity result. requestCode:" + requestCode);
			return;
		}

		// The request code packs a group, an action and a position, which the UploadImageGroup
		// helpers decode. An action 2 result is sent on to ImageCheckActivity under a new code
		// with action 3 and the same group and position. That result comes back here and takes the
		// else branch.
		int type = UploadImageView.UploadImageGroup.decodeAction(requestCode);
		if (type == 2) {
			Intent intent = new Intent(this, ImageCheckActivity.class);
			intent.setData(Uri.parse(data.getDataString()));
			int newRequestCode = UploadImageView.UploadImageGroup.encodeRequest(UploadImageView.UploadImageGroup.decodeGroup(requestCode),
					3, UploadImageView.UploadImageGroup.decodePosition(requestCode));
			IntentUtils.startActivityForResult(this, intent, newRequestCode);
		} else {
			// The group index equals the product index, because createProductViews calls
			// setRequestBase(i).
			UploadImageView.UploadImageGroup uploadManager = imageUploaders.get(UploadImageView.UploadImageGroup.decodeGroup(requestCode));
			if (uploadManager.getViewAt(UploadImageView.UploadImageGroup.decodePosition(requestCode)) == null) {
				// A code that points at a missing slot throws only while logging is enabled;
				// otherwise the result is dropped.
				if (Logger.enabled)
					throw new RuntimeException("invalid request code");
			} else {
				uploadManager.onActivityResult(requestCode, data);
			}
		}
	}

	/**
	 * Removing a bar that is not in the list changes nothing. Once the list is empty, further
	 * calls return at once, so only the removal that empties it rebuilds the menu.
	 */
	void removePendingRating(RatingBar rb) {
		if (pendingRatingBars.isEmpty())
			return;
		pendingRatingBars.remove(rb);
		if (pendingRatingBars.isEmpty()) {
			invalidateOptionsMenu();
		}
	}

	/**
	 * Adds up getTop from the view to mainScrollView to get its offset in the scrolled content,
	 * then scrolls only if the view is not fully visible. For example, tops 40 and 300 give 340;
	 * with scrollY 0, height 600 and view height 50, 390 is at most 600, so nothing scrolls. The
	 * view must be inside mainScrollView.
	 */
	private void scrollToView(View view) {
		int scrollPos = mainScrollView.getScrollY();
		int scrollHeight = mainScrollView.getHeight();
		int viewPos = 0;
		View parent = view;
		while (parent != mainScrollView) {
			viewPos += parent.getTop();
			parent = (View) parent.getParent();
		}
		if (viewPos < scrollPos || viewPos + view.getHeight() > scrollPos + scrollHeight)
			mainScrollView.smoothScrollTo(0, viewPos);
	}

	/**
	 * One reply handler serves every AddRatingRequest this activity sends.
	 */
	private ApiRequestListener<RatingData> ratingListener = new RatingActivity$1(this);

	/**
	 * Written by touchListener on each touch event.
	 */
	boolean touchReleased;
	private View.OnTouchListener touchListener = new RatingActivity$7(this);
	private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingActivity$8(this);

	/**
	 * Checks products in order and stops at the first problem, shaking that field, showing a
	 * toast, scrolling to it and returning null. Otherwise it returns rates keyed by each
	 * product's mOIId.
	 */
	private Map<Integer, ItemRate> collectItemRates() {
		Map<Integer, ItemRate> rates = new HashMap<Integer, ItemRate>();
		itemRates = new ArrayList<ItemRate>();
		boolean aboveTwo = true;
		for (int i = 0; i < products.size(); i++) {
			// Stars are truncated to int, so a rating below 1 counts as none.
			if ((int) productRatingBars.get(i).getRating() == 0) {
				productRatingBars.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				ToastUtils.showToast(R.string.toast_no_rating);
				scrollToView(productRatingBars.get(i));
				return null;
			}
			if (TextUtils.isEmpty(commentEditTexts.get(i).getText().toString())) {
				commentEditTexts.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				ToastUtils.showToast(R.string.toast_no_comment);
				scrollToView(commentEditTexts.get(i));
				return null;
			}
			// A comment needs at least five characters; "good" has 4 and is rejected with
			// toast_text_not_enough_mart.
			if (commentEditTexts.get(i).getText().length() >= 5) {
				ItemRate ir = new ItemRate();
				ir.star = (int) productRatingBars.get(i).getRating();
				ir.comment = commentEditTexts.get(i).getText().toString();
				ir.imgs = AddRatingRequest.buildImages(imageUploaders.get(i).getUris());
				ir.mRateOptions = buildRateOptions(i);
				rates.put(products.get(i).mOIId, ir);
				// Inserting at i keeps product order, since every earlier product was added before
				// this one.
				itemRates.add(i, ir);
				// Any product rated 2 or lower clears the flag; allStarsAboveTwo is updated only
				// when every product passes.
				if ((int) productRatingBars.get(i).getRating() <= 2) {
					aboveTwo = false;
				}
			} else {
				commentEditTexts.get(i).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
				ToastUtils.showToast(R.string.toast_text_not_enough_mart);
				scrollToView(commentEditTexts.get(i));
				return null;
			}
		}
		allStarsAboveTwo = aboveTwo;
		return rates;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.info("alex", "onSaveInstanceState");
		for (int i = 0; i < imageUploaders.size(); i++) {
			UploadImageView.UploadImageGroup uploadManager = imageUploaders.get(i);
			// Each group's images are saved under "image_" plus its index, the same keys
			// onRestoreInstanceState reads.
			outState.putParcelableArrayList("image_" + i, uploadManager.getImageInfos());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		Logger.info("alex", "onRestoreInstanceState,size=" + imageUploaders.size());
		// Relies on onCreate having rebuilt the same number of groups from the same products
		// before this runs.
		for (int i = 0; i < imageUploaders.size(); i++) {
			imageUploaders.get(i).restoreState(inState.getParcelableArrayList("image_" + i));
		}
	}

	private AddRatingRequest ratingRequest;

	/**
	 * Checks run products first, then the seller bar, then the shipment bar; the first failure
	 * stops the submit.
	 */
	final void submitRating() {
		Map<Integer, ItemRate> itemRates = collectItemRates();
		// The map is also empty when there are no products, and nothing is sent.
		if (itemRates == null || itemRates.isEmpty())
			return;

		if ((int) sellerRatingBar.getRating() == 0) {
			sellerRatingBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			scrollToView(sellerRatingBar);
			ToastUtils.showToast(R.string.toast_no_rating_seller);
			return;
		}
		if ((int) shipmentRatingBar.getRating() == 0) {
			shipmentRatingBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			scrollToView(shipmentRatingBar);
			ToastUtils.showToast(R.string.toast_no_rating_shipment);
			return;
		}

		// A new request is built only when none exists or the last one has finished, so repeated
		// taps while a request is in flight send nothing more.
		if (ratingRequest == null || ratingRequest.isFinished) {
			ratingRequest = new AddRatingRequest();
			ratingRequest.setOId(orderId);
			ratingRequest.setSellerRate((int) sellerRatingBar.getRating());
			ratingRequest.setShipmentRate((int) shipmentRatingBar.getRating());
			ratingRequest.setItemRate(itemRates);
			ratingRequest.setRequestListener(ratingListener);
			addRequestToQueue(ratingRequest);
			// RatingActivity$1.onComplete dismisses this dialog.
			showLoadingDialog(R.string.loading);
		}
	}

	@Override
	public void onBackPressed() {
		// When the dialog is shown, the back press is consumed and the page stays open.
		if (hasUnsavedRatings())
			return;
		super.onBackPressed();
	}

	/**
	 * Reports unsaved input when any bar has left the pending list or any comment is non-empty.
	 * With 2 products the list starts at 4, and rating one product drops it to 3, which is below
	 * 4. When true, it also shows a dialog whose buttons finish the page (RatingActivity$2) or
	 * submit (RatingActivity$3).
	 */
	public boolean hasUnsavedRatings() {
		boolean hasUnsaved = pendingRatingBars.size() < products.size() + 2;
		for (EditText editText : commentEditTexts) {
			// The loop does not stop early; every comment field is read.
			hasUnsaved = !TextUtils.isEmpty(editText.getText().toString()) || hasUnsaved;
		}
		if (hasUnsaved) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_title_notice);
			builder.setMessage(R.string.dialog_message_no_rating);
			builder.setNegativeButton(R.string.rating_next, new RatingActivity$2(this));
			builder.setPositiveButton(R.string.go_to_rating, new RatingActivity$3(this));
			builder.show();
		}
		return hasUnsaved;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each upload group is released, then the EventBus registration from onCreate is removed.
		for (UploadImageView.UploadImageGroup imgUploader : imageUploaders) {
			imgUploader.releaseUploader();
		}
		EventBus.getDefault().unregister(this);
	}

	private View.OnClickListener optionClickListener = new RatingActivity$11(this);

	/**
	 * Joins the tag_first option ids of the selected buttons across product num's tag rows with
	 * "_". For example, selected ids 12 and 31 give "12_31"; no selection gives "". Children that
	 * are not LinearLayouts are skipped.
	 */
	public String buildRateOptions(int num) {
		StringBuilder options = new StringBuilder("");

		LinearLayout optionLayout = optionLayouts.get(num);
		for (int i = 1; i < optionLayout.getChildCount(); i++) {
			if (optionLayout.getChildAt(i) instanceof LinearLayout) {
				LinearLayout tmpLayout = (LinearLayout) optionLayout.getChildAt(i);
				Button button = (Button) tmpLayout.findViewById(R.id.rating_option_first);
				if (button.isSelected()) {
					options.append(button.getTag(R.id.tag_first)).append("_");
				}
				button = (Button) tmpLayout.findViewById(R.id.rating_option_second);
				if (button.isSelected()) {
					options.append(button.getTag(R.id.tag_first)).append("_");
				}
				button = (Button) tmpLayout.findViewById(R.id.rating_option_third);
				if (button.isSelected()) {
					options.append(button.getTag(R.id.tag_first)).append("_");
				}
			}
		}
		String str = options.toString();
		if (!TextUtils.isEmpty(str)) {
			// Drops the trailing "_" left by the last append.
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	private SimpleTopBar topBar;
	private TextView shipmentTextView;
	private TextView sellerTextView;
	private boolean allStarsAboveTwo;

	public void setupTopBar(SimpleTopBar topBar) {

		topBar.clearViews();
		topBar.setMiddleTextViewVisible(true);
		topBar.setLeftViewVisible(true);
		topBar.setMiddleTuanLayoutVisible(false);
		topBar.setBackgroundResource(R.color.base_act_bg);
		topBar.setTitleColorResource(R.color.text_main_33);

		topBar.setMiddleText("评价有奖");

		// Ids 1 and 2 here are the values onTopBarSelected switches on.
		topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
		topBar.addRightItem(2, R.drawable.ic_c2c2_actbar_more, 0, R.drawable.mypage_btn_pressed);

	}

	@Override
	public void onTopBarSelected(View v) {
		switch (v.getId()) {
		case 1:
			// Finishes directly, without the unsaved-rating check that onBackPressed and the home
			// menu item apply.
			finish();
			break;

		case 2:// 更多
			// A second tap on More closes the open popup instead of showing it again.
			if (moreMenuWindow != null && moreMenuWindow.isShowing()) {
				moreMenuWindow.dismiss();
				return;
			}
			popMoreMenu(v);
			break;

		default:
			break;
		}

	}

}
