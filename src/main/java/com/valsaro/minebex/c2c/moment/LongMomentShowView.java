/*
 * Renders a read-only moment into this vertical layout: a header with cover image, title, time and
 * place, then one child view per content element, in list order. setData removes all previous
 * children and resets the link and product counters and the collected image paths before building
 * anything. Elements are routed by their type string to builders that inflate a layout, tag it
 * with that type and attach click handlers. The handlers pass the element plus a running index to
 * whichever listener is set when the tap happens. Image URLs are collected in the order the images
 * are added.
 */
package com.valsaro.minebex.c2c.moment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LongMomentShowView extends LinearLayout {

    public interface LinkClickListener{
		void onLinkClick(View v,MomentElements.LinkElement element,int index);
	}

	public interface ImageClickListener{
		void onImageClick(View v,String imagePath);
	}
	
	public interface ProductClickListener{
		void onProductClick(MomentElements.ProductElement productElement, int index);
	}
	private LayoutInflater inflater;
	private DataImageView coverView;
	private TextView timeView;
	private TextView locateView;
	private TextView titleView;
	/**
	 * Running indices over the whole document, not per section. The first link anywhere gets 0 and
	 * the next gets 1, even if it sits in a later list; setData resets both to 0.
	 */
	private int linkCount = 0;
	private int productCount = 0;

	private ArrayList<String> imagePaths = new ArrayList<String>();
	private LinkClickListener linkClickListener = null;
	private ImageClickListener imageClickListener = null;
	/**
	 * Public and also assigned by setOnProductClickListener; the click handler reads it when
	 * tapped, so setting it after setData still takes effect.
	 */
	public ProductClickListener productClickListener = null;

	/**
	 * Returns the internal list itself, so its contents change when setData runs again.
	 */
	public ArrayList<String> getImagePaths(){
		return imagePaths;
	}

	public void setLinkClickListener(LinkClickListener listener){
		linkClickListener = listener;
	}

	public void setImageClickListener(ImageClickListener listener){
		imageClickListener = listener;
	}
	
	public LongMomentShowView(Context context) {
		this(context,null);
	}

	public LongMomentShowView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public LongMomentShowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.setOrientation(LinearLayout.VERTICAL);
		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		inflater= LayoutInflater.from(context);
	}

	/**
	 * elements must not be null because addElements calls size() on it. Skipping the resets would
	 * let indices continue from the previous data and let image paths pile up.
	 */
	public void setData(String coverImage, String title,String time,String locate,List<MomentElements.Element2> elements){
		this.removeAllViews();
		linkCount = 0;
		productCount = 0;
		imagePaths.clear();
		addTitle(coverImage, title,time,locate);
		addElements(elements);
	}
	
	/**
	 * The string is parsed by MomentContentUtils.parseContent and the result goes straight into
	 * setData.
	 */
	public void setDataFromString(String coverImage, String title,String time,String locate,String elements){
		setData(coverImage, title,time,locate, MomentContentUtils.parseContent(elements));
	}

	private void addTitle(String coverImage, String title,String time,String locate){
		// Inflating with a null root drops the layout params declared on the XML root; addView
		// then gives the header default params.
		RelativeLayout titleLayout = (RelativeLayout)inflater.inflate(R.layout.c2c_moment_titleshow_layout,null);
		this.addView(titleLayout);
		coverView = (DataImageView) titleLayout.findViewById(R.id.moment_iv_cover);
		coverView.setImageSize(1000, 664);
		timeView = (TextView) titleLayout.findViewById(R.id.moment_tv_time);
		locateView = (TextView) titleLayout.findViewById(R.id.moment_tv_locate);
		titleView = (TextView) titleLayout.findViewById(R.id.moment_tv_title);

		timeView.setText(time);
		locateView.setText(locate);
		titleView.setText(title);

		// Loads through the application context, the same way every image load in this class does.
		ImageLoader.with(getContext().getApplicationContext())
				.load(coverImage).fitlarge()
				.into(coverView);
	}

	private void addElements(List<MomentElements.Element2> elements){
		int size = elements.size();
		for(int i=0;i<size;i++){
			MomentElements.Element2 element = elements.get(i);
			addElement(element);
		}
	}

	/**
	 * Each cast assumes the runtime class matches the type string; a mismatch throws
	 * ClassCastException. Types not listed here add nothing.
	 */
	private void addElement(MomentElements.Element2 element){
		if("list".equals(element.type)){
			addList(((MomentElements.ListElement)element).children);
		}else if("section".equals(element.type)){
			addSection(((MomentElements.SectionElement)element).children);
		}else if("image".equals(element.type)){
			MomentElements.ImageElement imageElement = (MomentElements.ImageElement) element;
			addImage(imageElement.size,imageElement.scale,imageElement.text);
		}else if("video".equals(element.type)){
			// video elements are not shown
		}else if("devision".equals(element.type)){
			addDivision();
		}else if("product".equals(element.type)){
			addProduct((MomentElements.ProductElement)element);
		}
	}

	private void addSection(List<MomentElements.Element2> content){
		TextView sectionView = (TextView)inflater.inflate(R.layout.c2c_moment_sectionshow_layout,null);
		// Cleared first because appendText only appends, so any text set in the layout would
		// otherwise stay in front.
		sectionView.setText("");
		sectionView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		// Tags mark each child with its element kind; the header is the only child left untagged.
		sectionView.setTag("section");
		addView(sectionView);
		appendText(sectionView,content);
	}

	private void addList(List<MomentElements.Element2> content){
		RelativeLayout imageLayout = (RelativeLayout)inflater.inflate(R.layout.c2c_moment_listshow_layout,null);
		imageLayout.setTag("list");
		addView(imageLayout);
		TextView listContent = (TextView)imageLayout.findViewById(R.id.moment_tv_list);
		listContent.setText("");
		appendText(listContent,content);
	}

	/**
	 * Appends child runs in order into one TextView, so a section or list is one view. "text" and
	 * "gif" children go in as their plain text, a "link" becomes an icon plus a clickable label,
	 * and other types are dropped. A null list leaves the view empty.
	 */
	private void appendText(TextView textView,List<MomentElements.Element2> content){
		if(content == null) return;
		int size = content.size();
		for (int i=0;i<size;i++){
			MomentElements.Element2 child = content.get(i);
			if("text".equals(child.type)){
				textView.append(child.text);
			}else if("link".equals(child.type)){
				final MomentElements.LinkElement linkElement = (MomentElements.LinkElement)child;
				// Takes the value before incrementing, so the first link gets index 0. The final
				// copy is what the click handler captures.
				final int linkIndex = linkCount++;

				// A one-character string whose single character (span 0 to 1) is drawn as the link
				// icon, placed just before the label.
				SpannableString linkPrefix = new SpannableString(" ");
				Drawable drawable = getResources().getDrawable(R.drawable.c2c_link_icon);
				// Without bounds a drawable in an image span has zero size; this uses the icon's
				// intrinsic width and height.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				linkPrefix.setSpan(new MomentCacheUtils.CenteredImageSpan(drawable),0,1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.append(linkPrefix);

				// label must not be null, since its length sets the span end.
				SpannableString linkData = new SpannableString(linkElement.label);
				linkData.setSpan(
						new ClickableSpan(){
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// Keeps the default link colour from the parent draw state but
								// removes the underline.
								ds.setUnderlineText(false);
							}

							@Override
							public void onClick(View v) {
								Logger.log("View onClick eventinject:" + v);
								if(linkClickListener!=null) linkClickListener.onLinkClick(v,linkElement,linkIndex);
							}
						},0,linkElement.label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);
				// ClickableSpan only gets taps when the TextView has LinkMovementMethod. It is set
				// again for each link, which leaves the same shared instance in place.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				textView.append(linkData);
			}else if("gif".equals(child.type)){
				textView.append(child.text);
			}
		}
	}

	/**
	 * Images are added in document order, so index i in imagePaths matches the i-th image view
	 * here.
	 */
	private void addImage(String width,String height,final String url){
		RelativeLayout imageLayout = (RelativeLayout)inflater.inflate(R.layout.c2c_moment_image_layout,null);
		imageLayout.setTag("image");
		DataImageView loadImageView = (DataImageView) imageLayout.findViewById(R.id.moment_iv_edit);
		// The layout's close control is hidden, leaving only the image to tap.
		imageLayout.findViewById(R.id.moment_iv_close).setVisibility(View.GONE);
		loadImageView.setClickable(true);
		loadImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log("View onClick eventinject:" + v);
				if(imageClickListener!=null) imageClickListener.onImageClick(v,url);
			}
		});
		imagePaths.add(url);
		loadImageView.setImageSize(MomentCacheUtils.parseIntSafely(width),MomentCacheUtils.parseIntSafely(height));
		this.addView(imageLayout);
		ImageLoader.with(getContext().getApplicationContext())
				.load(url).applyOptions()
				.into(loadImageView);
	}
	
	private RelativeLayout addDivision() {
		RelativeLayout divisionLayout = (RelativeLayout) inflater.inflate(
				R.layout.c2c_moment_carve_layout, null);
		divisionLayout.setTag("devision");
		this.addView(divisionLayout);
		return divisionLayout;
	}
	
	public void setOnProductClickListener(ProductClickListener listener){
		productClickListener = listener;
	}
	
	private RelativeLayout addProduct(final MomentElements.ProductElement productElement) {
		RelativeLayout productLayout = (RelativeLayout) inflater.inflate(
						R.layout.c2c_moment_product_layout, null);
		productLayout.setTag("product");
		this.addView(productLayout);
		productLayout.findViewById(R.id.moment_iv_close).setVisibility(View.GONE);
		// Captured per product before incrementing, so the first product reports index 0 to the
		// listener.
		final int productIndex  = productCount++;
		final DataImageView loadImageView = (DataImageView) productLayout
				.findViewById(R.id.moment_iv_edit);
		loadImageView.useFixedSize();
		// The product image URL is given to the view through setAbsolutePath as well as to the
		// loader below.
		loadImageView.setAbsolutePath(productElement.imageUrl);
		loadImageView.setClickable(true);
		loadImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log("View onClick eventinject:" + v);
				if(productClickListener!=null){
					productClickListener.onProductClick(productElement,productIndex);
				}
			}
		});
		ImageLoader.with(getContext().getApplicationContext())
				.load(productElement.imageUrl).applyOptions()
				.into(loadImageView);
		
		TextView priceView = (TextView)productLayout.findViewById(R.id.moment_tv_price);
		priceView.setText(productElement.price);
		
		TextView titleView = (TextView)productLayout.findViewById(R.id.moment_tv_title);
		titleView.setText(productElement.title);
		
		TextView describeView = (TextView)productLayout.findViewById(R.id.moment_tv_content);
		describeView.setText(productElement.text);
		
		return productLayout;
	}
}
