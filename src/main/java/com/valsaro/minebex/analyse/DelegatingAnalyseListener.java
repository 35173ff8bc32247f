/*
 * Eagerly created singleton that forwards each onEvent to the listener currently assigned to the
 * public field, and drops events while that field is null.
 */
package com.valsaro.minebex.analyse;

public final class DelegatingAnalyseListener implements AnalyseListener{

    private static DelegatingAnalyseListener instance = new DelegatingAnalyseListener();
    public AnalyseListener listener;

    private DelegatingAnalyseListener(){

    }

    public static DelegatingAnalyseListener getInstance() {
        return instance;
    }

    @Override
    public final void onEvent(String eventType, String kv) {
        // The field is read once into a local, so a reassignment between the null check and the
        // call cannot lead to a null call.
        final AnalyseListener listener = this.listener;
        if (listener != null) {
            listener.onEvent(eventType, kv);
        }
    }

}
