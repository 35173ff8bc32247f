/*
 * Static helpers for the product detail screen: a generic view lookup, attaching a fragment to an
 * activity container with two string arguments, and an amount formatter that delegates to
 * AppUtils3. It extends DisplayUtils, so that class's static helpers can also be called through
 * this one.
 */
package com.valsaro.minebex.module.productdetail.a;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;

public class FragmentHelper extends DisplayUtils {

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findView( View parent, int resId ) {
        return (T)parent.findViewById( resId );
    }

    /**
     * 添加Fragment，data 与 family_sale_num 作为参数传入
     */
    public static void addFragment( PdtDetailActivity activity, int containerId, String fragmentName, String data, String familySaleNum ) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString( "data", data );
        args.putString( "family_sale_num", familySaleNum );
        Fragment fragment = Fragment.instantiate( activity, fragmentName, args );
        // The fragment is added with an empty tag, so it cannot be told apart by tag from other
        // fragments added this way.
        transaction.add( containerId, fragment, "" );
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the add can then be lost on restore; executePendingTransactions runs it at once, so the
        // fragment is attached when this method returns.
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 金额按 unit 分之一为单位显示，去掉末尾的 0：1250 与 100 得 "12.5"
     */
    public static String formatAmount( int price, int unit ) {
        return AppUtils3.formatTrimmedDecimal( price, unit );
    }
}
