/*
 * Central constant table for the media model: redirect target codes, integer list kinds, string
 * info-type tags, cache lifetimes in milliseconds, string keys naming stored lists, and weekday
 * postfixes. Only getDayPostfix has logic, and it maps a day number from 1 to 7 onto the postfix
 * array, Monday first.
 */
package fm.qingting.sdk.model.v6;

public class MediaConstants
{
	/**
	 * Redirect target codes, numbered 1 to 3. Each value must stay distinct so that a code maps to
	 * exactly one target.
	 */
	public static final int REDIRECT_TO_TOPIC = 1;
	public static final int REDIRECT_TO_MEDIAPLAYER = 2;
	public static final int REDIRECT_TO_CHATROOM = 3;
    /**
     * Declared as a non-static inner class, yet its fields are compile-time constants, so they are
     * read as MediaConstants.ListInfoType.NAME with no instance of either class. The codes run
     * from 1 to 13 with no gaps.
     */
    public class ListInfoType
    {
    	public static final int TYPE_CATEGORIES = 1;
    	public static final int TYPE_LIVE_CHANNELS = 2;
    	public static final int TYPE_ON_DEMAND_CHANNELS = 3;
    	public static final int TYPE_LIVE_PROGRAMS = 4;
    	public static final int TYPE_ON_DEMAND_PROGRAS = 5;
    	public static final int TYPE_ACTIVITIES = 6;
    	public static final int TYPE_LIVE_CATEGORY_ATTRS = 7;
    	public static final int TYPE_ON_DEMAND_CATEGORY_ATTRS = 8;
    	public static final int TYPE_RECOMMEND_LIVE_CHANNELS = 9;
    	public static final int TYPE_RECOMMEND_PLAYING_CHANNELS = 10;
    	public static final int TYPE_MEDIA_CENTER_LIST_DOWNLOAD = 11;
    	public static final int TYPE_MEDIA_CENTER_LIST_HLS = 12;
    	public static final int TYPE_MEDIA_CENTER_LIST_HTTP = 13;
    }
    
    /**
     * String tags stored through setType on model objects. OnDemandChannelInfo tags itself with
     * TYPE_ON_DEMAND_CHANNEL and reports TYPE_CATEGORY as its up-level type.
     */
    public class InfoType
    {
    	public static final String TYPE_CATEGORY = "category";
    	public static final String TYPE_CATEGORIES = "categories";
    	public static final String TYPE_CATEGORY_ATTR = "category_attr";
    	public static final String TYPE_ACTIVITY = "activity";
    	public static final String TYPE_LIVE_CHANNEL = "channel_live";
    	public static final String TYPE_ON_DEMAND_CHANNEL = "channel_ondemand";
    	public static final String TYPE_LIVE_PROGRAM = "program_live";
    	public static final String TYPE_ON_DEMAND_PROGRAM = "program_ondemand";
    	public static final String TYPE_LIVE_PROGRAM_PLAYBILL = "playbill";
    	public static final String TYPE_PLAYHISTORY = "play_history";
    	public static final String TYPE_SEARCHHISTORY = "search_history";
    	public static final String TYPE_CHANNEL_BILLBOARD = "channel_billboard";
    	public static final String TYPE_ON_DEMAND_BILLBOARD = "on_demand_billboard";
    	public static final String TYPE_MEDIA_CENTER = "media_center";
    	public static final String TYPE_MEDIA_CENTER_LIST = "media_center_list";
    	public static final String TYPE_BROADCASTER = "broadcaster";
    }
    
    /**
     * Lifetimes are milliseconds held in an int, so 3 days is 3*24*60*60*1000 = 259,200,000. An
     * int tops out at 2,147,483,647 ms, about 24.8 days, so a longer lifetime written this way
     * would overflow.
     */
    public final static int BASE_EXPIRE_CATEGORY = 3 * 24 * 60 * 60 * 1000;//3天
    public final static int BASE_EXPIRE_CHANNEL = 1 * 24 * 60 * 60 * 1000;//1天
    public final static int BASE_EXPIRE_PROGRAM = 1 * 24 * 60 * 60 * 1000;//1天
    public final static int BASE_EXPIRE_ACTIVITY = 1 * 24 * 60 * 60 * 1000;//1天
    
