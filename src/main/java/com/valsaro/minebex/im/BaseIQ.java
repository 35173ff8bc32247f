/*
 * Base for Smack SimpleIQ packets that passes null as both the child element name and the
 * namespace.
 */
package com.valsaro.minebex.im;

import org.jivesoftware.smack.packet.SimpleIQ;

public abstract class BaseIQ extends SimpleIQ {

    protected BaseIQ() {
        super((String) null, (String) null);
    }
}
