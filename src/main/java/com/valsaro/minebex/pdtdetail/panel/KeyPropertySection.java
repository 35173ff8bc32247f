/*
 * Fills the key-properties panel of the item detail page. getView inflates the panel once and
 * wires its tap handler. accept is then called with an ItemDetail, for instance from a Single
 * built on DetailEmitter, and either shows the first three key properties or hides the panel.
 * Tapping the panel opens a PropertyDialog over the full property list that accept stored. getView
 * has to run before accept, because accept writes straight into rootView and the text views it
 * looks up.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.dialog.PropertyDialog;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.KVModel;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class KeyPropertySection implements Consumer<ItemDetail> {

    PdtDetailActivity activity;
    /**
     * Full property list kept from the last accept for the tap handler; it can be null when the
     * detail has no such list.
     */
    List<KVModel> allProperties;
    private TextView keyName1;
    private TextView keyName2;
    private TextView keyName3;
    private TextView keyValue1;
    private TextView keyValue2;
    private TextView keyValue3;
    PropertyDialog propertyDialog;

    private View rootView;

    @Override
    public void accept(ItemDetail itemDetail) throws Exception {
        // A missing detail, property block or key-property list hides the whole panel, and
        // allProperties keeps its earlier value.
        if (itemDetail == null || itemDetail.mProductProperty == null || itemDetail.mProductProperty.mKeyPropertys == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        List<KVModel> keyProperties = itemDetail.mProductProperty.mKeyPropertys;
        // Stored before the size check, so even a hidden panel keeps the latest full list for the
        // tap handler.
        allProperties = itemDetail.mProductProperty.mAllPropertys;
        // There are exactly three slots. With fewer key properties the panel is hidden; with more,
        // only the first three are shown, e.g. five properties fill the slots from indices 0, 1
        // and 2.
        if (keyProperties.size() < 3) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        keyName1.setText(keyProperties.get(0).key);
        keyValue1.setText(keyProperties.get(0).value);
        keyName2.setText(keyProperties.get(1).key);
        keyValue2.setText(keyProperties.get(1).value);
        keyName3.setText(keyProperties.get(2).key);
        keyValue3.setText(keyProperties.get(2).value);

    }

    public KeyPropertySection(PdtDetailActivity activity) {
        this.activity = activity;
    }

    public View getView(ViewGroup parent) {
        // Inflates and looks up the views only on the first call; later calls return the same
        // view, and parent only supplies layout params on that first inflation.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_key_property, parent, false);
            keyName1 = rootView.findViewById(R.id.pdt_module_key_property_name1);
            keyName2 = rootView.findViewById(R.id.pdt_module_key_property_name2);
            keyName3 = rootView.findViewById(R.id.pdt_module_key_property_name3);

            keyValue1 = rootView.findViewById(R.id.pdt_module_key_property_value1);
            keyValue2 = rootView.findViewById(R.id.pdt_module_key_property_value2);
            keyValue3 = rootView.findViewById(R.id.pdt_module_key_property_value3);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when Conditions.isListValid accepts the stored list,
                    // so a tap before any accept, or after one with no full list, only records the
                    // click.
                    if (Conditions.isListValid(allProperties)) {
                        if (propertyDialog == null || !propertyDialog.isShowing()) {
                            new PropertyDialog(activity, allProperties).show();
                        }
                    }

                    // The click is tracked on every tap, whether or not a dialog opened.
                    EventTracker.getInstance().trackClick(v.getContext(), "商详页_商品重要参数_点击", null);
                }
            });
        }
        return rootView;
    }
}
