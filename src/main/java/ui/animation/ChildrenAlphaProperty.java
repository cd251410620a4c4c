package ui.animation;

import android.util.Property;
import android.view.ViewGroup;

import es.garlelor.germanypostalcodes.R;

/**
 * This class contains a {@link Property} for ViewGroup's children alpha value.
 *
 * <p>By default, {@link ViewGroup} has no such property. The only way to change an alpha value for
 * children is by changing it individually for each view.
 *
 * <p>Use {@link ChildrenAlphaProperty#CHILDREN_ALPHA} to change children alpha value. Note that
 * this alpha value will only change for all current children of the passed-in ViewGroup. A child
 * added later does not get this alpha value.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

    /** Property wrapper around {@link ViewGroup} children's alpha value. */
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
            new ChildrenAlphaProperty("childrenAlpha");

    /**
     * The last alpha passed to set is kept in a view tag; get reads that tag back and does not
     * inspect the children.
     */
    @Override
    public Float get(ViewGroup object) {
        Float viewTag = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
        // Until set has been called, report fully opaque.
        return viewTag != null ? viewTag : 1.0f;
    }

    @Override
    public void set(ViewGroup object, Float value) {
        // Unboxing here means a null value throws NullPointerException before anything changes.
        float alpha = value;
        // Stored as a float and autoboxed to Float, which is the type get casts to.
        object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
        for (int i = 0, count = object.getChildCount(); i < count; i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }
}
