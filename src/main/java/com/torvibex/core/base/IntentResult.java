/*
 * Carries one activity result (request code, result code and data Intent) as an immutable value
 * that can be written to a Parcel and rebuilt from it through CREATOR.
 */
package com.torvibex.core.base;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One activity result: request code, result code and data. Parcelable, so it can be kept in a
 * saved state.
 */
public class IntentResult implements Parcelable {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public IntentResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, two ints and then the
     * Intent; reordering either side would swap or corrupt the values. The Intent class loader
     * lets the nested Intent be unmarshalled.
     */
    protected IntentResult(Parcel in) {
        requestCode = in.readInt();
        resultCode = in.readInt();
        data = in.readParcelable(Intent.class.getClassLoader());
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestCode);
        dest.writeInt(resultCode);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Creator<IntentResult> CREATOR = new Creator<IntentResult>() {
        @Override
        public IntentResult createFromParcel(Parcel in) {
            return new IntentResult(in);
        }

        @Override
        public IntentResult[] newArray(int size) {
            return new IntentResult[size];
        }
    };
}
