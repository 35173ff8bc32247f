/*
 * Adapts the Getui PushManager singleton to PushRouter's PushChannel contract as one shared
 * instance. Each method wraps its SDK call in a catch of Throwable and only logs failures, so
 * errors never reach the router; getRegistrationId returns null when the call fails.
 */
package com.valsaro.android.uranus.getui;

import android.content.Context;

import com.valsaro.android.uranus.PushRouter.PushChannel;
import com.valsaro.android.uranus.UranusLog;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

public final class GetuiChannel {

    public static final PushChannel CHANNEL = new PushChannel() {

        @Override
        public String getRegistrationId(Context context) {
            try {
                return PushManager.getInstance().getClientid(context);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
            return null;
        }

        @Override
        public void initPush(Context context) {
            try {
                // Converts to the application context itself, because startDefault() hands in its
                // caller's context unchanged.
                PushManager.getInstance().initialize(context.getApplicationContext());
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        // Left empty, so Getui keeps running when another channel's token arrives through
        // unbindAliasExclusive().
        @Override
        public void stopPush(Context context) {
        }

        @Override
        public void setTag(Context context, String tag) {
            try {
                // PushRouter passes one non-empty tag, which is wrapped here as a one-element Tag
                // array.
                Tag newTag = new Tag();
                newTag.setName(tag);
                PushManager.getInstance().setTag(context.getApplicationContext(),
                        new Tag[] { newTag }, "");
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void bindAlias(Context context, String alias) {
            try {
                PushManager.getInstance().bindAlias(context, alias);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void unbindAlias(Context context, String alias) {
            try {
                PushManager.getInstance().unBindAlias(context, alias, true);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }

        @Override
        public void turnOffPush2(Context context) {
            try {
                PushManager.getInstance().turnOffPush(context);
            } catch (Throwable e) {
                UranusLog.e(e);
            }
        }
    };
}
