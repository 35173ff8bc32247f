/*
 * Loads the member's baby profiles from the server and keeps the latest list and the flagged first
 * baby in public fields. refreshBabyProfiles sends a GetBabyProfileRequest whose reply reaches
 * getProfileListener. That listener stores the list, saves it through BabyProfileHelper and
 * reports to the BabyProfileCallback. hasProfileChanged compares an edited list against the stored
 * one. updateListener handles a CommonData reply by reporting it and, when a session exists,
 * sending another baby request.
 */
package com.valsaro.minebex.member.setting.profile;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.baby.BabyProfileHelper$3;
import com.valsaro.minebex.baby.model.BabyProfile;
import com.valsaro.minebex.baby.model.BabyProfileList;
import com.valsaro.minebex.baby.request.GetBabyProfileRequest;
import com.valsaro.minebex.member.setting.request.UpdateBabyProfileRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;

import java.util.Calendar;
import java.util.List;

/**
 * 处理宝宝信息的逻辑,MVP中的P
 */
public final class BabyProfilePresenter {

    public List<BabyProfile> babyProfiles;
    public BabyProfile firstBabyProfile;
    public List<BabyProfile> savingProfiles;
    public BabyProfileCallback callback;
    public GetBabyProfileRequest getProfileRequest;
    public UpdateBabyProfileRequest updateRequest;
    public UpdateBabyProfileRequest deleteAllRequest;

    public BabyProfilePresenter(BabyProfileCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求服务端，获取用户的哦个baby信息
     */
    public final void refreshBabyProfiles() {
        // Only one getProfileRequest is tracked, so an earlier one still in flight is finished before
        // it is replaced.
        if (getProfileRequest != null && !getProfileRequest.isFinished) {
            getProfileRequest.finish();
        }
        getProfileRequest = new GetBabyProfileRequest();
        getProfileRequest.setRequestListener(getProfileListener);
        RequestSender.send(getProfileRequest);
    }

    /**
     * 获取用户信息及宝宝信息的监听
     */
    public RequestListener getProfileListener = new RequestListener() {

        // Empty, so this listener never triggers onProfilesComplete.
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(Object obj) {
            BabyProfileList list = (BabyProfileList) obj;
            // A null or failed list leaves babyProfiles and firstBabyProfile untouched, but the
            // callback below still receives it, so onProfilesLoaded must cope with null and with
            // mSuccess false.
            if (list != null && list.mSuccess) {
                babyProfiles = list.mBabyProfiles;
                if (babyProfiles != null) {
                    // Every entry is checked, so if several have is_first_baby 1 the last one
                    // wins; if none does, firstBabyProfile keeps its earlier value.
                    for (BabyProfile profile : babyProfiles) {
                        if (profile.is_first_baby == 1) {
                            firstBabyProfile = profile;
                        }
                    }
                }
                BabyProfileHelper.saveBabyProfiles(0, babyProfiles);
            }
            callback.onProfilesLoaded(list);
        }

        @Override
        public void onError(Exception e) {
            callback.onProfilesFailed();
        }
    };

    /**
     * Takes seconds and renders month and day in the default time zone; Calendar months start at
     * 0, hence the +1, so the fifth of March prints as 3月5日.
     */
    public static String formatBirthday(long timestampSecond) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestampSecond * 1000L);
        return String.format("%s月%s日", c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    /**
     * 判断 Profile 是否修改过
     */
    public final boolean hasProfileChanged(List<BabyProfile> profiles) {
        if (profiles == null) {
            return false;
        }
        if (babyProfiles == null) {
            return !profiles.isEmpty();
        }
        // A stored list holding one entry with gender 0 or less counts as no baby, so stored
        // [gender 0] against new [] gives false rather than a size mismatch.
        if (babyProfiles.size() == 1 && babyProfiles.get(0).gender <= 0 && profiles.isEmpty()) {
            return false;
        }
        if (babyProfiles.size() != profiles.size()) {
            return true;
        }
        // Sizes match here; entries are compared by position with BabyProfile.equals, so order
        // matters.
        for (int i = 0; i < babyProfiles.size(); i++) {
            if (!babyProfiles.get(i).equals(profiles.get(i))) {
                return true;
            }

        }
        return false;
    }

    /**
     * 用户信息请求的监听，已登录时重新拉取宝宝信息
     */
    public RequestListener updateListener = new RequestListener() {
        @Override
        public void onComplete() {
            callback.onUserInfoComplete();
        }

        // The baby request sent here uses its own listener, not getProfileListener, so babyProfiles
        // and firstBabyProfile are not updated by it.
        @Override
        public void onSuccess(Object obj) {
            CommonData data = (CommonData) obj;
            if (UserSessionManager.hasSession()) {
                GetBabyProfileRequest request = new GetBabyProfileRequest();
                request.setRequestListener(new BabyProfileHelper$3());
                RequestSender.send(request);
            }
            callback.onUserInfoLoaded(data);
        }

        @Override
        public void onError(Exception e) {
            // Errors go only to ErrorHandler; no callback method is called from this branch.
            ErrorHandler.handleException(e);
        }
    };
}
