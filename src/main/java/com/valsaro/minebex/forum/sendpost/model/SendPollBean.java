/*
 * Poll data for a post: a multiple flag, a subject and a list of SendOptionBean options. The
 * constructor turns plain strings into option beans, and the Parcel pair writes and reads the
 * three fields in the same order.
 */
package com.valsaro.minebex.forum.sendpost.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SendPollBean implements Parcelable {
    @SerializedName("multiple")
    public int multiple;

    @SerializedName("subject")
    public String subject;

    @SerializedName( "options")
    public List<SendOptionBean> options;

    public SendPollBean(int multiple, String subject, List<String> options){
        this.multiple = multiple;
        this.subject = subject;
        // A null or empty list leaves options null; for example ["A","B"] becomes two
        // SendOptionBean entries with option "A" and then "B".
        if (options != null && !options.isEmpty()) {
            List<SendOptionBean> saveOptions = new ArrayList<>();
            for (String s : options) {
                saveOptions.add(new SendOptionBean(s));
            }
            this.options = saveOptions;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(multiple);
        dest.writeString(subject);
        dest.writeList(options);
    }

    protected SendPollBean(Parcel in) {
        multiple = in.readInt();
        subject = in.readString();
        // options is created before readList fills it, so after unparcelling it is a list even
        // when the sender's options were null.
        options = new ArrayList<>();
        in.readList(options, SendOptionBean.class.getClassLoader());
    }

    @Override
    public int describeContents(){
        return 0;
    }


    public static final Creator<SendPollBean> CREATOR = new Creator<SendPollBean>() {
        @Override
        public SendPollBean createFromParcel(Parcel in) {
            return new SendPollBean(in);
        }

        @Override
        public SendPollBean[] newArray(int size) {
            return new SendPollBean[size];
        }
    };
}
