/*
 * Backs a chat conversation list. It wraps stored chat messages as sortable items, merges new and
 * historical batches into one deduplicated sorted list, and renders each row by message type and
 * direction. getView picks or inflates a layout, caches a ViewHolder on the row under a key built
 * from type and direction, then calls the bind methods for time, avatar and content; sent messages
 * also get progress and error states plus a resend hook into the hosting ChatActivity. Text
 * messages pass through linkifyTemplates and then linkifyUrls, which attach clickable spans that
 * log an analytics event and route the tap in-app or to a web view. Peer identity, avatars and the
 * current user's uid are held in fields and read when rows bind or are clicked, so setter changes
 * appear only on rows bound afterwards.
 */
package com.valsaro.minebex.c2c.im.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.activity.C2COrderDetailActivity;
import com.valsaro.minebex.c2c.activity.C2CReportActivity;
import com.valsaro.minebex.c2c.im.ChatMessageItem;
import com.valsaro.minebex.c2c.im.view.ShowBigImageActivity;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.scheme.MinebexUrlHandler;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mData, inherited from BaseDataAdapter, is the single backing list: mergeMessages (and so
 * addMessages and loadHistory) and addTipMessage change it in place and notify the list, while
 * findSuccessMessage reorders it without notifying.
 */
public class ChatListAdapter extends BaseDataAdapter<ChatMessageItem> {

    private final int keySeed = 31;
    /**
     * Tag for the debug logs written when an image row chooses between the local file and the
     * remote thumbnail.
     */
    private final String logTag = "ChatListAdapter";

    private LayoutInflater inflater;
    private MessageDao messageDao;
    private String peerUid;// 对方uid
    private String peerNick;// 对方昵称
    private String selfUid;// 自己的uid

    private String myAvatar;
    private String peerAvatar;

    private boolean includeHistory = false;//是否包括历史会话消息

    private boolean isRefreshing = false;//是否再刷新
    private boolean hasMoreData = false;

