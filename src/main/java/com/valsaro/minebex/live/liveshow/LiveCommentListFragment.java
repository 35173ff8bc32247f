/*
 * Shows a live room's comment stream, event tips and a pop-up product card. Past comments arrive
 * through one LiveCommentRequest. A ChatSocket feeds live JSON messages to onMessage2, which
 * parses them and then does one of three things: forwards room updates to liveActions, buffers tip
 * texts in LiveTipsController with a one-second debounce, or posts comment and product messages to
 * the fragment's handler so views change on the thread that owns it. The handler also drives
 * reconnects after onClosed. onDestroy stops retries, drops pending messages and closes the
 * socket.
 */
package com.valsaro.minebex.live.liveshow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.Gson;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.live.R;
import com.valsaro.minebex.live.liveshow.adapter.LiveShowAdapter;
import com.valsaro.minebex.live.liveshow.model.LiveCommentResult;
import com.valsaro.minebex.live.liveshow.model.LiveMessage;
import com.valsaro.minebex.live.liveshow.request.LiveCommentRequest;
import com.valsaro.minebex.live.liveshow.socket.ChatSocket;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.java_websocket.WebSocket;

public class LiveCommentListFragment extends BaseFragment implements ChatSocket.Listener {

    private TextView buyingInfo;
    RelativeLayout productLayout;
    TextView productTitle;
    ImageView productImage;
    PriceTextView productPrice;

    RecyclerView recyclerView;
    LiveShowAdapter adapter;
    /**
     * Passed to LiveShowAdapter at construction; onSuccess scrolls using this list's size.
     */
    List<LiveMessage> messages = new ArrayList<>();
    ChatSocket socket = null;


