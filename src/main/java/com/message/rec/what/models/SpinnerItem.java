/*
 * Carries one picker choice as position, title, value and selected flag. writeToParcel and the
 * Parcel constructor move the same four fields in the same order, and the platform uses CREATOR to
 * rebuild single items and arrays of them from a Parcel.
 */
package com.message.rec.what.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a picker dialog. It travels in the dialog's arguments, so it is Parcelable.
 */
public class SpinnerItem implements Parcelable {
    private int position;
    private String title;
    private int value;
    /**
     * 1 marks the current choice.
     */
    private int selected;

    public SpinnerItem() {
    }

    protected SpinnerItem(Parcel in) {
        // Reads must follow the write order in writeToParcel (int, String, int, int); changing one
        // side without the other shifts every later field.
        position = in.readInt();
        title = in.readString();
        value = in.readInt();
        selected = in.readInt();
    }

    public static final Creator<SpinnerItem> CREATOR = new Creator<SpinnerItem>() {
        @Override
        public SpinnerItem createFromParcel(Parcel in) {
            return new SpinnerItem(in);
        }

        @Override
        public SpinnerItem[] newArray(int size) {
            return new SpinnerItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeInt(value);
        dest.writeInt(selected);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
