/*
 * Backs the chat list with ChatItem rows, each of which is either a message or a tip/divider row.
 * It merges messages read from the local message store and builds a row view for each item. For
 * each row, getView picks a layout and a cached ViewHolder by message type and direction. It shows
 * the timestamp only when the message is not close in time to the previous one, loads the avatar
 * and content, and attaches the sibling listener classes. Those listeners read this adapter's
 * package-visible fields (ids, names, partner avatar, inflater, clipboard, card sender, activity).
 * Text bodies go through template-link expansion, then URL linkification, then a fraud-warning
 * check.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.message.R;
import com.valsaro.minebex.message.config.CardSender;
import com.valsaro.minebex.message.im.ChatItem;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.scheme.InternalUrlHandler;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;
import com.valsaro.im.xmppsdk.bean.childbody.ChildProduct;
import com.valsaro.im.xmppsdk.bean.childbody.ChildTXT;
import com.valsaro.im.xmppsdk.bean.childbody.UnparseChildBody;
import com.valsaro.im.xmppsdk.db.MessageDao;
import com.valsaro.im.xmppsdk.util.DateUtils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ChatListAdapter extends BaseDataAdapter<ChatItem> {
  private MessageDao messageDao;
  String partnerId;
  String partnerName;
  String selfId;
  LayoutInflater inflater;
  private String selfAvatar;
  String partnerAvatar;
  ClipboardManager clipboardManager;
  CardSender cardSender;// 卡片发送器
  /**
   * Multiplier used when building the per-layout view tag key in getView.
   */
  private final int hashBase = 31;

  /**
   * Passed through to the message store query in loadMessages.
   */
  private boolean specialMode = false;
  private boolean hasMore = false;
  private final String tag = ChatListAdapter.class.getSimpleName();
  private boolean needsRefresh = false;

  /**
   * Wraps the initial messages as ChatItems. The self id is read from the current session at
   * construction, so a later change of user is not picked up.
   */
  public ChatListAdapter(String pid, String pname, Activity context,
      List<ChatMessage> msgList, boolean isSpecialMode, CardSender sender) {
    super(context, ChatItem.fromMessages(msgList));
    inflater = LayoutInflater.from(context);
    messageDao = MessageDao.getInstant(context);
    partnerId = pid;
    partnerName = pname;
    selfId = UserSessionManager.getUserInfo().mUId + "";
    specialMode = isSpecialMode;
    clipboardManager =
        (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    cardSender = sender;
  }

  /**
   * Reloads the conversation from the message store and merges the result into the current rows.
   * When partnerId is empty, it shows a toast and leaves the rows unchanged.
   */
  public final void loadMessages() {
    
    List<ChatMessage> msgList =
        TextUtils.isEmpty(partnerId) ? null
            : (messageDao.getMsgBeforeSpecialId(partnerId, null,
                specialMode, false));
    if (TextUtils.isEmpty(partnerId)) {
      ToastUtils.showShortToast("用户ID异常");
      return;
    }
    mergeMessages(msgList);
  }

  /**
   * Builds the union of the incoming messages and the current rows in a HashSet, so rows that are
   * equal under ChatItem's equals/hashCode appear once. It then sorts by ChatItem's natural order
   * and refreshes the list. Tip rows already in mData take part in the same union and sort.
   */
  final void mergeMessages(List<ChatMessage> msgList) {
    Set<ChatItem> members = new HashSet<ChatItem>(ChatItem.fromMessages(msgList));
    members.addAll(mData);
    mData.clear();
    mData.addAll(members);
    Collections.sort(mData);
    super.notifyDataSetChanged();
  }

  /**
   * Message rows and tip rows each have their own tag scheme. A recycled view is reused only when
   * it carries a holder under the key computed for the current row; otherwise a fresh layout is
   * inflated.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ChatItem item = getItem(position);
    if (item.message != null) {
      ChatMessage message = item.message;

      int type = message.getMsgType();
      int directInt = message.getmDirect().ordinal();
      int iconResId = AppUtils3.getIconResId(mActivity);
      // The key combines the icon resource id, the direction ordinal and the message type. Adding
      // the resource id places the key in the app resource id range that View.setTag(int, Object)
      // requires. For type 1 and direction ordinal d, the key is icon + d + (1 + 31) * 31 = icon +
      // d + 992.
      int hashCode = iconResId + directInt + (type + hashBase) * hashBase;
      ViewHolder holder;
      if (null != convertView && null != convertView.getTag(hashCode)) {
        holder = (ViewHolder) convertView.getTag(hashCode);
      } else {
        holder = new ViewHolder();
        // Types 1, 2 and 3 have image, product and order layouts. Every other type, including
        // unknown ones, uses the text layout, so holder.content exists for the fallback message
        // below.
        switch (message.getMsgType()) {
          case 1:
            if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
              convertView = inflater.inflate(R.layout.item_chat_receive_image, null);
            } else {
              convertView = inflater.inflate(R.layout.item_chat_send_image, null);
            }
            break;

          case 2:
            if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
              convertView = inflater.inflate(R.layout.item_chat_receive_product, null);
            } else {
              convertView = inflater.inflate(R.layout.item_chat_send_product, null);
            }

            break;

          case 3:
            if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
              convertView = inflater.inflate(R.layout.item_chat_receive_order, null);
            } else {
              convertView = inflater.inflate(R.layout.item_chat_send_order, null);
            }
            break;

          default:
            if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
              convertView = inflater.inflate(R.layout.item_chat_receive_txt, null);
            } else {
              convertView = inflater.inflate(R.layout.item_chat_send_txt, null);
            }
            break;
        }
        holder.avatar = (CircleImageView) convertView.findViewById(R.id.ic_avater);
        holder.datetime = (TextView) convertView.findViewById(R.id.tv_datetime);
        holder.warning = (TextView) convertView.findViewById(R.id.tv_verbose);
        // Only sent rows look up the progress bar and error icon. The send-status block further
        // down relies on those fields being set whenever the direction is SEND.
        switch (message.getMsgType()) {
          case 1:
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
            if (message.getmDirect() == ChatMessage.Direct.SEND) {
              holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
              holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
            }
            break;

          case 2:
            holder.productView = convertView.findViewById(R.id.view_product);
            holder.productDesc = (TextView) holder.productView.findViewById(R.id.tv_desc);
            holder.productPrice = (TextView) holder.productView.findViewById(R.id.tv_price);
            holder.productImage = (ImageView) holder.productView.findViewById(R.id.iv_product);
            if (message.getmDirect() == ChatMessage.Direct.SEND) {
              holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
              holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
            }

            break;

          case 3:
            holder.orderView = convertView.findViewById(R.id.view_order);
            holder.orderId = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
            holder.orderFee = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
            holder.orderTime = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
            holder.orderImage = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
            if (message.getmDirect() == ChatMessage.Direct.SEND) {
              holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
              holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
            }
            break;

          default:
            holder.content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
              holder.content.setTextColor(mActivity.getResources().getColor(R.color.text_main_33));
            } else {
              holder.content.setTextColor(mActivity.getResources().getColor(R.color.white));
              holder.sendProgress = (ProgressBar) convertView.findViewById(R.id.pb_im);
              holder.errorIcon = (ImageView) convertView.findViewById(R.id.iv_error);
            }
            break;
        }
        // The holder is stored under the same computed key, so a later row with a different type
        // or direction does not reuse this view.
        convertView.setTag(hashCode, holder);
        convertView.setTag(AppUtils3.getAppIconResId(), hashCode);
      }

      // 显示日期
      String currentDate = message.getMsgTime();
      // Walks back from the row above to the nearest non-divider item. If that item is a tip
      // without a message, pre stays null and the time is shown.
      ChatMessage pre = null;
      if (position != 0) {
        int previous = 1;
        while (previous <= position) {
          // 跳过分割线
          ChatItem prevItem = getItem(position - previous);
          if (!prevItem.isDivider) {
            pre = prevItem.message; // 找到上一个非分割线的msg
            break;
          }
          previous++;
        }
        // The time label is shown when there is no earlier message or when DateUtils judges the
        // two times not close enough. Otherwise it is hidden, which also clears any label left on
        // a recycled view.
        if (null == pre || !DateUtils.isCloseEnough(currentDate,
            pre.getMsgTime())) {
          holder.datetime.setText(DateUtils.rebuildChatTime(currentDate));
          holder.datetime.setVisibility(View.VISIBLE);
        } else {
          holder.datetime.setVisibility(View.GONE);
        }
      } else { // 保证第一个可以显示时间
        // The first row always shows its time because it has nothing to compare against.
        holder.datetime.setText(DateUtils.rebuildChatTime(currentDate));
        holder.datetime.setVisibility(View.VISIBLE);
      }
      // 显示头像
      if (message.getmDirect() == ChatMessage.Direct.RECEIVE) {
        if (!TextUtils.isEmpty(partnerAvatar)) {
          ImageRequest r = ImageLoader.with(mActivity).load(partnerAvatar);
          r.imageType = 2;
          r.placeholderResId = R.drawable.ic_c2c_avatar_default;
          r.into(holder.avatar);
        }
        // Tapping the partner's avatar opens the partner's page, and only when a partner id
        // exists. Tapping the user's own avatar is always wired.
        if (!TextUtils.isEmpty(partnerId)) {
          holder.avatar.setOnClickListener(new OtherAvatarClickListener(this));
        }
      } else {
        if (!TextUtils.isEmpty(selfAvatar)) {
          ImageRequest r = ImageLoader.with(mActivity).load(selfAvatar);
          r.imageType = 2;
          r.into(holder.avatar);
        }
        holder.avatar.setOnClickListener(new SelfAvatarClickListener(this));
      }

      // 显示消息内容
      switch (message.getMsgType()) {
        case 1:
          // The remark field holds a local file path. If that file still exists it is shown
          // directly; otherwise the remote URL is loaded with a thumbnail suffix appended.
          String uri = message.getRemark();
          String remotePath = message.getUrl();
          if (!TextUtils.isEmpty(uri) && new File(uri).exists()) {
            String filePath = "file://" + uri;
            ImageRequest r = ImageLoader.with(mActivity).load(filePath);
            r.placeholderResId = R.drawable.default_360_440;
            r.into(holder.picture);
          } else if (!TextUtils.isEmpty(remotePath)) {
            ImageRequest r = ImageLoader.with(mActivity).load(remotePath + "!imthumb.jpg");
            r.placeholderResId = R.drawable.default_360_440;
            r.into(holder.picture);
          }

          // The full-size viewer receives both paths, so it can choose between the local and the
          // remote image.
          holder.picture.setOnClickListener(new ImageClickListener(this, uri, remotePath));
          break;

        case 2:
          List<UnparseChildBody> productBodyList = message.getBodyList();
          // Only the first child body is read as the product card. Any parse failure is printed
          // and leaves the card with whatever a recycled view held.
          if (productBodyList != null && !productBodyList.isEmpty()) {
            try {
              ChildProduct product = ChildProduct.parse(productBodyList.get(0));
              String desc = product.getDesc();
              String price = product.getPrice();

              if (!TextUtils.isEmpty(desc)) {
                holder.productDesc.setText(desc);
              }
              if (!TextUtils.isEmpty(price)) {
                holder.productPrice.setText(price);
              }

              if (!TextUtils.isEmpty(product.getUrl())) {
                ImageRequest r = ImageLoader.with(mActivity).load(
                    product.getUrl());
                r.imageType = 2;
                r.into(holder.productImage);
              }

              holder.productView.setOnClickListener(new ProductCardClickListener(
                  this, product));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          break;

        case 3:
          List<UnparseChildBody> orderBodyList = message.getBodyList();
          if (orderBodyList != null && !orderBodyList.isEmpty()) {
            try {
              ChildOrder order = ChildOrder.parse(orderBodyList.get(0));
              // An order card is filled only when parsing returns an order. Empty fields are
              // skipped rather than cleared.
              if (order != null) {
                String orderId = order.getmOrderId();
                String total = order.getmTotalFee();
                String datetime = order.getmOrderGmt();
                String imgUrl = order.getmImg();
                if (!TextUtils.isEmpty(orderId)) {
                  holder.orderId.setText(orderId);
                }
                if (!TextUtils.isEmpty(total)) {
                  holder.orderFee.setText(total);
                }
                if (!TextUtils.isEmpty(datetime)) {
                  try {
                    // The order time is stored as epoch seconds in a string. A non-numeric value
                    // is caught and the time text is left unset.
                    long dateLong = Long.parseLong(datetime);
                    holder.orderTime.setText(TimeUtils
                        .formatDateMinuteFromSeconds(dateLong));
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                // The order image is requested even when imgUrl is empty, unlike the product
                // image, which is loaded only when its URL is non-empty.
                ImageRequest r = ImageLoader.with(mActivity).load(imgUrl);
                r.imageType = 2;
                r.into(holder.orderImage);

                holder.orderView.setOnClickListener(new OrderCardClickListener(this, order,
                    orderId));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          break;

        case 0:
          // Assembles the displayed text from all child bodies in order. A type-2 body becomes a
          // placeholder "/{{text}}", and its URL-decoded link value is recorded under that
          // placeholder for applyTemplateLinks.
          List<UnparseChildBody> bodyList = message.getBodyList();
          if (bodyList != null && !bodyList.isEmpty()) {
            StringBuilder contentBuilder = new StringBuilder();
            String k; // /{{key}}
            String value; // url
            Map<String, String> children = new HashMap<String, String>();
            // Set to false as soon as one body parses to null. The loop then stops and no text is
            // set for the row.
            boolean allParsed = true;
            for (UnparseChildBody txtBody : bodyList) {
              try {
                ChildTXT txtChild = ChildTXT.parse(txtBody);
                if (null == txtChild) {
                  allParsed = false;
                  break;
                }
                String txt = txtChild.getmTxt();
                if (!TextUtils.isEmpty(txt)) {
                  if (txtChild.getmType() == 2) {
                    k = "/{{" + txt + "}}";
                    contentBuilder.append(k);
                    value = txtChild.getmValue();
                    // If decoding throws, the catch below skips only this body's link value; the
                    // placeholder text already appended stays.
                    children.put(k, URLDecoder.decode(value, "utf-8"));
                  } else {
                    contentBuilder.append(txt);
                  }
                }

              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            // 有无法解析的文本体时不显示内容
            if (!allParsed) {
              break;
            }
            Spannable spannable =
                SpannableStringBuilder.valueOf(contentBuilder);
            if (!TextUtils.isEmpty(spannable)) {
              // The order matters: placeholders are replaced with clickable link text first, then
              // plain URLs and jump-regex matches are linkified over the resulting text.
              spannable =
                  this.applyTemplateLinks((SpannableStringBuilder) spannable, children, message
                      .getmDirect());
              spannable = this.linkifyUrls((SpannableStringBuilder) spannable, message.getmDirect());
              holder.content.setText(spannable);

              // 长按弹出复制和举报
              holder.content.setMovementMethod(LinkMovementMethod.getInstance());
              // The warning and the copy popup both use the final visible text, with placeholders
              // already replaced by their link text.
              showFraudWarning(spannable.toString(), holder);
              String text = spannable.toString();
              holder.content.setOnLongClickListener(new BubbleLongClickListener(this, holder,
                  message, text));
            }
          }

          break;

        default:
          // Shown for unrecognised message types, which use the text layout.
          holder.content.setText("消息版本过高，请将优优升级到最新版本");
          break;
      }

      // 显示发送状态
      if (message.getmDirect() == ChatMessage.Direct.SEND) {
        if (message.getStatus() == ChatMessage.Status.INPROGRESS) {
          holder.sendProgress.setVisibility(View.VISIBLE);
        } else {
          holder.sendProgress.setVisibility(View.GONE);
        }
        if (message.getStatus() == ChatMessage.Status.FAIL
            || message.getStatus() == ChatMessage.Status.UPLOADINGFAIL) {
          holder.errorIcon.setVisibility(View.VISIBLE);
        } else {
          holder.errorIcon.setVisibility(View.GONE);
        }
        // Tapping the error icon asks for confirmation before resending. This casts the adapter's
        // activity to ChatActivity, so the adapter must be hosted by that activity.
        holder.errorIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View v) {
            ChatActivity activity = (ChatActivity)mActivity;
            final ChatMessage m = message;
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("消息重发")
                .setPositiveButton("确认", new ResendConfirmListener(activity, m))
                .setNegativeButton("取消", null);
            dialog.show();
          }
        });
      }

    } else if (item.isDivider || !TextUtils.isEmpty(item.content)) {
      int currentType;
      // Tip types 2 and 9 share the product tag key, type 3 uses the order key, and all other
      // types use the text key.
      switch (item.tipType) {
        case 2:
          currentType = R.id.chattagproduct;

          break;
        case 3:
          currentType = R.id.chattagorder;

          break;
        case 9:
          currentType = R.id.chattagproduct;

          break;
        default:
          currentType = R.id.chattagtxt;

          break;
      }
      ViewHolder holder;
      if (convertView != null && convertView.getTag(currentType) != null) {
        holder = (ViewHolder) convertView.getTag(currentType);
      } else {
        holder = new ViewHolder();
        switch (item.tipType) {
          case 2:
            convertView =
                LayoutInflater.from(mActivity).inflate(R.layout.chat_verbose_product, null);
            holder.productView = convertView.findViewById(R.id.view_product);
            holder.productDesc = (TextView) holder.productView.findViewById(R.id.tv_desc);
            holder.productPrice = (TextView) holder.productView.findViewById(R.id.tv_price);
            holder.productImage = (ImageView) holder.productView.findViewById(R.id.iv_product);
            holder.sendButton = convertView.findViewById(R.id.product_btn_send);
            break;
          case 3:
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.chat_verbose_order, null);
            holder.orderView = convertView.findViewById(R.id.view_order);
            holder.orderId = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
            holder.orderFee = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
            holder.orderTime = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
            holder.orderImage = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
            holder.sendButton = convertView.findViewById(R.id.order_btn_send);
            break;
          case 9:
            convertView =
                LayoutInflater.from(mActivity).inflate(R.layout.chat_verbose_contact, null);
            // The contact tip's jump-to-customer-service button is wired once, at inflate time,
            // since it does not depend on row data.
            convertView.findViewById(R.id.tv_jumptocs).setOnClickListener(new JumpToCsClickListener(this));
            holder.orderView = convertView.findViewById(R.id.view_order);
            holder.orderId = (TextView) holder.orderView.findViewById(R.id.tv_order_id);
            holder.orderFee = (TextView) holder.orderView.findViewById(R.id.tv_order_fee);
            holder.orderTime = (TextView) holder.orderView.findViewById(R.id.tv_order_time);
            holder.orderImage = (ImageView) holder.orderView.findViewById(R.id.img_order_icon);
            break;
          default:
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.c2c_view_im_chat_listview_tip, null);
            holder.content = (TextView) convertView.findViewById(R.id.tv_chat_tip);
            break;
        }
        convertView.setTag(currentType, holder);
      }

      // Product and order tips hold their card as a JSON string in item.content. It is parsed with
      // the local helpers below, not with the child-body parsers used for messages.
      switch (item.tipType) {
        case 2:
          String product = item.content.toString();
          if (product != null && !product.isEmpty()) {
            try {
              ChildProduct parsedProduct = ChatListAdapter.parseProduct(product);
              String desc = parsedProduct.getDesc();
              String price = parsedProduct.getPrice();

              if (!TextUtils.isEmpty(desc)) {
                holder.productDesc.setText(desc);
              }
              if (!TextUtils.isEmpty(price)) {
                holder.productPrice.setText(price);
              }

              if (!TextUtils.isEmpty(parsedProduct.getUrl())) {
                ImageRequest r = ImageLoader.with(mActivity).load(
                    parsedProduct.getUrl());
                r.imageType = 2;
                r.into(holder.productImage);
              }

              holder.productView.setOnClickListener(new ProductTipClickListener(this,
                  parsedProduct));
              // The send button hands the parsed card to the CardSender through the sibling
              // listener classes.
              holder.sendButton.setOnClickListener(new ProductSendClickListener(this,
                  parsedProduct));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          break;

        case 3:
          String order = item.content.toString();
          if (order != null && !order.isEmpty()) {
            try {
              ChildOrder parsedOrder = ChatListAdapter.parseOrder(order);
              if (parsedOrder != null) {
                String orderId = parsedOrder.getmOrderId();
                String total = parsedOrder.getmTotalFee();
                String datetime = parsedOrder.getmOrderGmt();
                String imgUrl = parsedOrder.getmImg();
                if (!TextUtils.isEmpty(orderId)) {
                  holder.orderId.setText(orderId);
                }
                if (!TextUtils.isEmpty(total)) {
                  holder.orderFee.setText(total);
                }
                if (!TextUtils.isEmpty(datetime)) {
                  try {
                    long dateLong = Long.parseLong(datetime);
                    holder.orderTime.setText(TimeUtils
                        .formatDateMinuteFromSeconds(dateLong));
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
                ImageRequest r = ImageLoader.with(mActivity).load(imgUrl);
                r.imageType = 2;
                r.into(holder.orderImage);

                holder.orderView.setOnClickListener(new OrderTipClickListener(this, parsedOrder,
                    orderId));
                holder.sendButton.setOnClickListener(new OrderSendClickListener(this, parsedOrder));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          break;
        // The contact tip has no per-row data to bind.
        case 9: 
          break;

        default:
          // Plain tips are set as given. A Spannable content gets LinkMovementMethod so that any
          // clickable spans in it respond to taps.
          if (null != holder.content) {
            holder.content.setText(item.content);
            if (item.content instanceof Spannable) { // 链接
              holder.content.setMovementMethod(LinkMovementMethod.getInstance());
            }
          }
          break;
      }
    }
    return convertView;
  }

  /**
   * Replaces each "/{{text}}" placeholder in the span with its bare text and makes that text a
   * clickable link to the URL recorded in children. Any exception is printed and the span is
   * returned as modified so far.
   */
  private SpannableStringBuilder applyTemplateLinks(final SpannableStringBuilder span,
      final Map<String, String> children, final ChatMessage.Direct direct) {
    try {
      String pat = "/\\{\\{.+\\}\\}";
      Pattern p = Pattern.compile(pat);
      Matcher m = p.matcher(span);
      while (m.find()) {
        final String original = m.group(0);
        final String url = children.get(original);
        // Drops the three-character "/{{" prefix and the two-character "}}" suffix, so "/{{Shop}}"
        // becomes "Shop".
        String text = original.substring(3, original.length() - 2);
        int start = m.start();
        int end = m.end();
        span.replace(start, end, text);
        // After replacement the text is 5 characters shorter than the match. For example,
        // "/{{Shop}}" at 10..19 becomes "Shop" at 10..14.
        end = end - 5;
        span.setSpan(new ClickableSpan() {

          @Override
          public final void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(mActivity.getResources().getColor(R.color.c2c_link_im));
            textPaint.setUnderlineText(true);
          }

          @Override
          public final void onClick(View v) {
            String from;
            String to;
            // Sender and receiver for the analytics event follow the message direction: a received
            // message runs from partner to self, a sent message from self to partner.
            if (direct == ChatMessage.Direct.RECEIVE) {
              from = partnerId;
              to = selfId;
            } else {
              from = selfId;
              to = partnerId;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", "ChatActivity");
            try {
              params.put("url", URLEncoder.encode(url, "utf-8"));
            } catch (Exception e) {
              e.printStackTrace();
            }
            params.put("sender", from);
            params.put("receiver", to);
            AnalyseManager.getAnalyser().clickEventWithData("IMUrlClickEvent", params);

            // The target URL is opened through the ad router by wrapping it in an Ads object with
            // only its target set.
            Ads ad = new Ads();
            ad.target = url;
            try {
              AdRouter.openAd(ad, mActivity);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

        }, start, end, 33);
      }
    } catch (Exception e) {
      e.printStackTrace(); // 异常不处理
    }
    return span;
  }

  /**
   * Adds two kinds of link spans over the text. Generic http/ftp URLs get a span that only shows a
   * toast, and matches of the configured jump regex get a span that opens the link. Link colour
   * follows the bubble's text colour for the direction.
   */
  private SpannableStringBuilder linkifyUrls(SpannableStringBuilder span,
      final ChatMessage.Direct direct) {
    // The jump pattern comes from remote config. Compiling it happens outside the try, so an
    // invalid pattern throws out of this method.
    final String imJumpRegex = ConfigManager.getInstance().getImJumpRegex();
    String pat1 =
        "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
    Pattern p1 = Pattern.compile(pat1);
    Matcher m1 = p1.matcher(span);
    Pattern p2 = Pattern.compile(imJumpRegex);
    Matcher m2 = p2.matcher(span);
    try {
      while (m1.find()) {
        final String beiUrl = m1.group(0);
        if (TextUtils.isEmpty(beiUrl)) {
          continue;
        }
        // When a matched URL contains the fixed host string, the loop stops, so no later generic
        // URL in the text gets the toast span.
        if (beiUrl.contains("youyou.example")) {
          break;
        }
        int start = m1.start();
        int end = m1.end();
        span.setSpan(new ClickableSpan() {

          @Override
          public final void onClick(View v) {
            ToastUtils.showShortToast("对不起，暂不支持此链接跳转");
          }

          @Override
          public final void updateDrawState(TextPaint ds) {
            if (direct == ChatMessage.Direct.RECEIVE) {
              ds.setColor(mActivity.getResources().getColor(R.color.text_main_33));
            } else {
              ds.setColor(mActivity.getResources().getColor(R.color.white));
            }
            ds.setUnderlineText(true);
          }
        }, start, end, 33);
      }
      // Jump-regex matches are scanned over the same text independently. A URL can therefore get
      // both a toast span and an opening span.
      while (m2.find()) {
        final String url = m2.group(0);
        if (TextUtils.isEmpty(url)) {
          continue;
        }
        int start = m2.start();
        int end = m2.end();
        span.setSpan(new ClickableSpan() {
          @Override
          public final void onClick(View v) {
            InternalUrlHandler handler = new InternalUrlHandler();
            String from;
            String to;
            if (direct == ChatMessage.Direct.RECEIVE) {
              from = partnerId;
              to = selfId;
            } else {
              from = selfId;
              to = partnerId;
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("page", "ChatActivity");
            try {
              params.put("url", URLEncoder.encode(url, "utf-8"));
            } catch (Exception e) {
              e.printStackTrace();
            }
            params.put("sender", from);
            params.put("receiver", to);
            AnalyseManager.getAnalyser().clickEventWithData("IMUrlClickEvent", params);
            // If InternalUrlHandler cannot handle the URL, or handling it fails, the URL is opened
            // in the in-app webview instead.
            if (!handler.canHandle(url) || !handler.handle(url, mActivity)) {
              Activity context = mActivity;
              Intent intent = PageNavigator.createWebviewIntent();
              intent.putExtra("url", url);
              v.getContext().startActivity(intent);
            }
          }

          @Override
          public final void updateDrawState(TextPaint ds) {
            if (direct == ChatMessage.Direct.RECEIVE) {
              ds.setColor(mActivity.getResources().getColor(R.color.text_main_33));
            } else {
              ds.setColor(mActivity.getResources().getColor(R.color.white));
            }
            ds.setUnderlineText(true);
          }
        }, start, end, 33);
      }
    } catch (Exception e) {
      e.printStackTrace(); // 异常不处理
    } finally {
      return span;
    }
  }

  /**
   * Supplies the avatar URLs used by getView. Rows drawn before this call skip avatar loading.
   */
  public final void setAvatars(String sAvatar, String pAvatar) {
    selfAvatar = sAvatar;
    partnerAvatar = pAvatar;
  }

  /**
   * Scans the text for chat-app names first and payment terms second. The chat-app warning takes
   * priority when both appear, and the warning is hidden when neither appears.
   */
  private static void showFraudWarning(String content, ViewHolder viewHolder) {
    String[] no = {"微信", "QQ", "扣扣",};
    String[] hber = {"银行卡", "支付宝",};
    boolean needNoPrompt = false;
    boolean needNumPrompt = false;
    // The loop bounds 3 and 2 match the lengths of the two term arrays, so adding a term also
    // requires changing the bound.
    for (int i = 0; i < 3; ++i) {
      if (content.contains(no[i])) {
        needNoPrompt = true;
        break;
      }
    }
    for (int i = 0; i < 2; ++i) {
      if (content.contains(hber[i])) {
        needNumPrompt = true;
        break;
      }
    }
    if (needNoPrompt) {
      viewHolder.warning.setVisibility(View.VISIBLE);
      viewHolder.warning.setText("请不要用优优外的聊天工具，谨防被骗，优优只视优优聊天凭证为有效证据。");
    } else {
      if (needNumPrompt) {
        viewHolder.warning.setVisibility(View.VISIBLE);
        viewHolder.warning.setText("请勿通过银行卡或者支付宝直接转账、汇款进行交易，谨防诈骗，以免资金损失。");
      } else {
        viewHolder.warning.setVisibility(View.GONE);
      }
    }
  }

  
  /**
   * Holds the views of one inflated row. Only the fields that belong to the inflated layout are
   * set; the rest stay null.
   */
  static final class ViewHolder {
    CircleImageView avatar;
    TextView datetime;
    TextView warning;
    TextView content;
    ImageView picture;
    ProgressBar sendProgress;
    ImageView errorIcon;

    View orderView;
    TextView orderId;
    TextView orderFee;
    TextView orderTime;
    ImageView orderImage;

    View productView;
    TextView productDesc;
    TextView productPrice;
    ImageView productImage;

    /**
     * The send button of product and order tip cards.
     */
    View sendButton;
  }

  /**
   * Appends a tip row at the end without sorting. A later mergeMessages call re-sorts it together
   * with the messages.
   */
  public final void addTip(CharSequence content, int type) {
    if (mData != null) {
      ChatItem chatItem = new ChatItem(content, type);
      mData.add(chatItem);
      notifyDataSetChanged();
    }
    
  }

  /**
   * Builds a product from tip JSON. Missing keys become empty strings, and malformed JSON yields
   * an empty ChildProduct rather than null.
   */
  private static ChildProduct parseProduct(String productJson) {
    ChildProduct product = new ChildProduct();
    try {
      JSONObject json = new JSONObject(productJson);

      product.setProductId(json.optString("id"));
      product.setUrl(json.optString("url", ""));
      product.setDesc(json.optString("desc", ""));
      product.setPrice(json.optString("price", ""));
      product.setScheme(json.optString("scheme", ""));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return product;
  }

  /**
   * Builds an order from tip JSON using the server key names. Malformed JSON returns an empty
   * ChildOrder, which getView still treats as non-null.
   */
  private static ChildOrder parseOrder(String orderJson) {
    ChildOrder order = new ChildOrder();
    try {
      JSONObject json = new JSONObject(orderJson);

      order.setmOrderId(json.optString("oid", ""));
      order.setmTotalFee(json.optString("total_fee", ""));
      order.setmStatus(json.optString("status", ""));
      order.setmNum(json.optString("num", ""));
      order.setmOrderGmt(json.optString("gmt_create", ""));
      order.setmImg(json.optString("img", ""));

      order.setmBuyerId(json.optString("buyer_id", ""));
      order.setmSellerId(json.optString("seller_id", ""));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return order;
  }

}
