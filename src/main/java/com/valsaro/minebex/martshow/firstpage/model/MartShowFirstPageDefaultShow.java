/*
 * Extends OverseaMartShow unchanged, giving first-page default shows a distinct type.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import com.valsaro.minebex.martshow.model.OverseaMartShow;

public class MartShowFirstPageDefaultShow extends OverseaMartShow {

}
