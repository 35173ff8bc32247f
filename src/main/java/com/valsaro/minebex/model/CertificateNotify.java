/*
 * Holds one success flag, which is false until something sets it.
 */
package com.valsaro.minebex.model;

public class CertificateNotify {

    public boolean success;

    public CertificateNotify(){

    }

}
