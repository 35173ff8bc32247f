package com.minebex.android.hbautumn;

/**
 * Event listener used when none is set: the event is script (a template's onclick), run in the
 * manager's engine with "self" of the template script it came from.
 */
final class DefaultCallback implements AutumnManager.EventListener {
    private final AutumnManager manager;

    DefaultCallback(AutumnManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(String type, String data) {
        try {
            this.manager.jsEngine.evaluate(type, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
