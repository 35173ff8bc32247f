package com.valsaro.android.labels;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valsaro.android.labels.api.BitmapProvider;
import com.valsaro.android.labels.dispatcher.Dispatcher;
import com.valsaro.android.labels.factory.AbstractSpanFactory;
import com.valsaro.android.labels.model.Label;
import com.valsaro.android.labels.model.LabelSize;
import com.valsaro.android.labels.model.Labels;
import com.valsaro.android.labels.span.BorderSpan;
import com.valsaro.minebex.beibeiapp.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TextView that renders {@link Labels} as text and image spans
 *
 */
public class LabelsView extends TextView {
    public static final String TAG="tom";
    public static final boolean DEBUG=true;

    /** image place holder */
    private static final String IMG_PLACE_HOLDER="img";
    /** dimension text size */
    private int mTextSize;
    /** dimension text color */
    private int mTextColor;
    /** dimension margin */
    private final Rect mMargin=new Rect(0,0,0,0);
    /** dimension padding */
    private final Rect mPadding=new Rect(0,0,0,0);

    /** a cache for ssb generated from labels, key is labels string value is ssb */
    private static final Map<String,SpannableStringBuilder> SSB_CACHE=new ConcurrentHashMap<String,SpannableStringBuilder>();
    // ui handler
    private static final Handler UI_HANDLER=new Handler(Looper.getMainLooper());

    public LabelsView(Context context) {
        super(context);
        initialUI();
    }

    public LabelsView(Context context,AttributeSet attrs){
        super(context,attrs);
        // Attributes must be read before initialUI, which applies the text size and color fields
        // to the view.
        initialAttrs(attrs);
        initialUI();
    }

    /**
     * Initial UI State
     */
    private void initialUI(){
        // set attribute's value to this view
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        setTextColor(mTextColor);
    }

    /**
     * Initial AttributeSet
     *
     * @param attrs AttributeSet
     */
    private void initialAttrs(final AttributeSet attrs){
        // Load attributes
        final TypedArray a=getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.LabelsView,
                0,
                0);