    /**
     * The constructor only wraps the initial messages through ChatMessageItem.fromMessages and
     * does not sort them; sorting happens on the next merge or findSuccessMessage.
     * UserManager.getUser() must be non-null here because its uid is read directly, and selfUid
     * then stays fixed for the adapter's lifetime.
     */
    public ChatListAdapter(String peerUid, String peerNick, Activity context, List<ChatMessage> msgItems, boolean includeHistory) {
        super(context, ChatMessageItem.fromMessages(msgItems));
        inflater = LayoutInflater.from(context);
        messageDao = MessageDao.getInstant(context);
        this.peerUid = peerUid;
        this.peerNick = peerNick;
        // Concatenating with an empty string gives the uid as a String, the form compared against
        // an order's seller id and used as sender or receiver in link-click analytics.
        selfUid = "" + UserManager.getUser().mUId;
        this.includeHistory = includeHistory;
        // mActivity comes from BaseDataAdapter; the clipboard service is looked up once here and
        // used by the copy action of the long-press popup.
        clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public ChatMessage findSuccessMessage(){
        // Sorting mData in place is a side effect visible to the list, which is not notified.
        // After the sort, the first item with SUCCESS status in ChatMessageItem's natural order is
        // returned. Local tip items have no message and are skipped, and null is returned when
        // nothing matches.
        Collections.sort(mData);
        for(ChatMessageItem item : mData){
            ChatMessage message = item.getMessage();
            if(message == null){
                continue;
            }
            if(message.getStatus() == ChatMessage.Status.SUCCESS){
                return message;
            }
        }
        return null;
    }

    /**
     * Walks back from the row before position toward row 0, skipping local tip items, and returns
     * the nearest real message. For example, at position 3 with rows 2 and 1 as tips and row 0 a
     * message, row 0's message is returned; position 0, or only tips before it, gives null.
     */
    private ChatMessage getPreviousMessage(int position){
        for(int i = 1; i <= position; i++){
            ChatMessageItem message = getItem(position - i);
            if(message.isLocal()){
            }else{
                return message.getMessage();
            }
        }
        return null;
    }

    /**
     * New messages go through the same dedupe-and-sort path as history, so a message already shown
     * is not listed twice.
     */
    public void addMessages(List<ChatMessage> list) {
        mergeMessages(list);
    }

    // 加载更多历史聊天记录
    public void loadHistory() {
        // A non-empty peerUid is required; without one a toast is shown and nothing is queried.
        if (TextUtils.isEmpty(peerUid)) {
            ToastUtils.showToast("用户ID异常");
            return;
        }
        // The null argument and the trailing false are passed to MessageDao as they stand;
        // includeHistory is the flag given to the constructor.
        List<ChatMessage> list = messageDao.getMsgBeforeSpecialId(peerUid, null, includeHistory, false);
        mergeMessages(list);
    }

    public void mergeMessages(List<ChatMessage> list) {
        // Incoming items go into the set first, so when one equals an existing item under
        // ChatMessageItem's equals and hashCode, HashSet.addAll keeps the incoming copy and drops
        // the old one. The set has no order, which is why the list is sorted again before
        // notifying.
        Set<ChatMessageItem> set = new HashSet<ChatMessageItem>(ChatMessageItem.fromMessages(list));
        set.addAll(mData);
        mData.clear();
        mData.addAll(set);
        Collections.sort(mData);
        super.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the underlying messages in the current mData order, leaving out local
     * tip items; the result is empty rather than null when there is nothing.
     */
    public List<ChatMessage> getMessages(){
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        if(mData == null || mData.isEmpty()){
            return list;
        }
        for(ChatMessageItem m :mData){
            ChatMessage message = m.getMessage();
            if(message != null){
                list.add(message);
            }
        }
        return list;
    }

    /**
     * Items with a message get a recycled or freshly inflated row. Local tip items with text get a
     * new tip view on every call, and any other item hands back convertView unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ChatMessageItem chatItem = getItem(position);
        final ChatMessage message = chatItem.getMessage();

        if(message != null){
            int type = message.getMsgType();
            //增加信息方向(sned or receive)
            int key = message.getmDirect().ordinal() + DisplayUtils.getLauncherIcon(mActivity) + (type + 31) * 31;
            ViewHolder holder;

            // The tag key combines the direction ordinal, DisplayUtils.getLauncherIcon(mActivity)
            // and the message type, so a recycled row is reused only if it holds a ViewHolder
            // under this same key; a row built for another type or direction has nothing there,
            // and a new layout is inflated instead.
            if (convertView != null && convertView.getTag(key) != null) {
                holder = (ViewHolder) convertView.getTag(key);
            } else {
                holder = new ViewHolder();
                // Only views that exist in the inflated layout for this type and direction are
                // looked up; the holder fields for other types stay null.
                convertView = inflateItemView(message);

                holder.avatarView = (CircleImageView) convertView.findViewById(R.id.ic_avater);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_datetime);
                holder.tipText = (TextView) convertView.findViewById(R.id.tv_verbose);

                switch (type) {
                    case 1:
                        // Progress bar and error icon are looked up only for sent messages, which
                        // matches the status block below that touches them only for SEND.
                        holder.imageContent = (ImageView) convertView.findViewById(R.id.iv_pic);
                        //发送图片显示进度
                        if(message.getmDirect() == ChatMessage.Direct.SEND){
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    case 2:
                        holder.productView = convertView.findViewById(R.id.view_product);
                        holder.productDesc = (TextView) holder.productView.findViewById(R.id.tv_desc);
                        holder.productPrice = (TextView) holder.productView.findViewById(R.id.tv_price);
                        holder.productImage = (ImageView) holder.productView.findViewById(R.id.iv_product);
                        //发送时显示进度
                        if(message.getmDirect() == ChatMessage.Direct.SEND){
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    case 3:
                        holder.orderView = convertView.findViewById(R.id.view_order);
                        holder.orderIdText = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
                        holder.orderFeeText = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
                        holder.orderTimeText = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
                        holder.orderImage = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
                        //发送时显示进度
                        if(message.getmDirect() == ChatMessage.Direct.SEND){
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                    default:
                        // The default branch covers type 0 and every unknown type, so
                        // bindUnsupported can also write into textContent.
                        holder.textContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
                        // The text colour is fixed once at inflation; because the key includes
                        // direction, a reused row already has the right colour.
                        if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
                            holder.textContent.setTextColor(mActivity.getResources().getColor(R.color.text_main_33));
                        } else {
                            holder.textContent.setTextColor(mActivity.getResources().getColor(R.color.white));
                            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_im);
                            holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
                        }
                        break;
                }
                convertView.setTag(key, holder);
                convertView.setTag(DisplayUtils.getLauncherIcon(), key);
            }

            /*绑定数据开始*/
            bindTime(message.getMsgTime(), holder, position);
            // 绑定头像
            bindAvatar(message.getmDirect(), holder);
            // 绑定消息内容
            switch (type) {
                // Type 0 and any value outside 1 to 3 share the text layout, but only 0 is parsed
                // as text; other values show the upgrade notice through bindUnsupported.
                case 1:
                    bindImage(message, holder);
                    break;
                case 3:
                    bindOrder(message, holder);
                    break;
                case 2:
                    bindProduct(message, holder);
                    break;
                case 0:
                    bindText(message, holder);
                    break;
                default:
                    bindUnsupported(holder);
                    break;
            }

            //加载状态，供发送信息
            if(message.getmDirect() == ChatMessage.Direct.SEND){
                // Spinner and error icon are set on every bind because the holder is recycled and
                // must not keep the previous message's state: INPROGRESS shows the spinner, FAIL
                // or UPLOADINGFAIL shows the error icon.
                if (message.getStatus() == ChatMessage.Status.INPROGRESS) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
                if (message.getStatus() == ChatMessage.Status.FAIL || message.getStatus() == ChatMessage.Status.UPLOADINGFAIL) {
                    holder.errorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.errorIcon.setVisibility(View.GONE);
                }

                // 重发消息
                holder.errorIcon.setOnClickListener(new View.OnClickListener() {
                    // The cast requires the adapter to be hosted by a ChatActivity; the listener
                    // is replaced on each bind, so a recycled icon resends the message currently
                    // shown.
                    @Override
                    public void onClick(View v) {
                        ((ChatActivity) mActivity).resendMessage(message);
                    }
                });
            }

        }else{
            if(chatItem.isLocal() && !TextUtils.isEmpty(chatItem.getContent())){
                convertView = createTipView(chatItem.getContent());
            }
        }
        return convertView;
    }

