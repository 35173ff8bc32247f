package com.valsaro.minebex.analyse;

public final class DelegatingAnalyseListener implements AnalyseListener{

    private static DelegatingAnalyseListener instance = new DelegatingAnalyseListener();
    public AnalyseListener delegate;

    private DelegatingAnalyseListener(){

    }

    public static DelegatingAnalyseListener getInstance() {
        return instance;
    }

    @Override
    public final void onEvent(String eventType, String kv) {
        final AnalyseListener listener = this.delegate;
        if (listener != null) {
            listener.onEvent(eventType, kv);
        }
    }

}