        // text size color
        if(null!=a){
            // A failed read is logged, and the fields not yet assigned keep their zero values.
            try{
                // text size default parse
                mTextSize=a.getDimensionPixelSize(R.styleable.LabelsView_labels_size,
                        getResources().getDimensionPixelSize(R.dimen.label_title_size));

                // text color default parse
                mTextColor=a.getColor(R.styleable.LabelsView_labels_color, getResources().getColor(android.R.color.black));

                // margin left
                mMargin.left=a.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_left,0);
                // margin top
                mMargin.top=a.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_top,0);
                // margin right
                mMargin.right=a.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_right,0);
                // margin bottom
                mMargin.bottom=a.getDimensionPixelSize(R.styleable.LabelsView_labels_margin_bottom,0);

                // padding left
                mPadding.left=a.getDimensionPixelSize(R.styleable.LabelsView_labels_padding_left,0);
                // padding right
                mPadding.right=a.getDimensionPixelSize(R.styleable.LabelsView_labels_padding_right,0);
            }catch (Throwable e){
                Log.d(TAG,e.getMessage(),e);
            }finally {
                // Recycled in finally so the TypedArray is returned even when a read throws.
                a.recycle();
            }
        }
    }

    /**
     * label text with labels object
     *
     * @param bitmapProvider {@link BitmapProvider} bitmap provider
     * @param labels {@link com.valsaro.android.labels.model.Labels}
     */
    public void label(final BitmapProvider bitmapProvider,final Labels labels){
        // Null labels leave the text and tag untouched. The tag is set before any background work
        // so the later post can tell whether this view still shows these labels.
        if(labels!=null){
            // set a unique identifier to this TextView
            setTag(labels.toString());
            if(DEBUG){
                Log.d(TAG,"[setTag]: "+labels);
            }

            try {
                // get labels
                handleLabel(getContext(), bitmapProvider, labels);
            }catch(Throwable e){
                Log.d(TAG,e.getMessage(),e);
            }
        }
    }

    /**
     * label text with json string
     *
     * @param bitmapProvider {@link BitmapProvider} bitmap provider
     * @param json json of {@link com.valsaro.android.labels.model.Labels}
     */
    public void label(final BitmapProvider bitmapProvider,final String json){
        // Null or empty json is ignored. A parse failure is logged and the view keeps its current
        // text.
        if(!TextUtils.isEmpty(json)){
            try {
                final Labels labels = new Gson().fromJson(json,Labels.class);
                label(bitmapProvider,labels);
            }catch (Throwable e){
                Log.d(TAG,e.getMessage(),e);
            }
        }
    }

    /**
     * handle label to get labels
     *
     * @param bitmapProvider {@link BitmapProvider} bitmap provider
     * @param labels {@link com.valsaro.android.labels.model.Labels} labels
     */
    private void handleLabel(final Context context,final BitmapProvider bitmapProvider,final Labels labels){
        // The cache is static and keyed by labels.toString(), so views with equal labels strings
        // share one builder. This class only adds entries and never removes them.
        SpannableStringBuilder cachedSsb=SSB_CACHE.get(labels.toString());
        if(cachedSsb!=null){
            if(DEBUG){
                Log.d(TAG,"[handleLabel] find cachedSsb: "+cachedSsb);
            }

            // A cache hit sets the text at once on the calling thread.
            setText(cachedSsb, BufferType.SPANNABLE);
        }else{
            if(DEBUG){
                Log.d(TAG,"[handleLabel] background thread get ssb!");
            }
            // set ssb asynchronously
            Runnable r=new Runnable(){
                @Override
                public void run() {
                    handleLabelInner(context,bitmapProvider,labels);
                }
            };
            // On a miss the spans are built on the Dispatcher, and the view keeps its previous
            // text until the result is posted.
            Dispatcher.get().execute(r);
        }
    }

    /**
     * inner handle label to get labels
     *
     * @param bitmapProvider {@link BitmapProvider} bitmap provider
     * @param labels {@link com.valsaro.android.labels.model.Labels} labels
     */
    private void handleLabelInner(final Context context,final BitmapProvider bitmapProvider,final Labels labels){
        List<Label> labelList = labels.getLabels();
        if(labelList!=null){
            // The plain text is built first so span offsets index into it. This loop must skip the
            // same labels and advance by the same lengths as getContent.
            final SpannableStringBuilder ssb = new SpannableStringBuilder(getContent(labelList));
            int start=0;
            for(Label label:labelList){
                // 是否需要展示,0 标识隐藏
                if(label.getDisplay()==0){
                    // Hidden labels add no text in getContent, so start is not advanced.
                    continue;
                }

                // get span factory
                final AbstractSpanFactory<?> factory=AbstractSpanFactory.newFactory(bitmapProvider,label.getType());
                // create span
                final BorderSpan borderSpan=factory.createSpan(context,label,new LabelSize(mMargin,mPadding));
                if(null==borderSpan){
                    continue;
                }

                int end;
                // Only "text" and "image" spans advance start. Any other type is skipped here,
                // just as getContent skips it.
                switch(borderSpan.getType()){
                    case "text":
                        String content=label.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            end = start+content.length();
                            // 是否需要放进ssb
                            if(label.getIs_title()!=1){
                                ssb.setSpan(borderSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            // increase start index
                            start=end;
                        }
                        break;
                    case "image":
                        // The image span covers the three-character placeholder. For example,
                        // [text "New", image] gives "Newimg ", with a text span at 0..3 and an
                        // image span at 3..6.
                        end = start+IMG_PLACE_HOLDER.length();
                        ssb.setSpan(borderSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // increase start index
                        start=end;
                        break;
                }
            }

            if(DEBUG){
                Log.d(TAG,"thread: "+Thread.currentThread().getName()
                        +" is ready to post ssb: "+ssb
                        +"\ncurrent obj: "+LabelsView.this
                        +"\ncurrent tag: "+getTag()
                        +"\ncurrent tag equals local tag: "+getTag().equals(labels.toString()));
            }

            // set text
            UI_HANDLER.post(new Runnable(){
                @Override
                public void run() {
                    // If the view was rebound to other labels while this ran, the tag differs and
                    // the stale result is dropped without being cached.
                    if(labels.toString().equals(getTag())){
                        if(DEBUG){
                            Log.d(TAG,"final ssb: "+ssb);
                        }
                        // Posted to the main looper because the builder was produced off the UI
                        // thread.
                        setText(ssb, BufferType.SPANNABLE);
                        // cache ssb
                        SSB_CACHE.put(labels.toString(), ssb);
                    }
                }
            });
        }
    }

    /**
     * build the plain content, image labels replaced by a placeholder
     *
     * @param labelList label list
     * @return {@link String} plain content
     */
    private String getContent(final List<Label> labelList){
        final StringBuilder sb=new StringBuilder();
        for(Label label:labelList){
            // 是否需要展示
            if(label.getDisplay()==0){
                continue;
            }

            // Unknown types add nothing, which matches the span loop.
            switch(label.getType()) {
                case "text":
                    String content=label.getContent();
                    sb.append(content);
                    break;
                case "image":
                    sb.append(IMG_PLACE_HOLDER);
                    break;
            }
        }
        // append a trailing space
        sb.append(" ");
        // The trailing space lies after every span, so the last span never reaches the end of the
        // text.
        return sb.toString();
    }
}
