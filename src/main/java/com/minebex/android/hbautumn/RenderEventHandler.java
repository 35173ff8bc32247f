package com.minebex.android.hbautumn;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

/**
 * The "renderEvent" template function: {{#renderEvent}}script{{/renderEvent}} runs the script in
 * the manager's engine while the template renders (e.g. to report an exposure). It writes nothing.
 */
final class RenderEventHandler implements Mustache.Lambda {
    private final AutumnManager manager;

    RenderEventHandler(AutumnManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute(Template.Fragment fragment, Writer out) throws IOException {
        try {
            this.manager.jsEngine.evaluate(fragment.execute(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
