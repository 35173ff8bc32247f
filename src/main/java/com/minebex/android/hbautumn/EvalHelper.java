/*
 * Mustache lambda behind the eval bridge. It renders the section body, passes the text to
 * BridgeCaller.call with the manager's context and writes the result's string form, so a null
 * result prints as null.
 */
package com.minebex.android.hbautumn;

import com.minebex.android.hbautumn.util.BridgeCaller;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

final class EvalHelper implements Mustache.Lambda {
    private AutumnManager manager;

    EvalHelper(AutumnManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute(Template.Fragment fragment, Writer out) throws IOException {
        out.write(String.valueOf(BridgeCaller.call(this.manager.context, fragment.execute())));
    }
}
