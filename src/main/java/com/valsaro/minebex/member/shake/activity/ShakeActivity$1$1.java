/*
 * Runnable that registers the owning activity's shake sensor listener again when run;
 * ShakeActivity$1 posts it one second after each shake request completes.
 */
package com.valsaro.minebex.member.shake.activity;

final class ShakeActivity$1$1 implements Runnable {
    private ShakeActivity$1 owner;

    ShakeActivity$1$1(ShakeActivity$1 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.sensorListener.register();
    }
}
