/*
 * Full-screen dialog that walks the user through region levels to pick an address. Each level is
 * an AddressNodeFragment, shown through a FragmentSwitcher with slide animations. The first level
 * opens with parent id 1 once the activity is created. The dialog is made non-cancelable and
 * handles the back key itself: back pops one level, and on the top level it closes the dialog.
 */
package com.valsaro.minebex.member.address.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.address.fragment.AddressNodeFragment;
import com.valsaro.minebex.member.address.model.RegionNodeList;
import com.valsaro.minebex.utils.FragmentSwitcher;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectDialog extends DialogFragment {

    /**
     * fragment切换器
     */
    private FragmentSwitcher navigator;

    public static AddressSelectDialog newInstance() {
        AddressSelectDialog dialog = new AddressSelectDialog();
        // STYLE_NO_TITLE removes the title bar; the style has to be set before the dialog is
        // created, which is why it is set in the factory.
        int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.dialog_dim;
        dialog.setStyle(style, theme);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dailog = inflater.inflate(R.layout.member_address_select_dialog_layout, null);

        // The switcher is created here, so showRegionNodes works only after onCreateView; before
        // that, navigator is still null.
        navigator = new FragmentSwitcher(this);
        return dailog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens the top level: parent id 1, select mode 1001, and no preloaded nodes.
        showRegionNodes(1, 1001, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null) {
            return;
        }

        // Non-cancelable stops outside touches and the default back handling from closing the
        // dialog, so back is left to the key listener below.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the key-down back event is consumed; the matching key-up and all other keys
                // pass on.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissOrPop();
                        return true;
                    }

                    return false;
                }

                return false;
            }
        });

        if (getDialog().getWindow() == null) {
            return;
        }

        // Copies the current window attributes so that only width and height change, which
        // stretches the dialog to fill the screen.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.copyFrom(getDialog().getWindow().getAttributes());
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(p);
    }

    public final void showRegionNodes(int parentId, int selectMode, List<RegionNodeList.RegionNode> regionNodes) {
        Bundle args = new Bundle();
        args.putInt("parent_id", parentId);
        args.putInt("select_mode", selectMode);
        // The cast requires regionNodes to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("region_nodes", (ArrayList<? extends Parcelable>) regionNodes);
        navigator.showFragmentWithAnimation(true, AddressNodeFragment.class.getName(), args, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }

    /**
     * pop 或者 dismiss
     */
    public final void dismissOrPop() {
        FragmentManager manager = getChildFragmentManager();
        // With more than one back stack entry, one level is popped; with one or none, the whole
        // dialog is dismissed.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            dismiss();
        }
    }
}
