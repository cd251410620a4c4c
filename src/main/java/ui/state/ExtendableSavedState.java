/*
 * Parcels a view's saved state together with a map of per-child Bundles keyed by string.
 * writeToParcel writes the super state, then the entry count, then a key array and a matching
 * Bundle array. The Parcel constructor reads these back in the same order and rebuilds the map by
 * pairing keys and values by index.
 */
package ui.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

import androidx.customview.view.AbsSavedState;

/**
 * A {@link AbsSavedState} that keeps a generic map of states keyed by unique string.
 * This can be used as the saved state for different children views in a parent.
 */
public class ExtendableSavedState extends AbsSavedState {

    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel source, ClassLoader loader) {
        // The super constructor reads the super state first, which matches writeToParcel writing
        // it before the count.
        super(source, loader);
        int size = source.readInt();
        String[] keys = new String[size];
        // The array is sized from the count read just before it, so this read depends on the count
        // coming first.
        source.readStringArray(keys);

        Bundle[] values = new Bundle[size];
        source.readTypedArray(values, Bundle.CREATOR);

        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(keys[i], values[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getSuperState(), flags);

        int size = states.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        for (int i = 0; i < size; i++) {
            keys[i] = states.keyAt(i);
            values[i] = states.valueAt(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    /**
     * The ClassLoaderCreator form lets the Parcel supply a class loader for restoring the super
     * state, while the plain form passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states="
                + states
                + "}";
    }
}