    public final static int LIST_EXPIRE_CATEGORY = 1 * 24 * 60 * 60 * 1000;//1天
    public final static int LIST_EXPIRE_CHANNEL = 1 * 24 * 60 * 60 * 1000;//1天
    /**
     * 7*24*60*60*1000 = 604,800,000 ms, which is still inside the int range.
     */
    public final static int LIST_EXPIRE_LIVEPROGRAM = 7 * 24 * 60 * 60 * 1000;//一个星期
    public final static int LIST_EXPIRE_ACTIVITY = 1 * 24 * 60 * 60 * 1000;//一天
    public final static int LIST_EXPIRE_RECOMMEND = 1 * 60 * 60 * 1000;//1小时
    /**
     * A lifetime of zero milliseconds, unlike every other list entry here.
     */
    public final static int LIST_EXPIRE_BILLBOARD = 0;
    public final static int LIST_EXPIRE_MEDIACENTER = 3 * 24 * 60 * 60 * 1000;//3天
    /**
     * Integer.MAX_VALUE ms, the largest lifetime an int can hold.
     */
    public final static int LIST_EXPIRE_RINGTONE = Integer.MAX_VALUE;
    
    /**
     * List keys have three '+'-separated parts: a kind, a number and a name, for example Category,
     * 507 and Category.
     */
    public final static String LIST_IDENTITY_CATEGORY_ROOTCATEGORY = "Category+0+Category";
    public final static String LIST_IDENTITY_CATEGORY_ACTIVITY = "Category+100007+Activity";
    public final static String LIST_IDENTITY_CATEGORY_LIVECATEGORY = "Category+100002+Category";
    public final static String LIST_IDENTITY_CATEGORY_CONTENTCATEGORY = "Category+507+Category";
    
    public final static String LIST_IDENTITY_RECOMMEND_STARTUP = "RecommendCategory+0+Startup";
    public final static String LIST_IDENTITY_RECOMMEND_COLLECTION = "RecommendCategory+0+Collection";
    public final static String LIST_IDENTITY_RECOMMEND_FRONTPAGE_BANNER = "RecommendCategory+507+RecommendCategoryBanner";
    public final static String LIST_IDENTITY_RECOMMEND_FRONTPAGE_MAIN = "RecommendCategory+507+RecommendCategoryMain";
    
    public final static String LIST_IDENTITY_BILLBOARD_LIVECHANNEL = "Category+1+Billboard";
    public final static String LIST_IDENTITY_BILLBOARD_VIRTUALPROGRAM = "Category+2+Billboard";
    
    public final static String LIST_IDENTITY_LISTENGUID = "List+0+Listenguid";
    
    public final static String LIST_IDENTITY_MEDIACENTER = "List+0+MediaCenter";
    public final static String LIST_IDENTITY_LIVE_HLS = "List+0+LiveHls";
    public final static String LIST_IDENTITY_LIVE_DOWNLOAD = "List+0+LiveDownload";
    public final static String LIST_IDENTITY_VIRTUAL_HLS = "List+0+VirtualHls";
    public final static String LIST_IDENTITY_VIRTUAL_DOWNLOAD = "List+0+VirtualDownload";
	public static final String LIST_IDENTITY_RINGTONE = "List+0+Ringtone";
    
    /**
     * getDayPostfix returns these strings verbatim, so any text built from them depends on their
     * exact spelling.
     */
    public final static String postfix_monday = "Monday";
    public final static String postfix_tuesday = "Tuesday";
    public final static String postfix_wednesday = "Wednestday";
    public final static String postfix_tursday = "Tursday";
    public final static String postfix_friday = "Friday";
    public final static String postfix_saturday = "Saturday";
    public final static String postfix_sunday = "Sunday";
    
    /**
     * The index is the day number minus one, so slot 0 is Monday and slot 6 is Sunday. This order
     * differs from java.util.Calendar, where DAY_OF_WEEK 1 is Sunday.
     */
    private final static String[] day_list_postfix ={
    	postfix_monday,
    	postfix_tuesday,
    	postfix_wednesday,
    	postfix_tursday,
    	postfix_friday,
    	postfix_saturday,
    	postfix_sunday
    };
    
    /**
     * Accepts 1 to 7 only; 0, negatives and values of 8 or more throw IllegalArgumentException.
     * For example, 7 passes the check and reads slot 6, giving Sunday, while 1 gives Monday.
     */
    public static String getDayPostfix(int dayOfWeek){
    	if (dayOfWeek <=0 || dayOfWeek >7){
    		throw new IllegalArgumentException("day of week:1-7.");
    	}else{
    		return day_list_postfix[dayOfWeek-1];
    	}
    }
}