    private LiveTipsController messageQueue;
    private RelativeLayout recyclerLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments carrying live_id: without any arguments, getArguments() is null and this
        // line throws.
        liveId = getArguments().getString("live_id");
    }

    private String liveId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_comment_list, container, false);
        buyingInfo = (TextView) view.findViewById(R.id.live_show_buying_info);
        recyclerView = (RecyclerView) view.findViewById(R.id.liveshow_recyclerview);
        productTitle = (TextView) view.findViewById(R.id.live_product_title);
        productImage = (ImageView) view.findViewById(R.id.live_product_img);
        productPrice = (PriceTextView) view.findViewById(R.id.live_product_price);
        productLayout = (RelativeLayout) view.findViewById(R.id.live_product_layout);

        recyclerLayout = (RelativeLayout) view.findViewById(R.id.liveshow_recyclerview_layout);

        // One-millisecond animations snap the views to the hidden start state. The product card is
        // collapsed to zero height, and the comment list and buying tip are pushed 66dp down, the
        // same positions where the hide animation ends.
        ObjectAnimator.ofFloat(productLayout, "scaleY", 1f, 0).setDuration(1).start();
        ObjectAnimator.ofFloat(recyclerLayout, "translationY", 0, AppUtils3.dpToPx(66)).setDuration(1).start();
        ObjectAnimator.ofFloat(buyingInfo, "translationY", 0, AppUtils3.dpToPx(66)).setDuration(1).start();
        // The fragment is the socket's listener and receives onMessage2, onClosed and onError3.
        socket = new ChatSocket(this);
        socket.connect("", liveId);
        messageQueue = new LiveTipsController(handler, buyingInfo);

        // 12 is in pixels, because item offsets are pixel values.
        recyclerView.addItemDecoration(new SpacesItemDecoration(12));
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        adapter = new LiveShowAdapter(getActivity(), messages);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches the existing comments once, after the activity exists, queued through the base
        // fragment's request queue.
        LiveCommentRequest liveCommentRequest = new LiveCommentRequest(liveId);
        liveCommentRequest.setRequestListener(new RequestListener<LiveCommentResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(LiveCommentResult liveCommentResult) {
                for (LiveMessage comment: liveCommentResult.comments) {
                    // Tagged with the same type that live comment messages carry.
                    comment.type = "comment";
                }
                // Reversed before adding, so the batch is appended in the opposite of the order
                // the server returned; the list then scrolls to its last item.
                Collections.reverse(liveCommentResult.comments);
                adapter.addAll(liveCommentResult.comments);
                recyclerView.smoothScrollToPosition(messages.size() - 1);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
        addRequestToQueue(liveCommentRequest);
    }

    /**
     * Upper bound checked by onClosed before it schedules a reconnect.
     */
    private static int maxRetryCount = 5;
    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the fragment,
     * normally the main thread; every view update caused by socket messages goes through it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 20001, 10001 and 30001 are the tip ids debounced in onMessage2; each one asks
            // messageQueue to show a tip of kind 0, 1 or 2.
            if (msg.what == 20001) {
                // joinRoom
                messageQueue.show(0, -39424, "进入了直播间");
            } else if (msg.what == 10001) {
                // buying
                messageQueue.show(1, -10079267, "");
            } else if (msg.what == 30001) {
                // follow
                messageQueue.show(2, -50086, "");
            } else if (msg.what == 100002) {
                // comment
                if (msg.obj instanceof LiveMessage) {
                    // Appends the comment and scrolls to the newest item, keeping the latest
                    // comment in view.
                    adapter.add((LiveMessage) msg.obj);
                    recyclerView.smoothScrollToPosition(adapter.mData.size() - 1);
                }
            } else if (msg.what == 200002) {
                // popProduct
                if (msg.obj instanceof LiveMessage) {
                    // The card's views are filled before it becomes visible and animates in; it
                    // animates out 10 seconds later.
                    final LiveMessage.ProductInfo productInfo = ((LiveMessage) msg.obj).productInfo;
                    // Image loading failures are printed and skipped, so the price, title and
                    // click handling are still set.
                    try {
                        ImageRequest imageRequest = ImageLoader.with(getActivity()).load(productInfo.img);
                        imageRequest.placeholderType = 3;
                        imageRequest.build().into(productImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    productPrice.setPrice(productInfo.price);
                    productTitle.setText(productInfo.title);
                    productLayout.setVisibility(View.VISIBLE);
                    productLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HBRouter.open(getActivity(), productInfo.target);
                            // A tap opens the product target and, only while the socket is open,
                            // reports the product with a sendProduct command; iid is formatted
                            // with %d, so it must be an integral type.
                            if (socket.client != null
                                    && socket.client.getReadyState() == WebSocket.READYSTATE.OPEN) {
                                String command = String.format(
                                        "{\n\"command\": \"sendProduct\",\n\"iid\": %d, \n\"moment_id\": 0\n}",
                                        productInfo.iid);
                                socket.client.send(command);
                            }
                        }
                    });
                    // Scales and fades the card in from nothing while the list and tip slide up
                    // from 60dp to their resting place.
                    animateProductLayer(0f, 1f, AppUtils3.dpToPx(60), 0, new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            productLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    // The hide runs 10 seconds after each popProduct message, reversing the show
                    // and sliding the list and tip down to 66dp.
                    productLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateProductLayer(1f, 0, 0, AppUtils3.dpToPx(66), new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // INVISIBLE rather than GONE keeps the card's layout space, so
                                    // neighbouring views do not shift when it hides.
                                    productLayout.setVisibility(View.INVISIBLE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }
                    }, 10000L);


                }
            } else if (msg.what == 100003) {
                // 重连
                if (autoRetry)
                    socket.connect("", liveId);
            }
        }
    };
    /**
     * Receives updateLiveInfo messages; while it is null, those messages are dropped.
     */
    LiveMessageListener liveActions;
    /**
     * Once onDestroy sets this false, any reconnect message handled afterwards is ignored,
     * including one scheduled later by onClosed.
     */
    private boolean autoRetry = true;

    @Override
    public void onClosed() {
        // Reconnects are delayed 10 seconds and go through the handler, which checks autoRetry
        // before connecting.
        if (retryCount < maxRetryCount)
            handler.sendEmptyMessageDelayed(100003, 10000L);
    }

    private int retryCount = 0;

    @Override
    public void onMessage2(String json) {
        // A fresh Gson parses each frame; malformed JSON throws from here to the caller, while a
        // null result is ignored.
        LiveMessage message = new Gson().fromJson(json, LiveMessage.class);
        if (message != null) {
            String type = message.type;
            if ("updateLiveInfo".equals(type)) {
                if (liveActions != null)
                    liveActions.onMessage(message);
            } else if ("buying".equals(type)) {
                // Tip texts are queued, and the show message is pushed back to one second after
                // the latest arrival; for example, joinRoom messages at 0, 0.5 and 0.8 seconds
                // lead to one show at 1.8 seconds instead of three.
                messageQueue.typeOneMessages.add(message.message);
                messageQueue.handler.removeMessages(10001);
                messageQueue.handler.sendEmptyMessageDelayed(10001, 1000L);
            } else if ("joinRoom".equals(type)) {
                messageQueue.defaultMessages.add(message.message);
                messageQueue.handler.removeMessages(20001);
                messageQueue.handler.sendEmptyMessageDelayed(20001, 1000L);
            } else if ("follow".equals(type)) {
                messageQueue.typeTwoMessages.add(message.message);
                messageQueue.handler.removeMessages(30001);
                messageQueue.handler.sendEmptyMessageDelayed(30001, 1000L);
            } else if ("comment".equals(type)) {
                // Comment and product messages cross to the handler's thread because they touch
                // the adapter and views.
                Message msg = Message.obtain();
                msg.obj = message;
                msg.what = 100002;
                handler.sendMessage(msg);
            } else if ("popProduct".equals(type)) {
                Message msg = Message.obtain();
                msg.obj = message;
                msg.what = 200002;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onError3(Exception ex) {
        ex.printStackTrace();
    }


    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
            // Every item gets space below it and only position 0 gets space above, so with 12 each
            // gap between items is 12 pixels and the list starts 12 pixels from the top.
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }


    /**
     * Animates the product card's alpha and both scales from from to to over one second, pivoting
     * at its left edge 60dp down. At the same time it moves the list's and tip's translationY from
     * transFrom to transTo.
     */
    void animateProductLayer(float from, float to, float transFrom, float transTo, Animator.AnimatorListener listener) {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", from, to);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", from, to);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", from, to);
        // The pivot holders use equal start and end values, so they only pin the pivot for the
        // scale.
        PropertyValuesHolder holder4 = PropertyValuesHolder.ofFloat("pivotX", 0, 0);
        PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("pivotY", AppUtils3.dpToPx(60), AppUtils3.dpToPx(60));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(productLayout, holder1, holder2, holder3, holder4, holder5).setDuration(1000);
        objectAnimator.addListener(listener);
        objectAnimator.start();
        ObjectAnimator.ofFloat(recyclerLayout, "translationY", transFrom, transTo).setDuration(1000).start();
        ObjectAnimator.ofFloat(buyingInfo, "translationY", transFrom, transTo).setDuration(1000).start();
    }

    /**
     * Sends only while the socket is open; in any other state the message is dropped silently.
     */
    public void sendSocketMessage(String message) {
        if (socket.client != null && socket.client.getReadyState() == WebSocket.READYSTATE.OPEN) {
            socket.client.send(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Retries are stopped first, so nothing that follows can trigger a reconnect.
        autoRetry = false;
        handler.removeMessages(100003);
        handler.removeMessages(200002);
        if (socket != null && socket.client != null
                && socket.client.getReadyState() != WebSocket.READYSTATE.CLOSED)
            socket.client.close();
        if (messageQueue != null) {
            // Removes the controller's pending tip task so it does not run against this destroyed
            // fragment's views.
            messageQueue.handler.removeCallbacks(messageQueue.pendingTask);
        }
    }
}
