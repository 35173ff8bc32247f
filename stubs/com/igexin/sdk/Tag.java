/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. Push is not rebuilt: nothing registers, there is no client id, and tag/alias calls are refused. A tag. */
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
