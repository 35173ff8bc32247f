/*
 * Describes a poll attached to a post: a multiple value, a subject and its options. The
 * constructor wraps the plain option strings in SendOptionBean, so Gson writes each one as an
 * object under "options", and getOptions unwraps them back into strings. writeToParcel writes
 * multiple, subject and then the option list, and the Parcel constructor reads them in that order.
 */
package com.valsaro.minebex.forum.sendpost.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment: 投票
 */
public class SendPollBean implements Parcelable {

    @SerializedName("multiple")
    private int multiple;
    @SerializedName("subject")
    private String subject;
    @SerializedName("options")
    private List<SendOptionBean> options;

    public SendPollBean(int multiple, String subject, List<String> mOptions) {

        this.multiple = multiple;
        this.subject = subject;
        // A null or empty option list leaves options null rather than an empty list.
        if (mOptions != null && !mOptions.isEmpty()) {
            List<SendOptionBean> options = new ArrayList<>();
            for (String option : mOptions) {
                options.add(new SendOptionBean(option));
            }
            this.options = options;
        }
    }

    public int getMultiple() {
        return multiple;
    }

    public String getSubject() {
        return subject;
    }


    public List<String> getOptions() {
        // Returns null, not an empty list, when there are no options. For example, after
        // unparceling a poll built with no options, options is an empty list, and this method
        // still returns null.
        List<String> result = null;
        if (options != null && !options.isEmpty()) {
            result = new ArrayList<>();
            for (SendOptionBean option : options) {
                result.add(option.optionText);
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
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
        options = new ArrayList<>();
        in.readList(options, SendOptionBean.class.getClassLoader());
    }

    public static final Creator<SendPollBean> CREATOR = new Creator<SendPollBean>() {
        public SendPollBean createFromParcel(Parcel in) {
            return new SendPollBean(in);
        }

        public SendPollBean[] newArray(int size) {
            return new SendPollBean[size];
        }
    };
}