    /**
     * Picks one of eight layouts from type and direction: 1 image, 2 product, 3 order, anything
     * else text. Each has a receive and a send variant, and the view is inflated without a parent.
     */
    private View inflateItemView(ChatMessage message) {
        View view = null;
        switch (message.getMsgType()) {
            case 1:
                if(message.getmDirect() == ChatMessage.Direct.RECEIVE){
                    view = inflater.inflate(R.layout.item_chat_receive_image, null);
                }else {
                    view = inflater.inflate(R.layout.item_chat_send_image, null);
                }
                break;
            case 2:
                if(message.getmDirect() == ChatMessage.Direct.RECEIVE){
                    view = inflater.inflate(R.layout.item_chat_receive_product, null);
                }else {
                    view = inflater.inflate(R.layout.item_chat_send_product, null);
                }
                break;
            case 3:
                if(message.getmDirect() == ChatMessage.Direct.RECEIVE){
                    view = inflater.inflate(R.layout.item_chat_receive_order, null);
                }else {
                    view = inflater.inflate(R.layout.item_chat_send_order, null);
                }
                break;
            default:
                if(message.getmDirect() == ChatMessage.Direct.RECEIVE){
                    view = inflater.inflate(R.layout.item_chat_receive_txt, null);
                }else {
                    view = inflater.inflate(R.layout.item_chat_send_txt, null);
                }
                break;
        }
        return view;
    }

