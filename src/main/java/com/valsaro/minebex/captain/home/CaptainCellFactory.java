/*
 * Maps the type keys of home page modules to cell classes and builds a cell by reflection through
 * the class's public constructor taking a Context and a ViewGroup. The map is filled once in the
 * static block and only read afterwards. createCell returns null for an empty, unknown or
 * unbuildable type, so callers must check the result.
 */
package com.valsaro.minebex.captain.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valsaro.minebex.captain.home.module.BaseCell;
import com.valsaro.minebex.captain.home.module.CanBeFansFriendsCell;
import com.valsaro.minebex.captain.home.module.CaptainBecomeProgressCell;
import com.valsaro.minebex.captain.home.module.CaptainBenefitBannerCell;
import com.valsaro.minebex.captain.home.module.CaptainBenefitCell;
import com.valsaro.minebex.captain.home.module.CaptainCertificateUploadCell;
import com.valsaro.minebex.captain.home.module.CaptainEarnMoneyGuideCell;
import com.valsaro.minebex.captain.home.module.CaptainExpirationIncomeInfoCell;
import com.valsaro.minebex.captain.home.module.CaptainIncomeInfoCell;
import com.valsaro.minebex.captain.home.module.CaptainInviteNewAreaCell;
import com.valsaro.minebex.captain.home.module.CaptainInviteTipsCell;
import com.valsaro.minebex.captain.home.module.CaptainLoopCell;
import com.valsaro.minebex.captain.home.module.CaptainMaterialToolsCell;
import com.valsaro.minebex.captain.home.module.CaptainMyFansCell;
import com.valsaro.minebex.captain.home.module.CaptainOrderCell;
import com.valsaro.minebex.captain.home.module.CaptainRecommendMaterialCell;
import com.valsaro.minebex.captain.home.module.CaptainRenewalCell;
import com.valsaro.minebex.captain.home.module.CaptainTaskCell;
import com.valsaro.minebex.captain.home.module.CaptainTodayHotCell;
import com.valsaro.minebex.captain.home.module.CaptainUpgradeCardCell;
import com.valsaro.minebex.captain.home.module.CultivateCaptainCell;
import com.valsaro.minebex.captain.home.module.InviteCodeCell;
import com.valsaro.minebex.captain.home.module.InviteTopItemAreaCell;
import com.valsaro.minebex.captain.home.module.LoginRegisterCell;
import com.valsaro.minebex.captain.home.module.NotCaptainMyFansCell;
import com.valsaro.minebex.captain.home.module.TodayTaskCell;
import com.valsaro.minebex.captain.home.module.UserInfoCell;
import com.valsaro.minebex.captain.home.module.VipActivityAlertCell;
import com.valsaro.minebex.captain.home.module.VipExpireReminderCell;
import com.valsaro.minebex.captain.home.module.VipUpgradeProgressCell;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public final class CaptainCellFactory {

    /**
     * Each class listed here must be a BaseCell subclass with a public (Context, ViewGroup)
     * constructor, or createCell returns null for its key.
     */
    private final static Map<String, Class<? extends BaseCell>> cellTypes;
    
    static {
        cellTypes = new HashMap<>();
        // Keys are matched exactly and case-sensitively against the type string, so a key such as
        // "vip_expire_upgress" must be spelled exactly as the sender writes it.
        cellTypes.put("key_un_login", LoginRegisterCell.class);
        cellTypes.put("captain_info", UserInfoCell.class);
        cellTypes.put("captain_upgrade_steps", CaptainCertificateUploadCell.class);
        cellTypes.put("captain_becoming_area", NotCaptainMyFansCell.class);
        cellTypes.put("captain_invite_code_area", InviteCodeCell.class);
        cellTypes.put("income_info", CaptainIncomeInfoCell.class);
        cellTypes.put("captain_benefit", CaptainBenefitCell.class);
        cellTypes.put("captain_order", CaptainOrderCell.class);
        cellTypes.put("new_captain_task", CaptainTaskCell.class);
        cellTypes.put("loop_ads", CaptainLoopCell.class);
        cellTypes.put("captain_invite_tip", CaptainInviteTipsCell.class);
        cellTypes.put("my_fans", CaptainMyFansCell.class);
        cellTypes.put("captain_today_hot", CaptainTodayHotCell.class);
        cellTypes.put("can_be_fans_friends", CanBeFansFriendsCell.class);
        cellTypes.put("captain_tools", CaptainMaterialToolsCell.class);
        cellTypes.put("captain_today_task", TodayTaskCell.class);
        cellTypes.put("cultivate_captain", CultivateCaptainCell.class);
        cellTypes.put("recom_material", CaptainRecommendMaterialCell.class);
        cellTypes.put("captain_benefit_banner", CaptainBenefitBannerCell.class);
        cellTypes.put("captain_upgrade_card", CaptainUpgradeCardCell.class);
        cellTypes.put("captain_renewal", CaptainRenewalCell.class);
        cellTypes.put("expiration_income_info", CaptainExpirationIncomeInfoCell.class);
        cellTypes.put("captain_become_progress", CaptainBecomeProgressCell.class);
        cellTypes.put("earn_money_guide", CaptainEarnMoneyGuideCell.class);
        cellTypes.put("invite_new_area", CaptainInviteNewAreaCell.class);
        cellTypes.put("invite_top_item_area", InviteTopItemAreaCell.class);
        cellTypes.put("vip_activity_alert", VipActivityAlertCell.class);
        cellTypes.put("vip_upgrade_progress", VipUpgradeProgressCell.class);
        cellTypes.put("vip_expire_upgress", VipExpireReminderCell.class);
    }
    

    /**
     * Looks up the class for type, finds its (Context, ViewGroup) constructor and calls it with
     * context and parent; for example "my_fans" yields a new CaptainMyFansCell. Any reflection
     * failure is only logged and leaves the result null.
     */
    public static BaseCell createCell(Context context, String type, ViewGroup parent) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the map lookup.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        BaseCell cell = null;
        Class<? extends BaseCell> clazz = cellTypes.get(type);
        if (clazz != null) {
            Constructor<? extends BaseCell> constructor = null;
            // getConstructor matches only public constructors with exactly these parameter types,
            // so a cell whose constructor takes a narrower type such as FrameLayout is not found
            // and ends in NoSuchMethodException.
            Class[] parameterTypes = new Class[] {Context.class, ViewGroup.class};
            try {
                constructor = clazz.getConstructor(parameterTypes);
                // An exception thrown inside the cell's constructor arrives wrapped in
                // InvocationTargetException, and an abstract class gives InstantiationException;
                // both are caught below and cell stays null.
                cell = constructor.newInstance(context, parent);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return cell;
    }
}
