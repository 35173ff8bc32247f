/*
 * Compares a freshly fetched privacy policy with the one the manager holds and decides what to
 * persist and preload. The update dialog, privacy text and user agreement are each checked for a
 * changed version and a changed MD5. A version change in the privacy text or user agreement stores
 * the new policy and flags the dialog to be shown again, while an MD5-only change stores it
 * silently. Changed documents have their pages preloaded with client info appended.
 */
package com.valsaro.minebex.privacy;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.privacy.bean.PrivacyBean;
import com.valsaro.minebex.privacy.bean.PrivacyDialogBean;
import com.valsaro.minebex.privacy.bean.PrivacyPolicy;
import com.valsaro.minebex.privacy.bean.PrivacyProtocolBean;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;

final class PolicyHandler implements PrivacyPolicyRequester.PolicyCallback {

    private PrivacyManager manager;

    PolicyHandler(PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPolicyLoaded(PrivacyBean result) {
        // A response without data leaves the stored policy and flags untouched.
        if (result.getData() == null) {
            return;
        }
        PrivacyPolicy newPolicy = result.getData();
        PrivacyPolicy oldPolicy = manager.policy;

        boolean needUpdateVersion = false;
        boolean needUpdatePrivacy = false;
        boolean needUpdateUserAgreement = false;
        boolean needUpdateUserAgreementMd5 = false;
        boolean updppp = false;
        boolean updater = false;
        if (newPolicy != null) {
            if (oldPolicy != null) {
                PrivacyDialogBean newPricate = newPolicy.getUpdate();
                PrivacyDialogBean oldPricate = oldPolicy.getUpdate();
                // A change counts only when both old and new sections exist and the new field is
                // non-null. A missing new version or MD5 counts as unchanged.
                if (newPricate != null && oldPricate != null) {
                    if (newPricate.getVersion() != null) {
                        needUpdateVersion = !newPricate.getVersion().equals(oldPricate.getVersion());
                    }
                    if (newPricate.getMd5() != null) {
                        updater = !newPricate.getMd5().equals(oldPricate.getMd5());
                    }
                }
                PrivacyProtocolBean newPrivacy = newPolicy.getPrivacyWord();
                PrivacyProtocolBean oldPrivacy = oldPolicy.getPrivacyWord();
                if (newPrivacy != null && oldPrivacy != null) {
                    if (newPrivacy.getVersion() != null) {
                        needUpdatePrivacy = !newPrivacy.getVersion().equals(oldPrivacy.getVersion());
                    }
                    if (newPrivacy.getMd5() != null) {
                        updppp = !newPrivacy.getMd5().equals(oldPrivacy.getMd5());
                    }
                }
                PrivacyProtocolBean newUser = newPolicy.getUserAgreement();
                PrivacyProtocolBean oldUser = oldPolicy.getUserAgreement();
                // Unlike the other checks, the agreement version is compared only when the old
                // version is non-empty, with the old value on the left. A null new version
                // therefore counts as a change.
                if (oldUser != null && !TextUtils.isEmpty(oldUser.getVersion())
                        && newUser != null && !oldUser.getVersion().equals(newUser.getVersion())) {
                    needUpdateUserAgreement = true;
                }
                if (newUser != null && oldUser != null && newUser.getMd5() != null
                        && !newUser.getMd5().equals(oldUser.getMd5())) {
                    needUpdateUserAgreementMd5 = true;
                }

            } else {
                // No policy is held yet, so every document is treated as changed: the policy is
                // stored, the dialog is flagged and both pages are preloaded.
                updater = true;
                updppp = true;
                needUpdateUserAgreementMd5 = true;
                needUpdatePrivacy = true;
                needUpdateUserAgreement = true;
            }
            // Example: old privacy version 1, new version 2 makes needUpdatePrivacy true, so the
            // policy is saved and HBSDK_KEY_NEED_SHOW_DIALOG is set. If only the privacy MD5
            // changed, the policy is saved without flagging the dialog.
            if (needUpdatePrivacy || needUpdateUserAgreement) {
                PreferenceUtils.putSecureString(AppGlobals.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", GsonUtils.toJson3(newPolicy));
                PreferenceUtils.putBoolean(AppGlobals.getApplication(), "HBSDK_KEY_NEED_SHOW_DIALOG", true);
            } else if (updater || updppp || needUpdateUserAgreementMd5) {
                PreferenceUtils.putSecureString(AppGlobals.getApplication(), "HBSDK_KEY_PRIVACY_POLICY", GsonUtils.toJson3(newPolicy));
            }

            // Preloading does not depend on the storage branch above: either a version change or
            // an MD5 change refreshes the cached page.
            if (updppp || needUpdatePrivacy) {
                if (newPolicy.getPrivacyWord() != null && newPolicy.getPrivacyWord().getUrl() != null){
                    PrivacyPageCache.preload(PrivacyManager.appendClientInfo(newPolicy.getPrivacyWord().getUrl()), PrivacyPageCache.getPrivacyWordKey());
                }
            }
            if (needUpdateUserAgreement || needUpdateUserAgreementMd5) {
                if (newPolicy.getUserAgreement() != null && newPolicy.getUserAgreement().getUrl() != null){
                    PrivacyPageCache.preload(PrivacyManager.appendClientInfo(newPolicy.getUserAgreement().getUrl()), PrivacyPageCache.getUserAgreementKey());
                }
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished() {

    }
}
