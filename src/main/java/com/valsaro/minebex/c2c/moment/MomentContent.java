/*
 * Models a moment's content as a tree of typed pieces. Each subclass sets a fixed type tag in its
 * constructor, which callers read through getType. List and section items hold further pieces in
 * their own items lists.
 */
package com.valsaro.minebex.c2c.moment;

import java.util.ArrayList;
import java.util.List;

public class MomentContent {
	
	/**
	 * Base piece. The type field is protected and has only a getter, so the subclass constructors
	 * set the tag, and a plain ContentItem keeps it null.
	 */
	public static class ContentItem{
		public String text;
		protected String type;
		
		public String getType(){
			return type;
		}
	}
	
	public static class ListItem extends ContentItem{
		
		/**
		 * Children may be any ContentItem, including nested lists or sections. The list starts
		 * empty rather than null.
		 */
		public List<ContentItem> items = new ArrayList<ContentItem>();
		
		public ListItem(){
			type="list";
		}
	}
	
	
	public static class SectionItem extends ContentItem{
		
		public List<ContentItem> items = new ArrayList<ContentItem>();
		
		public SectionItem(){
			type="section";
		}
	}
	
	public static class TextItem extends ContentItem{
		public TextItem(){
			type="text";
		}
	}

	
	public static class LinkItem extends ContentItem{

		public String linkText;
		
		public LinkItem(){
			type="link";
		}
	}
	
	
	/**
	 * Product entry. The price is held as a String, so no numeric parsing happens here.
	 */
	public static class ProductItem2 extends ContentItem{
		
		public String url;
		
		public String label;
		
		public String imagePath;
		
		public String productId;
		
		public String price;
		
		public ProductItem2(){
			type="product";
		}
	}
	
	public static class ImageItem extends ContentItem{
		
		public String thumbnailPath;

		public String originalPath;
        
        public String label;

		public ImageItem(){
			type="image";
		}
	}
	
	
	public static class VideoItem extends ContentItem{
		
		/**
		 * Like every other video field, size is stored as a plain String.
		 */
		public String size;
		
		public String title;
		
		public String url;
		
		public String author;
		
		public String coverUrl;
		
		public String videoId;

		public VideoItem(){
			type="video";
		}
	}
	
	
	public static class GifItem extends ContentItem{
		
		public String url;

		public GifItem(){
			type="gif";
		}
	}
	
	
	public static class DivisionItem extends ContentItem{
		
		public DivisionItem(){
			type="devision";
		}
	}
	
}