    // 绑定时间
    private void bindTime(String timeStamp, final ViewHolder holder, int position) {
        // The first row always shows its time. A later row hides it when DateUtils.isCloseEnough
        // judges it close to the nearest earlier real message, so a burst of messages shares one
        // timestamp. If every earlier row is a tip, the time is shown.
        if (position == 0) {
            holder.timeText.setText(DateUtils.rebuildChatTime(timeStamp));
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            ChatMessage preMessage = getPreviousMessage(position);
            if (preMessage != null && DateUtils.isCloseEnough(timeStamp, preMessage.getMsgTime())) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                holder.timeText.setText(DateUtils.rebuildChatTime(timeStamp));
                holder.timeText.setVisibility(View.VISIBLE);
            }
        }
    }

    // 绑定头像
    private void bindAvatar(ChatMessage.Direct direct, final ViewHolder holder) {
        // Received rows load peerAvatar with the default placeholder, and sent rows load myAvatar
        // without one; an empty URL skips loading. The peer profile click is attached only when
        // peerUid is non-empty. The own-profile click re-reads the current user when tapped and
        // does nothing if there is none.
        if (direct == ChatMessage.Direct.RECEIVE) {
            if (!TextUtils.isEmpty(peerAvatar)) {
                ImageLoader.with(mActivity)
                        .load(peerAvatar)
                        .small()
                        .placeholder(R.drawable.ic_c2c_avatar_default)
                        .into(holder.avatarView);
            }
            if (!TextUtils.isEmpty(peerUid)) {
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        C2CNavigator.openProfileSelf(mActivity, peerUid);
                    }
                });
            }
        } else {
            if (!TextUtils.isEmpty(myAvatar)) {
                ImageLoader.with(mActivity).load(myAvatar).small().into(holder.avatarView);
            }
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getUser() != null) {
                        C2CNavigator.openProfileSelf(mActivity, "" + UserManager.getUser().mUId);
                    }
                }
            });
        }
    }

    // 绑定文字内容
    private void bindText(final ChatMessage message, final ViewHolder holder) {
        // An empty body list leaves the row's previous text as it was. Bodies are concatenated in
        // order; a body of type 2 becomes a placeholder such as "/{{Shop}}" for label "Shop", with
        // its decoded URL stored under that exact placeholder. A null parse result stops the whole
        // bind, while an exception only skips that one body.
        List<UnparseChildBody> bodyList = message.getBodyList();
        if(bodyList == null || bodyList.isEmpty()){
            return;
        }

        StringBuilder formatText = new StringBuilder();
        final Map<String, String> templates = new HashMap<>();
        //占位符
        String templatePrefix = "/{{";
        String templateSuffix = "}}";
        for (UnparseChildBody body : bodyList) {
            try {
                ChildTXT text = ChildTXT.parse(body);
                if(text == null){
                    return;
                }
                String content = text.getmTxt();
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                if (text.getmType() == 2) {
                    String templateHolder = templatePrefix + content + templateSuffix;
                    formatText.append(templateHolder);

                    String url = text.getmValue();
                    // The stored URL is decoded from UTF-8 here; linkifyTemplates encodes it again
                    // only for the analytics parameter.
                    url = URLDecoder.decode(url, "utf-8");
                    // Keys are the full placeholder text, so two links with the same label share
                    // one key and the later body's URL is used for both.
                    templates.put(templateHolder, url);
                } else {
                    formatText.append(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(formatText);

        if (!TextUtils.isEmpty(spannableString)) {
            // Templates are resolved first because replacing placeholders shortens the text; the
            // URL spans are then placed at positions in the final text.
            spannableString = linkifyTemplates(spannableString, templates, message.getmDirect());
            spannableString = linkifyUrls(spannableString, message.getmDirect());
            holder.textContent.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
            holder.textContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The security check runs on the displayed text, after placeholders have become their
            // labels.
            bindSecurityTip(spannableString.toString(), holder);
            final String content = spannableString.toString();
            // Returning false from onLongClick leaves the long press unconsumed after the popup is
            // shown.
            holder.textContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopupMenu(holder.textContent, message.getmDirect(), content);
                    return false;
                }
            });
        }

    }

    // 绑定图片
    private void bindImage(ChatMessage message, ViewHolder holder) {
        // getRemark() holds a local file path. When that file exists it is loaded in full;
        // otherwise the remote URL is loaded with "!imthumb.jpg" appended, and if both are empty
        // nothing is loaded. A tap passes both paths to ShowBigImageActivity, even when either is
        // empty.
        final String localPath = message.getRemark();// 本地临时链接
        String remoteUrl = message.getUrl();// 远程链接
        String imageUrl = null;
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            // 加载本地
            imageUrl = "file://" + localPath;
            Log.d(logTag, "加载原图： " +  localPath);
            ImageLoader.with(mActivity).load(imageUrl).placeholder(R.drawable.default_360_440).into(holder.imageContent);
        } else if(!TextUtils.isEmpty(remoteUrl)){
            // 加载远程
            imageUrl = remoteUrl + "!imthumb.jpg";
            Log.d(logTag,"加载缩略图： " + imageUrl);
            ImageLoader.with(mActivity).load(imageUrl).placeholder(R.drawable.default_360_440).into(holder.imageContent);
        }
        final String finalRemoteUrl = remoteUrl;
        holder.imageContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ShowBigImageActivity.class);
                intent.putExtra("localpath", localPath);
                intent.putExtra("remotepath", finalRemoteUrl);
                mActivity.startActivity(intent);

            }
        });

    }

    // 绑定商品
    private void bindProduct(final ChatMessage message, ViewHolder holder) {
        // Only the first body is parsed as a product. An empty description or price leaves the
        // row's earlier text in place, and any parse or bind exception is logged and the row is
        // left partly bound.
        List<UnparseChildBody> bodyList = message.getBodyList();
        if (bodyList != null && !bodyList.isEmpty()) {
            try {
                final ChildProduct product = ChildProduct.parse(bodyList.get(0));
                String desc = product.getDesc();
                String price = product.getPrice();
                if (!TextUtils.isEmpty(desc)) {
                    holder.productDesc.setText(desc);
                }
                if (!TextUtils.isEmpty(price)) {
                    holder.productPrice.setText(price);
                }
                if (!TextUtils.isEmpty(product.getUrl())) {
                    ImageLoader.with(mActivity).load(product.getUrl()).small().into(holder.productImage);
                }

                holder.productView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // scheme优先
                        if(!TextUtils.isEmpty(product.getScheme())){
                            // The scheme is URL-decoded and opened in the web view; if decoding
                            // throws, the url extra is null.
                            Intent intent = IntentHelper.getWebViewIntent(mActivity);
                            String decodeUrl = null;
                            try {
                                decodeUrl = URLDecoder.decode(product.getScheme(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("url", decodeUrl);
                            IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                        }else if (!TextUtils.isEmpty(product.getProductId())){ //没有scheme时进入详情页
                            Intent intent = new Intent(mActivity, C2CMomentDetailActivity.class);
                            intent.putExtra("momentId", product.getProductId());
                            IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first body is read, and a null parse result leaves the row untouched. The order
     * time must be a numeric string parsed as a long before TimeUtils formats it; a non-numeric
     * value is logged and the old time text stays. The icon is requested even when its URL is
     * empty.
     */
    private void bindOrder(ChatMessage message, ViewHolder holder) {
        List<UnparseChildBody> unparseChildBodies = message.getBodyList();
        if (unparseChildBodies == null || unparseChildBodies.isEmpty()) {
            return;
        }
        try {
            ChildOrder childOrder = ChildOrder.parse(unparseChildBodies.get(0));
            if (childOrder != null) {
                final String orderId = childOrder.getmOrderId();
                String fee = childOrder.getmTotalFee();
                String time = childOrder.getmOrderGmt();
                String iconUrl = childOrder.getmImg();
                if (!TextUtils.isEmpty(orderId)) {
                    holder.orderIdText.setText(orderId);
                }

                if (!TextUtils.isEmpty(fee)) {
                    holder.orderFeeText.setText(fee);
                }

                if (!TextUtils.isEmpty(time)){
                    try {
                        time = TimeUtils.getFormateTime(Long.parseLong(time));
                        holder.orderTimeText.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 加载图片
                ImageLoader.with(mActivity).load(iconUrl).small().into(holder.orderImage);

                final ChildOrder finalChildProduct = childOrder;

                holder.orderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap needs both an order id and a seller id. If the seller is the peer,
                        // the generic order-detail intent opens; if the seller is the current
                        // user, C2COrderDetailActivity opens with the peer's uid, avatar and nick,
                        // read when tapped; any other seller gets an error toast.
                        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(finalChildProduct.getmSellerId())) {
                            if (TextUtils.equals(finalChildProduct.getmSellerId(), peerUid)) {
                                Intent intent = IntentHelper.getOrderDetailIntent(mActivity);
                                intent.putExtra("oid", orderId);
                                intent.putExtra("comefrom_chat", true);
                                IntentHelper.startActivityAnimFromLeft(mActivity,intent);
                            } else if (TextUtils.equals(finalChildProduct.getmSellerId(), selfUid)) {
                                Intent intent = new Intent(mActivity, C2COrderDetailActivity.class);
                                intent.putExtra("oid", orderId);
                                intent.putExtra("uid", peerUid);
                                intent.putExtra("avatar", peerAvatar);
                                intent.putExtra("nick", peerNick);
                                intent.putExtra("comefrom_chat", true);
                                IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                            } else {
                                ToastUtils.showToast("订单信息有误");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This writes into textContent, which exists because unknown types inflate the text layout.
     */
    private void bindUnsupported(ViewHolder holder) {
        holder.textContent.setText("消息版本过高，请将乐乐升级到最新版本");
    }

    /**
     * 处理web端链接点击
     *
     */
    private SpannableStringBuilder linkifyTemplates(SpannableStringBuilder spannableString, final Map<String, String> templates, final ChatMessage.Direct direction) {
        // Replaces each "/{{label}}" in the text with its label and makes the label a
        // ClickableSpan that opens the URL from templates. The whole method is wrapped so that any
        // failure just returns the builder as it stands.
        try {
            Pattern pattern = Pattern.compile("/\\{\\{.+\\}\\}");
            Matcher matcher = pattern.matcher(spannableString);

            while (matcher.find()) {
                String holderText = matcher.group(0);
                final String url = templates.get(holderText);
                holderText = matcher.group(0);
                // The prefix "/{{" is three characters and the suffix "}}" two, so substring(3,
                // length - 2) leaves exactly the label.
                final String txt = holderText.substring(3, holderText.length() - 2);

                int start = matcher.start();
                int end = matcher.end();

                // After the replace, five marker characters are gone, so the label spans start to
                // end - 5. For example, "/{{Shop}}" at offset 0 gives start 0 and end 9; "Shop"
                // replaces it and the span covers 0 to 4.
                spannableString = spannableString.replace(start, end, txt);
                spannableString.setSpan(new ClickableSpan(){
                    @Override
                    public void onClick(View widget) {
                        // Sender and receiver follow the message direction: for a received message
                        // the peer sent it to the current user, and the reverse for a sent one.
                        String receiver;
                        String sender;
                        if (direction == ChatMessage.Direct.RECEIVE) {
                            sender = peerUid;
                            receiver = selfUid;
                        } else {
                            sender = selfUid;
                            receiver = peerUid;
                        }

                        Map<String, Object> params = new HashMap<>();
                        params.put("page", "ChatActivity");
                        try {
                            params.put("url", URLEncoder.encode(url, "utf-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        params.put("sender", sender);
                        params.put("receiver", receiver);
                        AnalyseManager.getInstance().trackEvent("IMUrlClickEvent", params);

                        // 调用广告跳转
                        Ads ad = new Ads();
                        ad.target = url;
                        try {
                            AdRouter.openAd(ad, mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Template links always use the c2c_link_im colour, whatever the
                        // direction, unlike the direction-based colours in linkifyUrls.
                        ds.setColor(mActivity.getResources().getColor(R.color.c2c_link_im));
                        ds.setUnderlineText(true);
                    }
                }, start, end - 5, 33);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    private SpannableStringBuilder linkifyUrls(SpannableStringBuilder spannableString, final ChatMessage.Direct direction) {
        // The jump regex comes from ConfigManager at each bind, and both matchers are created
        // before any span is set; their positions stay valid because setSpan does not change the
        // text.
        String regex = ConfigManager.getInstance().getImJumpRegex();
        Matcher matcher = Pattern.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?").matcher(spannableString);
        Matcher scMatcher = Pattern.compile(regex).matcher(spannableString);
        try{
            try {
                while (matcher.find()) {
                    CharSequence urlStr = matcher.group(0);
                    if(TextUtils.isEmpty(urlStr)){
                        continue;
                    }
                    final String url = urlStr.toString();
                    // The first plain URL containing this host text ends the plain-URL pass, so
                    // that URL and every later one get no toast span; the configured pass below
                    // still runs.
                    if(url.contains("lele.example")){//遇到本站链接时停止处理普通链接
                        break;
                    }
                    int start = matcher.start();
                    int end = matcher.end();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Plain URLs are styled as links but only show a toast saying the link
                            // cannot be opened.
                            ToastUtils.showToast("对不起，暂不支持此链接跳转");
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            if (direction == ChatMessage.Direct.RECEIVE) {
                                ds.setColor(mActivity.getResources().getColor(R.color.text_main_33));
                            } else {
                                ds.setColor(mActivity.getResources().getColor(R.color.white));
                            }
                            ds.setUnderlineText(true);
                        }
                    };
                    spannableString.setSpan(clickableSpan, start, end, 33);
                }

                while (scMatcher.find()) {
                    CharSequence urlStr = scMatcher.group(0);
                    if(TextUtils.isEmpty(urlStr)){
                        continue;
                    }
                    final String url = urlStr.toString();
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }

                    int start = scMatcher.start();
                    int end = scMatcher.end();
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Each tap logs the click event, then offers the URL to
                            // MinebexUrlHandler. If the handler cannot take it or returns false,
                            // the raw URL opens in the web view through the tapped widget's
                            // context.
                            MinebexUrlHandler handler = new MinebexUrlHandler();
                            String receiver;
                            String sender;
                            if (direction == ChatMessage.Direct.RECEIVE) {
                                sender = peerUid;
                                receiver = selfUid;
                            } else {
                                sender = selfUid;
                                receiver = peerUid;
                            }
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("page", "ChatActivity");
                            try {
                                params.put("url", URLEncoder.encode(url, "utf-8"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            params.put("sender", sender);
                            params.put("receiver", receiver);
                            AnalyseManager.getInstance().trackEvent("IMUrlClickEvent", params);
                            boolean result = false;
                            if (handler.canHandle(url)) {
                                result = handler.handle(url,mActivity);
                            }
                            if (!result) {
                                Intent intent=IntentHelper.getWebViewIntent(mActivity);
                                intent.putExtra("url", url);
                                widget.getContext().startActivity(intent);
                            }
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Link colour matches the bubble's text colour for its direction so
                            // the link stays readable: the dark main text colour for received
                            // messages, white for sent ones.
                            if (direction == ChatMessage.Direct.RECEIVE) {
                                ds.setColor(mActivity.getResources().getColor(R.color.text_main_33));
                            } else {
                                ds.setColor(mActivity.getResources().getColor(R.color.white));
                            }
                            ds.setUnderlineText(true);
                        }
                    };
                    spannableString.setSpan(clickableSpan, start, end, 33);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Returning from finally hands back the builder with every span set before any
            // failure.
            return spannableString;
        }
    }

    /**
     * Assigned once in the constructor and used only by the popup's copy action.
     */
    private ClipboardManager clipboardManager;

    /**
     * Copy is offered for all text; Report and its divider are hidden for the user's own messages.
     * Report opens C2CReportActivity about peerUid with correlation type 1. Nothing is shown for
     * empty text.
     */
    private void showPopupMenu(View anchor, ChatMessage.Direct direction, final String text) {
        if (!TextUtils.isEmpty(text)) {
            LinearLayout root = (LinearLayout) inflater.inflate(R.layout.c2c_im_message_text_pop, null, false);
            final TextView copy = (TextView) root.findViewById(R.id.tv_pop_copy);
            final TextView report = (TextView) root.findViewById(R.id.tv_pop_report);
            View line = root.findViewById(R.id.line);
            if (direction == ChatMessage.Direct.SEND) {
                report.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    ClipData clip = ClipData.newPlainText("zhazha", text);
                    clipboardManager.setPrimaryClip(clip);
                }
            });
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // to report
                    Intent intent = new Intent(mActivity, C2CReportActivity.class);
                    intent.putExtra("uid", peerUid);
                    intent.putExtra("key_correlation_type", 1);
                    IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(android.R.color.transparent));

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The popup is placed horizontally at the anchor's centre minus the 28 offset and
            // vertically above its top by the 42 offset, both passed through DisplayUtils.dip2px.
            // For an anchor at (100, 500) that is 400 wide, with the offsets giving 56 and 84, it
            // shows at (244, 416).
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - DisplayUtils.dip2px(mActivity, 28.0F),
                    location[1] - DisplayUtils.dip2px(mActivity, 42.0F));
            popupWindow.update();

        }
    }

    /**
     * Avatars are read when rows bind and nothing is notified here, so rows already on screen
     * change only when they are bound again.
     */
    public void setAvatars(String myAvatar, String peerAvatar) {
        this.myAvatar = myAvatar;
        this.peerAvatar = peerAvatar;

    }

    /**
     * Read when an order row is tapped, so a new nick applies to later taps without rebinding.
     */
    public void setPeerNick(String nick) {
        this.peerNick = nick;
    }

    public void setPeerAvatar(String avatar) {
        this.peerAvatar = avatar;
    }

    /**
     * One holder per inflated row, stored as a view tag under the type-and-direction key; only the
     * fields for that row's layout are set, and the others stay null.
     */
    private static class ViewHolder {
        CircleImageView avatarView;// 头像
        TextView timeText;// 时间
        TextView textContent;// 文字
        ImageView imageContent;// 图片
        ImageView errorIcon;// 错误按钮
        ProgressBar progressBar;// 发送进度
        // 商品view
        View productView;
        TextView productDesc;
        TextView productPrice;
        ImageView productImage;
        // 订单view
        View orderView;
        TextView orderIdText;
        TextView orderFeeText;
        TextView orderTimeText;
        ImageView orderImage;
        TextView tipText;
    }

    /**
     * 安全提醒
     */
    private void bindSecurityTip(String str, ViewHolder holder) {
        // The first keyword group wins and shows its warning. Otherwise the second group shows its
        // transfer warning, and with no match the tip is hidden, which also clears a warning left
        // on a recycled row.
        String[] colors = {"微信", "QQ", "扣扣"};
        for (String color : colors) {
            if (str.contains(color)) {
                holder.tipText.setVisibility(View.VISIBLE);
                holder.tipText.setText("请不要用乐乐外的聊天工具，谨防被骗，乐乐只视乐乐聊天凭证为有效证据。");
                return;
            }
        }

        String[] strs = {"银行卡", "支付宝"};
        for (String s : strs) {
            if (str.contains(s)) {
                holder.tipText.setVisibility(View.VISIBLE);
                holder.tipText.setText("请勿通过银行卡或者支付宝直接转账、汇款进行交易，谨防诈骗，以免资金损失。");
                return;
            }
        }

        holder.tipText.setVisibility(View.GONE);
    }


    /**
     * Appends a local tip item at the end of mData without sorting and notifies. A later
     * mergeMessages or findSuccessMessage re-sorts everything, so the tip's final place follows
     * ChatMessageItem's ordering. With null mData nothing happens.
     */
    public void addTipMessage(CharSequence message){
        //将当前信息插入数据中，刷新
        if(mData != null){
            ChatMessageItem item = new ChatMessageItem(message);
            this.mData.add(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * A new tip view is inflated on every call, with no recycling. LinkMovementMethod lets any
     * ClickableSpan inside the given CharSequence respond to taps.
     */
    public View createTipView(CharSequence text) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.c2c_view_im_chat_listview_tip, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_chat_tip);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
