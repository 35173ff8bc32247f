/* Stand-in for the Megvii (Face++) scanning SDK (com.megvii), which no registry serves. Camera scanning is not rebuilt: the ID-card scan request that the page sends: which side, extra data and screen options. */
package com.megvii.idcardlib.model;

import java.util.HashMap;

public class IdCardModel {
    public String imageSide;
    public HashMap<String, String> extra;
    public boolean showUploadPic;
    public boolean hideForgetIdcard;
}
